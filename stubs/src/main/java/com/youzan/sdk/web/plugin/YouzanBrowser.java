package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Youzan shop SDK's web view (not served): a WebView for the shop pages.
 * <ul>
 * <li>pageGoBack goes back a page when there is one, and says whether it did.</li>
 * <li>subscribe(ShareDataEvent) opens the bridge a page shares through: the page calls
 * window.YouzanBridge.share(json) with a JSON object of title, desc and link, and the event is
 * called with them on the main thread.</li>
 * <li>isReceiveFileForWebView hands the file a chooser returned (for REQUEST_CODE_FILE) to the
 * page that asked for it through YouzanChromeClient.</li>
 * </ul>
 */
public class YouzanBrowser extends WebView implements IBridgeEnv {
    public static final int REQUEST_CODE_FILE = 0x5a01;
    static final String BRIDGE_NAME = "YouzanBridge";

    private ValueCallback<Uri[]> pendingFile;

    public YouzanBrowser(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void subscribe(final ShareDataEvent event) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void share(String json) {
                final GoodsShareModel model;
                try {
                    JSONObject data = new JSONObject(json);
                    model = new GoodsShareModel(data.optString("title"), data.optString("desc"),
                            data.optString("link"));
                } catch (JSONException e) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        event.call(YouzanBrowser.this, model);
                    }
                });
            }
        }, BRIDGE_NAME);
    }

    void awaitFile(ValueCallback<Uri[]> callback) {
        if (pendingFile != null) {
            pendingFile.onReceiveValue(null);
        }
        pendingFile = callback;
    }

    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE || pendingFile == null) {
            return false;
        }
        Uri uri = data == null ? null : data.getData();
        pendingFile.onReceiveValue(uri == null ? null : new Uri[]{uri});
        pendingFile = null;
        return true;
    }
}
