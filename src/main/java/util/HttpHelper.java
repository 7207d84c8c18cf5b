/*
 * Sends GET or JSON POST requests over HttpURLConnection and returns the response body decoded as
 * UTF-8. Both paths call open, which sets the timeouts, and then read, which drains the body and
 * disconnects. Any I/O failure reaches the caller as an IOException, including a timeout or an
 * error status, for which getInputStream throws.
 */
package util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP requests that return the response body as text.
 */
public class HttpHelper {

    /**
     * Used for both the connect wait and each read wait, so a slow answer can take longer than 15
     * s in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public static String get(String url) throws IOException {
        return read(open(url));
    }

    /** Posts the JSON body and returns the answer. */
    public static String post(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setDoOutput(true);
        // The body must be fully written and the stream closed before read calls getInputStream,
        // which sends the request and waits for the answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8.name());
        } finally {
            // Runs even when reading throws, so a failed request still releases its connection.
            connection.disconnect();
        }
    }
}
