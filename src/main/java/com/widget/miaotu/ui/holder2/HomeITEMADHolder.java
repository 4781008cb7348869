/*
 * Drives the home page's advertising banner and routes taps on its pages. fillADData keeps the
 * full activity list, turns the entries that have a picture into banner pages, and registers this
 * holder as the banner's item listener. OnItemClick maps the tapped page back to an entry and
 * opens a screen chosen by that entry's model value. For model 6 it first asks InformationCtl for
 * the item's content, and the callback then decides which screen to open.
 */
package com.widget.miaotu.ui.holder2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.VoteGridViewActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.banner.HolderCreator;
import com.widget.miaotu.ui.views.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BannerOnItemListener so that fillADData can pass the holder itself to setPages and
 * receive page taps in OnItemClick.
 */
public class HomeITEMADHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BannerOnItemListener {
    /**
     * Only selectInfoById's callback assigns this field; OnItemClick declares a local of the same
     * name.
     */
    Intent intent;
    private BaseActivity mContext;
    private ConvenientBanner cycleViewPager; //**** 轮换播放
    /**
     * Holds the whole list given to fillADData, including entries that got no page because they
     * lack a picture.
     */
    private List<ActivityListModel> infos = new ArrayList<ActivityListModel>();
    public ImageView ivRedPoint;
    /**
     * These fields hold the last detail response from selectInfoById and are replaced on each
     * successful non-null response.
     */
    HomeInfoModel homeInfoModel = new HomeInfoModel();
    InformationModel informationModel = new InformationModel();
    ArrayList<InformationImage> informationImages = new ArrayList<>();
    ArrayList<InformationModel> informationModels = new ArrayList<>();
    String html;

    public HomeITEMADHolder(View view, BaseActivity _mContext) {
        super(view);
        this.mContext = _mContext;
        cycleViewPager = (ConvenientBanner) view.findViewById(R.id.fragment_home_banner);
        // Auto-turning starts as soon as the holder is built, with 3000L passed to startTurning,
        // before any pages are set.
        cycleViewPager.startTurning(3000L);
    }

    // 填充广告数据
    public void fillADData(List<ActivityListModel> activityInfos) {
        // Null or empty input leaves the current pages in place.
        if (ValidateHelper.isNotEmptyCollection(activityInfos)) {
            infos = activityInfos;
            ArrayList<String> adUrl = new ArrayList<>();
            // Page URLs are built in list order, skipping null entries and entries with an empty
            // picture. For [A with picture, B without, C with], adUrl is [A, C], so page 1 shows C
            // while infos.get(1) is B.
            for (int i = 0; i < activityInfos.size(); i++) {
                ActivityListModel info = activityInfos.get(i);
                if (info != null && ValidateHelper.isNotEmptyString(info.getActivities_pic())) {
                    adUrl.add(info.getActivities_pic());
                }
            }
            // A new BannerViewHolder is created on each createHolder call, and this holder is passed
            // along as the item listener.
            cycleViewPager.setPages(new HolderCreator() {
                @Override
                public Object createHolder() {
                    return createBannerHolder();
                }
                public BannerViewHolder createBannerHolder() {
                    return new BannerViewHolder();
                }
            },adUrl,HomeITEMADHolder.this);
        }
    }


    @Override
    public void onClick(View v) {
      int id= v.getId();
    }

    @Override
    public void OnItemClick(int position) {
        // position is the banner page index; pages exist only for entries with a picture.
        ActivityListModel info = ActivityListModel.onBannerPage(infos, position);
        // If no entry matches the page, the tap does nothing.
        if (info == null) {
            return;
        }
        Intent intent;
        // Each model value picks a target; 0 and any value without a case do nothing. Cases 1 and
        // 3 open the same product screen and differ only in pro_type, sell versus buy.
        switch (info.getModel()) {
            case 0:
                break;
            case 1: //** 链接到产品
                intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("pro_type", "sell");
                intent.putExtra("product_id", info.getBusinessid());
                mContext.startActivity(intent);
                break;
            case 2: //** 连接到话题详情页
                intent = new Intent(mContext,
                        TopicContentActivity.class);
                intent.putExtra("topicid", info.getBusinessid());
                intent.putExtra("mycomment", true);
                intent.putExtra("protag", "topic");
                mContext.startActivity(intent);
                break;
            case 3:
                intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("pro_type", "buy");
                intent.putExtra("product_id", info.getBusinessid());
                mContext.startActivity(intent);
                break;
            case 4:
                // Opens activity detail with isMySign set; case 8 opens the same screen and also
                // passes model 8.
                intent = new Intent(mContext, ActContentActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("act_id", info.getBusinessid());
                intent.putExtra("isMySign", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case 5: //**加载HTML连接
                intent = new Intent(mContext,
                        ActivityWebview.class);
                intent.putExtra("towebview", "register");
                // activities_content is passed as the URL the web view should load.
                intent.putExtra("url", info.getActivities_content());
                mContext.startActivity(intent);
                break;
            case 6:
                // This case does not navigate directly: it fetches the information first, and the
                // callback picks the screen.
                selectInfoById(info.getBusinessid());
                break;
            case 7: //**连接到投票
                intent = new Intent(mContext, VoteGridViewActivity.class);
                bundle = new Bundle();
                intent.putExtra("act_id", info.getBusinessid());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case 8:
                intent = new Intent(mContext, ActContentActivity.class);
                bundle = new Bundle();
                intent.putExtra("act_id",
                        info.getBusinessid());
                intent.putExtra("model", 8);
                intent.putExtra("isMySign", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Sends the information id together with the current user's id, then opens a screen
     * asynchronously from the response.
     */
    public void selectInfoById(int infoId) {
        InformationModel model = new InformationModel();
        model.setInfo_id(infoId);
        model.setUser_id(UserCtl.getInstance().getUserId());
        InformationCtl.getInstance().selectInfoContentFromHome(model, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                // A null response opens nothing. A response without an information model also
                // opens nothing, but it still replaces the cached fields above.
                if (object != null) {
                    homeInfoModel = (HomeInfoModel) object;
                    informationModel = homeInfoModel.getInformation();
                    informationImages = homeInfoModel.getImages();
                    informationModels = homeInfoModel.getInformationInfoList();
                    html = homeInfoModel.getHtml_content();
                    if (informationModel != null) {
                        Bundle bundle = new Bundle();
                        // img_type 3 selects the image screen and passes the image list. Any other
                        // value opens the text screen with the related items, the HTML body and
                        // isHomeToContent set to true.
                        if (informationModel.getImg_type() == 3) {
                            intent = new Intent(mContext, InfoImagesContentActivity.class);
                            intent.putExtra("imageList", informationImages);
                        } else {
                            intent = new Intent(mContext, InformationContentActivity1.class);
                            intent.putExtra("informationModels", informationModels);
                            intent.putExtra("isHomeToContent", true);
                            intent.putExtra("infoContentHtml", html);
                        }
                        // Both screens receive the information model under "toprocontent" in a
                        // bundle.
                        bundle.putSerializable("toprocontent", informationModel);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
                // On failure the error goes to Command.errorNoByShowToast with the activity, and
                // no screen opens.
                Command.errorNoByShowToast(error, mContext);
            }
        });
    }

}
