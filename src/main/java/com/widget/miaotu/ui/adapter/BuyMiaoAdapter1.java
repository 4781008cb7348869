/*
 * Binds a list of want-to-buy posts into a RecyclerView, inflating one item layout per row and
 * filling it from a WantBuyModel plus the poster's User record. The tag passed to the constructor
 * ("buyall", "buyuser" or "buycollect") picks which bottom action bar a row shows. Row taps either
 * open other screens with startActivityForResult or hand the row's position and model to the
 * supplied AllListClickListener. showAlertDialog confirms a delete with the server and then drops
 * the row from the shared list.
 */
package com.widget.miaotu.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.NineGridLayout;
import com.widget.miaotu.ui.views.WordWrapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the caller's list, activity and listener as given and does no filtering or sorting, so
 * row positions match list indexes one to one.
 */
public class BuyMiaoAdapter1 extends RecyclerView.Adapter<BuyMiaoAdapter1.ViewHolder> {


    /**
     * Replaced on each showAlertDialog call; the confirm handler reads this field when tapped, so
     * it deletes whichever post id the latest call stored.
     */
    private CollectModel collectModel = new CollectModel();
    /**
     * Overwritten on every bind whose model has user info; only the bind that is running reads it,
     * and the click handlers read the model instead.
     */
    User user = null;
    boolean isAgree = false;
    /**
     * Used as the Context for inflation, resources, image loading, toasts and for starting the
     * other screens.
     */
    private BaseActivity activity;
    /**
     * The constructor keeps the reference it is handed, so the row count and the delete in
     * showAlertDialog both act on the caller's own list.
     */
    private List<WantBuyModel> wantBuyModels;
    /**
     * Compared with equals in onBindViewHolder whenever a model has user info, so it must not be
     * null; a tag other than the three checked leaves both bottom bars as the recycled view last
     * had them.
     */
    private String mtag;

    /**
     * Gets the head, comment, like, share and delete taps; the adapter passes the position and
     * model and does no server work for them itself.
     */
    private AllListClickListener listListener;



    /**
     * Every row uses the same layout whatever the viewType, so the holder is built from
     * item_providet each time.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        ViewHolder holder = null;

        View view = LayoutInflater.from(activity).inflate(R.layout.item_providet, parent, false);
        holder = new ViewHolder(view);


        return holder;
    }

    /**
     * Reads the list size on each call, so the caller must not pass null and must notify the
     * adapter after changing the list.
     */
    @Override
    public int getItemCount() {
        return wantBuyModels.size();
    }

