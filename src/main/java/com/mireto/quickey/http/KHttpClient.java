/*
 * Sends HTTP GET and POST requests through one static Apache HttpClient. That client is built once
 * in the static initializer, so every instance shares its connection pool, timeouts and default
 * headers. Each request method fills in a default UTF-8 encoding, copies the caller's header map
 * onto the request and executes it. On status 200 it reads the whole body through getResponse
 * using that same encoding. Failures differ by method: get lets execution and read IOExceptions
 * escape and returns null on other statuses, the raw-body post turns every failure including
 * non-200 into HttpException, and the form post throws on transport errors but returns null on
 * non-200.
 */
package com.mireto.quickey.http;

import com.mireto.quickey.exception.HttpException;
import com.mireto.quickey.utils.KLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class KHttpClient {

    /**
     * Built once at class load and shared by every instance and thread; the thread-safe connection
     * manager set up below lets concurrent calls reuse pooled connections instead of each opening
     * its own.
     */
    private final static HttpClient mClient;

    static {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        // With expect-continue on, requests that carry a body first send an Expect: 100-continue
        // header and briefly wait for the server's go-ahead before sending the body.
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams
                .setUserAgent(
                        params,
                        "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.62 Safari/537.36");
        // Timeouts are in milliseconds: up to 1000 waiting for a free pooled connection, 10000 to
        // open the socket, and 10000 of silence while reading before the call fails with an
        // IOException.
        ConnManagerParams.setTimeout(params, 1000 );
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);

        // Register the http and https schemes
        SchemeRegistry schReg = new SchemeRegistry();
        // Ports 80 and 443 are used when a URL names no port of its own.
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // Thread-safe connection manager shared by the client
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                params, schReg);
        mClient = new DefaultHttpClient(conMgr, params);
    }

    /**
     * Reads the stream to its end in 1024-byte chunks held in memory, then decodes all bytes at
     * once, so a multi-byte character split across two chunks still decodes correctly. A null
     * stream gives the empty string. Any IOException while reading or decoding is printed and
     * thrown on to the caller, discarding bytes already read. This includes
     * UnsupportedEncodingException for an unknown encoding name.
     */
    private String getResponse(InputStream is, String encodingType) throws IOException {
        String responseContent = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int ch;

        if (is != null) {
            try {
                // read returns -1 only at end of stream, and ch is the count actually filled, so
                // only that many bytes are copied; a final read of 300 bytes writes just
                // buffer[0..299].
                while ((ch = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, ch);
                }
                responseContent = new String(baos.toByteArray(), encodingType);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
        return responseContent;
    }

    public static void setHttpCharset(String charset) {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, charset);
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams
                .setUserAgent(
                        params,
                        "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.62 Safari/537.36");
        ConnManagerParams.setTimeout(params, 1000 );
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);

        // Register the http and https schemes
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // The manager is created but not attached to the shared client
        new ThreadSafeClientConnManager(
                params, schReg);

    }

    public static void setHttpProtocolParams(HttpParams params) {
        // Register the http and https schemes
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // The manager is created but not attached to the shared client
        new ThreadSafeClientConnManager(
                params, schReg);
    }

    /**
     * Unlike the post methods, IOExceptions from execute or from opening or reading the entity
     * stream are not wrapped and reach the caller directly.
     */
    public String get(String url, Map<String, String> header, String encodingType) throws IllegalStateException, IOException {
        // A null url returns the literal text shown rather than null or an exception, and nothing
        // is sent; both post methods open with the same check.
        if (url == null) {
            return "url == null";
        }
        // The encoding here only decides how the response bytes are decoded.
        if (encodingType == null) {
            encodingType = "UTF-8";
        }
        HttpGet get = new HttpGet(url);
        // setHeader replaces any header of the same name already on the request, so each map key
        // ends up with exactly one value.
        if (header != null && header.size() != 0) {
            Set<String> set = header.keySet();
            Iterator<String> iter = set.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                get.setHeader(key, header.get(key));
            }
        }

        HttpResponse response = mClient.execute(get);
        int statusCode = response.getStatusLine().getStatusCode();
        KLog.d(KLog.Tag.KHTTPCLIENT, "statusCode: " + statusCode);
        // Only status 200 is read; any other code, including other 2xx codes, returns null.
        if (statusCode == 200) {
            String res = getResponse(response.getEntity().getContent(), encodingType);
            KLog.d(KLog.Tag.KHTTPCLIENT, "get response: " + res);
            return res;
        }
        // Hands the unread connection back to the pool.
        get.abort();
        return null;
    }

    /**
     * POST with the body sent as the raw bytes of the given string.
     *
     * @throws HttpException
     */
    public String post(String url, Map<String, String> header, String data, String encodingType) throws HttpException {
        if (url == null) {
            return "url == null";
        }
        // Here the encoding is used twice: to turn data into request bytes and to decode the
        // response.
        if (encodingType == null) {
            encodingType = "UTF-8";
        }

        HttpPost post = new HttpPost(url);
        if (header != null && header.size() != 0) {
            Set<String> set = header.keySet();
            Iterator<String> iter = set.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                post.setHeader(key, header.get(key));
            }
        }

        // A null data sends the POST with no body. Otherwise the string is encoded with
        // encodingType: "ab" in UTF-8 gives 2 bytes, a two-character CJK string gives 6. No
        // Content-Type is attached to these bytes, so any the server needs must come from the
        // header map.
        if (data != null) {
            byte[] bo = null;
            try {
                bo = data.getBytes(encodingType);
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
                throw new HttpException("UnsupportedEncodingException");
            }
            ByteArrayEntity entity = new ByteArrayEntity(bo);
            // Logs the encoded byte length, not the character count of data.
            KLog.d(KLog.Tag.KHTTPCLIENT, "\u7ebf\u7a0b: params.length:" + bo.length);
            post.setEntity(entity);
        }

        HttpResponse response;
        // Execution failures become HttpException with fixed messages. The ClientProtocolException
        // catch must stay first: it is a subclass of IOException, and the reverse order would not
        // compile. The second catch covers other IOExceptions such as timeouts or refused
        // connections.
        try {
            response = mClient.execute(post);
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            throw new HttpException(
                    "ClientProtocolException");
        } catch (IOException e1) {
            e1.printStackTrace();
            throw new HttpException(
                    "\u8fde\u63a5\u5931\u8d25");
        }
        int statusCode = response.getStatusLine().getStatusCode();
        KLog.d(KLog.Tag.KHTTPCLIENT, "statusCode: " + statusCode);
        // A non-200 status throws HttpException carrying the code. With the null-url text, this
        // method never returns null.
        if (statusCode == 200) {
            InputStream is;
            String res;
            // getContent fails with IllegalStateException if the entity's stream was already
            // consumed, or with IOException if it cannot be opened or read; both become
            // HttpException.
            try {
                is = response.getEntity().getContent();
                res = getResponse(is, encodingType);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new HttpException("IllegalStateException");
            } catch (IOException e) {
                e.printStackTrace();
                throw new HttpException("IOException");
            }
            KLog.d(KLog.Tag.KHTTPCLIENT, "post response: " + res);
            return res;
        } else {
            post.abort();
            throw new HttpException(
                    "statusCode: " + statusCode + " \u7f51\u7edc\u8fd4\u56de\u72b6\u6001\u7801\u9519\u8bef");
        }

    }

    /**
     * POST with the parameters sent as a url-encoded form of key/value pairs.
     *
     * @throws HttpException
     */
    public String post(String url, Map<String, String> header, Map<String, String> params, String encodingType) throws HttpException {
        if (url == null) {
            return "url == null";
        }
        if (encodingType == null) {
            encodingType = "UTF-8";
        }

        // Each map entry becomes one form pair, in the map's iteration order; a map of a=1 and
        // b="x y" encodes to a=1&b=x+y. A null or empty map still yields an entity, so the POST
        // goes out with an empty form body.
        List<NameValuePair> ps = new ArrayList<NameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Entry<String, String> p : params.entrySet()) {
                ps.add(new BasicNameValuePair(p.getKey(), p.getValue()));
            }
        }

        UrlEncodedFormEntity entity = null;
        try {
            // The form entity is built before the request, so an unknown encoding name fails here
            // with HttpException before any network work. The entity carries an
            // application/x-www-form-urlencoded Content-Type naming that charset.
            entity = new UrlEncodedFormEntity(ps, encodingType);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            throw new HttpException(
                    "UnsupportedEncodingException");
        }

        HttpPost post = new HttpPost(url);
        // These headers are set on the request itself, so a Content-Type given in the map is sent
        // in place of the entity's own one.
        if (header != null && header.size() != 0) {
            Set<String> set = header.keySet();
            Iterator<String> iter = set.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                post.setHeader(key, header.get(key));
            }
        }
        post.setEntity(entity);

        HttpResponse response;
        try {
            response = mClient.execute(post);
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            throw new HttpException(
                    "ClientProtocolException");
        } catch (IOException e1) {
            e1.printStackTrace();
            throw new HttpException(
                    "\u8fde\u63a5\u5931\u8d25");
        }
        int statusCode = response.getStatusLine().getStatusCode();
        // Also logs the response object's own string form next to the status code.
        KLog.d(KLog.Tag.KHTTPCLIENT, "statusCode: " + statusCode + " " + response);
        // A non-200 status returns null here rather than throwing, so callers of this overload
        // must handle both a null result and HttpException.
        if (statusCode == 200) {
            InputStream is;
            String res;
            try {
                is = response.getEntity().getContent();
                res = getResponse(is, encodingType);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new HttpException("IllegalStateException");
            } catch (IOException e) {
                e.printStackTrace();
                throw new HttpException("IOException");
            }
            KLog.d(KLog.Tag.KHTTPCLIENT, "post response: " + res);
            return res;
        }
        post.abort();
        return null;
    }
}
