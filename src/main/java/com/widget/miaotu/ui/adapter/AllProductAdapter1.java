/*
 * Binds a list of supply and purchase posts to RecyclerView rows. Each row shows the poster's
 * avatar, name, title and company line, a labelled goods name with a size summary, the price for
 * supply posts, images, likes and comments. The adapter holds one ArrayList shared with the
 * caller: update replaces its contents, while deleting a post or posting or deleting a comment
 * changes the list or a model's comment list and then calls notifyDataSetChanged, so every row is
 * rebound through onBindViewHolder and ViewHolder.refresh. Each ViewHolder wires its click
 * listeners once, when it is created, and those listeners read the model and position fields that
 * refresh overwrites on every bind. Network calls go through the ProductCtl singleton and change
 * local data only in their success callbacks, and the optional fragment is told about comment
 * actions. Navigation, dialogs and network checks cast context to BaseActivity, so the adapter
 * must be built with a BaseActivity.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentConfig;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.AllProviderBuyFragment;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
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

/** 供应与求购信息列表 */

public class AllProductAdapter1 extends RecyclerView.Adapter<AllProductAdapter1.ViewHolder> {
    /**
     * Held by reference: both constructors replace this initial empty list with the caller's list,
     * so update, post deletion and the caller all see and change the same ArrayList.
     */
    private ArrayList<AllProviderModel> lists = new ArrayList<>();
    private Context context;
    /**
     * Null when the two-argument constructor is used; the comment and reply handlers check it
     * before asking the fragment to measure row and comment offsets.
     */
    private AllProviderBuyFragment fragment;
    /**
     * View of the holder most recently bound at position 0; null until row 0 has been bound, and
     * not cleared when that holder is later rebound to another position.
     */
    private View firstView;

    /**
     * Constructor for screens whose comment actions should report to a fragment; the list is
     * stored as given, not copied.
     */
    public AllProductAdapter1(Context context, AllProviderBuyFragment fragment, ArrayList<AllProviderModel> lists) {
        super();
        this.context = context;
        this.lists = lists;
        this.fragment = fragment;
    }

    /**
     * Leaves fragment null, so comment taps still open their popups but no offset measurement is
     * requested.
     */
    public AllProductAdapter1(Context context, ArrayList<AllProviderModel> lists) {
        super();
        this.context = context;
        this.lists = lists;
    }