    /**
     * Fills one row and installs all its listeners; each listener captures this bind's position
     * and model, so they stay correct only until the adapter is notified of a change.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WantBuyModel model = wantBuyModels.get(position);
        // The product description, extra buy info and collect bar are hidden first, so a recycled
        // view never keeps them; the buy description block is always shown for this adapter.
        holder.llProDescription.setVisibility(View.GONE);
        holder.llDescription.setVisibility(View.VISIBLE);
        holder.llBuyOther.setVisibility(View.GONE);
        holder.rlCollectList.setVisibility(View.GONE);
        if (model != null) {
            user = new User();
            YLog.E("wantBuyModel=" + model);


            // Name, company, avatar, sex icon and the bottom bar choice all depend on the poster's
            // record; when it is null those views keep whatever a recycled view last showed.
            if (model.getUserChildrenInfo() != null) {
                user = model.getUserChildrenInfo();
                if (mtag.equals("buyall")) {
                    holder.llOtherProlist.setVisibility(View.VISIBLE);
                    holder.llSelfProlist.setVisibility(View.GONE);
                } else if (mtag.equals("buyuser")) {
                    holder.llUserInfo.setVisibility(View.GONE);
                    // Compares the poster's id with the signed-in id: on the "buyuser" screen the
                    // owner gets the share, comment, edit and delete bar, others get the like and
                    // comment bar.
                    if (user.getUser_id() == UserCtl.getInstance().getUserId()) {
                        holder.llOtherProlist.setVisibility(View.GONE);
                        holder.llSelfProlist.setVisibility(View.VISIBLE);
                    } else {
                        holder.llOtherProlist.setVisibility(View.VISIBLE);
                        holder.llSelfProlist.setVisibility(View.GONE);
                    }
                } else if (mtag.equals("buycollect")) {
                    holder.llOtherProlist.setVisibility(View.GONE);
                    holder.llSelfProlist.setVisibility(View.GONE);
                    holder.rlCollectList.setVisibility(View.VISIBLE);

                }

                // An empty or missing nickname shows an empty string instead of leaving the last
                // recycled text in place; the company line works the same way.
                String addressTop = "";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {
                    addressTop = user.getNickname();

                }
                holder.tvName.setText(addressTop);

                String name = "";
                if (!ValidateHelper.isEmptyString(user.getCompany_name())) {
                    name = user.getCompany_name();
                }
                holder.tvCompany.setText(name);

                String image_url = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(image_url)) {
                    // The stored path is relative, so the URL is built as the server prefix from
                    // UserCtl, then the path, then the "@!header" suffix; an empty path falls back
                    // to the bundled default head drawable.
                    activity.loadImage(holder.svPhoto, UserCtl.getUrlPath() + image_url + "@!header", true);
                } else {
                    holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }

                int hangyeid = user.getI_type_id();
                if (hangyeid == 0) {
                    holder.ivIndustry.setVisibility(View.GONE);

                } else {
                    holder.ivIndustry.setVisibility(View.GONE);
                    holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(hangyeid));
                }

                int sfid = user.getIdentity_key();
                if (sfid == 1 || sfid == 0) {
                    holder.ivBq.setVisibility(View.GONE);
                } else {
                    holder.ivBq.setVisibility(View.GONE);
                    holder.ivBq.setImageResource(YocavaHelper.getPersonCard(sfid));
                }

                // The sex value is turned into text before comparing, so only a value of 2 picks
                // the girl icon and every other value, 0 included, shows the boy icon.
                String role = "" + user.getSexy();
                if (role.equals("2")) {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }

                // The whole user strip opens PersonActivity with the poster's User serialized
                // under "toperson", but only while the network check passes.
                holder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MethordUtil.isNetworkConnected(activity)) {
                            Bundle bd = new Bundle();
                            bd.putSerializable("toperson", model.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class, bd);
                        } else {
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });

                // Unlike the user strip, the avatar tap skips the network check and passes the raw
                // relative image path, not the full URL, to ClickHead.
                holder.svPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listListener.ClickHead(position,
                                model.getUserChildrenInfo().getHeed_image_url());
                    }
                });


            }


            // Buy posts carry no price, and every row shows the same buy tag icon.
            holder.tvPrice.setVisibility(View.GONE);

            holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));


            String goodsname = "";
            if (!ValidateHelper.isEmptyString(model.getVarieties())) {
                goodsname = model.getVarieties();
            }
            holder.tvGoodsname.setText(goodsname);

            // Quantity is always shown in parentheses, so a model with no number shows whatever
            // its getter returns, for example "(0)".
            holder.tvNum.setText("(" + model.getNumber() + ")");

            String pubtime = "";
            // The upload time is formatted by YocavaHelper.stringToDate; the same value is
            // formatted again for tvPostTime further down.
            if (ValidateHelper.isNotEmptyString(model.getUploadtime())) {
                pubtime = YocavaHelper.stringToDate(model.getUploadtime());

            }
            holder.tvTime.setText(pubtime);

            // The three optional text blocks below follow one rule: an empty value hides its whole
            // row, so no blank label is left on screen.
            if (ValidateHelper.isNotEmptyString(model.getAddress())) {
                String address = "" + model.getAddress();
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(address);
            } else {
                holder.tvAddress.setVisibility(View.GONE);
            }
            if (ValidateHelper.isEmptyString(model.getSelling_point())) {
                holder.rlBuyDes.setVisibility(View.GONE);
            } else {
                holder.rlBuyDes.setVisibility(View.VISIBLE);
                holder.tvBuyDescription.setText(model.getSelling_point());
            }
            if (ValidateHelper.isEmptyString(model.getMining_area())) {
                holder.rlBuyAddress.setVisibility(View.GONE);
            } else {
                holder.rlBuyAddress.setVisibility(View.VISIBLE);
                holder.tvBuyAddress.setText(model.getMining_area());
            }
            if (ValidateHelper.isEmptyString(model.getUse_mining_area())) {
                holder.rlBuyUseAddress.setVisibility(View.GONE);
            } else {
                holder.rlBuyUseAddress.setVisibility(View.VISIBLE);
                holder.tvBuyUseAddress.setText(model.getUse_mining_area());
            }
            // The spec line is built twice here, once to test and once to set; an all-zero spec
            // gives an empty string and hides the view.
            if (ValidateHelper.isNotEmptyString(getGoodsNameText(model))) {
                holder.tvGoodsDesc.setVisibility(View.VISIBLE);
                holder.tvGoodsDesc.setText(getGoodsNameText(model));
            } else {
                holder.tvGoodsDesc.setVisibility(View.GONE);
            }


            String PicturesJson = model.getWant_buy_url();
            // An empty string hides the grid. A non-empty string that parses to no pictures also
            // hides the grid.
            if (ValidateHelper.isNotEmptyString(PicturesJson)) {
                // Want_buy_url holds a JSON array of Picture objects; JSONHelper returns a List
                // that is cast to ArrayList before it goes to the nine-image grid.
                ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList(PicturesJson, Picture.class);
                if (pictures != null && pictures.size() > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setmImageUrlList(pictures);
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }
            } else {
                holder.gridView.setVisibility(View.GONE);
            }


            String posttime = "";
            if (ValidateHelper.isNotEmptyString(model.getUploadtime())) {
                posttime = YocavaHelper.stringToDate(model.getUploadtime());
            }
            holder.tvPostTime.setText(posttime);

            // The like count is shown as plain text, so zero shows as "0", unlike the comment
            // counter below.
            int aggrecount = model.getClickLikeTotal();


            holder.tvAgreeCount.setText(aggrecount + "");

            // Only a flag of exactly 1 shows the selected like icon; any other value shows the
            // default icon.
            if (model.getHasClickLike() == 1) {
                isAgree = true;
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
            } else {
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
            }

            int commentcount = model.getCommentTotal();

            // A zero count shows a label instead of a number, so for example 0 comments shows the
            // text and 5 shows "5".
            if (commentcount == 0) {
                holder.tvComment.setText("留言");
            } else {
                holder.tvComment.setText(commentcount + "");
            }

            // The counter tap passes false while the owner bar's comment button passes true, so
            // the listener can tell the two entry points apart.
            holder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.CommentData(position, model, false);
                }
            });

            // Like taps go straight to the listener with no network or login check here.
            holder.rlAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.AgreeData(position, model);
                }
            });

            // Share needs a network and a passing login check; if isCheckLogin fails, nothing more
            // happens in this handler.
            holder.rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        if (activity.isCheckLogin()) {
                            listListener.ShareData(position, model);
                        }
                    } else {
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });
            holder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        listListener.CommentData(position, model, true);
                    } else {
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });

            // Opens PostBuyActivity in edit mode with the model serialized under
            // "procontenttoedit" and the row position under "index", so the result for request
            // code 150 can tell which row to refresh.
            holder.rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        Intent intent1 = new Intent(activity, PostBuyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("procontenttoedit", model);
                        intent1.putExtras(bundle);
                        intent1.putExtra("index", position);
                        intent1.putExtra("edit", true);
                        activity.startActivityForResult(intent1, 150);
                    } else {
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });

            // Delete only reports the tap; the listener decides whether to call showAlertDialog,
            // which does the server call and the list removal.
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listListener.DeleteData(position, model);
                }
            });

            holder.tvCollectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!MethordUtil.isNetworkConnected(activity)) {
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });

            // Opens the post details for request code 120 with the type "buy", a person_sell value
            // of 3 and the post id; the check on model repeats the one that guards this block.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        Intent intent = new Intent(activity, ProductDetailsActivity.class);
                        intent.putExtra("pro_type", "buy");
                        intent.putExtra("person_sell", 3);

                        // The index sent is one less than the adapter position, so a tap on the
                        // row at position 3 sends index 2.
                        int currentPosition = position - 1;
                        intent.putExtra("index", currentPosition);

                        intent.putExtra("product_id", model.getWant_buy_id());

                        activity.startActivityForResult(intent, 120);
                    }
                }
            });
        }

    }

    /**
     * All four arguments are stored as given; activity, list and listener are used without null
     * checks during binding and clicks.
     */
    public BuyMiaoAdapter1(BaseActivity activity, List<WantBuyModel> wantBuyModels, String tag, AllListClickListener listListener) {
        super();
        this.activity = activity;
        this.wantBuyModels = wantBuyModels;
        this.mtag = tag;
        this.listListener = listListener;
    }


