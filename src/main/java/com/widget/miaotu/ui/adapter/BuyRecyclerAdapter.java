/*
 * Binds a list of want-to-buy posts to rows of one shared item layout inside a RecyclerView that
 * belongs to a BaseActivity. update swaps the backing list and redraws every row. onBindViewHolder
 * fills an MViewHolder from one WantBuyModel and picks the bottom bar from the mtag mode string
 * and the logged-in user id. Taps on the head, comment, like, share and delete controls go out
 * through the AllListClickListener. The profile, image pager and edit screens are started directly
 * on the activity, and most actions first check the network and show a toast when offline.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.ImagePagerActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.AllListClickListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.WordWrapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields user, isAgree and adapter are shared by all rows and written during each bind, so
 * they only reflect the rows bound so far, not any one row.
 */
public class BuyRecyclerAdapter extends RecyclerView.Adapter<BuyRecyclerAdapter.MViewHolder> {
    private BaseActivity activity;
    private List<WantBuyModel> wantBuyModels;
    /**
     * Mode string that onBindViewHolder compares with "buyall", "buyuser" and "buycollect". It
     * must be non-null whenever a post carries author info, because equals is called on it.
     */
    private String mtag;
    private ListView mlistView;
    private PictureGridAdapter adapter;
    private CollectModel collectModel = new CollectModel();
    User user = null;
    boolean isCollect = false;
    boolean isAgree = false;
    private AllListClickListener listListener;

    /**
     * Stores the caller's list and listener by reference. getItemCount reads the list directly, so
     * it must not be null.
     */
    public BuyRecyclerAdapter(BaseActivity activity, List<WantBuyModel> wantBuyModels,String mtag,ListView mlistView,AllListClickListener listListener){
        this.activity=activity;
        this.wantBuyModels=wantBuyModels;
        this.mtag=mtag;
        this.mlistView=mlistView;
        this.listListener=listListener;

    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, which rebinds every visible row
     * instead of diffing. Pass the new list, not null.
     */
    public void update(List<WantBuyModel> wantBuyModels) {
        this.wantBuyModels=wantBuyModels;
        notifyDataSetChanged();
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item layout. Passing parent lets the layout params resolve, and
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_providet, parent, false);
        MViewHolder mViewHolder = new MViewHolder(view);
        return mViewHolder;
    }

