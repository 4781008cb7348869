package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Pgyer update check (not served). The update service is played by settings:
 * the system property pgyer.update.version names a new version (pgyer.update.note its release
 * note). Then the check, on a thread of its own, puts that version's package (a placeholder: no
 * build is made here) on the file host of the server the setting miaotu.server names, where it is
 * downloaded from, and a listener given hears onUpdateAvailable with the version, its note and
 * download URL. Without the setting (or without the file host) there is no update: the listener
 * hears onNoUpdateAvailable. Listeners are called on the main thread.
 */
public class PgyUpdateManager {
    private static final String TAG = "PgyUpdateManager";

    public static void register(Activity activity) {
        register(activity, null);
    }

    public static void register(Activity activity, final UpdateManagerListener listener) {
        if (listener == null) {
            return;
        }
        final String version = System.getProperty("pgyer.update.version");
        final Handler main = new Handler(Looper.getMainLooper());
        if (version == null || version.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoUpdateAvailable();
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = publish(version, System.getProperty("pgyer.update.note", ""));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onNoUpdateAvailable();
                        } else {
                            listener.onUpdateAvailable(result);
                        }
                    }
                });
            }
        }, "pgyer-update").start();
    }

    /** Puts the version's package on the file host; the update as JSON, or null when that fails. */
    private static String publish(String version, String note) {
        String server = System.getProperty("miaotu.server");
        if (server == null) {
            return null;
        }
        String key = "app/miaotu-" + version + ".apk";
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server + "/pgyer/" + key).openConnection();
            http.setRequestMethod("PUT");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/vnd.android.package-archive");
            try (OutputStream out = http.getOutputStream()) {
                out.write(("MiaoTu " + version + "\n").getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + http.getResponseCode());
            }
            return new JSONObject().put("versionName", version).put("releaseNote", note)
                    .put("downloadURL", server + "/" + key).toString();
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no update service: " + e.getMessage());
            return null;
        }
    }
}
