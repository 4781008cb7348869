/*
 * Renders the home menu of configurable entries held in the base class's mDataList; each cell
 * shows a name, an icon and a red dot. Icons load through Glide from the server path plus the icon
 * key and a fixed suffix. A local drawable serves as placeholder, and as the image when no icon is
 * set. A tap is routed by the item's code: 1001 to 1005 and 1012 open screens directly, 1006, 1010
 * and 1011 first pass the activity's login check, and 1009 opens the share popup.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.common.YConstants;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.ui.activity.CreditsExchangeActivity;
import com.widget.miaotu.ui.activity.GardenCloudHomeActivity;
import com.widget.miaotu.ui.activity.GoodsFindCarListActivity;
import com.widget.miaotu.ui.activity.InformationActivity1;
import com.widget.miaotu.ui.activity.JobMainActivity;
import com.widget.miaotu.ui.activity.JobRecruitChangeActivity;
import com.widget.miaotu.ui.activity.MapActivity;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.activity.QuestionTopicActivity;
import com.widget.miaotu.ui.activity.RecruitResumeListActivity;
import com.widget.miaotu.ui.activity.ShopWebviewActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YouZanHelper;
import com.widget.miaotu.ui.views.SharePopup;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

import java.util.ArrayList;

public class HomeConfigItemAdapter extends RecyclerBaseAdapter<ConfigClientItem> {
    ArrayList<ConfigClientItem> list = new ArrayList<>();
    BaseActivity mactivity;
    private float ivScale = 2.0833333F;


    public HomeConfigItemAdapter(BaseActivity activity, ArrayList<ConfigClientItem> list) {
        mactivity = activity;
        this.list = list;
        // Binding and the item count both read the mDataList set here.
        super.setDataList(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent without attaching, so the item root's layout attributes apply.
        View itemView = LayoutInflater.from(mactivity).inflate(R.layout.item_home_config, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry leaves the recycled cell's previous content and click listener in place.
        final ConfigClientItem item = mDataList.get(position);
        if (item != null) {
            ((ViewHolder) holder).setData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private ImageView svImage;
        private TextView tvName;
        private ImageView ivMess;
        private RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_home_item_layout);
            tvName = (TextView) itemView.findViewById(R.id.tv_home_item_text);
            svImage = (ImageView) itemView.findViewById(R.id.sv_home_item_image);
            ivMess = (ImageView) itemView.findViewById(R.id.home_topic_redpoint);
        }

        public void setData(final ConfigClientItem item, int position) {
            if (item != null) {
                // Falls back to an empty name so a recycled cell never keeps the previous item's
                // text.
                String name = "";
                if (ValidateHelper.isNotEmptyString(item.getItemName())) {
                    name = item.getItemName();
                }
                tvName.setText(name);
                String icon = item.getItemIcon();
                if (ValidateHelper.isNotEmptyString(icon)) {
                    // The placeholder shows while loading. With no icon key the default drawable
                    // is set directly, so a recycled cell never keeps another item's icon.
                    Glide.with(mactivity).load(UserCtl.getUrlPath() + icon + "@!header").placeholder(R.drawable.ic_home_industrymessage).into(svImage);
                } else {
                    svImage.setImageDrawable(mactivity.getResources().getDrawable(R.drawable.ic_home_industrymessage));
                }
                // isDraw drives the red point dot; GONE rather than INVISIBLE also releases its
                // space.
                if (item.isDraw()) {
                    ivMess.setVisibility(View.VISIBLE);
                } else {
                    ivMess.setVisibility(View.GONE);
                }
                // The listener sits on the inner layout rather than rootView and is replaced on
                // each bind, so it always uses the current item.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switching on a String needs a non-null code. Codes with no case, such as
                        // 1007 and 1008, make the tap do nothing.
                        switch (item.getItemCode()) {
                            case "1001":
                                mactivity.startActivityByClass(InformationActivity1.class);
                                break;
                            case "1002":
                                mactivity.startActivityByClass(QuestionTopicActivity.class);
                                break;
                            case "1003":
                                Intent intent2 = new Intent(mactivity, MyActivitysActivity.class);
                                intent2.putExtra("activity", "activityall");
                                mactivity.startActivity(intent2);
                                break;
                            case "1004":
                                mactivity.startActivityByClass(MapActivity.class);
                                break;
                            case "1005":
                                mactivity.startActivityByClass(GardenCloudHomeActivity.class);
                                break;
                            case "1006":
                                // Requires login first. The identity flag picks the screen: 0
                                // opens JobRecruitChangeActivity (index 0: on to the screen of the
                                // role chosen), 1 opens JobMainActivity, 2 opens
                                // RecruitResumeListActivity. Any other value does nothing.
                                if (mactivity.isCheckLogin()) {
                                    int identityFlag = UserCtl.getInstance().getIdentityFlag();
                                    if (identityFlag == 0) {
                                        Intent change = new Intent(mactivity, JobRecruitChangeActivity.class);
                                        change.putExtra("index", 0);
                                        mactivity.startActivity(change);
                                    } else if (identityFlag == 1) {
                                        mactivity.startActivityByClass(JobMainActivity.class);
                                    } else if (identityFlag == 2) {
                                        mactivity.startActivityByClass(RecruitResumeListActivity.class);
                                    }
                                }
                                break;
                            case "1009":
                                SharePopup.getInstance().show(mactivity, view, null, 0);
                                break;
                            case "1010":
                                if (mactivity.isCheckLogin()) {
                                    mactivity.startActivityByClass(CreditsExchangeActivity.class);
                                }
                                break;
                            case "1011":
                                if (mactivity.isCheckLogin()) {
                                    // Registration is asynchronous. The shop web page opens only
                                    // from onSuccess, and a failure shows a toast with the error
                                    // code and message joined without separators.
                                    YouZanHelper.registerYouzanUserForWeb(new OnRegister() {
                                        @Override
                                        public void onFailed(QueryError error) {
                                            mactivity.showToast("errorCode:" + error.getCode() + "errorMsg:" + error.getMsg());
                                        }

                                        @Override
                                        public void onSuccess() {
                                            ShopWebviewActivity.startAction(mactivity,
                                                    YConstants.URL_HOMEPAGE);
                                        }
                                    });
                                }
                                break;
                            case "1012":
                                mactivity.startActivityByClass(GoodsFindCarListActivity.class);
                                break;
                        }

                    }
                });
            }
        }
    }

    /**
     * Maps an item code to a local drawable. "1002" gives ic_home_sell and "1003" gives
     * white_ripple; every other code, listed or not, gives ic_home_industrymessage. A null code
     * throws in the switch.
     */
    public int resultImageForCode(String code) {
        int res = R.drawable.ic_home_industrymessage;
        switch (code) {
            case "1001":
                res = R.drawable.ic_home_industrymessage;
                break;
            case "1002":
                res = R.drawable.ic_home_sell;
                break;
            case "1003":
                res = R.drawable.white_ripple;
                break;
            case "1004":
                res = R.drawable.ic_home_industrymessage;
                break;
            case "1005":
                res = R.drawable.ic_home_industrymessage;
                break;
            case "1006":
                res = R.drawable.ic_home_industrymessage;
                break;
            case "1007":
                res = R.drawable.ic_home_industrymessage;
                break;
            default:
                res = R.drawable.ic_home_industrymessage;
                break;
        }
        return res;
    }
}
