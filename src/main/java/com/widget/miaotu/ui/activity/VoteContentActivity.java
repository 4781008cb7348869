/*
 * Shows an activity's HTML content in a WebView: it uses the ActivityModel passed as
 * "toprocontent" when present, and otherwise fetches the activity by its "act_id" through
 * ActivityCtl. fillData wraps the HTML in a page whose head holds the styleVideo CSS before
 * loading it. The page is reloaded each time the activity pauses.
 */
package com.widget.miaotu.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

public class VoteContentActivity extends BaseActivity {
    WebView webView;
    ActivityModel activityModel = new ActivityModel();
    int voteId = 0;
    /**
     * CSS making videos full width with a 16:9 height (100vw*9/16, at least 20rem) on a black
     * background, and making images full width; e.g. a 360 px wide view gives video 202.5 px high
     * unless 20rem is larger.
     */
    private final String styleVideo = ".video{line-height:2.2rem;}video{width:100%;height:calc(100vw*9/16);min-height:20rem;background-color:#000;} .video .info{padding:.5rem .8rem;} .video .info p strong { float:left;margin-right:1.4rem ;padding: 0 .5rem;border: .1rem solid #F60; border-radius: .2rem;font-size: 1rem;line-height: 2rem;color: #F60;text-decoration: none; font-size: 1.6rem;} img{\n" +
            "    width:100%;\n" +
            "}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_vote_content);
        setBackButton();
        setTopicName("活动详情");
        initView();
    }

    public void initView() {
        activityModel = (ActivityModel) getValue4Intent("toprocontent");
        // getIntExtra gives 0 when "act_id" is missing; it is used only when no model was passed.
        voteId = getIntent().getIntExtra("act_id", 0);
        webView = (WebView) findViewById(R.id.wb_act_vote_content_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        if (activityModel == null) {
            seletContentById(voteId);
        } else {
            fillData(activityModel);
        }
    }

    /**
     * Asks for one activity (num 1) by id along with the current user id; on success the returned
     * object fills the page.
     */
    public void seletContentById(int actId) {
        ListModel listModel = new ListModel();
        listModel.setUser_id(UserCtl.getInstance().getUserId());
        listModel.setActivities_id(actId);
        listModel.setNum(1);
        listModel.setModel(String.valueOf(7));
        YLog.E("listModel", "" + listModel);
        ActivityCtl.getInstance().selectActivityById(listModel, new ResponseObjectListener() {

            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    activityModel = (ActivityModel) o;
                    fillData(activityModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // Error number 349 shows the "this information has been deleted" hint in place of
                // the usual error toast.
                if (error != null && error.getErrorNo() == 349) {
                    showHintLoadingAnd("该信息已被删除", VoteContentActivity.this);
                } else {
                    Command.errorNoByShowToast(error, VoteContentActivity.this);
                }
            }
        });
    }

    /**
     * Null models or empty HTML leave the WebView as it was; the page loads with a null base URL
     * as UTF-8 text/html.
     */
    public void fillData(ActivityModel model) {
        if (model != null) {
            String content = model.getHtml_content();
            if (ValidateHelper.isNotEmptyString(content)) {
                String webViewContent = "<head><style>" + styleVideo + "</style></head><body>" +
                        content +
                        "</body>";
                webView.loadDataWithBaseURL(null, webViewContent, "text/html", "utf-8", null);
            }
        }
    }

    @Override
    protected void onPause() {
        // Reloading the page on pause resets its content, including any video it was playing.
        webView.reload();
        super.onPause();
    }
}