    @Override
    public int getItemCount() {
        return wantBuyModels.size();
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, final int position) {
        final WantBuyModel wantBuyModel = wantBuyModels.get(position);
        // Holders are recycled, so these visibilities are reset before the post is read. The
        // supply block and collect row are hidden and the buy blocks shown, whatever a previous
        // bind left.
        holder.llProDescription.setVisibility(View.GONE);//供应描述与地址容器
        holder.llDescription.setVisibility(View.VISIBLE);//求购描述与地址容器
        holder.llBuyOther.setVisibility(View.VISIBLE);//求购其他的容器
        holder.rlCollectList.setVisibility(View.GONE);
        // A null entry leaves the row with only the resets above.
        if (null != wantBuyModel) {
            user=new User();
            // The header content and the bottom-bar choice run only when the post has author info.
            if(wantBuyModel.getUserChildrenInfo()!=null){
                user = wantBuyModel.getUserChildrenInfo();
                // In "buyall" every row gets the bar for other people's posts. In "buyuser" the
                // author header is hidden, and the self bar (share, comment, edit, delete) appears
                // only when the author id equals the logged-in id from UserCtl. "buycollect" hides
                // both bars and shows the collect row, and any other mode leaves the bars as they
                // are.
                if(mtag.equals("buyall")){
                    holder.llOtherProlist.setVisibility(View.VISIBLE);
                    holder.llSelfProlist.setVisibility(View.GONE);
                } else if(mtag.equals("buyuser")){
                    holder.llUserInfo.setVisibility(View.GONE);
                    if (user.getUser_id()==UserCtl.getInstance().getUserId()){
                        holder.llOtherProlist.setVisibility(View.GONE);
                        holder.llSelfProlist.setVisibility(View.VISIBLE);
                    }else{
                        holder.llOtherProlist.setVisibility(View.VISIBLE);
                        holder.llSelfProlist.setVisibility(View.GONE);
                    }
                } else if(mtag.equals("buycollect")){
                    holder.llOtherProlist.setVisibility(View.GONE);
                    holder.llSelfProlist.setVisibility(View.GONE);
                    holder.rlCollectList.setVisibility(View.VISIBLE);
                }

                String name = "";
                if (!ValidateHelper.isEmptyString(user.getNickname())) {//昵称
                    name = user.getNickname();
                }
                holder.tvName.setText(name);

                String companyName = "";
                if (!ValidateHelper.isEmptyString(user.getCompany_name())) {//公司名
                    companyName = user.getCompany_name();
                }
                holder.tvCompany.setText(companyName);

                // The avatar URL is built as UserCtl.getUrlPath() plus the stored relative path
                // plus the fixed "@!header" suffix. An empty path falls back to the default head
                // drawable, so a recycled row never keeps an earlier avatar.
                String headUrl = user.getHeed_image_url();
                if (ValidateHelper.isNotEmptyString(headUrl)) {
                    activity.loadImage(holder.svPhoto, (UserCtl.getUrlPath() + headUrl +"@!header"), true);
                } else {
                    holder.svPhoto.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_defaul_user_head));
                }
                // The industry icon ends up hidden for every id. A nonzero id still has its image
                // set through YocavaHelper.getIndustryImage.
                int industry = user.getI_type_id();
                if (industry == 0) {
                    holder.ivIndustry.setVisibility(View.GONE);
                } else {
                    holder.ivIndustry.setVisibility(View.GONE);
                    holder.ivIndustry.setImageResource(YocavaHelper.getIndustryImage(industry));
                }

                // Identity keys 0 and 1 skip the image lookup, and other keys go through
                // YocavaHelper.getPersonCard. The badge ends up hidden in both cases.
                int bq=user.getIdentity_key();
                //认证标签
                if(bq==1|| bq==0 ){
                    holder.ivBq.setVisibility(View.GONE);
                } else {
                    holder.ivBq.setVisibility(View.GONE);
                    holder.ivBq.setImageResource(YocavaHelper.getPersonCard(bq));
                }

                // The sex value is turned into text, and only an exact "2" selects the girl icon.
                // Any other value, such as 1 or 0, shows the boy icon.
                boolean sex = (("" + user.getSexy()).equals("2") ? true : false);//false男，true女
                if (sex) {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_girl_selected));
                } else {
                    holder.ivSex.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square_sex_boy_selected));
                }

                holder.llUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens PersonActivity with the author object under the "toperson" key,
                        // but only when a network is available.
                        if (MethordUtil.isNetworkConnected(activity)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("toperson", wantBuyModel.getUserChildrenInfo());
                            activity.startActivityByClass(PersonActivity.class, bundle);
                        } else {
                            activity.showToast("网络连接失败，请检查网络");
                        }
                    }
                });

                holder.svPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the listener the row position and the author's relative head path,
                        // not the full URL built above.
                        listListener.ClickHead(position, wantBuyModel.getUserChildrenInfo().getHeed_image_url());
                    }
                });
            }

            // Buy posts never show a price.
            holder.tvPrice.setVisibility(View.GONE);

            holder.ivType.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_buy_tag));
            String goodsname = "";
            if (!ValidateHelper.isEmptyString(wantBuyModel.getVarieties())) {//品种
                goodsname = wantBuyModel.getVarieties();
            }
            holder.tvGoodsname.setText(goodsname);

            // The quantity is wrapped in parentheses, so a number of 200 shows as "(200)".
            holder.tvNum.setText("(" + wantBuyModel.getNumber() + ")");//数量

            // YocavaHelper.stringToDate formats the upload time, and the same text is shown again
            // in tvPostTime further down. An empty upload time leaves both views blank.
            String intervaltime1 = "";
            if (ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())) {//发布时间
                intervaltime1 = YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
            }
            holder.tvTime.setText(intervaltime1);

            // The top address line is hidden when the address is empty, so a recycled row does not
            // keep a stale address.
            if (ValidateHelper.isNotEmptyString(wantBuyModel.getAddress())) {//地址
                String address=wantBuyModel.getAddress();
                holder.tvAddress.setVisibility(View.VISIBLE);
                holder.tvAddress.setText(address);
            } else {
                holder.tvAddress.setVisibility(View.GONE);
            }

            // The description, mining area and use area rows are each hidden when their text is
            // empty, so the buy block shrinks to the filled lines only.
            if (ValidateHelper.isEmptyString(wantBuyModel.getSelling_point())) {//客户描述
                holder.rlBuyDes.setVisibility(View.GONE);
            } else {
                holder.rlBuyDes.setVisibility(View.VISIBLE);
                holder.tvBuyDescription.setText(wantBuyModel.getSelling_point());
            }

            if(ValidateHelper.isEmptyString(wantBuyModel.getMining_area())){//客户地址
                holder.rlBuyAddress.setVisibility(View.GONE);
            } else {
                holder.rlBuyAddress.setVisibility(View.VISIBLE);
                holder.tvBuyAddress.setText(wantBuyModel.getMining_area());
            }

            if(ValidateHelper.isEmptyString(wantBuyModel.getUse_mining_area())){//用苗地址
                holder.rlBuyUseAddress.setVisibility(View.GONE);
            } else {
                holder.rlBuyUseAddress.setVisibility(View.VISIBLE);
                holder.tvBuyUseAddress.setText(wantBuyModel.getUse_mining_area());
            }

            // A measurement counts as unset when its text is exactly "0.0". The isEmpty flags set
            // here feed the separator logic further down. For example, a diameter of 12.5 shows as
            // "12.5cm".
            boolean isEmptyRodDiameter=false;
            String rodDiameter=""+wantBuyModel.getRod_diameter();//胸径
            if (rodDiameter.equals("0.0")) {
                holder.rlDiameter.setVisibility(View.GONE);
                isEmptyRodDiameter=true;
            } else {
                holder.rlDiameter.setVisibility(View.VISIBLE);
                holder.tvProDiameter.setText(rodDiameter + "cm");//	胸径
            }

            boolean isEmptyCrown=false;
            String crownWidthS=""+wantBuyModel.getCrown_width_s();
            String crownWidthE=""+wantBuyModel.getCrown_width_e();
            // Crown width uses a start and an end value. Both unset hides the row, one set shows
            // just that value, and both set show a range. So start 30.0 and end 50.0 give
            // "30.0-50.0cm", while only end 50.0 gives "50.0cm".
            if (crownWidthS.equals("0.0") && crownWidthE.equals("0.0")) {//冠幅
                holder.rlCrown.setVisibility(View.GONE);
                isEmptyCrown=true;
            } else if (!crownWidthS.equals("0.0") && crownWidthE.equals("0.0")) {
                holder.rlCrown.setVisibility(View.VISIBLE);
                holder.tvProCrown.setText(crownWidthS + "cm");
            } else if (crownWidthS.equals("0.0") && (!crownWidthE.equals("0.0"))) {
                holder.rlCrown.setVisibility(View.VISIBLE);
                holder.tvProCrown.setText(crownWidthE + "cm");
            } else if ((!crownWidthS.equals("0.0")) && (!crownWidthE.equals("0.0"))) {
                holder.rlCrown.setVisibility(View.VISIBLE);
                holder.tvProCrown.setText(crownWidthS + "-" + crownWidthE + "cm");
            }

            boolean isEmptyHeight=false;
            String heightS=""+ wantBuyModel.getHeight_s();
            String heightE=""+ wantBuyModel.getHeight_e();
            // Tree height follows the same four-way start/end rule as crown width.
            if (heightS.equals("0.0") && heightE.equals("0.0")) {//树高
                holder.rlHeight.setVisibility(View.GONE);
                isEmptyHeight=true;
            } else if (!heightS.equals("0.0") && heightE.equals("0.0")) {
                holder.rlHeight.setVisibility(View.VISIBLE);
                holder.tvProHeight.setText(heightS + "cm");
            } else if (heightS.equals("0.0") && (!heightE.equals("0.0"))) {
                holder.rlHeight.setVisibility(View.VISIBLE);
                holder.tvProHeight.setText(heightE + "cm");
            } else if ((!heightS.equals("0.0")) && (!heightE.equals("0.0"))) {
                holder.rlHeight.setVisibility(View.VISIBLE);
                holder.tvProHeight.setText(heightS + "-" + heightE + "cm");
            }

            boolean isEmptyBranchPoint=false;
            String branchPoint=""+wantBuyModel.getBranch_point();//分枝点
            // Branch point is a single value, hidden when its text is "0.0", the same as diameter.
            if (branchPoint.equals("0.0")) {
                holder.rlBranch.setVisibility(View.GONE);
                isEmptyBranchPoint=true;
            } else {
                holder.rlBranch.setVisibility(View.VISIBLE);
                holder.tvProFzd.setText(branchPoint + "cm");
            }
            //控制胸径(!isEmptyRodDiameter)与冠幅(!isEmptyCrown)，树高(!isEmptyHeight)与分枝点(!isEmptyBranchPoint)的横线是否显示
            if ((!isEmptyRodDiameter)&isEmptyCrown){
                holder.tvText1.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvText1.getLayoutParams();
                params.leftMargin = holder.text1LeftMargin;
                holder.tvText1.setLayoutParams(params);
            } else if(isEmptyRodDiameter& (!isEmptyCrown)){
                holder.tvText1.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvText1.getLayoutParams();
                // setMargins replaces all four margins, so left becomes 10 and top, right and
                // bottom become 0. The 10 is raw pixels, not converted from dp.
                params.setMargins(10, 0, 0, 0);
                holder.tvText1.setLayoutParams(params);
            } else {
                holder.tvText1.setVisibility(View.GONE);
            }

            // tvText2 follows the same exactly-one rule for height and branch point, and uses the
            // restored margin when only height is set.
            if ((!isEmptyHeight)&isEmptyBranchPoint){
                holder.tvText2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvText2.getLayoutParams();
                params.leftMargin = holder.text2LeftMargin;
                holder.tvText2.setLayoutParams(params);
            } else if((!isEmptyBranchPoint)&isEmptyHeight){
                holder.tvText2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvText2.getLayoutParams();
                params.setMargins(10, 0, 0, 0);
                holder.tvText2.setLayoutParams(params);
            } else {
                holder.tvText2.setVisibility(View.GONE);
            }
            boolean isEmptyBuyPay=false;
            // The payment id is turned into text. "0" or an empty string hides the row, and ids 1,
            // 2 and 3 each set one fixed label.
            String buyPay=""+wantBuyModel.getPayment_methods_dictionary_id();
            if (buyPay.equals("0") || ValidateHelper.isEmptyString(buyPay)){
                holder.llBuyPay.setVisibility(View.GONE);
                isEmptyBuyPay=true;
            } else {
                if(buyPay.equals("1")){
                    holder.llBuyPay.setVisibility(View.VISIBLE);
                    holder.tvBuyPay.setText("上车付款");
                } else if(buyPay.equals("2")){
                    holder.llBuyPay.setVisibility(View.VISIBLE);
                    holder.tvBuyPay.setText("货到付款");
                }else if(buyPay.equals("3")){
                    holder.llBuyPay.setVisibility(View.VISIBLE);
                    holder.tvBuyPay.setText("账期");
                }
            }

            boolean isEmptyBuyUrgency=false;
            // The urgency id follows the same scheme as payment: "0" or empty hides the row, and
            // ids 1, 2 and 3 each map to one fixed label.
            String buyUrgency=""+wantBuyModel.getUrgency_level_id();
            if (buyUrgency.equals("0") || ValidateHelper.isEmptyString(buyUrgency)){
                holder.llBuyUrgency.setVisibility(View.GONE);
                isEmptyBuyUrgency=true;
            } else {
                if(buyUrgency.equals("1")){
                    holder.llBuyUrgency.setVisibility(View.VISIBLE);
                    holder.tvBuyUrgency.setText("询价");
                } else if(buyUrgency.equals("2")){
                    holder.llBuyUrgency.setVisibility(View.VISIBLE);
                    holder.tvBuyUrgency.setText("立即采购");
                }else if(buyUrgency.equals("3")){
                    holder.llBuyUrgency.setVisibility(View.VISIBLE);
                    holder.tvBuyUrgency.setText("计划采购");
                }
            }

            // tvText3 shows when exactly one of urgency and payment is visible. Unlike tvText1 and
            // tvText2, its margin is left as laid out.
            if ((!isEmptyBuyUrgency)&isEmptyBuyPay){
                holder.tvText3.setVisibility(View.VISIBLE);
            } else if((!isEmptyBuyPay)&isEmptyBuyUrgency){
                holder.tvText3.setVisibility(View.VISIBLE);
            } else {
                holder.tvText3.setVisibility(View.GONE);
            }

            // The image field holds a JSON array that is parsed into Picture objects. An empty
            // string or an empty parsed list hides the grid. MethordUtil.getParam sizes the grid
            // from the picture count, and each bind builds a new PictureGridAdapter and also
            // stores it in the shared adapter field.
            String want_buy_url=wantBuyModel.getWant_buy_url();
            if(ValidateHelper.isNotEmptyString(want_buy_url)){
                final ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(want_buy_url, Picture.class);
                if (ValidateHelper.isNotEmptyCollection(list)) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams param = MethordUtil.getParam(activity, holder.gridView, list.size());
                    adapter = new PictureGridAdapter(activity, list, param, false, true,false);
                    holder.gridView.setAdapter(adapter);
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Inside this callback, position is the tapped picture's index in the
                            // grid and hides the row position. It opens ImagePagerActivity at that
                            // picture with the whole list, the "internet" flag set to true, and a
                            // fade transition.
                            if(MethordUtil.isNetworkConnected(activity)){
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                bundle.putBoolean("internet", true);
                                bundle.putSerializable("arrayPicture", list);
                                activity.startActivityByClass(ImagePagerActivity.class, bundle);
                                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                            }else{
                                activity.showToast("网络连接失败，请检查网络");
                            }
                        }
                    });
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }
            } else {
                holder.gridView.setVisibility(View.GONE);
            }

            String posttime = "";
            if (ValidateHelper.isNotEmptyString(wantBuyModel.getUploadtime())) {//发布时间
                posttime = YocavaHelper.stringToDate(wantBuyModel.getUploadtime());
            }
            holder.tvPostTime.setText(posttime);

            // The like total is shown as plain text. A hasClickLike value of exactly 1 selects the
            // highlighted icon; any other value shows the default one.
            int agreecount = wantBuyModel.getClickLikeTotal();
            holder.tvAgreeCount.setText(agreecount+"");

            if (wantBuyModel.getHasClickLike()==1){
                isAgree = true;
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_selected));
            } else {
                holder.ivAgree.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_agree_default));
            }

            //—— 评论
            int commentcount = wantBuyModel.getCommentTotal();
            // With no comments the button shows a fixed label instead of 0; otherwise it shows the
            // count as text.
            if (commentcount==0){
                holder.tvComment.setText("留言");
            } else {
                holder.tvComment.setText(commentcount+"");
            }
            holder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button passes false as the third CommentData argument, and the self-bar
                    // comment button below passes true, so the listener receives which entry point
                    // was used. Only the self-bar button checks the network first.
                    listListener.CommentData(position, wantBuyModel,false);
                }
            });

            //—— 点赞
            holder.rlAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Likes go straight to the listener, with no network or login check here.
                    listListener.AgreeData(position, wantBuyModel);
                }
            });

            //—— 分享
            holder.rlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        // Sharing needs both a network and isCheckLogin() returning true. When not
                        // logged in, this adapter does nothing beyond what isCheckLogin itself
                        // does.
                        if (activity.isCheckLogin()) {
                            listListener.ShareData(position, wantBuyModel);
                        }
                    } else {
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });

            //—— 评论
            holder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        listListener.CommentData(position, wantBuyModel,true);
                    } else {
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });

            //—— 编辑帖子
            holder.rlEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MethordUtil.isNetworkConnected(activity)) {
                        // Starts the edit screen for a result with request code 150. It passes the
                        // post under "procontenttoedit", the bound row position as "index" and
                        // "edit" set to true. The result arrives in the host activity's
                        // onActivityResult.
                        Intent intent = new Intent(activity, PostBuyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("procontenttoedit", wantBuyModel);
                        intent.putExtras(bundle);
                        intent.putExtra("index", position);
                        intent.putExtra("edit", true);
                        activity.startActivityForResult(intent, 150);
                    } else {
                        activity.showToast("网络连接失败，请检查网络");
                    }
                }
            });

            //—— 删除帖子
            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is left to the listener, which gets the bound row position and the
                    // post; there is no network check here.
                    listListener.DeleteData(position, wantBuyModel);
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

        }
    }

    /**
     * Looks up each view once per inflated row, so binds only set content and visibility. It also
     * saves the separators' original left margins for onBindViewHolder to restore.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView svPhoto;
        TextView tvName, tvCompany;
        ImageView ivBq, ivSex, ivIndustry, ivType;
        TextView tvGoodsname, tvNum, tvPrice, tvTime, tvAddress;

        LinearLayout llUserInfo;//用户信息
        TextView tvProDiameter, tvProHeight, tvProCrown, tvProFzd;
        LinearLayout rlDiameter, rlHeight, rlCrown, rlBranch;

        OVGridView gridView;
        TextView tvText1, tvText2,tvText3;//横线
        int text1LeftMargin, text2LeftMargin;

        LinearLayout llProDescription,rlProDes,rlProAddress;  //描述与客户地址
        TextView tvProDescription, tvProAddress;    //供应描述与地址

        LinearLayout llDescription,rlBuyDes,rlBuyAddress,rlBuyUseAddress;  //描述与客户地址
        TextView tvBuyDescription, tvBuyAddress,tvBuyUseAddress;    //求购客户描述与地址

        LinearLayout llBuyOther,llBuyPay,llBuyUrgency;//其他容器
        TextView tvBuyPay,tvBuyUrgency;//付款方式，紧急

        LinearLayout llOtherProlist;
        TextView tvComment;
        CheckBox tvAgree, tvFavorite;
        ImageView ivJjcd, ivPay;

        LinearLayout rlAgree;
        TextView tvAgreeCount;
        ImageView ivAgree;

        TextView tvPostTime;
        LinearLayout llSelfProlist;
        LinearLayout rlShare,rlComment, rlEdit, rlDelete;
        TextView tvShare;
        LinearLayout rlCollect, rlCollectList;
        ImageView ivCollect;
        TextView tvCollectCount;

        TextView tvCollectTime;
        TextView tvCollectCancel;
        WordWrapView wrapView;

        public MViewHolder(View view) {
            super(view);
            llUserInfo = (LinearLayout)view.findViewById(R.id.ll_user_info_top);
            svPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_provide_user_item_head);
            tvName = (TextView) view.findViewById(R.id.tv_provide_user_item_name);
            tvCompany = (TextView) view.findViewById(R.id.tv_provide_user_item_company);
            ivBq = (ImageView) view.findViewById(R.id.iv_provide_item_bq);
            ivSex = (ImageView) view.findViewById(R.id.iv_provide_user_item_sex);
            ivType = (ImageView) view.findViewById(R.id.iv_provide_user_item_type);
            ivIndustry = (ImageView) view.findViewById(R.id.iv_provide_user_item_industry);
            tvGoodsname = (TextView) view.findViewById(R.id.tv_content_goodsname);
            tvNum = (TextView) view.findViewById(R.id.tv_content_num);
            tvPrice = (TextView) view.findViewById(R.id.tv_content_price);
            tvTime = (TextView) view.findViewById(R.id.tv_include_pro_time);
            tvAddress = (TextView) view.findViewById(R.id.tv_include_pro_address);

            tvProDiameter = (TextView) view.findViewById(R.id.tv_diameter_text);
            tvProHeight = (TextView) view.findViewById(R.id.tv_height_text);
            tvProCrown = (TextView) view.findViewById(R.id.tv_crown_text);
            tvProFzd = (TextView) view.findViewById(R.id.tv_fzd_text);

            rlDiameter = (LinearLayout) view.findViewById(R.id.rl_diameter);
            rlHeight = (LinearLayout) view.findViewById(R.id.rl_height);
            rlCrown = (LinearLayout) view.findViewById(R.id.rl_crown);
            rlBranch = (LinearLayout) view.findViewById(R.id.rl_fzd);

            gridView = (OVGridView) view.findViewById(R.id.gv_post_content_image);

            tvText1 = (TextView) view.findViewById(R.id.tv_text1);
            // The laid-out left margin is saved before any bind can change it, because a bind may
            // set it to 10 pixels and later need the original back. The cast assumes the
            // separator's parent is a LinearLayout; any other parent type would throw
            // ClassCastException here.
            text1LeftMargin = ((LinearLayout.LayoutParams) tvText1.getLayoutParams()).leftMargin;
            tvText2 = (TextView) view.findViewById(R.id.tv_text2);
            // tvText2's original margin is saved the same way, for the height-only case in
            // onBindViewHolder.
            text2LeftMargin = ((LinearLayout.LayoutParams) tvText2.getLayoutParams()).leftMargin;
            tvText3 = (TextView) view.findViewById(R.id.tv_text3);

            llProDescription = (LinearLayout)view.findViewById(R.id.ll_include_pro_description);
            rlProDes = (LinearLayout)view.findViewById(R.id.rl_include_pro_des);
            rlProAddress = (LinearLayout)view.findViewById(R.id.rl_include_pro_address);
            tvProDescription = (TextView) view.findViewById(R.id.tv_pro_content_description);
            tvProAddress = (TextView) view.findViewById(R.id.tv_pro_content_address);

            llDescription = (LinearLayout)view.findViewById(R.id.ll_include_buy_description);
            rlBuyDes = (LinearLayout)view.findViewById(R.id.rl_include_buy_des);
            rlBuyAddress = (LinearLayout)view.findViewById(R.id.rl_include_buy_address);
            rlBuyUseAddress = (LinearLayout)view.findViewById(R.id.rl_include_buy_useaddress);
            tvBuyDescription = (TextView) view.findViewById(R.id.tv_buy_content_descrition);
            tvBuyAddress = (TextView) view.findViewById(R.id.tv_buy_content_address);
            tvBuyUseAddress = (TextView) view.findViewById(R.id.tv_buy_content_useaddress);

            llBuyOther = (LinearLayout)view.findViewById(R.id.ll_include_buy_other);
            llBuyPay = (LinearLayout) view.findViewById(R.id.rl_buy_pay);
            llBuyUrgency = (LinearLayout) view.findViewById(R.id.rl_buy_urgency_state);
            tvBuyPay = (TextView) view.findViewById(R.id.tv_buy_pay);
            tvBuyUrgency = (TextView) view.findViewById(R.id.tv_buy_urgency_state);

            llOtherProlist = (LinearLayout)view.findViewById(R.id.ll_other_pro_list_bottom);


            tvComment = (TextView) view.findViewById(R.id.cb_provide_item_comment);
            tvAgree = (CheckBox) view.findViewById(R.id.cb_provide_item_agree);
            rlAgree = (LinearLayout) view.findViewById(R.id.rl_pro_agree);
            tvAgreeCount = (TextView) view.findViewById(R.id.tv_pro_agree_count);
            ivAgree = (ImageView) view.findViewById(R.id.iv_pro_agree);

            tvPostTime = (TextView) view.findViewById(R.id.tv_provide_item_time);

            llSelfProlist = (LinearLayout) view.findViewById(R.id.ll_self_pro_list_bottom_layout);
            rlShare = (LinearLayout) view.findViewById(R.id.rl_include_self_list_bottom_share);
            rlComment = (LinearLayout) view.findViewById(R.id.rl_include_self_list_bottom_comment);
            rlEdit = (LinearLayout) view.findViewById(R.id.rl_include_self_list_bottom_edit);
            rlDelete = (LinearLayout) view.findViewById(R.id.rl_include_self_list_bottom_delete);

            rlCollectList = (LinearLayout) view.findViewById(R.id.rl_user_check_layout);
            tvCollectTime = (TextView) view.findViewById(R.id.tv_include_collect_time);
            tvCollectCancel = (TextView) view.findViewById(R.id.tv_include_collect_cancel);
        }
    }
}
