/*
 * Drives a home screen list of exactly six fixed rows, each backed by one cached view holder kept
 * in a field. The notify methods copy new data into the adapter's own list. On first need they
 * inflate that row's holder against rootView, then push the data straight into it. The
 * RecyclerView later receives those same instances from SelectViewHolder. Both paths create
 * holders lazily into the shared fields, so data may arrive before or after the list lays out, and
 * a row changes only when its notify method runs.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.TopicRecommendListModel;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.holder2.HomeITEM2Holder;
import com.widget.miaotu.ui.holder2.HomeITEM3Holder;
import com.widget.miaotu.ui.holder2.HomeITEMADHolder;
import com.widget.miaotu.ui.holder2.HomeITEMBANNERHolder;
import com.widget.miaotu.ui.holder2.HomeITEMCloudHolder;
import com.widget.miaotu.ui.holder2.HomeITEMCompanyHolder;
import com.widget.miaotu.ui.holder2.HomeITEMVarietyHolder;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity mContext;
    private ViewGroup rootView;
    private List<ActivityListModel> infos = new ArrayList<ActivityListModel>();
    private final int COUNT = 3;
    private ArrayList<TopicRecommendListModel> topicRecommendListModels = new ArrayList<TopicRecommendListModel>();
    private ArrayList<WeatherDetailModel> weatherDetailModels = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private List<SeedingTypeChildrenModel> seedingTypeChildrenModels = new ArrayList<>();
    private List<InformationModel> informationModels = new ArrayList<>();
    private List<CompanyModel> companyModels = new ArrayList<>();
    private List<ContactMode> users = new ArrayList<>();
    /**
     * Cached holders, one per row. Each is created once, by whichever of a notify method or
     * SelectViewHolder runs first, and is reused for the adapter's lifetime, so a row never gets a
     * second holder.
     */
    private HomeITEMADHolder homeITEMADHolder = null;
    private HomeITEMBANNERHolder homeITEMBANNERHolder = null;
    private HomeITEM2Holder homeITEM2Holder = null;
    private HomeITEM3Holder homeITEM3Holder = null;
    private HomeITEMVarietyHolder homeITEMVarietyHolder = null;
    private HomeITEMCompanyHolder homeITEMCompanyHolder = null;
    private HomeITEMCloudHolder homeITEMCloudHolder = null;

    /**
     * Constant ordinals double as the view type ids returned by getItemViewType and matched in
     * SelectViewHolder, so reordering the constants changes which id each row uses. WEATHER_ITEM
     * and TOPIC_ITEM are never returned for any position.
     */
    public enum ItemType {
        AD_ITEM, BANNER_ITEM, WEATHER_ITEM, INFORMATION_ITEM, VARIRTY_ITEM, COMPANY_ITEM, CLOUD_ITEM, TOPIC_ITEM,
    }

    /**
     * rootView only serves as the layout parent when a notify method inflates a holder before the
     * RecyclerView asks for one; the inflated view is not attached to it.
     */
    public HomeAdapter(BaseActivity context, ViewGroup rootView) {
        this.mContext = context;
        this.rootView = rootView;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the stored activity list with ds and fills the first row's holder. A list that
     * ValidateHelper reports as empty leaves both the stored data and the holder untouched, so the
     * previous content stays on screen.
     */
    public void notifyADITEM(List<ActivityListModel> ds) {
        if (ValidateHelper.isNotEmptyCollection(ds)) {
            if (ValidateHelper.isNotEmptyCollection(infos)) {
                infos.clear();
            }
            infos.addAll(ds);
            if (homeITEMADHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.fragment_home_pager_header1,
                        rootView, false);
                homeITEMADHolder = new HomeITEMADHolder(view, mContext);
            }
            homeITEMADHolder.fillADData(infos);
        }

    }

    /**
     * 更新天气item
     *
     * @param wds
     */
    public void notifyWeatherITEM(List<WeatherDetailModel> wds) {
        // Same replace-and-fill flow as notifyADITEM, for the second row. The weather data goes
        // into the banner holder, which also hosts the question red point.
        if (ValidateHelper.isNotEmptyCollection(wds)) {
            if (ValidateHelper.isNotEmptyCollection(weatherDetailModels)) {
                weatherDetailModels.clear();
            }
            weatherDetailModels.addAll(wds);
            if (homeITEMBANNERHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_banner_weather_layout1, rootView, false);
                homeITEMBANNERHolder = new HomeITEMBANNERHolder(view, mContext);
            }
            homeITEMBANNERHolder.fillData(weatherDetailModels);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Maps each of the six positions to its type id. Positions 0 and 1 give ordinals 0 and 1,
        // but position 2 gives ordinal 3 because WEATHER_ITEM (ordinal 2) is skipped. Positions 3,
        // 4 and 5 give ordinals 4, 5 and 6.
        switch (position) {
            case 0:
                return ItemType.AD_ITEM.ordinal();
            case 1:
                return ItemType.BANNER_ITEM.ordinal();
            case 2:
                return ItemType.INFORMATION_ITEM.ordinal();
            case 3:
                return ItemType.VARIRTY_ITEM.ordinal();
            case 4:
                return ItemType.COMPANY_ITEM.ordinal();
            case 5:
                return ItemType.CLOUD_ITEM.ordinal();

            // Unreached while getItemCount returns 6. The base implementation returns 0, which
            // equals the AD_ITEM id.
            default:
                return super.getItemViewType(position);
        }
    }


    /**
     * Same replace-and-fill flow for the information row at position 2; the holder is filled with
     * the list passed in.
     */
    public void notifyInformationItem(List<InformationModel> informationModel) {
        if (ValidateHelper.isNotEmptyCollection(informationModel)) {
            if (ValidateHelper.isNotEmptyCollection(informationModels)) {
                informationModels.clear();
            }
            informationModels.addAll(informationModel);
            if (homeITEM2Holder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_information, rootView, false);
                homeITEM2Holder = new HomeITEM2Holder(view, mContext);
            }
            homeITEM2Holder.fillData(informationModel);
        }
    }

    /**
     * Same flow for the variety row at position 3.
     */
    public void notifySeedingItem(List<SeedingTypeChildrenModel> seedingTypeChildrenModel) {
        if (ValidateHelper.isNotEmptyCollection(seedingTypeChildrenModel)) {
            if (ValidateHelper.isNotEmptyCollection(seedingTypeChildrenModels)) {
                seedingTypeChildrenModels.clear();
            }
            seedingTypeChildrenModels.addAll(seedingTypeChildrenModel);
            if (homeITEMVarietyHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, rootView, false);
                homeITEMVarietyHolder = new HomeITEMVarietyHolder(view, mContext);
            }
            homeITEMVarietyHolder.fillData(seedingTypeChildrenModel);
        }
    }

    /**
     * Company row at position 4; it inflates the same layout as the variety row.
     */
    public void notifyCompanyItem(List<CompanyModel> companyModel) {
        if (ValidateHelper.isNotEmptyCollection(companyModel)) {
            if (ValidateHelper.isNotEmptyCollection(companyModels)) {
                companyModels.clear();
            }
            companyModels.addAll(companyModel);
            if (homeITEMCompanyHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, rootView, false);
                homeITEMCompanyHolder = new HomeITEMCompanyHolder(view, mContext);
            }
            homeITEMCompanyHolder.fillData(companyModel);
        }
    }

    /**
     * The contact list feeds the cloud row at position 5, again using the variety layout.
     */
    public void notifyContactItem(List<ContactMode> user) {
        if (ValidateHelper.isNotEmptyCollection(user)) {
            if (ValidateHelper.isNotEmptyCollection(users)) {
                users.clear();
            }
            users.addAll(user);
            if (homeITEMCloudHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, rootView, false);
                homeITEMCloudHolder = new HomeITEMCloudHolder(view, mContext);
            }
            homeITEMCloudHolder.fillData(user);
        }
    }

    ////////////////改变问答红点//////////////
    public void setQuestionRedPoint(boolean isShow) {
        // Updates the red point only once both the first-row and second-row holders exist. Before
        // that the call is dropped and isShow is not remembered.
        if (homeITEMADHolder != null && homeITEMBANNERHolder != null) {
            homeITEMBANNERHolder.updateConfigItems(isShow);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type appears at only one position, so RecyclerView asks for each type here.
        // The returned holder may be one a notify method already built and filled.
        return SelectViewHolder(parent, viewType);
    }

    /**
     * Holders get their data only from the notify methods, so binding at a position sets nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at six rows whether or not any data has arrived. Rows without data show their
        // holder's freshly inflated layout.
        return 6;
    }

    /**
     * Returns the cached holder for viewType, creating it with parent as layout parent if no
     * notify call has made it yet. Types without a branch, WEATHER_ITEM and TOPIC_ITEM, fall
     * through to null.
     */
    private RecyclerView.ViewHolder SelectViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ItemType.AD_ITEM.ordinal()) {
            if (homeITEMADHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.fragment_home_pager_header1, parent, false);
                homeITEMADHolder = new HomeITEMADHolder(view, mContext);
            }
            return homeITEMADHolder;
        } else if (viewType == ItemType.BANNER_ITEM.ordinal()) {
            if (homeITEMBANNERHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_banner_weather_layout1, parent, false);
                homeITEMBANNERHolder = new HomeITEMBANNERHolder(view, mContext);
            }
            return homeITEMBANNERHolder;
        } else if (viewType == ItemType.INFORMATION_ITEM.ordinal()) {
            if (homeITEM2Holder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_information, parent, false);
                homeITEM2Holder = new HomeITEM2Holder(view, mContext);
            }
            return homeITEM2Holder;
        } else if (viewType == ItemType.VARIRTY_ITEM.ordinal()) {
            if (homeITEMVarietyHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, parent, false);
                homeITEMVarietyHolder = new HomeITEMVarietyHolder(view, mContext);
            }
            return homeITEMVarietyHolder;
        } else if (viewType == ItemType.COMPANY_ITEM.ordinal()) {
            if (homeITEMCompanyHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, parent, false);
                homeITEMCompanyHolder = new HomeITEMCompanyHolder(view, mContext);
            }
            return homeITEMCompanyHolder;
        } else if (viewType == ItemType.CLOUD_ITEM.ordinal()) {
            if (homeITEMCloudHolder == null) {
                View view = mLayoutInflater.inflate(R.layout.home_item_variety, parent, false);
                homeITEMCloudHolder = new HomeITEMCloudHolder(view, mContext);
            }
            return homeITEMCloudHolder;
        }
        return holder;
    }
}
