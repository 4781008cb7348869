/*
 * Shows one information article as a RecyclerView with exactly three rows: the article HTML in a
 * WebView at position 0, recommended articles at 1, and the comment section at 2. The host screen
 * pushes data in through notifyWebView, notifyRcommendItem and notifyCommentItem. Each of these
 * stores its data in an adapter field and refreshes its one fixed position, and onBindViewHolder
 * then hands the stored data to the matching holder. The web and recommend rows both read the same
 * InfoDetailModel field, while the comment row reads commentList and currentInformationModel. Adds
 * and deletes made in the inner comment adapter come back through the CommentCallback methods,
 * which keep the shown total and the more link in step.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.InfoDetailModel;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.ui.activity.InfoCommentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.YWebView;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InformationContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts as an empty model rather than null, so a bind that runs before the first notify call
     * never hands the holders a null detail.
     */
    private InfoDetailModel infoDetailModel = new InfoDetailModel();
    private WebHolder webHolder;
    private RecommendHolder recommentHolder;
    private CommentsHolder commentsHolder;
    /**
     * Shared with CommentsHolder and replaced as a whole by notifyCommentItem; the caller's list
     * is kept by reference, not copied.
     */
    private List<CommentModel> commentList = new ArrayList<CommentModel>();
    private InformationModel currentInformationModel;
    /**
     * Comment input owned by the host screen. It is optional: onCommentAdded clears it only when
     * it has been set.
     */
    private EditText etComment;

    /**
     * Each constant's ordinal is used as the RecyclerView view type id, so getItemViewType and
     * onCreateViewHolder must compare against the same ordinals.
     */
    public enum ViewType {
        WEB, RECOMMEND, COMMENTS
    }

    /**
     * The context must be a BaseActivity because the holders cast mContext back to it to start
     * activities, show hints and load images.
     */
    public InformationContentAdapter(BaseActivity context) {
        super();
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each holder is created once and kept in a field, so every later request for the same
        // view type gets the same instance back. The notify methods pass a payload, so a change
        // rebinds the holder in place instead of asking for a second one.
        if (viewType == ViewType.WEB.ordinal()) {
            if (webHolder == null) {
                // Inflated against the parent without attaching it, as RecyclerView expects; the
                // holder then lives for the life of the adapter.
                webHolder = new WebHolder(mLayoutInflater.inflate(R.layout.information_item_web_layout, parent, false));
            }
            holder = webHolder;
        }
        else if (viewType == ViewType.RECOMMEND.ordinal()) {
            if (recommentHolder == null) {
                recommentHolder = new RecommendHolder(mLayoutInflater.inflate(R.layout.information_item_reccomment_layout, parent, false));
            }
            holder = recommentHolder;
        }
        else if (viewType == ViewType.COMMENTS.ordinal()) {
            if (commentsHolder == null) {
                commentsHolder = new CommentsHolder(mLayoutInflater.inflate(R.layout.information_item_comments_layout,
                        parent, false));
            }
            holder = commentsHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on position; each type has a single cached
        // holder, so the class alone identifies the row.
        if (holder instanceof WebHolder) {
            WebHolder webHolder = (WebHolder) holder;
            webHolder.bindWeb(infoDetailModel);
        }
        else if (holder instanceof RecommendHolder) {
            RecommendHolder recommendHolder = (RecommendHolder) holder;
            recommendHolder.bindRecommend(infoDetailModel);
        }
        else if (holder instanceof CommentsHolder) {
            CommentsHolder commentHolder = (CommentsHolder) holder;
            commentHolder.bindComments();
        }
    }

    /**
     * Stores the detail and refreshes row 0. The recommend row reads the same field, so its next
     * rebind also sees this model.
     */
    public void notifyWebView(InfoDetailModel infoDetailModel) {
        this.infoDetailModel = infoDetailModel;
        notifyItemChanged(0, infoDetailModel);
    }

    /**
     * Stores the detail and refreshes row 1; it overwrites the same field notifyWebView uses.
     */
    public void notifyRcommendItem(InfoDetailModel infoDetailModel) {
        this.infoDetailModel = infoDetailModel;
        notifyItemChanged(1, infoDetailModel);
    }

    /**
     * Sets both comment inputs before refreshing row 2, so bindComments always sees a list and
     * model from the same call.
     */
    public void notifyCommentItem(InformationModel currentInformationModel, List<CommentModel> commentList) {
        this.commentList = commentList;
        this.currentInformationModel = currentInformationModel;
        notifyItemChanged(2, commentList);
    }

    public void setEtComment(EditText etComment) {
        this.etComment = etComment;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        switch (position) {
            case 0:
                type = ViewType.WEB.ordinal();
                break;

            case 1:
                type = ViewType.RECOMMEND.ordinal();
                break;

            case 2:
                type = ViewType.COMMENTS.ordinal();
                break;

            default:
                // Not reached while getItemCount returns 3; a position outside 0 to 2 would fall
                // back to the default type.
                type = super.getItemViewType(position);
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Fixed at three because the rows always exist; a holder with nothing to show hides its
        // own root view instead.
        return 3;
    }

    /**
     * Renders the article HTML. The progress bar stays visible from creation until the page
     * finishes or there is no HTML to load.
     */
    private class WebHolder extends RecyclerView.ViewHolder {
        private YWebView webView;
        private ProgressBar progressBar;
        /**
         * Placed in a style block ahead of the article body. It stretches videos and images to
         * full width and sets video height to 9/16 of the viewport width.
         */
        private final String cssStyle = ".video{line-height:2.2rem;}video{width:100%;height:calc(100vw*9/16);min-height:20rem;background-color:#000;} .video .info{padding:.5rem .8rem;} .video .info p strong { float:left;margin-right:1.4rem ;padding: 0 .5rem;border: .1rem solid #F60; border-radius: .2rem;font-size: 1rem;line-height: 2rem;color: #F60;text-decoration: none; font-size: 1.6rem;} img{\n" +
                "    width:100%;\n" +
                "}";
        private String htmlContent;

        public WebHolder(View itemView) {
            super(itemView);
            webView = (YWebView) itemView.findViewById(R.id.info_content_webview);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            // Some settings are set more than once and the last call wins: JavaScript on, wide
            // viewport off, zoom controls off, file access off, and network images blocked until
            // the page finishes.
            WebSettings webSet = webView.getSettings();
            webSet.setBuiltInZoomControls(true);
            webSet.setUseWideViewPort(true);
            webSet.setLoadWithOverviewMode(true);
            webSet.setSavePassword(true);
            webSet.setSaveFormData(true);
            webSet.setJavaScriptEnabled(true);
            webSet.setGeolocationEnabled(true);
            webSet.setDomStorageEnabled(true);
            webSet.setSupportMultipleWindows(true);

            webSet.setBlockNetworkImage(false);
            webSet.setJavaScriptEnabled(true);
            webSet.setUseWideViewPort(false);

            webSet.setAllowFileAccess(false);

            webSet.setBuiltInZoomControls(false);
            // 页面加载完成前先不加载网络图片
            webSet.setBlockNetworkImage(true);
            // PageWebViewClient's onPageFinished unblocks the images and hides the progress bar.
            webView.setWebViewClient(new PageWebViewClient());
            webView.setWebChromeClient(new ProgressChromeClient());
        }


        /**
         * With no detail or blank HTML nothing is loaded, so onPageFinished would never fire; the
         * bar is hidden here instead.
         */
        public void bindWeb(InfoDetailModel infoDetailModel) {
            if (infoDetailModel != null && ValidateHelper.isNotEmptyString(infoDetailModel.getHtml_content())) {
                loadHtml(infoDetailModel);
            }
            else {
                progressBar.setVisibility(View.GONE);
            }
        }

        private void loadHtml(InfoDetailModel infoDetailModel) {
                // Wraps the fragment in a minimal document so that the CSS applies, then loads it
                // with a null base URL as utf-8 text/html.
                htmlContent = "<head><style>" + cssStyle + "</style></head><body>" + infoDetailModel.getHtml_content() + "</body>";
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        }

        /***
         * 监听页面加载进度.
         *
         */
        private class ProgressChromeClient extends WebChromeClient {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only logs each progress value; the bar is not updated here and is hidden later
                // by onPageFinished.
                YLog.E("onProgressChnages" + newProgress);
                super.onProgressChanged(view, newProgress);
            }

        }

        /***
         * html内容加载完成监听事件
         *
         */
        private class PageWebViewClient extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL gives a null scheme and is treated like any non-web scheme.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                // http and https links load inside this same WebView. Any other scheme, such as a
                // tel: link, returns true, so the WebView does not open it.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                    return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                YLog.E("onpageFinished");
                progressBar.setVisibility(View.GONE);
                //恢复自动获取图片
                webView.getSettings().setBlockNetworkImage(false);
            }
        }
    }

    /**
     * Hosts a nested vertical list of recommended articles, which InfoRecommendAdapter draws.
     */
    private class RecommendHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private RecyclerView recommendList;
        private InfoRecommendAdapter recommendAdapter;
        private ArrayList<InformationModel> models = new ArrayList<InformationModel>();

        public RecommendHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            recommendList = (RecyclerView) itemView.findViewById(R.id.rv_information_recommend);
            recommendList.setLayoutManager(new LinearLayoutManager(mContext));
            // The inner adapter is built with the initial empty models list, so later data reaches
            // it only through recommendAdapter.notify.
            recommendAdapter = new InfoRecommendAdapter(mContext, models);
            recommendList.setAdapter(recommendAdapter);
        }


        public void bindRecommend(InfoDetailModel infoDetailModel) {
            // The whole row is hidden when the detail is null or its recommended list is null or
            // empty.
            if (infoDetailModel != null && infoDetailModel.getInformationInfoList() != null
                    && infoDetailModel.getInformationInfoList().size() > 0) {
                rootView.setVisibility(View.VISIBLE);
                // Reassigning models does not change the list object the inner adapter was built
                // with, which is why the new list is passed on explicitly.
                models = infoDetailModel.getInformationInfoList();
                recommendAdapter.notify(models);
            }
            else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the loaded comments, the comment total and a more link. It also receives add and
     * delete events from InfoCommentAdapter as its CommentCallback.
     */
    private class CommentsHolder extends RecyclerView.ViewHolder implements InfoCommentAdapter.CommentCallback {

        private View rootView;
        private IRecyclerView commentsView;
        private InfoCommentAdapter commentAdapter;
        private TextView commentCountView;
        //更多布局
        private LinearLayout moreLayout;

        public CommentsHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_info_content_commentNum);
            commentsView = (IRecyclerView) itemView.findViewById(R.id.rv_info_comments);
            commentsView.setLayoutManager(new LinearLayoutManager(mContext));
            // Built with whatever commentList holds when this holder is first created;
            // bindComments later passes the current list through notify.
            commentAdapter = new InfoCommentAdapter(mContext, commentList, this);
            commentsView.setIAdapter(commentAdapter);
        }

        public void bindComments() {
            // A null or empty list hides the whole row. The count text and listeners below are
            // still updated whenever a model is present, though they stay hidden with the row.
            if (commentList != null && commentList.size() > 0) {
                rootView.setVisibility(View.VISIBLE);
                commentAdapter.notify(commentList);
            }
            else {
                rootView.setVisibility(View.GONE);
            }
            if (currentInformationModel != null) {
                // The header shows the model's total, which can differ from the number of comments
                // in commentList.
                commentCountView.setText("所有评论 " + currentInformationModel.getCommentTotal());
                // Both listeners read currentInformationModel when tapped, not when bound, so a
                // later notifyCommentItem changes what they send. The host receives the result
                // under request code 137.
                commentCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, InfoCommentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toprocontent", currentInformationModel);
                        intent.putExtras(bundle);
                        ((BaseActivity) mContext).startActivityForResult(intent, 137);
                    }
                });
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, InfoCommentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("toprocontent", currentInformationModel);
                        intent.putExtras(bundle);
                        ((BaseActivity) mContext).startActivityForResult(intent, 137);
                    }
                });
                // Passes the same model on to the inner adapter as well.
                commentAdapter.setInformationModel(currentInformationModel);
                // The more link appears only above ten comments: a total of 10 hides it and a
                // total of 11 shows it.
                if (currentInformationModel.getCommentTotal() > 10) {
                    moreLayout.setVisibility(View.VISIBLE);
                }
                else {
                    moreLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Needs currentInformationModel to have been set through notifyCommentItem. The label is
         * written from the old total plus one before the stored total is incremented, so both end
         * on the same value; for example, 10 becomes 11 and the more link appears.
         */
        @Override
        public void onCommentAdded() {
            if (etComment != null) {
                etComment.setText("");
            }

            commentCountView.setText("评论 " + (currentInformationModel.getCommentTotal() + 1));
            ((BaseActivity) mContext).showHintLoading("评论发布成功", true);
            currentInformationModel.setCommentTotal(currentInformationModel .getCommentTotal() + 1);
            if (currentInformationModel.getCommentTotal() > 10) {
                moreLayout.setVisibility(View.VISIBLE);
            }
            else {
                moreLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Mirrors onCommentAdded: the hint is shown first, then the label and the stored total
         * both drop by one, so 11 becomes 10 and the more link hides.
         */
        @Override
        public void onCommentDeleted() {
            ((BaseActivity) mContext).showHintLoading("评论删除成功", true);
            commentCountView.setText("评论 " + (currentInformationModel.getCommentTotal() - 1));
            currentInformationModel.setCommentTotal(currentInformationModel.getCommentTotal() - 1);
            if (currentInformationModel.getCommentTotal() > 10) {
                moreLayout.setVisibility(View.VISIBLE);
            }
            else {
                moreLayout.setVisibility(View.GONE);
            }
        }
    }
}
