/*
 * Sends form fields as a URL-encoded POST to a page name appended to Helper.serverurl and returns
 * the reply body decoded as UTF-8, or "failed" when the status is not 200 or an I/O step throws.
 * The call blocks until the reply is read, so the screens call it from AsyncTask.doInBackground.
 */
package com.example.academics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to a page of the server and returns its reply.
 */
public class Connection {

    /** Runs on the calling thread; returns "failed" when the request fails. */
    public String executeDB(String url, HashMap<String, String> map) {
        try {
            StringBuilder body = new StringBuilder();
            // Fields are joined as key=value pairs separated by '&', each side encoded, so a map
            // of phone to "98 76" becomes phone=98+76.
            for (Map.Entry<String, String> field : map.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(Helper.serverurl + url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes, returns the same "failed"
            // string as a network error, so callers cannot tell the two apart.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "failed";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies until read returns -1 at end of stream, and decodes only once all bytes
                // are in, so a multi-byte character split across two reads stays whole.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } catch (IOException e) {
            return "failed";
        }
    }
}
