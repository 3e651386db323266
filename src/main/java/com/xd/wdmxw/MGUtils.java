/*
 * Static helpers for hashing, file handling, signature inspection, manifest meta-data lookup and
 * signed JSON building. Two MD5 formats exist side by side: getFileMD5 streams a file and returns
 * uppercase hex, while getMD5Str hashes a UTF-8 string and returns lowercase hex, so their outputs
 * must not be compared with each other. copyFile checks its copy by comparing getFileMD5 of the
 * source and the destination, and getSignedJson signs through getMD5Str. getAppPublicKey passes
 * the first package signature into getPublicKey. Most failures are swallowed and reported as an
 * empty string, null, -1 or false rather than thrown.
 */
package com.xd.wdmxw;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MGUtils {

    /*获取一个文件的md5值(可处理大文件)*/
    public static String getFileMD5(File file) {
        // A missing file or a directory yields an empty string, which is the same value returned
        // when opening, reading or creating the digest fails.
        if (!file.exists() || file.isDirectory())
            return "";
        MessageDigest digest = null;
        FileInputStream in = null;
        // A 128 KB buffer lets large files be hashed in chunks without loading them whole.
        byte buffer[] = new byte[128 * 1024];
        int len;
        try {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // Clearing the digest turns any failure into the empty-string result below instead of
            // a hash of partial data.
            digest = null;
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception e2) {
                }
        }
        if (digest == null)
            return "";

        byte[] b = digest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps the signed byte into 0..255, and values below 16 get a
            // leading zero so each byte gives two hex digits; for example, 10 becomes "0a" here
            // and "0A" after uppercasing.
            int j = b[i] & 0xFF;
            if (j < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(j));
        }
        // 得到大写的16进制md5码
        return sb.toString().toUpperCase();
    }

    /*递归删除文件夹*/
    public static void deleteFile(File file) {
        // Children are deleted depth-first before the directory itself, because deleting a
        // non-empty directory fails; no delete result is checked.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
                for (File f : files) {
                    deleteFile(f);
                }
            file.delete();
        } else if (file != null)
            file.delete();
    }

    /*从证书中获取公钥*/
    public static String getPublicKey(byte[] publicKey) {
        // Parses the bytes as an X.509 certificate and cuts the modulus out of the public key's
        // text form: the characters after "modulus: " up to the next newline. The result therefore
        // depends on that toString layout, and null is returned when the bytes are not a
        // certificate.
        try {
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cerFactory
                    .generateCertificate(new ByteArrayInputStream(publicKey));
            String returnKey = cert.getPublicKey().toString();
            return returnKey.substring(returnKey.indexOf("modulus: ") + "modulus: ".length(),
                    returnKey.indexOf("\n", returnKey.indexOf("modulus:")));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }


    //按键名排序拼接参数并生成带签名的JSON
    public static JSONObject getSignedJson(Map<String, Object> map) throws JSONException {
        // The TreeMap copy sorts keys in natural order and leaves the caller's map untouched; any
        // incoming sign entry is dropped so that it never becomes part of its own signature.
        Map<String, Object> mv = new TreeMap<String, Object>(map);
        mv.remove("sign");
        StringBuilder sb = new StringBuilder();
        Set<String> keys = mv.keySet();
        JSONObject json = new JSONObject();
        for (String key : keys) {
            Object val = mv.get(key);
            // Pairs are appended as key=value& in sorted order; values go through string
            // concatenation, so a null value appears as "null".
            sb.append(key + "=" + val + "&");
            json.put(key, val);
        }
        // The trailing & is trimmed and a fixed key is appended before the lowercase MD5; for
        // example, {b=2, a=1, sign=x} signs "a=1&b=2" followed by the key. The map needs at least
        // one key besides sign, because the trim cannot be applied to an empty string.
        json.put("sign", getMD5Str(sb.toString().substring(0, sb.length() - 1) + "YOUR_SIGN_KEY"));
        return json;
    }

    public static int getIntMetaData(Context context, String key) {

        try {
            // Reads the application's manifest meta-data; a missing key gives Bundle's default of
            // 0, while a failed lookup or an absent meta-data bundle logs the key and gives -1.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getInt(key);
        } catch (Exception e) {
            Log.e("error", "请检查meta-data 设置: " + key);
        }
        return -1;
    }

    public static String getStringMetaData(Context context, String key) {
        try {
            // Same lookup as getIntMetaData, but null is returned both when the key is absent and
            // when the lookup fails.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(key);
        } catch (Exception e) {
            Log.e("error", "请检查meta-data 设置: " + key);
        }
        return null;
    }

    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();

            // Hashes the UTF-8 bytes; any failure, including a null input, returns an empty
            // string.
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {

            // Single-digit hex values get a leading zero, so the result is always 32 lowercase
            // characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)

                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));

            else

                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));

        }

        return md5StrBuff.toString();

    }


    public static String getAppPublicKey(Context context) {
        String signature = "";
        try {
            // Only the first signing certificate is examined; an empty string means the package
            // was not found, and null means the certificate could not be parsed.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature ss = pi.signatures[0];
            signature = getPublicKey(ss.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {

        }
        return signature;
    }

    public static String getAppKeyHash(Context context) {
        String signature = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature ss = pi.signatures[0];
            // Takes a SHA-1 digest of the first signature and Base64-encodes it with DEFAULT
            // flags, so the string ends with a newline; the result is empty on a lookup or
            // algorithm failure.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(ss.toByteArray());
            signature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }
        return signature;
    }

    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        // Returns false early when the source is missing or the destination's parent directory
        // neither exists nor can be created.
        if (!srcFile.exists() || (!destFile.getParentFile().exists() && !destFile.getParentFile().mkdirs()))
            return result;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);

            // Copies through a 512 KB buffer; any exception during the copy deletes the partly
            // written destination.
            byte[] buffer = new byte[512 * 1024];
            int l = 0;
            while ((l = in.read(buffer)) != -1) {
                out.write(buffer, 0, l);
            }
        } catch (Exception e) {
            destFile.delete();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // A failed close may leave unwritten data behind, so the destination is
                    // discarded.
                    destFile.delete();
                }
            }
        }
        // 对比最后的文件的MD5以确认拷贝是否成功
        if (destFile.exists())
            result = MGUtils.getFileMD5(destFile).equals(MGUtils.getFileMD5(srcFile));
        return result;
    }

}
