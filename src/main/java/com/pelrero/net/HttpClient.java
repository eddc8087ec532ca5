package com.pelrero.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP helper. It must not be called on the main thread.
 */
public class HttpClient {

    private static final int TIMEOUT_MS = 10000;

    /**
     * Returns the body as a UTF-8 string, or "" on any failure: a blank or malformed URL, an
     * I/O error or a non-2xx answer.
     */
    public static String get(String url) {
        if (url == null || url.trim().length() == 0) {
            return "";
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // Trimmed so whitespace around the URL does not make it malformed.
            conn = (HttpURLConnection) new URL(url.trim()).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);
            // Each timeout is 10 s. A body that arrives slowly can take longer overall, since
            // every read gets its own 10 s.
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoInput(true);
            // The request is sent here. Any status outside 200-299 returns "" without the body
            // being read.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return "";
            }
            is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Always decoded as UTF-8, whatever charset the response declares.
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
