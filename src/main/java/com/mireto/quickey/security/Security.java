package com.mireto.quickey.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes what the SDK sends to its servers and decodes their answers: AES under the MD5 of the
 * platform key, as Base64 text. The game server, the order server and the statistics server all
 * share the one key. Each method gives null when the key or data is missing or does not fit.
 */
public class Security {

	public static String encryption(String key, String data, String charset) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(charset(charset)));
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			return null;
		}
	}

	public static String decryption(String key, String data, String charset) {
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data.trim()));
			return new String(out, charset(charset));
		} catch (Exception e) {
			return null;
		}
	}

	/** For the statistics server. */
	public static String encryption_tg(String key, String data, String charset) {
		return encryption(key, data, charset);
	}

	/** For the statistics server. */
	public static String decryption_tg(String key, String data, String charset) {
		return decryption(key, data, charset);
	}

	/** For a JSON array of queued statistics rows. */
	public static String encryption_array(String key, String data, String charset) {
		return encryption(key, data, charset);
	}

	private static Charset charset(String name) {
		return Charset.forName(name == null ? "UTF-8" : name);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, "AES"));
		return c;
	}
}
