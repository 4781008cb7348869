/*
 * Shows a page from an intent-supplied URL in a WebView under a custom header with back and share
 * buttons. initView normalises the URL and configures the WebView. A WebViewClient subclass
 * toggles the loading indicator and the content and error states, and a chrome client copies page
 * titles into the header. When the device is offline the page is not loaded; a message is shown
 * instead, and tapping it retries. The share button requires both a network connection and a
 * login, and opens the share popup only for the "info" and "activity" types.
 */
package com.widget.miaotu.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.SharePopup;

public class ActivityWebview extends BaseActivity implements View.OnClickListener{
    private WebView webview;
    String url = "";
    ImageView ivBack;
    ImageView ivShare;
    private TextView tvTitle;
    /**
     * Holds the model handed to the share popup. It is replaced from the intent each time sharing
     * is requested.
     */
    Object obj = new Object();
    private TextView netTv;
    private ProgressBar progress_bar;

    /**
     * Screen mode taken from the "towebview" extra. It hides sharing for "register" and selects
     * the share payload for "info" and "activity".
     */
    String type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_activity_web);
        hideBaseTitleBar();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {

        type = getIntent().getStringExtra("towebview");
        url = getIntent().getStringExtra("url");
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        ivBack = (ImageView) findViewById(R.id.iv_act_webview_back);
        ivShare = (ImageView) findViewById(R.id.iv_act_webview_share);
        tvTitle = (TextView) findViewById(R.id.tv_act_webview_title);
        netTv = (TextView) findViewById(R.id.tv_nonet_message);
        webview = (WebView) findViewById(R.id.webview);


        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // Tracks whether the main document failed. loadFailed is cleared when a page starts and
        // set only by main-frame errors.
        webview.setWebViewClient(new UrlWebViewClient() {
            private boolean loadFailed;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                showLoading("");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The content view is restored only when no main-frame error occurred. The loading
                // indicator is dismissed in either case, and super hides the progress bar.
                if (!loadFailed) {
                    showContentView();
                }
                dismissLoading();

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
                // showError runs for every reported error, including sub-resource errors, but only
                // main-frame errors stop onPageFinished from showing the content.
                showError();
                dismissLoading();
            }




        });
        // This client is replaced further down by one that handles titles.
        webview.setWebChromeClient(new WebChromeClient());


        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setBlockNetworkImage(false);
        // When offline, the WebView is hidden and the tappable no-network message is shown instead
        // of loading.
        if (MethordUtil.isNetworkConnected(ActivityWebview.this)) {
            webview.loadUrl(url);
        } else {
            webview.setVisibility(View.GONE);
            netTv.setVisibility(View.VISIBLE);
        }


        // Only non-empty page titles replace the header text, so pages without a title keep the
        // previous text.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (ValidateHelper.isNotEmptyString(title)) {
                    tvTitle.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        // In "register" mode the share icon is made fully transparent and unclickable rather than
        // removed.
        if(type.equals("register")) {
            ivShare.setImageAlpha(0);
            ivShare.setClickable(false);
        }
        // The retry does nothing while still offline. Once online, it swaps the message for the
        // WebView and progress bar and reloads the same URL.
        netTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MethordUtil.isNetworkConnected(ActivityWebview.this)) {
                    netTv.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.VISIBLE);
                    webview.loadUrl(url);
                    // This installs a plain UrlWebViewClient, so after a retry only the progress
                    // bar is hidden on finish, and loadFailed, showLoading and showError no longer
                    // apply.
                    webview.setWebViewClient(new UrlWebViewClient());
                }
            }
        });
    }



    @Override
    protected void onReLoadData() {
        super.onReLoadData();
        webview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks through the WebView history first and closes the screen only when there is no
        // earlier page. The method returns false for every other key.
        if(keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return  true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return  false;
    }

    private void showShareWindow(View view) {
        // Each share reads "toprocontent" from the intent as the model type that matches the mode.
        // Any type other than "info" or "activity" opens no popup.
        if (type.equals("info")) {
            obj = (InformationModel) getValue4Intent("toprocontent");
            SharePopup.getInstance().show(this, view, obj, 5);
        } else if (type.equals("activity")) {
            obj = (ActivityModel) getValue4Intent("toprocontent");
            SharePopup.getInstance().show(this, view, obj, 6);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_act_webview_back) {
            finish();
        } else if (id == R.id.iv_act_webview_share) {

            if (MethordUtil.isNetworkConnected(this)) {
                // Sharing needs both a network connection and a passing login check.
                if (isCheckLogin()) {
                    showShareWindow(view);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    @Override
    protected void onPause() {
        // The current page is reloaded every time the screen pauses.
        webview.reload();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and nulled after super.onDestroy. The null check keeps a
        // repeated call from touching a destroyed view.
        if(webview != null) {
            webview.destroy();
            webview = null;
        }
    }

    /**
     * Keeps every navigation inside this WebView and hides the progress bar when a page finishes.
     */
    class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link clicks in this view instead of
            // passing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progress_bar.setVisibility(View.GONE);
        }
    }
 }
