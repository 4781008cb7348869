/*
 * Shows a list of supply offers and purchase requests, one card per item, in a RecyclerView. The
 * adapter only sizes the list and hands each item to its ViewHolder, whose refresh fills the
 * poster details, spec tags, photo grid, likers and at most five comments. Each holder also
 * handles taps: expanding comments, deleting its own listing or comment through ProductCtl,
 * replying to others' comments, and opening a user's profile from a tapped name. After a
 * successful server call, the callbacks change the shared item list or an item's comment list and
 * then call notifyDataSetChanged, so every visible card is rebound from the changed data.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.AllProviderModel.ClickUserInfosBean;
import com.widget.miaotu.model.AllProviderModel.CommentInfosBean;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.TextSpanUtils;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AgreeCommentPopup;
import com.widget.miaotu.ui.views.CommentInputPopup;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.NineGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every bind and click casts mContext to BaseActivity, so the adapter must be built with a
 * BaseActivity as its context.
 */
public class AllProviderAdapter1 extends RecyclerView.Adapter<AllProviderAdapter1.ViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's own list object, and the delete
     * callbacks remove items from that shared list directly.
     */
    private ArrayList<AllProviderModel> lists = new ArrayList<>();

    public AllProviderAdapter1(Context context, ArrayList<AllProviderModel> dataSource) {
        super();
        lists = dataSource;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_allproduct, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null entries are skipped, so such a holder keeps whatever it showed before.
        AllProviderModel model = lists.get(position);
        if (model != null)
            holder.refresh(model);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Copies the items into the shared list only when the new list is non-empty and is a different
     * object; passing lists itself, as the delete callbacks do, skips the clear that would empty
     * both lists before the copy. A null or empty argument keeps the current items, yet the
     * adapter is still told to rebind every row.
     */
    public void update(ArrayList<AllProviderModel> list) {
        if (ValidateHelper.isNotEmptyCollection(list) && list != lists) {
            lists.clear();
            lists.addAll(list);
        }

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Type codes compared with model.getType(): 2 marks a purchase request and 1 a supply
         * offer, and they choose which delete and comment API each action calls.
         */
        private final int BUYTYPE = 2;
        private final int SUPPLYTYPE = 1;
        private RelativeLayout llUserInfo;
        private SimpleDraweeView svPhoto;
        private ImageView ivType;
        /**
         * 用户名
         */
        private TextView tvName;
        private TextView tvIdentity;
        private TextView tvDesc;
        private TextView tvGoodsname;
        private TextView tvPrice;
        private TextView tvProDesc;
        private TextView tvDelete;
        private TextView tvTime;
        public ImageView ivComment;
        private NineGridLayout gridView;
        private LinearLayout llAgreeComment;
        private TextView tvAgreeContent;
        private LinearLayout llChatContent;
        private TextView tvCommentMore;
        /**
         * Built the first time a logged-in user taps the comment icon, then kept for later taps on
         * this holder.
         */
        private AgreeCommentPopup agreeCommentPop;

        /**
         * The item this holder currently shows; refresh overwrites it on every bind, so click
         * handlers act on the item shown at click time.
         */
        public AllProviderModel model;
        public View rootView;

        public ViewHolder(View view) {
            super(view);
            rootView = view;

            llUserInfo = (RelativeLayout) view.findViewById(R.id.ll_pro_user_info);
            svPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_pro_user_info_head);
            ivType = (ImageView) view.findViewById(R.id.iv_pro_user_info_type);

            tvName = (TextView) view.findViewById(R.id.tv_pro_user_info_name);
            tvIdentity = (TextView) view.findViewById(R.id.iv_pro_user_info_identity);
            tvDesc = (TextView) view.findViewById(R.id.tv_pro_user_info_desc);
            tvGoodsname = (TextView) view.findViewById(R.id.tv_item_product_goodsname);
            tvPrice = (TextView) view.findViewById(R.id.tv_item_product_price);
            tvProDesc = (TextView) view.findViewById(R.id.tv_item_product_descripition);
            tvDelete = (TextView) view.findViewById(R.id.tv_item_product_delete);
            tvTime = (TextView) view.findViewById(R.id.tv_item_product_time);
            ivComment = (ImageView) view.findViewById(R.id.iv_item_product_comment);
            gridView = (NineGridLayout) view.findViewById(R.id.gv_item_product_image);

            llAgreeComment = (LinearLayout) view.findViewById(R.id.ll_agree_comment);
            tvAgreeContent = (TextView) view.findViewById(R.id.tv_item_agree_nember);
            llChatContent = (LinearLayout) view.findViewById(R.id.ll_chatcontent);
            tvCommentMore = (TextView) view.findViewById(R.id.tv_provider_comment_more);
            // The three views share one listener factory, which tells them apart by view id.
            setOnClickEvent(tvDelete, this);
            setOnClickEvent(ivComment, this);
            setOnClickEvent(tvCommentMore, this);
        }

        /**
         * Fills every view from the item and sets visibility both ways, because a recycled holder
         * still carries the previous item's state.
         */
        public void refresh(AllProviderModel model) {

            this.model = model;
            String heedUrl = model.getUserInfo().getHeed_image_url();
            // The avatar loads only when a path exists, and the path is built as
            // UserCtl.getUrlPath() + path + "@!header".
            if (ValidateHelper.isNotEmptyString(heedUrl)) {
                ((BaseActivity) mContext).loadImage(svPhoto, UserCtl.getUrlPath() + heedUrl + "@!header", true);
            }

            tvName.setText(model.getUserInfo().getNickname());
            tvIdentity.setText(model.getUserInfo().getTitle());

            // Null parts are left out: province "X", company "Y" and position "Z" give "X | Y Z",
            // and a null position gives "X | Y".
            String desc = "";
            if (model.getUserInfo().getCompany_province() != null) {
                desc += model.getUserInfo().getCompany_province() + " | ";
            }

            if (model.getUserInfo().getCompany_name() != null) {
                desc += model.getUserInfo().getCompany_name();
            }

            if (model.getUserInfo().getPosition() != null) {
                desc += " " + model.getUserInfo().getPosition();
            }
            tvDesc.setText(desc);

            String goodsName = "";
            // A supply offer shows its price as "￥" plus the unit price; a purchase request hides
            // the price row.
            if (model.getType() == SUPPLYTYPE) {
                ivType.setImageResource(R.drawable.ic_pro_type_sell);
                goodsName = "【供应】 " + model.getVarieties();
                tvPrice.setText("￥" + model.getUnit_price());
                tvPrice.setVisibility(View.VISIBLE);
            } else if (model.getType() == BUYTYPE) {
                ivType.setImageResource(R.drawable.ic_pro_type_buy);

                // For purchase requests the bracketed title prefix follows the urgency level: 1, 2
                // and 3 each have their own label, and any other value uses the generic request
                // label.
                if (model.getUrgency_level_id() == 1) {

                    goodsName = "【询价】 " + model.getVarieties();
                } else if (model.getUrgency_level_id() == 2) {

                    goodsName = "【立即采购】 " + model.getVarieties();
                } else if (model.getUrgency_level_id() == 3) {

                    goodsName = "【近期采购】 " + model.getVarieties();
                } else {
                    goodsName = "【求购】 " + model.getVarieties();
                }

                tvPrice.setText("");
                tvPrice.setVisibility(View.GONE);
            }

            tvGoodsname.setText(goodsName);

            // An empty spec string, which getGoodsNameText returns when every size value is zero,
            // hides the description row.
            if (ValidateHelper.isNotEmptyString(getGoodsNameText(model))) {
                tvProDesc.setText(getGoodsNameText(model));
                tvProDesc.setVisibility(View.VISIBLE);
            } else {
                tvProDesc.setVisibility(View.GONE);
            }
            tvTime.setText(YocavaHelper.stringToDate(model.getUploadtime()));
            // The delete action is shown only when the logged-in user posted this item.
            if (model.getUserInfo().getUser_id() == UserCtl.getInstance().getUserId()) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }

            if (ValidateHelper.isNotEmptyCollection(model.getClickUserInfos())) {
                tvAgreeContent.setVisibility(View.VISIBLE);
                tvAgreeContent.setText(createAgreeList(model.getClickUserInfos()));
                // LinkMovementMethod lets the ClickableSpans on liker names receive taps, and each
                // tap opens that user's profile.
                tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvAgreeContent.setVisibility(View.GONE);
            }

            // The likes and comments block is hidden only when the item has no likers and no
            // comments.
            if (!ValidateHelper.isNotEmptyCollection(model.getCommentInfos())
                    && !ValidateHelper.isNotEmptyCollection(model.getClickUserInfos())) {
                llAgreeComment.setVisibility(View.GONE);
            } else {
                llAgreeComment.setVisibility(View.VISIBLE);
            }

            if (ValidateHelper.isNotEmptyCollection(model.getCommentInfos())) {
                // Old comment rows are removed before new ones are added, or rows from an earlier
                // bind would pile up in the recycled holder.
                llChatContent.removeAllViews();
                llChatContent.setVisibility(View.VISIBLE);
                // For example, 8 comments show the first 5 plus the "more" button, and 3 comments
                // show all 3 with no button.
                if (model.getCommentInfos().size() > 5) {
                    tvCommentMore.setVisibility(View.VISIBLE);
                } else {
                    tvCommentMore.setVisibility(View.GONE);
                }
                setCommentContent(Math.min(5, model.getCommentInfos().size()), model.getCommentInfos());
            } else {
                llChatContent.removeAllViews();
                llChatContent.setVisibility(View.GONE);
                tvCommentMore.setVisibility(View.GONE);
            }

            String picJson = model.getUrls();

            if (ValidateHelper.isNotEmptyString(picJson)) {
                // The URL field holds a JSON array that is parsed into Picture objects on every
                // bind; if parsing yields no pictures, the grid is hidden.
                ArrayList<Picture> array = (ArrayList<Picture>) JSONHelper.jsonToList(picJson, Picture.class);
                if (array != null && array.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setmImageUrlList(array);
                } else {
                    gridView.setVisibility(View.GONE);
                }
            } else {
                gridView.setVisibility(View.GONE);
            }

        }

        /**
         * Adds the first count comments as rows, and tags each row with its bean so the click
         * handler can read the comment back.
         */
        private void setCommentContent(int count, List<CommentInfosBean> commentInfos) {
            for (int i = 0; i < count; i++) {
                final CommentInfosBean bean = commentInfos.get(i);
                TextView preView = null;
                if (bean != null) {
                    preView = createCommentView(bean);
                    preView.setTag(bean);
                    llChatContent.addView(preView);
                }
                preView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // Tapping your own comment asks whether to delete it; tapping another
                        // user's comment opens the reply popup.
                        if (v.getTag() instanceof CommentInfosBean) {
                            final CommentInfosBean bean = (CommentInfosBean) v.getTag();
                            if (null != bean) {
                                if (bean.getUser_id() == UserCtl.getInstance().getUserId()) {
                                    showAlertDialog(bean);
                                } else {
                                    CommentInputPopup.getInstance(mContext).show(rootView,
                                            new CommentInputPopup.ReplyListener() {

                                                @Override
                                                public void replySendListener(String reply_text, CommentInputPopup mPw,
                                                        Object[] datas) {
                                                    // The reply uses the type of the item the holder
                                                    // shows when the reply is sent.
                                                    replyComment(reply_text, ViewHolder.this.model.getType(), bean);
                                                }
                                            }, model, bean);
                                }
                            }
                        }
                    }
                });

            }

        }

        /**
         * Builds one comment row as "name: text", or "name 回复 replyName: text" for a reply; each
         * name links to that user's profile.
         */
        private TextView createCommentView(final CommentInfosBean bean) {
            TextView tvChat = (TextView) View.inflate(mContext, R.layout.allprovider_comment_item, null).findViewById(
                    R.id.tv_provider_comment);

            SpannableStringBuilder nameSpan = getCommentClickSpan((BaseActivity) mContext, bean.getNickname(),
                    bean.getUser_id());
            // With an empty commenter nickname, the row is returned without any text being set.
            if (nameSpan == null) {
                return tvChat;
            }
            // Example: "Ann" replying to "Bo" with "ok" gives "Ann 回复 Bo: ok"; a plain comment
            // gives "Ann: ok". An empty reply nickname still leaves " 回复 " in place.
            SpannableStringBuilder builder = new SpannableStringBuilder(nameSpan);

            if (bean.getComment_type() == 1) {
                // [评论类型=1]表示回复某个用户，否则为评论图文
                builder.append(" 回复 ");

                SpannableStringBuilder replySpan = getCommentClickSpan((BaseActivity) mContext, bean.getReply_nickname(),
                        bean.getReply_user_id());
                if (replySpan != null) {
                    builder.append(replySpan);
                }
            }

            SpannableStringBuilder colon = formatText(": ");
            builder.append(colon);

            builder.append("" + bean.getComment_cotent());
            tvChat.setGravity(Gravity.CENTER_VERTICAL);
            tvChat.setText(builder);
            TextSpanUtils.setNoUnderLineWebLinks(tvChat, R.color.text_color_687C63);

            return tvChat;
        }

        /**
         * Joins the size tags (rod diameter, crown width, height, branch point) and leaves out any
         * value whose string form is "0.0", which means unset.
         */
        private String getGoodsNameText(AllProviderModel model) {

            String viewText = "";

            String rodDiameber = model.getRod_diameter() + "";

            // A rod diameter of 5.0 gives "#杆径5.0cm   " followed by three spaces that separate it
            // from the next tag.
            if (rodDiameber.equals("0.0")) {
                rodDiameber = "";
            } else {
                rodDiameber = "#杆径" + rodDiameber + "cm   ";
            }

            String coronaWS = "";

            String crownStart = model.getCrown_width_s() + "";
            String crownEnd = model.getCrown_width_e() + "";

            // Ranges: start 80.0 and end 120.0 give "#冠幅80.0-120.0cm   ", only one set value is
            // shown alone, and both zero give nothing.
            if (crownStart.equals("0.0") && crownEnd.equals("0.0")) {
                coronaWS = "";
            } else if (!crownStart.equals("0.0") && crownEnd.equals("0.0")) {
                coronaWS = "#冠幅" + crownStart + "cm   ";
            } else if (crownStart.equals("0.0") && !crownEnd.equals("0.0")) {
                coronaWS = "#冠幅" + crownEnd + "cm   ";
            } else if (!crownStart.equals("0.0") && !crownEnd.equals("0.0")) {
                coronaWS = "#冠幅" + crownStart + "-" + crownEnd + "cm   ";
            }

            String height = "";

            String heightStart = model.getHeight_s() + "";
            String heightEnd = model.getHeight_e() + "";

            // Height follows the same four cases as crown width, but the two-value form ends with
            // only two spaces.
            if (heightStart.equals("0.0") && heightEnd.equals("0.0")) {
                height = "";
            } else if (!heightStart.equals("0.0") && heightEnd.equals("0.0")) {
                height = "#高度" + heightStart + "cm   ";
            } else if (heightStart.equals("0.0") && !heightEnd.equals("0.0")) {
                height = "#高度" + heightEnd + "cm   ";
            } else if (!heightStart.equals("0.0") && !heightEnd.equals("0.0")) {
                height = "#高度" + heightStart + "-" + heightEnd + "cm  ";
            }

            String branch = model.getBranch_point()+"";

            // The branch point is the last tag, so it has no trailing spaces.
            if (branch.equals("0.0")) {
                branch = "";
            } else {
                branch = "#分枝点" + branch + "cm";
            }

            viewText = rodDiameber + coronaWS + height + branch;
            return viewText;
        }

        /**
         * Joins the liker nicknames with spaces, and makes each name a link to that user's
         * profile.
         */
        private SpannableStringBuilder createAgreeList(List<ClickUserInfosBean> clickUserInfos) {

            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < clickUserInfos.size(); i++) {
                final ClickUserInfosBean clickUser = clickUserInfos.get(i);
                int start = builder.length();

                builder.append(formatText(clickUser.getNickname())).append(" ");
                // The end stops before the trailing space, so the space is not clickable: "Ann "
                // covers 0 to 3, and a following "Bo " covers 4 to 6.
                int end = builder.length() - 1;

                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent((BaseActivity) mContext, PersonActivity.class);
                        User user = new User();
                        user.setUser_id(clickUser.getUser_id());
                        intent.putExtra("toperson", user);
                        ((BaseActivity) mContext).startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.text_color_06c1ae));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            return builder;
        }

        /**
         * Returns the text with a single color span over its whole length.
         */
        private SpannableStringBuilder formatText(String name) {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);

            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_687C63)), 0,
                    builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        /**
         * Creates one click listener that routes by view id, reading its state from the holder it
         * was given.
         */
        private void setOnClickEvent(final View targetView, final ViewHolder holder) {
            targetView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    int id = v.getId();
                    // Shows up to 15 comments in place of the first 5, then hides the button; for
                    // example, 20 comments still show only 15.
                    if (id == R.id.tv_provider_comment_more) {
                        holder.llChatContent.removeAllViews();
                        holder.setCommentContent(Math.min(15, holder.model.getCommentInfos().size()),
                                holder.model.getCommentInfos());
                        targetView.setVisibility(View.GONE);
                    } else if (id == R.id.iv_item_product_comment) {

                        // A user who is not logged in is sent to LoginActivity with request code
                        // 1234, which the host activity receives.
                        if (UserCtl.getInstance().isLogin()) {
                            if (agreeCommentPop == null) {
                                agreeCommentPop = new AgreeCommentPopup(mContext, model);
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            ((BaseActivity) mContext).startActivityForResult(intent, 1234);
                        }
                    } else if (id == R.id.tv_item_product_delete) {

                        // Asks to confirm deleting this listing before anything is sent.
                        showAlertDialog("确定删除", "确定删除这条信息？");
                    }
                }
            });
        }

        /**
         * Confirmation dialog for deleting the current listing; OK calls the delete API that
         * matches the listing type.
         */
        public void showAlertDialog(String title, String string) {
            // The item is fixed when the dialog opens, so a later rebind of this holder cannot
            // change which listing is deleted or removed from the list.
            final AllProviderModel target = model;

            ExitDialog.Builder builder = new ExitDialog.Builder(mContext);
            builder.setMessage(string);
            builder.setTitle(title);

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    CollectModel mCollectModel = new CollectModel();

                    // Purchase requests are deleted by want_buy_id through buyDelete, and supply
                    // offers by supply_id through sellDelete.
                    if (target.getType() == BUYTYPE) {// 求购

                        mCollectModel.setWant_buy_id(target.getNews_id());
                        ProductCtl.getInstance().buyDelete(mCollectModel, new ResponseListener() {

                            @Override
                            public void onSuccess() {
                                // lists is passed to update as the same object, so update skips
                                // the copy and only rebinds the rows.
                                lists.remove(target);
                                update(lists);
                                ((BaseActivity) mContext).showHintLoading("删除成功", true);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {

                                Command.errorNoByShowToast(error, (BaseActivity) mContext);
                            }
                        });
                    } else if (target.getType() == SUPPLYTYPE) {
                        mCollectModel.setSupply_id(target.getNews_id());
                        ProductCtl.getInstance().sellDelete(mCollectModel, new ResponseListener() {

                            @Override
                            public void onSuccess() {

                                lists.remove(target);
                                update(lists);
                                ((BaseActivity) mContext).showHintLoading("删除成功", true);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, (BaseActivity) mContext);
                            }
                        });

                    }
                    // The dialog closes as soon as the request is sent; the result is handled
                    // later by the listener.
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }

        /**
         * 回复评论
         *
         * @param reply_text 回复内容
         * @param type       1 供应，2 求购
         * @param bean       被回复的评论
         */
        private void replyComment(String reply_text, int type, final CommentInfosBean bean) {
            // Sends a reply to another user's comment and, on success, adds the server's copy of
            // the new comment to the item so it appears without a reload.
            CommentModel reviewModel = new CommentModel();
            reviewModel.setUser_id(UserCtl.getInstance().getUserId());
            if (type == BUYTYPE) {
                reviewModel.setWant_buy_id(model.getNews_id());
                reviewModel.setWant_buy_comment(reply_text);
                reviewModel.setReply_want_buy_comment_id(bean.getComment_id());
            } else if (type == SUPPLYTYPE) {
                reviewModel.setSupply_id(model.getNews_id());
                reviewModel.setSupply_comment(reply_text);
                reviewModel.setReply_supply_comment_id(bean.getComment_id());
            }
            // Comment type 1 marks the comment as a reply, and createCommentView later draws this
            // as "name 回复 replyName".
            reviewModel.setComment_type(1);
            reviewModel.setReply_user_id(bean.getUser_id());
            reviewModel.setReply_nickname(bean.getNickname());
            if (type == BUYTYPE) {
                ProductCtl.getInstance().buyPostComment(reviewModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object object) {

                        PostComment comment = (PostComment) object;

                        CommentInfosBean bean = new CommentInfosBean();
                        bean.setComment_id(comment.getCommentInfo().getComment_id());
                        bean.setUser_id(comment.getCommentInfo().getUserChildrenInfo().getUser_id());
                        bean.setNickname(comment.getCommentInfo().getUserChildrenInfo().getNickname());
                        bean.setComment_type(comment.getCommentInfo().getComment_type());
                        bean.setReply_user_id(comment.getCommentInfo().getReply_user_id());
                        bean.setComment_cotent(comment.getCommentInfo().getComment_cotent());
                        bean.setReply_nickname(comment.getCommentInfo().getReply_nickname());

                        // The new comment goes to the end of the item's list, and the rebind then
                        // shows it; if it is the sixth or later comment, it is hidden behind the
                        // "more" button.
                        model.getCommentInfos().add(bean);

                        AllProviderAdapter1.this.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(ErrorMdel error) {

                        // A failed reply is logged and reported to the user.
                        YLog.E(String.valueOf(error));
                        Command.errorNoByShowToast(error, (BaseActivity) mContext);
                    }
                });
            } else if (type == SUPPLYTYPE) {
                ProductCtl.getInstance().sellPostComment(reviewModel, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object object) {

                        // Same conversion as the purchase branch, but the comment is posted
                        // through sellPostComment.
                        PostComment postComment = (PostComment) object;

                        CommentInfosBean bean = new CommentInfosBean();

                        bean.setComment_id(postComment.getCommentInfo().getComment_id());
                        bean.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                        bean.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                        bean.setComment_type(postComment.getCommentInfo().getComment_type());
                        bean.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                        bean.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                        bean.setReply_nickname(postComment.getCommentInfo().getReply_nickname());

                        model.getCommentInfos().add(bean);

                        AllProviderAdapter1.this.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        YLog.E(String.valueOf(error));
                        Command.errorNoByShowToast(error, (BaseActivity) mContext);
                    }
                });
            }

        }

        /**
         * 删除评论
         *
         * @param bean
         */
        private void showAlertDialog(final CommentInfosBean bean) {
            // Confirmation dialog for deleting the user's own comment; on success the bean is
            // removed from the item shown at confirm time, and the cards are rebound.
            ExitDialog.Builder builder = new ExitDialog.Builder(mContext);
            builder.setMessage("确定删除这条评论？");
            builder.setTitle("确定删除");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    CollectModel collectModel = new CollectModel();
                    // The request holds the current user's id and one comment id, set in the
                    // supply or purchase field according to the item type.
                    collectModel.setUser_id(UserCtl.getInstance().getUserId());
                    // As AllProductAdapter1: type 1 deletes a supply comment, 3 a buy comment.
                    if (model.getType() == SUPPLYTYPE) {
                        collectModel.setSupply_comment_id(bean.getComment_id());
                    } else {
                        collectModel.setWant_buy_comment_id(bean.getComment_id());
                    }
                    ProductCtl.getInstance().productDeleteComment(model.getType() == SUPPLYTYPE ? 1 : 3, collectModel, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            model.getCommentInfos().remove(bean);
                            AllProviderAdapter1.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, (BaseActivity) mContext);
                        }
                    });
                    // As with listing delete, the dialog closes right after the request is sent.
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }

    }

    /**
     * 评论item 的Span监听
     */
    private SpannableStringBuilder getCommentClickSpan(final BaseActivity activity, final String text,
                                                       final int userId) {

        // Returns null for null or empty text, so callers must check before appending; otherwise
        // the whole text links to the given user's profile.
        if (!ValidateHelper.isNotEmptyString(text)) {
            return null;
        }
        SpannableStringBuilder spa = new SpannableStringBuilder(text);
        spa.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(activity, PersonActivity.class);
                User user = new User();
                user.setUser_id(userId);
                intent.putExtra("toperson", user);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the same color as the comment names, with no underline and
                // no shadow.
                ds.setUnderlineText(false);// 去下划线
                ds.clearShadowLayer();
                int color = activity.getResources().getColor(R.color.text_color_687C63);
                ds.setColor(color);

            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spa.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_687C63)), 0,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spa;
    }

}
