/*
 * Shows the shop web page whose address is passed in the URL extra, inside the YouzanBrowser web
 * view, under a progress bar. startAction is the entry point that fills that extra; onCreate wires
 * the back button, sets up the browser, then loads the page. The chrome client drives the progress
 * bar and forwards file-upload requests to startActivityForResult, and onActivityResult hands the
 * returned data back to the browser. A share event from the page is turned into a plain-text send
 * intent.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanChromeClient;

public class ShopWebviewActivity extends BaseActivity {
    /**
     * Intent extra key that carries the page address.
     */
    public static final String SIGN_URL ="URL";
    private YouzanBrowser mWebView;
    private ProgressBar pb;

    public static void startAction(Context context,String url) {
        Intent intent = new Intent(context,ShopWebviewActivity.class);
        intent.putExtra(SIGN_URL,url);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_shop_webview);
        // The title-bar back button first steps back through the page history and closes the
        // screen only when there is nothing to go back to.
        setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
            }
        });
        setTopicName("商城");
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setIndeterminate(false);
        pb.setProgress(0);
        mWebView = (YouzanBrowser) this.findViewById(R.id.webview);
        setupWebView();
        openWebview();
    }
    private void openWebview() {
        String signUrl =getIntent().getStringExtra(SIGN_URL);
        // A null or empty address loads nothing, leaving a blank page.
        if (!TextUtils.isEmpty(signUrl)) {
            mWebView.loadUrl(signUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through pageGoBack instead of canGoBack, and only falls back to
        // closing the screen when that returns false.
        if (!mWebView.pageGoBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Main-thread handler used to hide the progress bar shortly after a page finishes.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            pb.setVisibility(View.GONE);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the browser take a file chosen by the picker started in onStartActivityForUpload.
        if (this.getWebView().isReceiveFileForWebView(requestCode, data)) {
        }
    }

    private void setupWebView() {

        mWebView.subscribe(new ShareDataEvent() {
            /**
             * 点击分享
             ***/
            @Override
            public void call(IBridgeEnv iBridgeEnv, GoodsShareModel shareModel) {
                // Shared text is the description followed directly by the link, with no separator,
                // and the title becomes the subject.
                String shareUrl = shareModel.getDesc() + shareModel.getLink();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);//发送操作
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);//分享文字
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareModel.getTitle());//分享标题
                // Sent as plain text so any app that accepts text can take it.
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");//分享数据类型
                startActivity(sendIntent);//开始分享，显示分享选择框
            }
        });

        mWebView.setWebChromeClient(new YouzanChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled and hidden 200 ms later; any lower value makes it
                // visible again, so a new page load brings it back.
                if (newProgress == 100) {
                    pb.setProgress(100);
                    handler.postDelayed(runnable, 200);

                } else {
                    if (pb.getVisibility() == View.GONE)
                        pb.setVisibility(View.VISIBLE);
                }
                // Values under 5 are raised to 5 before display, so a reported 2 shows as 5 and
                // the bar never starts empty; the raised value is also passed to the super call.
                if (newProgress < 5) {
                    newProgress = 5;
                }
                pb.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // Uploads are started from this activity so their result reaches onActivityResult.
            @Override
            public void onStartActivityForUpload(Intent intent, int i) {
                ShopWebviewActivity.this.startActivityForResult(intent, i);
            }
        });
    }

    public YouzanBrowser getWebView() {
        return mWebView;
    }

}