    /**
     * 更新数据列表
     *
     * @param list
     */
    public void update(ArrayList<AllProviderModel> list) {
        // A list that ValidateHelper does not accept as non-empty makes this return early, leaving
        // the current rows on screen rather than clearing them.
        if (!ValidateHelper.isNotEmptyCollection(list)) {
            return;
        }

        // clear runs before addAll, so the argument must be a different object from the adapter's
        // own list; passing that same list would empty it first and leave no rows.
        lists.clear();
        lists.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the value recorded in onBindViewHolder, so it stays null until row 0 has been bound.
     */
    public View getFirstPositionView() {
        return firstView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single layout serves every row; viewType is not read.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_allproduct, null);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholer, int position) {
        // Recorded before the null check, so row 0's view is captured even when its model is null.
        if (position == 0) {
            firstView = viewholer.rootView;
        }

        AllProviderModel model = lists.get(position);

        // A null entry skips refresh, so a recycled holder keeps showing whatever it displayed
        // before.
        if (model == null) {
            return;
        }

        viewholer.refresh(model, position);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Holds the views of one post row along with its current model and position; listeners created
     * in the constructor read these fields when clicked, so they act on the latest bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Type codes compared with getType(): 1 is supply and 2 is purchase. Any other value
         * leaves the type icon and price view unchanged and sets an empty goods name.
         */
        private final int BUYTYPE = 2;
        private final int SUPPLYTYPE = 1;

        public View rootView;
        private RoundedImageView svPhoto;
        private ImageView ivType;
        private TextView tvName;
        private TextView tvIdentity;
        private TextView tvDesc;
        private TextView tvGoodsname;
        private TextView tvDelete;
        private TextView tvProDesc;
        private TextView tvPrice;
        private TextView tvTime;
        public ImageView ivComment;
        private NineGridLayout gridView;
        private LinearLayout llAgreeComment;
        private TextView tvAgreeContent;
        private LinearLayout llChatContent;
        private TextView tvCommentMore;

        /**
         * Set by refresh on every bind; null before the first bind.
         */
        public AllProviderModel model;

        /**
         * Created on the first comment-icon tap by a logged-in user and reused for later taps,
         * even after the holder is rebound to another post.
         */
        private AgreeCommentPopup agreeCommentPop;// 点赞,评论

        /**
         * Adapter position from the last bind; used as the detail intent's index and as
         * CommentConfig.circlePosition.
         */
        public int position;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.svPhoto = (RoundedImageView) this.rootView.findViewById(R.id.iv_pro_user_info_head);
            this.ivType = (ImageView) this.rootView.findViewById(R.id.iv_pro_user_info_type);
            this.tvName = (TextView) this.rootView.findViewById(R.id.tv_pro_user_info_name);
            this.tvIdentity = (TextView) this.rootView.findViewById(R.id.iv_pro_user_info_identity);
            this.tvDesc = (TextView) this.rootView.findViewById(R.id.tv_pro_user_info_desc);

            this.tvGoodsname = (TextView) this.rootView.findViewById(R.id.tv_item_product_goodsname);
            this.tvPrice = (TextView) this.rootView.findViewById(R.id.tv_item_product_price);
            this.tvProDesc = (TextView) this.rootView.findViewById(R.id.tv_item_product_descripition);
            this.tvDelete = (TextView) this.rootView.findViewById(R.id.tv_item_product_delete);
            this.tvTime = (TextView) this.rootView.findViewById(R.id.tv_item_product_time);
            this.ivComment = (ImageView) this.rootView.findViewById(R.id.iv_item_product_comment);
            this.gridView = (NineGridLayout) this.rootView.findViewById(R.id.gv_item_product_image);
            this.llAgreeComment = (LinearLayout) this.rootView.findViewById(R.id.ll_agree_comment);
            this.tvAgreeContent = (TextView) this.rootView.findViewById(R.id.tv_item_agree_nember);
            this.llChatContent = (LinearLayout) this.rootView.findViewById(R.id.ll_chatcontent);
            this.tvCommentMore = (TextView) this.rootView.findViewById(R.id.tv_provider_comment_more);

            // All three views share one listener body that dispatches on view id, so each id must
            // stay matched to its branch in setOnClickEvent.
            setOnClickEvent(this.ivComment, this);
            setOnClickEvent(this.tvDelete, this);
            setOnClickEvent(this.tvCommentMore, this);
            /**
             * 跳转 详情页面
             */
            this.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Reads the model from the adapter list at the stored position, not from the
                    // holder's model field. Type 1 adds pro_type "sell", type 2 adds "buy", and
                    // other types send no pro_type. The result comes back to the activity under
                    // request code 110.
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    AllProviderModel model = lists.get(ViewHolder.this.position);

                    if (model == null) {
                        return;
                    }
                    if (model.getType() == SUPPLYTYPE) {
                        intent.putExtra("pro_type", "sell");
                    } else if (model.getType() == BUYTYPE) {
                        intent.putExtra("pro_type", "buy");
                    }

                    // This position is the holder's field from the last bind.
                    intent.putExtra("index", position);
                    intent.putExtra("protag", true);
                    bundle.putSerializable("toprocontent", model);
                    intent.putExtras(bundle);
                    ((BaseActivity) context).startActivityForResult(intent, 110);
                }
            });
            // Shows the default image until refresh loads the poster's avatar.
            Glide.with(context).load(R.drawable.image_load_default_bg).dontAnimate().into(this.svPhoto);
        }

        public void refresh(AllProviderModel model, int position) {
            // Stored first, because every listener and helper below reads this.model and
            // this.position.
            this.position = position;
            this.model = model;

            String url = this.model.getUserInfo().getHeed_image_url();

            if (ValidateHelper.isNotEmptyString(url)) {
                // The avatar path is prefixed with UserCtl.getUrlPath() and suffixed with
                // @!header, with the default image as placeholder. An empty path loads the default
                // image directly, so a recycled row never keeps the previous avatar.
                Glide.with(context).load(UserCtl.getUrlPath() + url + "@!header")
                        .dontAnimate().placeholder(R.drawable.image_load_default_bg).into(this.svPhoto);
            } else {
                Glide.with(context).load(R.drawable.image_load_default_bg).dontAnimate().into(this.svPhoto);
            }

            if (this.model.getUserInfo() != null) {
                // The listener reads ViewHolder.this.model at click time, so it opens the profile
                // of whichever post is bound then; with no network connection the tap does
                // nothing.
                this.svPhoto.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (MethordUtil.isNetworkConnected((BaseActivity) context)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("toperson", ViewHolder.this.model.getUserInfo());
                            ((BaseActivity) context).startActivityByClass(PersonActivity.class, bundle);
                        }
                    }
                });
            }
            this.tvName.setText(this.model.getUserInfo().getNickname());
            // The title is shown as a # tag and is otherwise reset to empty text, so a recycled
            // row does not keep another user's title.
            if (ValidateHelper.isNotEmptyString(this.model.getUserInfo().getTitle())) {
                this.tvIdentity.setText("#" + this.model.getUserInfo().getTitle());
            } else {
                this.tvIdentity.setText("");
            }

            String city = this.model.getUserInfo().getCompany_province();
            String comName = this.model.getUserInfo().getCompany_name();
            String post = this.model.getUserInfo().getPosition();

            // Joins province, company and position: province is followed by " | " and the rest,
            // and company and position are separated by a space. Province A, company B and no
            // position give "A | B"; only a position P gives "P"; province A alone stays "A"; all
            // empty gives "".
            if (ValidateHelper.isNotEmptyString(city)) {
                if (ValidateHelper.isNotEmptyString(comName) && ValidateHelper.isNotEmptyString(post)) {
                    city = city + " | " + comName + " " + post;
                } else if (ValidateHelper.isNotEmptyString(comName) && ValidateHelper.isEmptyString(post)) {
                    city = city + " | " + comName;
                } else if (ValidateHelper.isEmptyString(comName) && ValidateHelper.isNotEmptyString(post)) {
                    city = city + " | " + post;
                }
            } else {
                if (ValidateHelper.isNotEmptyString(comName) && ValidateHelper.isNotEmptyString(post)) {
                    city = comName + " " + post;
                } else if (ValidateHelper.isNotEmptyString(comName) && ValidateHelper.isEmptyString(post)) {
                    city = comName;
                } else if (ValidateHelper.isEmptyString(comName) && ValidateHelper.isNotEmptyString(post)) {
                    city = post;
                } else {
                    city = "";
                }
            }
            this.tvDesc.setText(city);

            String goodsName = "";
            // Supply posts get the sell icon, the 供应 label and the unit price after ￥. Purchase
            // posts get the buy icon and a label chosen by urgency level: 1 gives 询价, 2 gives
            // 立即采购, 3 gives 近期采购, and anything else gives 求购.
            if (this.model.getType() == SUPPLYTYPE) {
                this.ivType.setImageResource(R.drawable.ic_pro_type_sell);
                goodsName = "【供应】 " + this.model.getVarieties();
                this.tvPrice.setText("￥" + this.model.getUnit_price());
                this.tvPrice.setVisibility(View.VISIBLE);
            } else if (this.model.getType() == BUYTYPE) {
                this.ivType.setImageResource(R.drawable.ic_pro_type_buy);
                if (this.model.getUrgency_level_id() == 1) {
                    goodsName = "【询价】 " + this.model.getVarieties();
                } else if (this.model.getUrgency_level_id() == 2) {
                    goodsName = "【立即采购】 " + this.model.getVarieties();
                } else if (this.model.getUrgency_level_id() == 3) {
                    goodsName = "【近期采购】 " + this.model.getVarieties();
                } else {
                    goodsName = "【求购】 " + this.model.getVarieties();
                }
                // The price is cleared and hidden, so a recycled supply row does not show its
                // price on a purchase post.
                this.tvPrice.setText("");
                this.tvPrice.setVisibility(View.GONE);
            }

            this.tvGoodsname.setText(goodsName);
            // The size summary is computed twice here; when every size field is zero it is empty
            // and the description view is hidden.
            if (ValidateHelper.isNotEmptyString(getGoodsNameText(model))) {
                this.tvProDesc.setVisibility(View.VISIBLE);
                this.tvProDesc.setText(getGoodsNameText(model));
            } else {
                this.tvProDesc.setVisibility(View.GONE);
            }
            this.tvTime.setText(YocavaHelper.stringToDate(this.model.getUploadtime()));

            // The delete button appears only when the poster's user id equals the logged-in user's
            // id.
            if (this.model.getUserInfo().getUser_id() == UserCtl.getInstance().getUserId()) {
                this.tvDelete.setVisibility(View.VISIBLE);
            } else {
                this.tvDelete.setVisibility(View.GONE);
            }

            // Likers are rendered as clickable names; LinkMovementMethod is needed for those
            // ClickableSpans to receive taps.
            if (ValidateHelper.isNotEmptyCollection(this.model.getClickUserInfos())) {
                this.tvAgreeContent.setVisibility(View.VISIBLE);
                this.tvAgreeContent.setText(createAgreeList(this.model.getClickUserInfos()));
                this.tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                this.tvAgreeContent.setVisibility(View.GONE);
            }

            // The like-and-comment box is visible when either list has entries and is hidden only
            // when both are empty.
            if (ValidateHelper.isNotEmptyCollection(model.getCommentInfos()) || ValidateHelper.isNotEmptyCollection(model.getClickUserInfos())) {
                this.llAgreeComment.setVisibility(View.VISIBLE);
            } else {
                this.llAgreeComment.setVisibility(View.GONE);
            }

            // Comment views are rebuilt on every bind, and removeAllViews drops those of the
            // previously bound post. At most five are shown: with eight comments, five appear and
            // the more button is visible; with three, all appear and the button is hidden.
            if (ValidateHelper.isNotEmptyCollection(model.getCommentInfos())) {
                this.llChatContent.removeAllViews();
                this.llChatContent.setVisibility(View.VISIBLE);
                if (model.getCommentInfos().size() > 5) {
                    this.tvCommentMore.setVisibility(View.VISIBLE);
                } else {
                    this.tvCommentMore.setVisibility(View.GONE);
                }
                setCommentContent(Math.min(5, model.getCommentInfos().size()), this);
            } else {
                this.llChatContent.removeAllViews();
                this.llChatContent.setVisibility(View.GONE);
                this.tvCommentMore.setVisibility(View.GONE);
            }

            String imageJson = model.getUrls();

            if (ValidateHelper.isNotEmptyString(imageJson)) {
                // urls holds a JSON array that is parsed into Picture objects; a parse that yields
                // null or no entries hides the grid, as an empty string does.
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(imageJson, Picture.class);
                if (pictures != null && pictures.size() > 0) {
                    this.gridView.setVisibility(View.VISIBLE);
                    this.gridView.setmImageUrlList(pictures);
                } else {
                    this.gridView.setVisibility(View.GONE);
                }
            } else {
                this.gridView.setVisibility(View.GONE);
            }
        }

        /**
         * Concatenates tags for rod diameter, crown width, height and branch point, skipping any
         * value whose string form is "0.0". A range shows start-end when both ends are non-zero
         * and a single value when only one end is. For example, rod diameter 3.5, crown width 50.0
         * to 0.0 and every other field zero give "#杆径3.5cm   #冠幅50.0cm   ".
         */
        private String getGoodsNameText(AllProviderModel model) {
            String sb = "";
            String rod_diameter = model.getRod_diameter() + "";
            if (rod_diameter.equals("0.0")) {
                rod_diameter = "";
            } else {
                rod_diameter = "#杆径" + rod_diameter + "cm   ";
            }

            String crown_width = "";
            String crown_width_s = model.getCrown_width_s() + "";
            String crown_width_e = model.getCrown_width_e() + "";
            if (crown_width_s.equals("0.0") && crown_width_e.equals("0.0")) {
                crown_width = "";
            } else if (!crown_width_s.equals("0.0") && crown_width_e.equals("0.0")) {
                crown_width = "#冠幅" + crown_width_s + "cm   ";
            } else if (crown_width_s.equals("0.0") && !crown_width_e.equals("0.0")) {
                crown_width = "#冠幅" + crown_width_e + "cm   ";
            } else if (!crown_width_s.equals("0.0") && !crown_width_e.equals("0.0")) {
                crown_width = "#冠幅" + crown_width_s + "-" + crown_width_e + "cm   ";
            }

            String height = "";
            String height_s = model.getHeight_s() + "";
            String height_e = model.getHeight_e() + "";
            if (height_s.equals("0.0") && height_e.equals("0.0")) {
                height = "";
            } else if (!height_s.equals("0.0") && height_e.equals("0.0")) {
                height = "#高度" + height_s + "cm   ";
            } else if (height_s.equals("0.0") && !height_e.equals("0.0")) {
                height = "#高度" + height_e + "cm   ";
            } else if (!height_s.equals("0.0") && !height_e.equals("0.0")) {
                height = "#高度" + height_s + "-" + height_e + "cm  ";
            }

            // Branch point is placed last, so it carries no trailing spaces.
            String branch_point = model.getBranch_point() + "";
            if (branch_point.equals("0.0")) {
                branch_point = "";
            } else {
                branch_point = "#分枝点" + branch_point + "cm";
            }

            sb = rod_diameter + crown_width + height + branch_point;

            return sb;
        }

        /**
         * 创建点赞列表
         *
         * @param lists
         * @return
         */
        private SpannableStringBuilder createAgreeList(List<AllProviderModel.ClickUserInfosBean> lists) {
            // Each nickname gets formatText's color plus a ClickableSpan that opens that user's
            // profile. The span stops before the appended space: a four-letter nickname starting
            // at 0 makes the text five characters long, end is 4, and the span covers positions 0
            // to 3.
            SpannableStringBuilder sbs = new SpannableStringBuilder();
            for (final AllProviderModel.ClickUserInfosBean clickUser : lists) {
                int start = sbs.length();
                sbs.append(formatText(clickUser.getNickname())).append(" ");
                int end = sbs.length() - 1;

                sbs.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the name in text_color_06c1ae with no underline.
                        ds.setColor(((BaseActivity) context).getResources().getColor(R.color.text_color_06c1ae));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        // The User passed to PersonActivity carries only the user id.
                        Intent intent = new Intent((BaseActivity) context, PersonActivity.class);
                        User user = new User();
                        user.setUser_id(clickUser.getUser_id());
                        intent.putExtra("toperson", user);
                        ((BaseActivity) context).startActivity(intent);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            return sbs;
        }

        /**
         * 设置点击事件
         *
         * @param targetView
         */
        private void setOnClickEvent(View targetView, final ViewHolder holder) {
            targetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    // Expanding redraws up to fifteen comments and hides the more button; with
                    // twenty comments, fifteen show. The next rebind of the row goes back to five,
                    // because refresh applies its own limit.
                    if (id == R.id.tv_provider_comment_more) {
                        holder.llChatContent.removeAllViews();
                        holder.setCommentContent(Math.min(15, holder.model.getCommentInfos().size()), holder);
                        targetView.setVisibility(View.GONE);
                    } else if (id == R.id.iv_item_product_comment) {
                        // A user who is not logged in is sent to LoginActivity under request code
                        // 1234 instead of seeing the popup.
                        if (UserCtl.getInstance().isLogin()) {
                            if (agreeCommentPop == null) {
                                agreeCommentPop = new AgreeCommentPopup((BaseActivity) context, holder.model);
                            }
                            // The popup receives this holder, the adapter and the current model.
                            // Choosing comment reports a PUBLIC CommentConfig for this row to the
                            // fragment.
                            agreeCommentPop.show(holder, AllProductAdapter1.this, holder.model, new AgreeCommentPopup.OnAgreeCommentListener() {
                                @Override
                                public void onCommentClick() {
                                    if (fragment != null) {
                                        CommentConfig config = new CommentConfig();
                                        config.commentType = CommentConfig.Type.PUBLIC;
                                        config.circlePosition = holder.position;
                                        fragment.measureCircleItemHighAndCommentItemOffset(config);
                                    }
                                }
                            });
                        } else {
                            Intent intent = new Intent((BaseActivity) context, LoginActivity.class);
                            ((BaseActivity) context).startActivityForResult(intent, 1234);
                        }
                    } else if (id == R.id.tv_item_product_delete) {
                        // Deleting the whole post waits for a confirmation dialog; nothing is sent
                        // until the positive button is pressed.
                        showAlertDialog("确定删除", "确定删除这条信息？");
                    }
                }
            });
        }

        /**
         * 设置评论的内容
         *
         * @param holder
         */
        private void setCommentContent(int count, final ViewHolder holder) {
            // Adds one TextView for each of the first count comments, so count must not exceed the
            // list size. Each view is tagged with its comment so the click handler can read it
            // back, and i is copied into the final index for the REPLY config.
            List<AllProviderModel.CommentInfosBean> chatLists = holder.model.getCommentInfos();
            for (int i = 0; i < count; i++) {
                AllProviderModel.CommentInfosBean chat = chatLists.get(i);
                TextView comment = null;
                if (chat != null) {
                    comment = createCommentView(chat);
                    comment.setTag(chat);
                    this.llChatContent.addView(comment);
                }
                final int index = i;
                comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof AllProviderModel.CommentInfosBean) {
                            final AllProviderModel.CommentInfosBean tag = (AllProviderModel.CommentInfosBean) v.getTag();
                            if (tag != null) {
                                // Tapping one's own comment offers deletion. Tapping another
                                // user's comment opens a reply input when logged in, or the login
                                // screen under request code 1234 otherwise.
                                if (tag.getUser_id() == UserCtl.getInstance().getUserId()) {
                                    showAlertDialog(tag);
                                } else {
                                    if (UserCtl.getInstance().isLogin()) {
                                        if (fragment != null) {
                                            CommentConfig config = new CommentConfig();
                                            config.commentType = CommentConfig.Type.REPLY;
                                            config.commentPosition = index;
                                            config.circlePosition = holder.position;
                                            fragment.measureCircleItemHighAndCommentItemOffset(config);
                                        }

                                        // The shared CommentInputPopup instance is anchored at
                                        // this row. On send, the reply is posted and the input
                                        // field is cleared at once, before the server answers.
                                        CommentInputPopup.getInstance(((BaseActivity) context)).show(rootView, new CommentInputPopup.ReplyListener() {
                                            @Override
                                            public void replySendListener(String content, CommentInputPopup commentInputPopup, Object[] obj) {
                                                replyComment(content, ViewHolder.this.model.getType(), tag);
                                                commentInputPopup.inputEdit.setText("");
                                            }
                                        }, ViewHolder.this.model, tag);
                                    } else {
                                        Intent intent = new Intent((BaseActivity) context, LoginActivity.class);
                                        ((BaseActivity) context).startActivityForResult(intent, 1234);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        /**
         * Builds a reply CommentModel: purchase posts fill the want_buy fields and supply posts
         * fill the supply fields, each pointing at the replied-to comment's id. comment_type 1 is
         * the value createCommentView checks before inserting " 回复 " and the reply nickname.
         */
        private void replyComment(String content, int type, AllProviderModel.CommentInfosBean tag) {
            CommentModel model = new CommentModel();
            model.setUser_id(UserCtl.getInstance().getUserId());
            if (type == BUYTYPE) {
                model.setWant_buy_id(ViewHolder.this.model.getNews_id());
                model.setWant_buy_comment(content);
                model.setReply_want_buy_comment_id(tag.getComment_id());

            } else if (type == SUPPLYTYPE) {
                model.setSupply_id(ViewHolder.this.model.getNews_id());
                model.setSupply_comment(content);
                model.setReply_supply_comment_id(tag.getComment_id());
            }
            model.setComment_type(1);
            model.setReply_user_id(tag.getUser_id());
            model.setReply_nickname(tag.getNickname());

            // Purchase replies go through buyPostComment and supply replies through
            // sellPostComment; for any other type the model is built but nothing is sent.
            if (type == BUYTYPE) {
                ProductCtl.getInstance().buyPostComment(model, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object t) {
                        // Copies the server's comment fields into a new CommentInfosBean, appends
                        // it to this post's comments and rebinds all rows. The reply appears
                        // directly only while the post has at most five comments; beyond that it
                        // is reached through the more button.
                        PostComment postComment = ((PostComment) t);
                        AllProviderModel.CommentInfosBean comment = new AllProviderModel.CommentInfosBean();
                        comment.setComment_id(postComment.getCommentInfo().getComment_id());
                        comment.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                        comment.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                        comment.setComment_type(postComment.getCommentInfo().getComment_type());
                        comment.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                        comment.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                        comment.setReply_nickname(postComment.getCommentInfo().getReply_nickname());

                        ViewHolder.this.model.getCommentInfos().add(comment);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        // Failures are logged and shown as a toast; the local comment list is left
                        // unchanged.
                        YLog.E(String.valueOf(error));
                        Command.errorNoByShowToast(error, (BaseActivity) context);
                    }
                });
            } else if (type == SUPPLYTYPE) {
                // Same handling as the purchase branch, appending to the same comment list.
                ProductCtl.getInstance().sellPostComment(model, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object t) {
                        PostComment postComment = ((PostComment) t);
                        AllProviderModel.CommentInfosBean comment = new AllProviderModel.CommentInfosBean();
                        comment.setComment_id(postComment.getCommentInfo().getComment_id());
                        comment.setUser_id(postComment.getCommentInfo().getUserChildrenInfo().getUser_id());
                        comment.setNickname(postComment.getCommentInfo().getUserChildrenInfo().getNickname());
                        comment.setComment_type(postComment.getCommentInfo().getComment_type());
                        comment.setReply_user_id(postComment.getCommentInfo().getReply_user_id());
                        comment.setComment_cotent(postComment.getCommentInfo().getComment_cotent());
                        comment.setReply_nickname(postComment.getCommentInfo().getReply_nickname());

                        ViewHolder.this.model.getCommentInfos().add(comment);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        YLog.E(String.valueOf(error));
                        Command.errorNoByShowToast(error, (BaseActivity) context);
                    }
                });
            }
        }

        /**
         * 删除弹出框
         */
        public void showAlertDialog(String title, String message) {
            // Confirms deletion of the whole post. The positive button sends buyDelete or
            // sellDelete, chosen by post type, with the post's news id, and only on success
            // removes the model from the adapter list and rebinds.
            final ExitDialog.Builder builder = new ExitDialog.Builder((BaseActivity) context);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final CollectModel model = new CollectModel();
                    if (ViewHolder.this.model.getType() == BUYTYPE) {
                          model.setWant_buy_id(ViewHolder.this.model.getNews_id());
                        ProductCtl.getInstance().buyDelete(model, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                // remove takes the model object, not a position, so the right
                                // entry is removed even if rows shifted after the dialog opened.
                                lists.remove(ViewHolder.this.model);
                                notifyDataSetChanged();
                                ((BaseActivity) context).showHintLoading("删除成功", true);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, (BaseActivity) context);
                            }
                        });
                    } else if (ViewHolder.this.model.getType() == SUPPLYTYPE) {
                          model.setSupply_id(ViewHolder.this.model.getNews_id());
                        ProductCtl.getInstance().sellDelete(model, new ResponseListener() {
                            @Override
                            public void onSuccess() {
                                lists.remove(ViewHolder.this.model);
                                notifyDataSetChanged();
                                ((BaseActivity) context).showHintLoading("删除成功", true);
                            }

                            @Override
                            public void onFailure(ErrorMdel error) {
                                Command.errorNoByShowToast(error, (BaseActivity) context);
                            }
                        });
                    }
                    // The dialog is dismissed as soon as the request starts; the result arrives
                    // later through the listener.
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
         * 删除评论弹出框
         */
        private void showAlertDialog(final AllProviderModel.CommentInfosBean comment) {
            // Confirms deletion of one of the current user's own comments.
            ExitDialog.Builder builder = new ExitDialog.Builder((BaseActivity) context);
            builder.setMessage("确定删除这条评论？");
            builder.setTitle("确定删除");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The type code passed to productDeleteComment is 3 for purchase posts, 1 for
                    // supply posts and -1 for any other type; in the last case neither comment id
                    // is set on the model.
                    int type;
                    CollectModel model = new CollectModel();
                    model.setUser_id(UserCtl.getInstance().getUserId());
                    if (ViewHolder.this.model.getType() == BUYTYPE) {
                        model.setWant_buy_comment_id(comment.getComment_id());
                        type = 3;
                    } else if (ViewHolder.this.model.getType() == SUPPLYTYPE) {
                        model.setSupply_comment_id(comment.getComment_id());
                        type = 1;
                    } else {
                        type = -1;
                    }
                    ProductCtl.getInstance().productDeleteComment(type, model, new ResponseListener() {
                        @Override
                        public void onSuccess() {
                            // The comment is removed from this post's list as an object, then all
                            // rows rebind.
                            ViewHolder.this.model.getCommentInfos().remove(comment);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(ErrorMdel error) {
                            Command.errorNoByShowToast(error, (BaseActivity) context);
                        }
                    });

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
         * 创建评论View
         *
         * @param chat
         * @return
         */
        private TextView createCommentView(AllProviderModel.CommentInfosBean chat) {
            // Inflates the comment layout and returns only its tv_provider_comment TextView, which
            // setCommentContent adds to llChatContent.
            View commentView = View.inflate(((BaseActivity) context), R.layout.allprovider_comment_item, null);
            TextView tvCommentContent = (TextView) commentView.findViewById(R.id.tv_provider_comment);

            if (chat != null) {
                // The text is the author name; for comment_type 1 it then adds " 回复 " and the
                // replied-to name; then a colored ": " and the content. A missing author nickname
                // falls back to the app name followed by 新人, and the reply name is added only when
                // present.
                SpannableStringBuilder commentContent = new SpannableStringBuilder(getCommentClickSpan((BaseActivity) context,
                        ValidateHelper.isNotEmptyString(chat.getNickname()) ? chat.getNickname() : context.getResources().getString(R.string.app_name)+ "新人", chat.getUser_id()));
                if (commentContent != null) {
                    if (chat.getComment_type() == 1) {
                        commentContent.append(" 回复 ");

                        if (ValidateHelper.isNotEmptyString(chat.getReply_nickname())) {
                            commentContent.append(getCommentClickSpan((BaseActivity) context,
                                    ValidateHelper.isNotEmptyString(chat.getReply_nickname()) ? chat.getReply_nickname() : context.getResources().getString(R.string.app_name) + "新人", chat.getReply_user_id()));
                        }

                    }
                    commentContent.append(formatText(": "));
                    if (ValidateHelper.isNotEmptyString(chat.getComment_cotent())) {
                        commentContent.append(chat.getComment_cotent());
                    }
                    tvCommentContent.setGravity(Gravity.CENTER_VERTICAL);
                    tvCommentContent.setText(commentContent);
                    // Web, email, phone and map links, as well as the name spans, rely on
                    // LinkMovementMethod to respond to taps.
                    tvCommentContent.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
                    tvCommentContent.setMovementMethod(LinkMovementMethod.getInstance());
                    TextSpanUtils.setNoUnderLineWebLinks(tvCommentContent, R.color.text_color_687C63);
                }
            }
            return tvCommentContent;
        }

        /**
         * 格式化显示内容
         *
         * @param text
         * @return
         */
        private SpannableStringBuilder formatText(String text) {
            // Colors the whole text with text_color_687C63; used for liker names and for the
            // separator before comment content.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(((BaseActivity) context).getResources().getColor(R.color.text_color_687C63))
                    , 0, spannableStringBuilder.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }
    }

    /**
     * Returns null for an empty name. Otherwise the whole name gets a ClickableSpan that opens
     * that user's profile, drawn without underline or shadow, and a ForegroundColorSpan in
     * text_color_687C63.
     */
    private SpannableStringBuilder getCommentClickSpan(final BaseActivity activity, String nickName, final int userId) {
        if (!ValidateHelper.isNotEmptyString(nickName)) {
            return null;
        }

        SpannableStringBuilder sbsNickName = new SpannableStringBuilder(nickName);

        sbsNickName.setSpan(new ClickableSpan() {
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
                ds.setUnderlineText(false);//设置无下划线
                ds.clearShadowLayer();
                ds.setColor(activity.getResources().getColor(R.color.text_color_687C63));
            }

        }, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sbsNickName.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_687C63)),
                0, nickName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sbsNickName;
    }

}
