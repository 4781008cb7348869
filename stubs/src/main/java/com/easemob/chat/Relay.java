package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The chat SDK stand-in's line to its chat service: the relay endpoints hxRelay/... of the
 * backend stand-in (stubs.server.ChatApi), at the server the system property miaotu.server names.
 * Each call posts a JSON body and reads the backend's envelope {errorNo, errorContent, content}.
 */
final class Relay {
    /** The service could not be reached (or no server is set). */
    static final int NO_CONNECTION = -1;
    /** The service's code for a call without a chat session. */
    static final int NOT_SIGNED_IN = 2202;

    private Relay() {
    }

    /** A JSON body from pairs of name and value. */
    static JSONObject body(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int k = 0; k + 1 < pairs.length; k += 2) {
                o.put((String) pairs[k], pairs[k + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /**
     * Posts the body to hxRelay/path and returns the content of a successful reply (a JSONObject,
     * a JSONArray or null); a refusal throws with the service's code, no answer with NO_CONNECTION.
     * readTimeoutMs is added to the usual wait, for calls the service may hold.
     */
    static Object call(String path, JSONObject body, int readTimeoutMs) throws EaseMobException {
        String server = System.getProperty("miaotu.server");
        if (server == null) {
            throw new EaseMobException(NO_CONNECTION, "没有聊天服务器");
        }
        String reply;
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server + "/api/hxRelay/" + path).openConnection();
            http.setConnectTimeout(10000);
            http.setReadTimeout(10000 + readTimeoutMs);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + http.getResponseCode());
            }
            try (InputStream in = http.getInputStream()) {
                reply = read(in);
            }
        } catch (IOException e) {
            throw new EaseMobException(NO_CONNECTION, "无法连接聊天服务器: " + e.getMessage());
        }
        try {
            JSONObject envelope = new JSONObject(reply);
            int code = envelope.optInt("errorNo", NO_CONNECTION);
            if (code != 0) {
                throw new EaseMobException(code, envelope.optString("errorContent"));
            }
            return envelope.isNull("content") ? null : envelope.get("content");
        } catch (JSONException e) {
            throw new EaseMobException(NO_CONNECTION, "聊天服务器的回答无法读取");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
