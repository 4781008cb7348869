package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Pgyer update SDK's listener (not served). PgyUpdateManager calls one of the two
 * answers. getAppBeanFromString reads the JSON an available update comes as (releaseNote and
 * downloadURL); startDownloadTask downloads the package, on a thread of its own, into the
 * external storage's Download folder, then hands it to the system's installer (which is not
 * this program).
 */
public abstract class UpdateManagerListener {
    private static final String TAG = "UpdateManagerListener";

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject json = new JSONObject(result);
            return new AppBean(json.optString("releaseNote"), json.optString("downloadURL"));
        } catch (JSONException e) {
            return new AppBean("", "");
        }
    }

    public static void startDownloadTask(final Activity activity, final String downloadURL) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file;
                try {
                    file = download(downloadURL);
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + e.getMessage());
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
            }
        }, "pgyer-download").start();
    }

    private static File download(String downloadURL) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(downloadURL).openConnection();
        if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + http.getResponseCode());
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        File file = new File(folder, Uri.parse(downloadURL).getLastPathSegment());
        try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        Log.i(TAG, "downloaded " + file);
        return file;
    }
}
