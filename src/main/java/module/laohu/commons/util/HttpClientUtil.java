/*
 * Sends HTTP GET and POST requests through the JDK's HttpURLConnection and returns each reply body
 * as text. invokeGet builds a query string. invokePost and invokePostWithCert share openConnection
 * and post. Every path ends in readResponse, which rejects statuses outside 200–299, decodes the
 * body with the caller's charset and disconnects. The client-certificate path lazily builds one
 * SSLSocketFactory from a keystore on the classpath and keeps it in a static field shared by all
 * callers and threads.
 */
package module.laohu.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import module.laohu.commons.pay.bill99api.constant.Bill99apiConfig;

/**
 * HTTP 调用工具（JDK 的 HttpURLConnection，遵从 JVM 的代理设置）
 *
 */
public class HttpClientUtil {

    /**
     * Built once from the merchant certificate named in Bill99apiConfig; trust stays the JVM's
     * default.
     */
    private static SSLSocketFactory certSocketFactory = null;

    /**
     * GET with params URL-encoded onto the query string. Throws on an I/O error or a non-2xx
     * reply.
     */
    public static String invokeGet(String url, Map<String, ?> params, String charset, int connectTimeout, int readTimeout) throws IOException {
        StringBuilder urlSb = new StringBuilder(url);
        if (params != null) {
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Keys and values are form-encoded in the given charset, and a null value becomes
                // empty, so {k: null} appends "k=".
                urlSb.append(separator).append(URLEncoder.encode(entry.getKey(), charset)).append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), charset));
                // After the first parameter, every parameter is joined with '&'.
                separator = '&';
            }
        }
        // No request method is set, so HttpURLConnection's default of GET is used.
        HttpURLConnection conn = openConnection(urlSb.toString(), connectTimeout, readTimeout);
        return readResponse(conn, charset);
    }

    /**
     * POSTs the body as XML text. Throws on an I/O error or a non-2xx reply.
     */
    public static String invokePost(String url, String body, String charset, int connectTimeout, int readTimeout) throws IOException {
        // For an https URL this uses the JVM's default socket factory and presents no client
        // certificate.
        HttpURLConnection conn = openConnection(url, connectTimeout, readTimeout);
        return post(conn, body, null, charset);
    }

    /**
     * POSTs the body over HTTPS, presenting the merchant's client certificate
     * (Bill99apiConfig.MERCHANT_CERT_FILE, a classpath resource) and sending the given headers.
     */
    public static String invokePostWithCert(String url, String body, Map<String, String> headers, String charset, int connectTimeout, int readTimeout) throws IOException, GeneralSecurityException {
        HttpURLConnection conn = openConnection(url, connectTimeout, readTimeout);
        // Only an https URL yields an HttpsURLConnection. A plain http URL is rejected before
        // anything is sent, because the certificate factory could not be attached to it.
        if (!(conn instanceof HttpsURLConnection)) {
            throw new IOException("Not an https url: " + url);
        }
        ((HttpsURLConnection) conn).setSSLSocketFactory(getCertSocketFactory());
        return post(conn, body, headers, charset);
    }

    /**
     * This is synchronized, so concurrent first calls build the factory only once. If loading
     * fails, the field stays null and the next call tries again.
     */
    private static synchronized SSLSocketFactory getCertSocketFactory() throws IOException, GeneralSecurityException {
        if (certSocketFactory == null) {
            char[] password = Bill99apiConfig.MERCHANT_CERT_PASSWORD.toCharArray();
            KeyStore keyStore = KeyStore.getInstance(Bill99apiConfig.MERCHANT_CERT_KEYSTORE_TYPE);
            // Class.getResourceAsStream resolves the path relative to this class's package unless
            // the path starts with '/'.
            InputStream in = HttpClientUtil.class.getResourceAsStream(Bill99apiConfig.MERCHANT_CERT_FILE);
            if (in == null) {
                throw new FileNotFoundException("Merchant cert not found: " + Bill99apiConfig.MERCHANT_CERT_FILE);
            }
            try {
                // The same password both opens the store and, at kmf.init, unlocks its private
                // keys, so every key entry must share the store's password.
                keyStore.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), null, null);
            // The field is assigned only after every step has succeeded, so a half-built factory
            // is never cached.
            certSocketFactory = sslContext.getSocketFactory();
        }
        return certSocketFactory;
    }

    /**
     * Both timeouts are in milliseconds, and a value of 0 means waiting without limit.
     */
    private static HttpURLConnection openConnection(String url, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    private static String post(HttpURLConnection conn, String body, Map<String, String> headers, String charset) throws IOException {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The caller's headers are applied after this line, and setRequestProperty replaces an
        // existing value, so a Content-Type passed in headers overrides this one.
        conn.setRequestProperty("Content-Type", "text/xml;charset=" + charset);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // Opening the output stream starts the connection. The body is encoded with the same
        // charset declared in Content-Type, and a null body throws NullPointerException.
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body.getBytes(charset));
        } finally {
            out.close();
        }
        return readResponse(conn, charset);
    }

    private static String readResponse(HttpURLConnection conn, String charset) throws IOException {
        try {
            // This call sends the request if it has not already been sent. For a status outside
            // 200–299, the reply body is never read, and the message carries only the status code
            // and the URL.
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " from " + conn.getURL());
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                // The whole body is buffered in memory, then decoded with the same charset that
                // was used for the request.
                return bos.toString(charset);
            } finally {
                in.close();
            }
        } finally {
            // This runs on success and on failure alike. It may close the socket instead of
            // keeping it open for reuse.
            conn.disconnect();
        }
    }
}