    /**
     * Shows a confirm dialog for deleting one post; position must still be that post's index in
     * the list when the server answers, since the success handler removes by index.
     */
    public void showAlertDialog(WantBuyModel model, final int position) {


        // Only the post id is copied into the request model, so the delete request carries just
        // that id.
        collectModel = new CollectModel();
        collectModel.setWant_buy_id(model.getWant_buy_id());


        ExitDialog.Builder builder = new ExitDialog.Builder(activity);

        builder.setMessage("确定删除这条信息？");
        builder.setTitle("确定删除");
        // Confirming starts the server call and closes the dialog at once, without waiting for the
        // answer, which arrives later in the ResponseListener.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProductCtl.getInstance().buyDelete(collectModel, new ResponseListener() {
                    @Override
                    public void onSuccess() {
                        activity.showToast("删除成功");
                        // Removes by the captured index and then rebinds every row, which also
                        // gives every listener its new position; a failure only shows the error
                        // toast and leaves the list as it was.
                        wantBuyModels.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ErrorMdel errorModel) {
                        Command.errorNoByShowToast(errorModel, activity);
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

    // Builds the spec line: rod diameter, crown width, height and branch point; zero values are left out
    private String getGoodsNameText(WantBuyModel obj) {
        // Each part ends in spaces so the parts can be joined as they are, and a zero part adds
        // nothing; for example diameter 5.0, crown 0.0 to 0.0, height 100.0 to 150.0 and branch
        // point 0.0 give the diameter part followed by "100.0-150.0cm" under the height label.
        String diameterPart = "";
        String crownPart = "";
        String heightPart = "";
        String gclm = "";
        String branchPart = "";
        // Each value is tested by its text form, so a field counts as unset only when it prints as
        // exactly "0.0".
        String diameterText = obj.getRod_diameter() + "";
        if (diameterText.equals("0.0")) {
            diameterPart = "";
        } else {

            diameterPart = "#杆径" + diameterText + "cm   ";
        }

        String crownStartText = obj.getCrown_width_s() + "";
        String crownEndText = obj.getCrown_width_e() + "";
        // A crown range with one end set shows just that end, for example start 50.0 and end 0.0
        // give "50.0cm"; with both set it shows "start-end"; height below follows the same four
        // cases.
        if (crownStartText.equals("0.0") && crownEndText.equals("0.0")) {
            crownPart = "";
        } else if (!crownStartText.equals("0.0") && crownEndText.equals("0.0")) {
            crownPart = "#冠幅" + crownStartText + "cm   ";
        } else if (crownStartText.equals("0.0") && !crownEndText.equals("0.0")) {
            crownPart = "#冠幅" + crownEndText + "cm   ";
        } else if (!crownStartText.equals("0.0") && !crownEndText.equals("0.0")) {
            crownPart = "#冠幅" + crownStartText + "-" + crownEndText + "cm   ";
        }

        String heightStartText = obj.getHeight_s() + "";
        String heightEndText = obj.getHeight_e() + "";
        if (heightStartText.equals("0.0") && heightEndText.equals("0.0")) {
            heightPart = "";
        } else if (!heightStartText.equals("0.0") && heightEndText.equals("0.0")) {
            heightPart = "#高度" + heightStartText + "cm   ";
        } else if (heightStartText.equals("0.0") && !heightEndText.equals("0.0")) {
            heightPart = "#高度" + heightEndText + "cm   ";
        } else if (!heightStartText.equals("0.0") && !heightEndText.equals("0.0")) {
            heightPart = "#高度" + heightStartText + "-" + heightEndText + "cm  ";
        }

        String branchPointText = obj.getBranch_point() + "";
        if (branchPointText.equals("0.0")) {
            branchPart = "";
        } else {

            branchPart = "#分枝点" + branchPointText + "cm";
        }

        // The parts are joined in a fixed order of diameter, crown, height and branch point, and
        // the result is empty when all of them are zero.
        return diameterPart + crownPart + heightPart + branchPart;
    }

    /**
     * Looks up every child view once per inflated row so that binding does no findViewById calls;
     * fields it never looks up stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        LinearLayout llUserInfo;
        SimpleDraweeView svPhoto;
        TextView tvName, tvCompany;
        ImageView ivBq, ivSex, ivType, ivIndustry;
        TextView tvGoodsname, tvNum, tvPrice, tvTime, tvAddress;


        TextView tvProDiameter, tvProHeight, tvProCrown, tvProFzd;
        LinearLayout rlDiameter, rlHeight, rlCrown, rlBranch;
        NineGridLayout gridView;
        TextView tvText1, tvText2, tvText3;

        LinearLayout llProDescription;
        LinearLayout rlProDes, rlProAddress;
        TextView tvProDescription, tvProAddress;

        TextView tvGoodsDesc;
        LinearLayout llDescription;
        LinearLayout rlBuyDes, rlBuyAddress, rlBuyUseAddress;
        TextView tvBuyDescription, tvBuyAddress, tvBuyUseAddress;

        ImageView ivPay, ivJjcd;
        LinearLayout llBuyOther;
        LinearLayout llBuyPay, llBuyUrgency;
        TextView tvBuyPay, tvBuyUrgency;

        LinearLayout llOtherProlist;
        TextView tvComment;
        CheckBox tvFavorite;
        CheckBox tvAgree;



        LinearLayout rlAgree;
        TextView tvAgreeCount;
        ImageView ivAgree;

        TextView tvPostTime;


        LinearLayout llSelfProlist;
        TextView tvShare;
        LinearLayout rlShare, rlComment, rlEdit, rlDelete;

        LinearLayout rlCollectList;
        LinearLayout rlCollect;
        ImageView ivCollect;
        TextView tvCollectTime;
        TextView tvCollectCount;
        TextView tvCollectCancel;
        WordWrapView wrapView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Keeps its own reference to the row view next to the one the base class stores.
            this.itemView = itemView;
            llUserInfo = (LinearLayout) itemView.findViewById(R.id.ll_user_info_top);
            svPhoto = (SimpleDraweeView) itemView.findViewById(R.id.iv_provide_user_item_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_provide_user_item_name);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_provide_user_item_company);
            ivBq = (ImageView) itemView.findViewById(R.id.iv_provide_item_bq);
            ivSex = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_sex);
            ivType = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_type);
            ivIndustry = (ImageView) itemView.findViewById(R.id.iv_provide_user_item_industry);
            tvGoodsname = (TextView) itemView.findViewById(R.id.tv_content_goodsname);
            tvNum = (TextView) itemView.findViewById(R.id.tv_content_num);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_content_price);
            tvTime = (TextView) itemView.findViewById(R.id.tv_include_pro_time);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_include_pro_address);


            tvProDiameter = (TextView) itemView.findViewById(R.id.tv_diameter_text);
            tvProHeight = (TextView) itemView.findViewById(R.id.tv_height_text);
            tvProCrown = (TextView) itemView.findViewById(R.id.tv_crown_text);
            tvProFzd = (TextView) itemView.findViewById(R.id.tv_fzd_text);
            rlDiameter = (LinearLayout) itemView.findViewById(R.id.rl_diameter);
            rlHeight = (LinearLayout) itemView.findViewById(R.id.rl_height);
            rlCrown = (LinearLayout) itemView.findViewById(R.id.rl_crown);
            rlBranch = (LinearLayout) itemView.findViewById(R.id.rl_fzd);

            gridView = (NineGridLayout) itemView.findViewById(R.id.gv_post_content_image);
            tvText1 = (TextView) itemView.findViewById(R.id.tv_text1);
            tvText2 = (TextView) itemView.findViewById(R.id.tv_text2);
            tvText3 = (TextView) itemView.findViewById(R.id.tv_text3);

            llProDescription = (LinearLayout) itemView.findViewById(R.id.ll_include_pro_description);
            rlProDes = (LinearLayout) itemView.findViewById(R.id.rl_include_pro_des);
            rlProAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_pro_address);
            tvProDescription = (TextView) itemView.findViewById(R.id.tv_pro_content_description);
            tvProAddress = (TextView) itemView.findViewById(R.id.tv_pro_content_address);
            tvGoodsDesc = (TextView) itemView.findViewById(R.id.tv_include_pro_content_descripition);

            llDescription = (LinearLayout) itemView.findViewById(R.id.ll_include_buy_description);
            rlBuyDes = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_des);
            rlBuyAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_address);
            rlBuyUseAddress = (LinearLayout) itemView.findViewById(R.id.rl_include_buy_useaddress);
            tvBuyDescription = (TextView) itemView.findViewById(R.id.tv_buy_content_descrition);
            tvBuyAddress = (TextView) itemView.findViewById(R.id.tv_buy_content_address);
            tvBuyUseAddress = (TextView) itemView.findViewById(R.id.tv_buy_content_useaddress);

            llBuyOther = (LinearLayout) itemView.findViewById(R.id.ll_include_buy_other);
            llBuyPay = (LinearLayout) itemView.findViewById(R.id.rl_buy_pay);
            llBuyUrgency = (LinearLayout) itemView.findViewById(R.id.rl_buy_urgency_state);
            tvBuyPay = (TextView) itemView.findViewById(R.id.tv_buy_pay);
            tvBuyUrgency = (TextView) itemView.findViewById(R.id.tv_buy_urgency_state);

            llOtherProlist = (LinearLayout) itemView.findViewById(R.id.ll_other_pro_list_bottom);
            tvComment = (TextView) itemView.findViewById(R.id.cb_provide_item_comment);
            tvAgree = (CheckBox) itemView.findViewById(R.id.cb_provide_item_agree);
            rlAgree = (LinearLayout) itemView.findViewById(R.id.rl_pro_agree);
            tvAgreeCount = (TextView) itemView.findViewById(R.id.tv_pro_agree_count);
            ivAgree = (ImageView) itemView.findViewById(R.id.iv_pro_agree);
            tvPostTime = (TextView) itemView.findViewById(R.id.tv_provide_item_time);

            llSelfProlist = (LinearLayout) itemView.findViewById(R.id.ll_self_pro_list_bottom_layout);
            rlShare = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_share);
            rlComment = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_comment);
            rlEdit = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_edit);
            rlDelete = (LinearLayout) itemView.findViewById(R.id.rl_include_self_list_bottom_delete);

            rlCollectList = (LinearLayout) itemView.findViewById(R.id.rl_user_check_layout);
            tvCollectTime = (TextView) itemView.findViewById(R.id.tv_include_collect_time);
            tvCollectCancel = (TextView) itemView.findViewById(R.id.tv_include_collect_cancel);


        }
    }

}
