/*
 * Sends blocking HTTP requests with HttpURLConnection and returns the reply body as UTF-8 text.
 * Each public call opens its connection through open, which sets the shared timeouts and the JSON
 * Accept header. It then writes any body and hands the connection to readReply. Any exception is
 * logged under TAG and becomes a null return, and the connection is always disconnected in
 * finally, so callers must check for null instead of catching errors.
 */
package co.cyrevex.delivery.Utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ConfigFiles.Config;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

/**
 * Blocking HTTP calls made from background tasks. Each returns the reply body as text, or null
 * when no reply could be had.
 */
public class WebClient {

    private static final String TAG = "WebClient";
    /**
     * Used for both the connect and the read timeout, so a stalled call can block for about 30
     * seconds in each phase.
     */
    private static final int TIMEOUT_MS = 30000;
    private static final String GOOGLE_MAPS_API = "https://maps.googleapis.com/";

    public static String postRequest(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            // The body is encoded before the connection opens so that fixed-length mode gets the
            // byte count, not the char count: "é" is one char but two UTF-8 bytes.
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The length must equal the bytes written exactly, or the write or the close fails and
            // the call returns null.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            return readReply(connection);
        } catch (Exception e) {
            Log.e(TAG, "POST " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Requests to Google's web API go to the stand-in at Config.GOOGLE_MAPS_API_URL.
     */
    public static String getRequest(String url) {
        if (url.startsWith(GOOGLE_MAPS_API)) {
            // Only the exact prefix, trailing slash included, is swapped: GOOGLE_MAPS_API +
            // "maps/api/x" becomes Config.GOOGLE_MAPS_API_URL + "maps/api/x".
            url = Config.GOOGLE_MAPS_API_URL + url.substring(GOOGLE_MAPS_API.length());
        }
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setRequestMethod("GET");
            return readReply(connection);
        } catch (Exception e) {
            Log.e(TAG, "GET " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public static String postMultiPartRequest(String url, MultipartEntityBuilder builder, MyHttpEntity.ProgressListener listener) {
        HttpURLConnection connection = null;
        try {
            HttpEntity entity = new MyHttpEntity(builder.build(), listener);
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            // A negative length means the size is unknown, so the body goes out in chunks instead;
            // chunk length 0 lets the connection pick its default.
            if (entity.getContentLength() >= 0) {
                connection.setFixedLengthStreamingMode(entity.getContentLength());
            } else {
                connection.setChunkedStreamingMode(0);
            }
            OutputStream out = connection.getOutputStream();
            entity.writeTo(out);
            out.close();
            return readReply(connection);
        } catch (Exception e) {
            Log.e(TAG, "multipart POST " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    /**
     * The body of an error status is returned too, since the server tells errors in the body.
     */
    private static String readReply(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // Status 400 and above is read from the error stream, because getInputStream throws for
        // those codes; getErrorStream can yield null when there is no body, which returns null.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        // Reads 8 KB at a time until the end of the stream.
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        // The whole buffer is decoded at once so that a multibyte character split across two
        // chunks stays intact.
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
