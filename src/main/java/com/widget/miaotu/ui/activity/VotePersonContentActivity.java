/*
 * Shows one vote entry (its code and name, its vote count and its HTML introduction in a WebView),
 * with buttons to share it and to cast a vote. The entry and two counters arrive as intent extras.
 * initData draws them, then asks ActivityCtl for the latest project data, which replaces the held
 * Vote and surplus. A vote goes through a lazily built VotePopup that reports back through
 * votComplete, where a successful server call raises the count and surplus and sets isUpdate.
 * Leaving through the back button or back key runs backToList, which sets result code 131 only
 * after a successful vote.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.VoteProject;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.OnVoteCompleteListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.VotePopup;
import com.widget.miaotu.ui.views.SharePopup;

/**
 * 我的投票项目详情
 */
public class VotePersonContentActivity extends BaseActivity implements View.OnClickListener, OnVoteCompleteListener {

    /**
     * Filled only in backToList, with the launching intent, which is handed back as result data.
     */
    Intent intent = null;
    TextView tvTitle;
    TextView tvCount;
    RelativeLayout rlVote;
    ImageView ivShare, ivBack;
    WebView webView;
    /**
     * Stays empty here; initView passes it to loadUrl only when the network is up.
     */
    String url = "";
    Vote vote;
    /**
     * surplus is compared to limitNum before voting and grows by one per successful vote, so it
     * counts votes used. With limitNum 3 and surplus 2, one more vote is allowed; after it the two
     * are equal and voting is refused.
     */
    int surplus = 0, limitNum = 0;
    /**
     * Reused for the detail request and carries only the project and vote ids.
     */
    ListModel listModel = new ListModel();
    VotePopup votePopwindow;

