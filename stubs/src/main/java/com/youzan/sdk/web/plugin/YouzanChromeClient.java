package com.youzan.sdk.web.plugin;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for the Youzan shop SDK's chrome client (not served). When a shop page asks for a file
 * to upload, it hands the chooser intent to onStartActivityForUpload with
 * YouzanBrowser.REQUEST_CODE_FILE; the browser's isReceiveFileForWebView takes the answer.
 */
public abstract class YouzanChromeClient extends WebChromeClient {

    public abstract void onStartActivityForUpload(android.content.Intent intent, int requestCode);

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (!(webView instanceof YouzanBrowser)) {
            return false;
        }
        ((YouzanBrowser) webView).awaitFile(filePathCallback);
        onStartActivityForUpload(fileChooserParams.createIntent(), YouzanBrowser.REQUEST_CODE_FILE);
        return true;
    }
}
