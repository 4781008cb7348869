package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Pgyer update SDK's listener (not served). PgyUpdateManager calls one of the two
 * answers. getAppBeanFromString reads the JSON an available update comes as (releaseNote and
 * downloadURL); startDownloadTask hands the download URL to the system to fetch.
 */
public abstract class UpdateManagerListener {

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

    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