    /**
     * CSS placed in the head of the introduction page: videos fill the width at a 16:9 height of
     * the viewport width with a 20rem minimum, and images fill the width.
     */
    private final String styleVideo = ".video{line-height:2.2rem;}video{width:100%;" +
            "height:calc(100vw*9/16);min-height:20rem;background-color:#000;} .video .info{padding:.5rem .8rem;} .video .info p strong { float:left;margin-right:1.4rem ;padding: 0 .5rem;border: .1rem solid #F60; border-radius: .2rem;font-size: 1rem;line-height: 2rem;color: #F60;text-decoration: none; font-size: 1.6rem;} img{\n" +
            "width:100%;\n" +
            "}" ;
    /**
     * Set only by applyVoteSuccess; backToList reads it to decide whether to set a result.
     */
    boolean isUpdate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_person_vote_content);
        hideBaseTitleBar();
        initView();
    }

    public void initView() {
        // May be null; initData, sharing and voting each check it before use, so a missing extra
        // leaves the screen empty and sends no request.
        vote = (Vote) getValue4Intent("toprocontent");
        surplus = getIntent().getIntExtra("surplus", 0);
        limitNum = getIntent().getIntExtra("limitnum", 0);
        ivBack = (ImageView) findViewById(R.id.iv_vote_content_back);
        ivShare = (ImageView) findViewById(R.id.iv_vote_content_share);
        tvTitle = (TextView) findViewById(R.id.tv_vote_content_title);
        tvCount = (TextView) findViewById(R.id.tv_vote_content_count);
        rlVote = (RelativeLayout) findViewById(R.id.rl_vote_content_click);
        webView = (WebView) findViewById(R.id.vote_content_webview);
        // Fixes the WebView width to the screen width in pixels and lets its height follow the
        // content.
        webView.setLayoutParams(new LinearLayout.LayoutParams(MethordUtil.getScreenWidthPixels(this), ViewGroup.LayoutParams.WRAP_CONTENT));
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBuiltInZoomControls(false);
        // Without a network the WebView neither loads the url nor gets UrlLoadClient.
        if (MethordUtil.isNetworkConnected(this))
        {
            webView.loadUrl(url);
            webView.setWebViewClient(new UrlLoadClient());
        }
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        rlVote.setOnClickListener(this);
        initData() ;
    }

    public void initData() {

        if (vote != null) {
            tvTitle.setText(vote.getProject_code() + "  " + vote.getName());
            tvCount.setText(vote.getVote_num() + "票");
            if(ValidateHelper.isNotEmptyString(vote.getIntroduct())){
                String strDetail = vote.getIntroduct() ;
                if(ValidateHelper.isNotEmptyString(strDetail)){
                    // Wraps the introduction in a minimal page whose head carries styleVideo, and
                    // loads it with no base URL.
                    String strData = "<head><style>" + styleVideo + "</style></head>" +"<body>"+ strDetail + "</body>" ;
                    webView.loadDataWithBaseURL(null, strData, "text/html", "utf-8", null);
                }
            }
            listModel.setProject_id(vote.getProject_id());
            listModel.setVote_id(vote.getVote_id());
            // Asks for the latest project data by project and vote id. On failure only a toast is
            // shown, and the values from the intent remain.
            ActivityCtl.getInstance().getPersonVoteContent(listModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object object) {
                    VoteProject voteProject = (VoteProject) object ;
                    updateFromProject(voteProject);

                }

                @Override
                public void onFailure(ErrorMdel model) {
                    Command.errorNoByShowToast(model,VotePersonContentActivity.this);
                }
            });
        }
    }

    /**
     * Replaces only the held Vote and surplus; tvTitle and tvCount keep the text initData drew
     * from the intent's Vote.
     */
    public  void  updateFromProject(VoteProject project){
        if(project != null){
            this.vote = project.getVoteProject() ;
            this.surplus = project.getSurplus() ;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // backToList runs before finish so that setResult is called while the activity is still
        // open.
        if (id == R.id.iv_vote_content_back) {
            backToList();
            finish();
        } else if (id == R.id.iv_vote_content_share) {
            if (MethordUtil.isNetworkConnected(this)) {
                // Sharing needs a network, a logged-in user and a vote; limitNum is copied into
                // the vote before SharePopup shows it with type 10.
                if (isCheckLogin()) {
                    if (vote != null) {
                        vote.setLimitNum(limitNum);
                        SharePopup.getInstance().show(this, v, vote, 10);
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        } else if (id == R.id.rl_vote_content_click) {

            if (MethordUtil.isNetworkConnected(this)) {
                if (vote != null) {
                    // Equal counters mean no votes are left, so a hint replaces the popup; any
                    // other value opens the popup with type 0.
                    if (surplus == limitNum) {
                        showHintLoading("您投票次数已用完，暂不能投票",false) ;
                    } else {
                        showPostComment(v, vote,0);
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }

        }
    }

    /**
     * The popup is built and initialised once, with this activity passed as both arguments, then
     * reused; each show receives the current surplus and limitNum.
     */
    public void showPostComment(View parent, Vote vote,int type) {

        if(votePopwindow == null){
            votePopwindow = new VotePopup(this,this);
            votePopwindow.initWindow();
        }
        votePopwindow.show(parent, 0, vote, surplus, limitNum,type);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through pages opened inside the WebView and consumes the
        // event; only with no history does it set the result and finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToList();
            finish();
        }
        return false;
    }

    @Override
    public void votComplete(final Vote voted,int type) {
        if(voted != null){
            ListModel tempModel = new ListModel() ;
            tempModel.setUser_id(UserCtl.getInstance().getUserId());
            tempModel.setProject_id(voted.getProject_id());
            tempModel.setVote_id(voted.getVote_id());
            ActivityCtl.getInstance().voteToPriect(tempModel, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object object) {
                    VoteProject voteProject = (VoteProject) object ;
                    applyVoteSuccess(voteProject, voted);

                }

                @Override
                public void onFailure(ErrorMdel model) {
                    Command.errorNoByShowToast(model,VotePersonContentActivity.this);
                }
            });
        }
    }

    public  void  applyVoteSuccess(VoteProject voteProject, Vote voted){
        isUpdate = true ;
        // This line and the next both compute from the old count, so the view and the model agree:
        // a count of 5 shows 6 and is stored as 6, while swapping them would show 7. The view gets
        // the bare number, without the suffix initData adds.
        tvCount.setText((voted.getVote_num() + 1) + "");
        voted.setVote_num(voted.getVote_num() + 1);
        // Counts one more vote used, for the next comparison with limitNum in onClick.
        surplus++;
        showHintLoading("投票成功！感谢您的参与！",true) ;
    }

    /**
     * Opens every followed link inside the same WebView; returning true tells the WebView the load
     * was handled here.
     */
    private class UrlLoadClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    protected void onPause() {
        // Reloads the current page on every pause, before the base class pause runs.
        webView.reload();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        backToList();
        super.onBackPressed();
    }

    /**
     * Sets result code 131 with the launching intent only when a vote succeeded; otherwise no
     * result is set here.
     */
    public void backToList() {
        if (isUpdate) {
            intent = getIntent() ;
            setResult(131, intent);
        }
        if (isHintShow) {

        }
    }
}
