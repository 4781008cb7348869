/*
 * Drives a home-screen list of six fixed rows: a picture banner with four shortcut buttons, a
 * weather row with a configuration grid, a horizontal news strip, and three titled grids of
 * varieties, companies and contacts. Callers pass each row's data to a notify method, which
 * replaces the stored list and asks RecyclerView to rebind that one position; onBindViewHolder
 * then hands the stored list to the matching holder. Each row kind keeps a single holder in a
 * field. The weather holder sets shared adapter state, namely the config item list, the grid
 * adapter and its layout manager, which fillADData and updateConfigItems use later. Banner taps
 * and the shortcut buttons start other screens through the hosting BaseActivity; a news banner
 * first loads the article from the server.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ConfigClientItem;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.TopicRecommendListModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.activity.ActContentActivity;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.GardenCloudHomeActivity;
import com.widget.miaotu.ui.activity.InfoImagesContentActivity;
import com.widget.miaotu.ui.activity.InformationActivity1;
import com.widget.miaotu.ui.activity.InformationContentActivity1;
import com.widget.miaotu.ui.activity.MapActivity;
import com.widget.miaotu.ui.activity.ProductDetailsActivity;
import com.widget.miaotu.ui.activity.QuestionTopicActivity;
import com.widget.miaotu.ui.activity.TopicContentActivity;
import com.widget.miaotu.ui.activity.TopicListdActivity;
import com.widget.miaotu.ui.activity.VoteGridViewActivity;
import com.widget.miaotu.ui.activity.WeatherDetailActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.BannerViewHolder;
import com.widget.miaotu.ui.views.HomeThemeLayout;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.banner.HolderCreator;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter_y extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Hosting activity, used as the inflater's context and to start every screen opened from this
     * list.
     */
    private BaseActivity mContext;
    private LayoutInflater mLayoutInflater;


    /**
     * Banner entries; their pictures feed the pager, and OnItemClick looks the tapped entry up
     * here.
     */
    private List<ActivityListModel> infos = new ArrayList<>();
    private ArrayList<InformationModel> informationList = new ArrayList<>();
    private ArrayList<TopicRecommendListModel> topicRecommendListModels = new ArrayList<>();
    private ArrayList<WeatherDetailModel> weatherDetailModels = new ArrayList<>();
    /**
     * getItemCount returns COUNT * 2, so the list always has six rows, positions 0 to 5, whatever
     * data has arrived.
     */
    private final int COUNT = 3;
    /**
     * Assigned by the weather holder's constructor as a 4-column GridLayoutManager, which is a
     * LinearLayoutManager subclass.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created by the weather holder's constructor; fillADData and updateConfigItems reach it
     * through this field, so both depend on that holder having been built.
     */
    private HomeConfigItemAdapter homeConfigItemAdapter;
    private List<SeedingTypeChildrenModel> seedingTypeChildrenModels = new ArrayList<>();
    private List<InformationModel> informationModels = new ArrayList<>();
    private List<CompanyModel> companyModels = new ArrayList<>();
    private List<ContactMode> users = new ArrayList<>();

    /**
     * Configuration entries for the weather row's grid, loaded from UserCtl's cache or the server
     * and filtered in place by setWeatherVisible, so entries are removed from whatever list this
     * field points to.
     */
    private ArrayList<ConfigClientItem> configClientItems = new ArrayList<>();
    /**
     * Set by the setWeatherVisible methods according to the entries they remove.
     */
    private boolean isShowItem1 = true;

    /**
     * The inflater is built once from the activity and reused for every row.
     */
    public HomeAdapter_y(BaseActivity mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the banner entries and rebinds position 0, which rebuilds the pager pages. A null
     * or empty list is ignored: the previous entries stay and no rebind happens, so the banner
     * cannot be cleared through this method.
     */
    public void notifyADITEM(List<ActivityListModel> infos) {
        if (ValidateHelper.isNotEmptyCollection(infos)) {
            if (ValidateHelper.isNotEmptyCollection(this.infos)) {
                this.infos.clear();
            }
            this.infos.addAll(infos);
            notifyItemChanged(0);
        }
    }

    /**
     * Same replace-and-rebind pattern for the weather row at position 1; fillData reads only the
     * first element of the stored list.
     */
    public void notifyWeatherITEM(List<WeatherDetailModel> weatherDetailModels) {
        if (ValidateHelper.isNotEmptyCollection(weatherDetailModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.weatherDetailModels)) {
                this.weatherDetailModels.clear();
            }
            this.weatherDetailModels.addAll(weatherDetailModels);
            notifyItemChanged(1);
        }
    }

    /**
     * Stores news items for the horizontal strip at position 2; empty input keeps the old items.
     */
    public void notifyInformationItem(List<InformationModel> informationModels) {
        if (ValidateHelper.isNotEmptyCollection(informationModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.informationModels)) {
                this.informationModels.clear();
            }
            this.informationModels.addAll(informationModels);
            notifyItemChanged(2);
        }
    }

    /**
     * Stores the topic list and requests a rebind of position 3; empty input is ignored.
     */
    public void notifyTopicItem(ArrayList<TopicRecommendListModel> topicRecommendListModels) {
        if (ValidateHelper.isNotEmptyCollection(topicRecommendListModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.topicRecommendListModels)) {
                this.topicRecommendListModels.clear();
            }
            this.topicRecommendListModels.addAll(topicRecommendListModels);
            notifyItemChanged(3);
        }
    }


    /**
     * Stores the variety entries and rebinds position 3, where HomeITEMVarietyHolder builds a
     * 4-column grid from them.
     */
    public void notifySeedingItem(List<SeedingTypeChildrenModel> seedingTypeChildrenModels) {
        if (ValidateHelper.isNotEmptyCollection(seedingTypeChildrenModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.seedingTypeChildrenModels)) {
                this.seedingTypeChildrenModels.clear();
            }
            this.seedingTypeChildrenModels.addAll(seedingTypeChildrenModels);
            notifyItemChanged(3);
        }
    }


    /**
     * Stores companies for position 4, shown in a 2-column grid.
     */
    public void notifyCompanyItem(List<CompanyModel> companyModels) {
        if (ValidateHelper.isNotEmptyCollection(companyModels)) {
            if (ValidateHelper.isNotEmptyCollection(this.companyModels)) {
                this.companyModels.clear();
            }
            this.companyModels.addAll(companyModels);
            notifyItemChanged(4);
        }
    }

    /**
     * Stores contacts in users for position 5; as with the other notify methods, a null or empty
     * list leaves the stored one untouched.
     */
    public void notifyContactItem(List<ContactMode> contactModes) {
        if (ValidateHelper.isNotEmptyCollection(contactModes)) {
            if (ValidateHelper.isNotEmptyCollection(users)) {
                this.users.clear();
            }
            this.users.addAll(contactModes);
            notifyItemChanged(5);
        }
    }

    /**
     * Ordinals serve as view type ids: getItemViewType returns them and onCreateViewHolder
     * compares against them, so reordering the constants changes the ids on both sides together.
     */
    public enum ItemType {
        AD_ITEM, BANNER_ITEM, WEATHER_ITEM, INFORMATION_ITEM, VARIRTY_ITEM, COMPANY_ITEM, CLOUD_ITEM, TOPIC_ITEM
    }

    /**
     * Maps each fixed position to its row kind: 0 banner, 1 weather (BANNER_ITEM), 2 news, 3
     * varieties, 4 companies, 5 contacts. Positions past 5 fall back to the default type 0, which
     * the six rows from getItemCount never reach.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ItemType.AD_ITEM.ordinal();
        } else if (position == 1) {
            return ItemType.BANNER_ITEM.ordinal();
        } else if (position == 2) {
            return ItemType.INFORMATION_ITEM.ordinal();
        } else if (position == 3) {
            return ItemType.VARIRTY_ITEM.ordinal();
        } else if (position == 4) {
            return ItemType.COMPANY_ITEM.ordinal();
        } else if (position == 5) {
            return ItemType.CLOUD_ITEM.ordinal();
        }
        return super.getItemViewType(position);
    }

    /**
     * Shows or hides the question red dot on the banner row. If that holder has not been created
     * yet, the call does nothing and is not remembered, so a holder made later starts with the
     * layout's own visibility.
     */
    public void setQuestionRedPoint(boolean visible) {
        if (homeITEMADHolder != null) {
            homeITEMADHolder.setRedQuestionPiont(visible);
        }
    }

    /**
     * One kept holder per row kind; onCreateViewHolder reuses each while its view is detached and
     * replaces it when the kept view is still attached.
     */
    HomeITEMADHolder homeITEMADHolder = null;
    HomeITEMBANNERHolder homeITEMBANNERHolder = null;
    HomeITEM2Holder homeITEM2Holder = null;
    HomeITEM3Holder homeITEM3Holder = null;

    HomeITEMVarietyHolder homeITEMVarietyHolder = null;
    HomeITEMCompanyHolder homeITEMCompanyHolder = null;
    HomeITEMCloudHolder homeITEMCloudHolder = null;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder ViewHolder = null;
        // A holder is inflated on the first request for its type, or when the kept one is still
        // attached to a parent; otherwise the kept one is returned as-is. A view type outside the
        // six handled here returns null.
        if (viewType == ItemType.AD_ITEM.ordinal()) {
            if (homeITEMADHolder == null || homeITEMADHolder.itemView.getParent() != null) {
                View view = mLayoutInflater.inflate(R.layout.fragment_home_pager_header, parent, false);
                homeITEMADHolder = new HomeITEMADHolder(view);
            }
            ViewHolder = homeITEMADHolder;
        } else if (viewType == ItemType.BANNER_ITEM.ordinal()) {
            if (homeITEMBANNERHolder == null || homeITEMBANNERHolder.itemView.getParent() != null) {
                View view = mLayoutInflater.inflate(R.layout.home_banner_weather_layout1, parent, false);
                homeITEMBANNERHolder = new HomeITEMBANNERHolder(view);
            }
            ViewHolder = homeITEMBANNERHolder;
        } else if (viewType == ItemType.INFORMATION_ITEM.ordinal()) {
            if (homeITEM2Holder == null || homeITEM2Holder.itemView.getParent() != null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_information, parent, false);
                homeITEM2Holder = new HomeITEM2Holder(view);
            }
            ViewHolder = homeITEM2Holder;
        } else if (viewType == ItemType.VARIRTY_ITEM.ordinal()) {
            if (homeITEMVarietyHolder == null || homeITEMVarietyHolder.itemView.getParent() != null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, parent, false);
                homeITEMVarietyHolder = new HomeITEMVarietyHolder(view);
            }
            ViewHolder = homeITEMVarietyHolder;
        } else if (viewType == ItemType.COMPANY_ITEM.ordinal()) {
            if (homeITEMCompanyHolder == null || homeITEMCompanyHolder.itemView.getParent() != null) {
                // Same layout as the variety row; HomeITEMCompanyHolder sets its own title and
                // grid on it, and the contacts row below does the same.
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, parent, false);
                homeITEMCompanyHolder = new HomeITEMCompanyHolder(view);
            }
            ViewHolder = homeITEMCompanyHolder;
        } else if (viewType == ItemType.CLOUD_ITEM.ordinal()) {
            if (homeITEMCloudHolder == null || homeITEMCloudHolder.itemView.getParent() != null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, parent, false);
                homeITEMCloudHolder = new HomeITEMCloudHolder(view);
            }
            ViewHolder = homeITEMCloudHolder;
        }
        return ViewHolder;
    }

    /**
     * Dispatches by holder class rather than position. Each holder gets the adapter's stored list
     * for its row, and because the notify methods refill those lists in place, a rebind always
     * sees the latest data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeITEMADHolder) {
            ((HomeITEMADHolder) holder).fillADData(infos);
        } else if (holder instanceof HomeITEMBANNERHolder) {
            ((HomeITEMBANNERHolder) holder).fillData(weatherDetailModels);
        } else if (holder instanceof HomeITEM2Holder) {
            ((HomeITEM2Holder) holder).fillData(informationModels);
        } else if (holder instanceof HomeITEMVarietyHolder) {
            ((HomeITEMVarietyHolder) holder).fillData(seedingTypeChildrenModels);
        } else if (holder instanceof HomeITEMCompanyHolder) {
            ((HomeITEMCompanyHolder) holder).fillData(companyModels);
        } else {
            if (holder instanceof HomeITEMCloudHolder) {
                ((HomeITEMCloudHolder) holder).fillData(users);
            }
        }
    }

    @Override
    public int getItemCount() {
        return COUNT * 2;
    }

    /**
     * Walks configClientItems and drops entries with status 0, plus any entry whose item code is
     * "1007" whatever its status. After each removal i is decremented so the element that slid
     * into slot i is checked next; for [a, b, c] with a removed, b moves to index 0 and is
     * examined. isShowItem1 ends up reflecting the last status-0 entry removed: false if its code
     * was 1007, true otherwise.
     */
    public void setWeatherVisible() {
        YLog.E("configClientItems=" + configClientItems.toString());
        if (ValidateHelper.isNotEmptyCollection(configClientItems)) {
            for (int i = 0; i < configClientItems.size(); i++) {
                ConfigClientItem item = configClientItems.get(i);
                if (item != null) {
                    String itemCode = item.getItemCode();
                    if (ValidateHelper.isNotEmptyString(itemCode)) {
                        if (item.getStatus() == 0) {
                            configClientItems.remove(item);
                            i--;
                            if (itemCode.equals("1007")) {
                                YLog.E("notifyWeatherITEMVisible(false);");
                                isShowItem1 = false;
                            } else {
                                isShowItem1 = true;
                            }
                        } else if (itemCode.equals("1007")) {
                            configClientItems.remove(item);
                            i--;
                        }
                    }
                }
            }
        }
    }


    /**
     * Banner row: an auto-turning picture pager, a red dot on the question button and four
     * shortcut buttons; it also serves as the pager's item click listener.
     */
    public class HomeITEMADHolder extends RecyclerView.ViewHolder implements View.OnClickListener, BannerOnItemListener {
        private ConvenientBanner cycleViewPager;
        public ImageView home_topic_redpoint;
        private TextView btn_fragment_home_industry, btn_fragment_home_Provide, btn_fragment_home_map, btn_fragment_home_cloud;

        public HomeITEMADHolder(View itemView) {
            super(itemView);
            cycleViewPager = (ConvenientBanner) itemView.findViewById(R.id.fragment_home_banner);
            // Starts auto-advancing the banner every 3000 ms. This happens once per holder.
            cycleViewPager.startTurning(3000L);

            home_topic_redpoint = (ImageView) itemView.findViewById(R.id.home_topic_redpoint);

            btn_fragment_home_cloud = (TextView) itemView.findViewById(R.id.btn_fragment_home_cloud);
            btn_fragment_home_industry = ((TextView) itemView.findViewById(R.id.btn_fragment_home_industry));
            btn_fragment_home_Provide = ((TextView) itemView.findViewById(R.id.btn_fragment_home_Provide));
            btn_fragment_home_map = ((TextView) itemView.findViewById(R.id.btn_fragment_home_map));

            // All four buttons share this holder's onClick, which tells them apart by view id.
            btn_fragment_home_industry.setOnClickListener(this);
            btn_fragment_home_Provide.setOnClickListener(this);
            btn_fragment_home_map.setOnClickListener(this);
            btn_fragment_home_cloud.setOnClickListener(this);

        }

        /**
         * GONE rather than INVISIBLE, so the dot takes no space while hidden.
         */
        public void setRedQuestionPiont(boolean visible) {
            if (visible) {
                home_topic_redpoint.setVisibility(View.VISIBLE);
            } else {
                home_topic_redpoint.setVisibility(View.GONE);
            }
        }

        /**
         * Collects picture URLs, skipping null entries and entries without a picture, then
         * rebuilds the pager pages from them. Skipped entries get no page, so page indexes can
         * differ from indexes in infos, which is why OnItemClick maps the page back through
         * ActivityListModel.onBannerPage. Empty input leaves the current pages.
         */
        public void fillADData(List<ActivityListModel> data) {
            if (ValidateHelper.isNotEmptyCollection(data)) {
                ArrayList<Object> imgUrls = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    ActivityListModel model = data.get(i);
                    if (model != null && ValidateHelper.isNotEmptyString(model.getActivities_pic())) {
                        imgUrls.add(model.getActivities_pic());
                    }
                }
                // Each page gets a fresh BannerViewHolder from this creator, and this holder is
                // passed as the click listener.
                cycleViewPager.setPages(new HolderCreator() {
                    @Override
                    public Object createHolder() {
                        return newHolder();
                    }

                    public BannerViewHolder newHolder() {
                        return new BannerViewHolder();
                    }

                }, imgUrls, this);
                // Null until the weather holder has been created.
                if (homeConfigItemAdapter != null) {
                    homeConfigItemAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Opening the question screen also hides the red dot locally; the other buttons only start
         * their activity.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_fragment_home_industry:
                    mContext.startActivityByClass(InformationActivity1.class);
                    break;
                case R.id.btn_fragment_home_Provide:
                    home_topic_redpoint.setVisibility(View.GONE);
                    mContext.startActivityByClass(QuestionTopicActivity.class);
                    break;
                case R.id.btn_fragment_home_map:
                    mContext.startActivityByClass(MapActivity.class);
                    break;
                case R.id.btn_fragment_home_cloud:
                    mContext.startActivityByClass(GardenCloudHomeActivity.class);
                    break;
            }
        }

        /**
         * Results of the last selectInfoById call, overwritten on each success; the intent field
         * is reused for each launch from there.
         */
        HomeInfoModel homeInfoModel = new HomeInfoModel();
        InformationModel informationModel = new InformationModel();
        Intent intent;
        ArrayList<InformationImage> informationImages = new ArrayList<>();
        ArrayList<InformationModel> informationModels = new ArrayList<>();
        String html;

        /**
         * Picks a destination by the entry's model code. Codes 1 and 3 open ProductDetailsActivity
         * with pro_type sell or buy, 2 opens the topic, 4 and 8 open the activity detail (8 adds
         * model 8), 5 opens a web page with activities_content as url, 6 fetches the news first,
         * and 7 opens voting. Any other code does nothing.
         */
        @Override
        public void OnItemClick(int position) {

            // position is the banner page index; pages exist only for entries with a picture.
            ActivityListModel model = ActivityListModel.onBannerPage(infos, position);
            // A null result ends the tap with no navigation.
            if (model == null) {
                return;
            }

            switch (model.getModel()) {
                case 2: {
                    //调整到详情
                    Intent intent = new Intent(mContext, TopicContentActivity.class);
                    intent.putExtra("topicid", model.getBusinessid());
                    intent.putExtra("mycomment", true);
                    intent.putExtra("protag", "topic");
                    mContext.startActivity(intent);
                }
                break;
                case 3: {
                    //调整到求购详情
                    Intent intent1 = new Intent(mContext, ProductDetailsActivity.class);
                    intent1.putExtra("pro_type", "buy");
                    intent1.putExtra("product_id", model.getBusinessid());
                    mContext.startActivity(intent1);
                }
                break;
                case 1: {
                    //调整到供应详情
                    Intent intent2 = new Intent(mContext, ProductDetailsActivity.class);
                    intent2.putExtra("pro_type", "sell");
                    intent2.putExtra("product_id", model.getBusinessid());
                    mContext.startActivity(intent2);
                }
                break;
                case 4: {
                    //调整到活动详情
                    Intent intent3 = new Intent(mContext, ActContentActivity.class);
                    Bundle bundle = new Bundle();
                    intent3.putExtra("act_id", model.getBusinessid());
                    intent3.putExtra("isMySign", true);
                    intent3.putExtras(bundle);
                    mContext.startActivity(intent3);
                }
                break;
                case 5: {
                    //跳转到链接页面
                    Intent intent4 = new Intent(mContext, ActivityWebview.class);
                    intent4.putExtra("towebview", "register");
                    intent4.putExtra("url", model.getActivities_content());
                    mContext.startActivity(intent4);
                }
                break;
                case 6: {
                    //调整到资讯详情
                    selectInfoById(model.getBusinessid());
                }
                break;
                case 7: {
                    //调整到投票页面
                    Intent intent5 = new Intent(mContext, VoteGridViewActivity.class);
                    Bundle bundle1 = new Bundle();
                    intent5.putExtra("act_id", model.getBusinessid());
                    intent5.putExtras(bundle1);
                    mContext.startActivity(intent5);
                }
                break;

                case 8:
                    //调整到专场活动详情
                    Intent intent6 = new Intent(mContext, ActContentActivity.class);
                    Bundle bundle1 = new Bundle();
                    intent6.putExtra("act_id", model.getBusinessid());
                    intent6.putExtra("model", 8);
                    intent6.putExtra("isMySign", true);
                    intent6.putExtras(bundle1);
                    mContext.startActivity(intent6);
                    break;
            }
        }

        /**
         * Fetches the full article for a banner before navigating, sending the article id and the
         * current user's id. On success the response picks the screen: img_type 3 opens the
         * picture viewer with the image list, any other type opens the text page with related
         * items and the HTML body.
         */
        public void selectInfoById(int info_id) {
            InformationModel model = new InformationModel();
            model.setInfo_id(info_id);
            model.setUser_id(UserCtl.getInstance().getUserId());
            InformationCtl.getInstance().selectInfoContentFromHome(model, new ResponseObjectListener() {
                // A null result or a response without an information object opens nothing.
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        homeInfoModel = ((HomeInfoModel) data);
                        informationModel = homeInfoModel.getInformation();
                        informationImages = homeInfoModel.getImages();
                        informationModels = homeInfoModel.getInformationInfoList();
                        html = homeInfoModel.getHtml_content();
                        if (informationModel != null) {
                            // mBundle carries only the article, under toprocontent; the list and
                            // HTML extras go straight onto the intent.
                            Bundle mBundle = new Bundle();
                            //如果是3就是来自于图文组合的item
                            if (informationModel.getImg_type() == 3) {
                                // Image-type articles get the image list only, with no related
                                // items or HTML.
                                intent = new Intent(mContext, InfoImagesContentActivity.class);
                                intent.putExtra("imageList", informationImages);
                            } else {
                                intent = new Intent(mContext, InformationContentActivity1.class);
                                //来自于改page界面的标识符
                                intent.putExtra("informationModels", informationModels);
                                intent.putExtra("isHomeToContent", true);
                                intent.putExtra("infoContentHtml", html);
                            }
                            mBundle.putSerializable("toprocontent", informationModel);
                            intent.putExtras(mBundle);
                            mContext.startActivity(intent);
                        }
                    }
                }

                // Errors are shown as a toast through Command, and no screen opens.
                @Override
                public void onFailure(ErrorMdel error) {
                    Command.errorNoByShowToast(error, mContext);
                }
            });
        }
    }


    /**
     * 天气
     */
    public class HomeITEMBANNERHolder extends RecyclerView.ViewHolder {
        /**
         * Weather row. Its constructor also prepares the configuration grid, which starts hidden,
         * and loads or filters the config items shared with the adapter.
         */
        private IRecyclerView iRecyclerView;
        private LinearLayout ll_weather, llContent;
        private TextView tvDate, tvAddress, tvType, tvEmpty, tvTemp, tvQuality, tvHighLow;
        private SimpleDraweeView svImage;

        public HomeITEMBANNERHolder(View itemView) {
            super(itemView);
            iRecyclerView = (IRecyclerView) itemView.findViewById(R.id.rv_home_item_banner);
            // Writes the adapter's shared linearLayoutManager field, so each newly created weather
            // holder replaces the one an earlier holder set.
            linearLayoutManager = new GridLayoutManager(mContext, 4);
            iRecyclerView.setLayoutManager(linearLayoutManager);
            iRecyclerView.setVisibility(View.GONE);
            // Uses the cached config list first; only an empty or missing cache triggers the
            // server request. With a cached list the filter runs at once, before the grid adapter
            // below is created with the filtered list.
            configClientItems = UserCtl.getInstance().getHomeItem();
            if (ValidateHelper.isEmptyCollection(configClientItems)) {
                getInitInfo();
            } else {
                setWeatherVisible();
            }
            // The grid adapter gets the same list reference; when getInitInfo later replaces
            // configClientItems, it passes the new list with setDataList.
            homeConfigItemAdapter = new HomeConfigItemAdapter(mContext, configClientItems);
            iRecyclerView.setIAdapter(homeConfigItemAdapter);
            iRecyclerView.setRefreshEnabled(false);
            iRecyclerView.setLoadMoreEnabled(false);



            ll_weather = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_home_weather_empty);
            tvDate = (TextView) itemView.findViewById(R.id.tv_home_weather_date);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_home_weather_address);
            tvType = (TextView) itemView.findViewById(R.id.tv_home_weather_type);
            tvQuality = (TextView) itemView.findViewById(R.id.tv_home_weather_quality);
            tvTemp = (TextView) itemView.findViewById(R.id.tv_home_weather_temp);
            tvHighLow = (TextView) itemView.findViewById(R.id.tv_home_weather_high_low);
            svImage = (SimpleDraweeView) itemView.findViewById(R.id.sv_home_weather_image);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_home_weather_content);

        }

        /**
         * Reads only data.get(0). Each part (air quality, city, temperature, forecast) is updated
         * only when present in the model, so a missing part leaves whatever an earlier bind put in
         * those views.
         */
        public void fillData(ArrayList<WeatherDetailModel> data) {
            if (ValidateHelper.isNotEmptyCollection(data)) {
                tvEmpty.setVisibility(View.GONE);
                tvDate.setText(YocavaHelper.getCurDate());
                final WeatherDetailModel weather = data.get(0);
                if (weather.getEvn() != null) {
                    if (ValidateHelper.isNotEmptyString(weather.getEvn().getQuality())) {
                        tvQuality.setVisibility(View.VISIBLE);
                        // For example, an aqi of 56 with quality "good" shows as "56 · good".
                        tvQuality.setText(weather.getEvn().getAqi() + " · " + weather.getEvn().getQuality());
                    } else {
                        tvQuality.setVisibility(View.GONE);
                    }
                }

                if (weather.getMeta() != null) {
                    if (ValidateHelper.isNotEmptyString(weather.getMeta().getCitykey())) {
                        // The listener is set only when a city key exists and captures this bind's
                        // weather object; a later bind without a key keeps the old listener.
                        llContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WeatherDetailActivity.class);
                                intent.putExtra("weatherCityId", weather.getMeta().getCitykey());
                                mContext.startActivity(intent);
                            }
                        });
                    }

                    if (ValidateHelper.isNotEmptyString(weather.getMeta().getCity())) {
                        tvAddress.setVisibility(View.VISIBLE);
                        tvAddress.setText(weather.getMeta().getCity());
                    } else {
                        tvAddress.setVisibility(View.GONE);
                    }
                }

                if (weather.getObserve() != null) {
                    // The observed temperature plus a degree sign, e.g. 21 becomes "21°".
                    tvTemp.setText(weather.getObserve().getTemp() + "°");
                }

                if (ValidateHelper.isNotEmptyCollection(weather.getForecast())) {
                    // High/low and the condition come from the second forecast entry, or the first
                    // when the list holds only one entry.
                    WeatherDetailModel.ForecastBean forecast = weather.getForecast().get(weather.getForecast().size() > 1 ? 1 : 0);
                    if (forecast != null) {
                        // Shown as high°/low°, for example 28 and 17 become "28°/17°".
                        tvHighLow.setText(forecast.getHigh() + "°" + "/" + forecast.getLow() + "°");
                        // When isSunset returns true, the day condition is used and 0 is passed to
                        // getHomeWeatherImage; otherwise the night condition is used with 1.
                        if (YocavaHelper.isSunset(System.currentTimeMillis())) {
                            tvType.setText(forecast.getDay().getWthr());
                            svImage.setImageResource(YocavaHelper.getHomeWeatherImage(0, 0, forecast.getDay().getWthr()));
                        } else {
                            tvType.setText(forecast.getNight().getWthr());
                            svImage.setImageResource(YocavaHelper.getHomeWeatherImage(1, 0, forecast.getNight().getWthr()));
                        }

                    }
                }
            } else {
                // No weather data: the date still updates and the empty-state text appears, while
                // the other views keep their earlier contents.
                tvDate.setText(YocavaHelper.getCurDate());
                tvEmpty.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The holder's own filter; it shadows the adapter method of the same name, so calls inside
         * this holder reach this one. Entries with status 0 or 2 are removed, and the 1007 entry
         * is removed whatever its status. That entry's status sets the weather block's visibility:
         * 0 or 2 posts message 2 to hide it, any other status posts message 1 to show it. i steps
         * back after each removal; null entries and entries with empty codes stay.
         */
        public void setWeatherVisible() {
            YLog.E("configClientItems=" + configClientItems.toString());
            if (ValidateHelper.isNotEmptyCollection(configClientItems)) {
                for (int i = 0; i < configClientItems.size(); i++) {
                    ConfigClientItem item = configClientItems.get(i);
                    if (item != null) {
                        String itemCode = item.getItemCode();
                        if (ValidateHelper.isNotEmptyString(itemCode)) {
                            if (item.getStatus() == 0 || item.getStatus() == 2) {
                                configClientItems.remove(item);
                                i--;
                                if (itemCode.equals("1007")) {
                                    YLog.E("notifyWeatherITEMVisible(false);");
                                    // Goes through the handler because, when this runs from the
                                    // constructor, ll_weather is still null; the message is
                                    // handled from the queue after the constructor has assigned
                                    // it.
                                    handler.sendEmptyMessage(2);
                                    isShowItem1 = false;
                                }
                            } else {
                                if (itemCode.equals("1007")) {
                                    configClientItems.remove(item);
                                    i--;

                                    isShowItem1 = true;
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Builds the request address: for a logged-in user with a model, the stored address (or an
         * empty one) stamped with the user id; otherwise an empty Address.
         */
        private void getInitInfo() {
            Address address = new Address();
            if (UserCtl.getInstance().isLogin()) {
                User userModel = UserCtl.getInstance().getUserModel();
                if (userModel != null) {
                    if (userModel.getAddressInfo() != null) {
                        address = userModel.getAddressInfo();
                    }
                    address.setUser_id(userModel.getUser_id());
                }
            }
            // A failed request is ignored, leaving the grid with the list it was created with.
            UserCtl.getInstance().getInitInfo(address, new ResponseObjectListener() {
                @Override
                public void onSuccess(Object data) {
                    applyInitInfo((InitializationMdel) data);
                }

                @Override
                public void onFailure(ErrorMdel error) {

                }

                // Replaces the shared list only when the response has items, filters it, then
                // hands the new list to the grid adapter. homeConfigItemAdapter is assigned in the
                // constructor after getInitInfo is called, so this needs the response to arrive
                // after the constructor returns.
                public void applyInitInfo(InitializationMdel models) {
                    if (models != null && ValidateHelper.isNotEmptyCollection(models.getConfigClientItemList())) {
                        configClientItems = models.getConfigClientItemList();
                        setWeatherVisible();
                        homeConfigItemAdapter.setDataList(configClientItems);
                        homeConfigItemAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Field initializers run before the constructor body, so this handler exists when the
         * constructor's filter posts to it. Built with the no-argument Handler constructor, it
         * uses the looper of the thread that creates the holder.
         */
        private Handler handler = new Handler() {
            // Message 1 shows and message 2 hides the weather block; both then ask the adapter to
            // rebind position 1, which calls fillData again with the stored weather list.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        ll_weather.setVisibility(View.VISIBLE);
                        notifyItemChanged(1);
                    }
                    break;
                    case 2: {
                        ll_weather.setVisibility(View.GONE);
                        notifyItemChanged(1);
                    }
                    break;
                }
            }
        };
    }

    /**
     * 更多品种
     */
    public class HomeITEMVarietyHolder extends RecyclerView.ViewHolder {
        /**
         * Variety row: a fixed title and subtitle over a grid of seedling types.
         */
        private IRecyclerView recyclerView;
        private TextView tvTitle, tvContent;

        public HomeITEMVarietyHolder(View itemView) {
            super(itemView);
            recyclerView = (IRecyclerView) itemView.findViewById(R.id.sv_home_variety_recyclerView);
            tvTitle = (TextView) itemView.findViewById(R.id.sv_home_variety_title);
            tvContent = (TextView) itemView.findViewById(R.id.sv_home_variety_content);
            tvTitle.setText("热门品种");
            tvContent.setText("专业数据把握市场风向");
        }

        /**
         * Each non-empty bind installs a new 4-column layout manager and a new SeedingMoreAdapter;
         * an empty list leaves the previous grid in place.
         */
        public void fillData(List<SeedingTypeChildrenModel> data) {
            if (!ValidateHelper.isEmptyCollection(data)) {
                GridLayoutManager manager = new GridLayoutManager(mContext, 4);
                recyclerView.setLayoutManager(manager);
                SeedingMoreAdapter seedingMoreAdapter = new SeedingMoreAdapter(mContext, data);
                recyclerView.setIAdapter(seedingMoreAdapter);
            }
        }
    }

    /**
     * 优秀苗木企业
     */
    public class HomeITEMCompanyHolder extends RecyclerView.ViewHolder {
        /**
         * Company row, built on the same layout and view ids as the variety row.
         */
        private IRecyclerView recyclerView;
        private TextView tvTitle, tvContent;

        public HomeITEMCompanyHolder(View itemView) {
            super(itemView);
            recyclerView = (IRecyclerView) itemView.findViewById(R.id.sv_home_variety_recyclerView);
            tvTitle = (TextView) itemView.findViewById(R.id.sv_home_variety_title);
            tvContent = (TextView) itemView.findViewById(R.id.sv_home_variety_content);
            tvTitle.setText("优秀苗木企业");
            tvContent.setText("精选苗木行业靠谱企业");
        }

        /**
         * Two columns here; like the other grid rows, it creates a new adapter on each non-empty
         * bind.
         */
        public void fillData(List<CompanyModel> data) {
            if (ValidateHelper.isNotEmptyCollection(data)) {
                GridLayoutManager manager = new GridLayoutManager(mContext, 2);
                recyclerView.setLayoutManager(manager);
                HomeCompanyAdapter adapter = new HomeCompanyAdapter(mContext, data);
                recyclerView.setIAdapter(adapter);
            }
        }
    }

    /**
     * 品质人脉
     */
    public class HomeITEMCloudHolder extends RecyclerView.ViewHolder {
        /**
         * Contacts row, same layout as the variety row with its own title.
         */
        private IRecyclerView recyclerView;
        private TextView tvTitle, tvContent;

        public HomeITEMCloudHolder(View itemView) {
            super(itemView);
            recyclerView = (IRecyclerView) itemView.findViewById(R.id.sv_home_variety_recyclerView);
            tvTitle = (TextView) itemView.findViewById(R.id.sv_home_variety_title);
            tvContent = (TextView) itemView.findViewById(R.id.sv_home_variety_content);
            tvTitle.setText("品质人脉");
            tvContent.setText("行业精选人物");
        }

        /**
         * Four-column grid of HomePeopleAdapter items; empty input keeps the old grid.
         */
        public void fillData(List<ContactMode> data) {
            if (ValidateHelper.isNotEmptyCollection(data)) {
                GridLayoutManager manager = new GridLayoutManager(mContext, 4);
                recyclerView.setLayoutManager(manager);
                HomePeopleAdapter adater = new HomePeopleAdapter(mContext, data);
                recyclerView.setIAdapter(adater);
            }
        }
    }

    /**
     * 行业资讯
     */
    public class HomeITEM2Holder extends RecyclerView.ViewHolder {
        /**
         * News row; unlike the grid rows it uses a plain RecyclerView with setAdapter.
         */
        private RecyclerView recyclerView;
        private TextView tvTitle, tvContent;

        public HomeITEM2Holder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.sv_home_information_recyclerView);
            tvTitle = (TextView) itemView.findViewById(R.id.sv_home_information_title);
            tvContent = (TextView) itemView.findViewById(R.id.sv_home_information_content);
            tvTitle.setText("行业资讯");
            tvContent.setText("园林圈的那些事");
        }

        /**
         * Lays the news out in one horizontal row, rebuilding the adapter on each non-empty bind.
         */
        public void fillData(List<InformationModel> data) {
            if (ValidateHelper.isNotEmptyCollection(data)) {
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                HomeInformationAdater adater = new HomeInformationAdater(mContext, data);
                recyclerView.setAdapter(adater);
            }

        }
    }

    /**
     * Topic row: a HomeThemeLayout filled from a topic list and a "more" link that opens the full
     * topic list.
     */
    public class HomeITEM3Holder extends RecyclerView.ViewHolder {
        private HomeThemeLayout home_theme_layout;
        private TextView topic_more_enter;

        public HomeITEM3Holder(View itemView) {
            super(itemView);
            topic_more_enter = (TextView) itemView.findViewById(R.id.topic_more_enter);
            home_theme_layout = ((HomeThemeLayout) itemView.findViewById(R.id.home_theme_layout));
            topic_more_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivityByClass(TopicListdActivity.class);
                }
            });
        }

        /**
         * Only non-empty lists reach setData; an empty one keeps the current topics.
         */
        public void fillData(ArrayList<TopicRecommendListModel> data) {
            if (ValidateHelper.isNotEmptyCollection(data)) {
                home_theme_layout.setData(data);
            }
        }
    }

    /**
     * Sets the draw flag on each config entry whose id is 3, then refreshes the grid. The loop
     * count comes from the adapter's mDataList while entries are read from configClientItems, so
     * configClientItems must be at least as long as mDataList. homeConfigItemAdapter must already
     * exist when this runs.
     */
    private void updateConfigItems(boolean visible) {
        if (ValidateHelper.isNotEmptyCollection(homeConfigItemAdapter.mDataList)) {
            for (int i = 0; i < homeConfigItemAdapter.mDataList.size(); i++) {
                ConfigClientItem item = configClientItems.get(i);
                if (item != null) {
                    int id = item.getId();
                    switch (id) {
                        case 3: {
                            configClientItems.get(i).setDraw(visible);
                        }
                        break;
                    }
                }
            }
        }
        homeConfigItemAdapter.notifyDataSetChanged();
    }
}
