/*
 * Renders a fixed three-row detail screen for one MiaomuModel: row 0 is an auto-turning image
 * banner, row 1 is a two-column grid of SeedParamsModel entries, and row 2 holds the remark,
 * contact, phone and company text. Each row position maps to an ItemType whose ordinal is the view
 * type, and each holder is created once and cached in a field. Binding reads the shared
 * miaomuModel and dataList fields. The constructor sets those fields, and update replaces them
 * before asking for a full rebind. The banner's URL list is rebuilt from the model's show_pic JSON
 * each time the banner row is bound.
 */
package com.widget.miaotu.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SeedParamsModel;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.ADBannerViewHolder;
import com.widget.miaotu.ui.views.banner.ConvenientBanner;
import com.widget.miaotu.ui.views.banner.HolderCreator;
import com.widget.miaotu.ui.views.recyclerview.RecycleViewDivider;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;

public class SeedLingDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BannerOnItemListener {

    /**
     * Created inside RecyclerItem1Holder's constructor, so it stays null until row 1 has been
     * created for the first time.
     */
    private SeedBodyParamsAdapter bodyParamsAdapter;
    private ArrayList<InformationModel> informationList = new ArrayList<>();
    /**
     * Fixed row count with one row per ItemType constant, so positions 0 to 2 are the only ones
     * bound.
     */
    private final int COUNT = 3;
    /**
     * Ordinals 0, 1 and 2 serve as the view types and match the row positions used in
     * getItemViewType.
     */
    public enum ItemType {
        BANNER_ITEM,
        RECYCLER_ITEM,
        CONTENT_ITEM
    }
    /**
     * Holder for row 0; it also acts as the page click listener that fillADData hands to the
     * banner.
     */
    public class BannerItem0Holder extends RecyclerView.ViewHolder implements BannerOnItemListener {

        private ConvenientBanner cycleViewPager;

        public BannerItem0Holder(View itemView) {
            super(itemView);
            cycleViewPager = (ConvenientBanner) itemView.findViewById(R.id.seedling_banner);
            // auto-turn interval in milliseconds
            cycleViewPager.startTurning(3000L);

            // square banner: full window width on both sides
            cycleViewPager.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            baseActivity.getWindowWidth(),
                                    baseActivity.getWindowWidth()
                            )
            );

            cycleViewPager.setPageTransformer(ConvenientBanner.PageTransformerType.DepthPageTransformer);
        }

        /**
         * Hands the URL list to the banner along with a creator that builds a new
         * ADBannerViewHolder for each page; onBindViewHolder always passes the adapter's shared
         * networkImages list here.
         */
        public void fillADData(ArrayList<String> sv) {
            cycleViewPager.setPages(
                    new HolderCreator() {
                        @Override
                        public Object createHolder() {
                            return newHolder();
                        }
                        public ADBannerViewHolder newHolder() {
                            return new ADBannerViewHolder();
                        }
                    }, sv, this);
        }

        @Override
        public void OnItemClick(int position) {

        }
    }
    /**
     * Holder for row 1: a two-column grid backed by bodyParamsAdapter, with both refresh and
     * load-more turned off.
     */
    public class RecyclerItem1Holder extends RecyclerView.ViewHolder {

        private IRecyclerView recyclerView;

        public RecyclerItem1Holder(View view) {
            super(view);
            recyclerView = (IRecyclerView) view.findViewById(R.id.rv_seedling_content_recycler);
            // The outer linearLayoutManager field holds this GridLayoutManager; a span count of 2
            // places two entries in each grid row.
            linearLayoutManager = new GridLayoutManager(baseActivity, 2);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Starts with no data, so rows only appear after fillData pushes dataList in.
            bodyParamsAdapter = new SeedBodyParamsAdapter(baseActivity, null);
            recyclerView.addItemDecoration(
                    new RecycleViewDivider(
                            baseActivity,
                            0,
                            R.drawable.ic_question_line
                    )
            );
            recyclerView.setIAdapter(bodyParamsAdapter);

            recyclerView.setRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);
        }

        /**
         * Pushes the adapter's current dataList into the grid; a null or empty list leaves
         * whatever rows the grid already showed.
         */
        public void fillData() {
            if (ValidateHelper.isNotEmptyCollection(dataList)) {
                bodyParamsAdapter.setDataList(dataList);
            }
        }
    }

    /**
     * Set by the constructor and replaced by update; it is read on every bind, and a null value
     * makes onBindViewHolder bind nothing.
     */
    private MiaomuModel miaomuModel;
    private ArrayList<SeedParamsModel> dataList;

    /**
     * Holder for row 2, which shows the remark, contact name, phone and company of the bound
     * model.
     */
    public class ContentItem2Holder extends RecyclerView.ViewHolder {

        private TextView tvSeedlingDetailsRemark;
        private TextView tvSeedlingDetailsContacts;
        private TextView tvSeedlingDetailsPhone;
        private TextView tvSeedlingDetailsCompany;

        public ContentItem2Holder(View view) {
            super(view);
            tvSeedlingDetailsRemark = (TextView) view.findViewById(R.id.tv_seedling_details_remark);
            tvSeedlingDetailsContacts = (TextView) view.findViewById(R.id.tv_seedling_details_contacts);
            tvSeedlingDetailsPhone = (TextView) view.findViewById(R.id.tv_seedling_details_phone);
            tvSeedlingDetailsCompany = (TextView) view.findViewById(R.id.tv_seedling_details_company);
        }

        /**
         * Each text falls back to an empty string when its model value is empty. The company row
         * depends on company_id: "0" hides it. Any other non-empty id shows the name and, on
         * click, opens CompanyCloudContentActivity with the parsed id. An empty id shows the name
         * with a click handler that returns at once. A non-empty id must parse as an int, because
         * Integer.parseInt throws otherwise.
         */
        public void fillData(final MiaomuModel model) {
            if (model != null) {
                String remark = "";
                if (ValidateHelper.isNotEmptyString(model.getRemark())) {
                    remark = model.getRemark();
                }
                tvSeedlingDetailsRemark.setText(remark);
                String nickname = "";
                if (ValidateHelper.isNotEmptyString(model.getNickname())) {
                    nickname = model.getNickname();
                }
                tvSeedlingDetailsContacts.setText(nickname);
                String mobile = "";
                if (ValidateHelper.isNotEmptyString(model.getMobile())) {
                    mobile = model.getMobile();
                }
                 tvSeedlingDetailsPhone.setText(mobile);
                String companyName = "";
                if (ValidateHelper.isNotEmptyString(model.getNursery_address())) {
                    String str = model.getNursery_address();
                }
                if (ValidateHelper.isNotEmptyString(model.getCompany_name())) {
                    companyName = model.getCompany_name();
                }
                // 企业id
                if (ValidateHelper.isNotEmptyString(model.getCompany_id())) {
                    // For example, id "0" hides the company row, while id "12" shows it and sends
                    // 12 as the "id" extra.
                    if (Integer.parseInt(model.getCompany_id()) == 0) {
                        tvSeedlingDetailsCompany.setVisibility(View.GONE);
                    }else {
                        tvSeedlingDetailsCompany.setVisibility(View.VISIBLE);
                        tvSeedlingDetailsCompany.setText(companyName);
                        // 点击企业跳转到企业云页面
                        tvSeedlingDetailsCompany.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳转到企业云页面
                                        Intent intent = new Intent(baseActivity, CompanyCloudContentActivity.class);
                                        // Parsed again at click time from the model captured when
                                        // this row was bound.
                                        int companyId = Integer.parseInt(model.getCompany_id());
                                        intent.putExtra("id", companyId);
                                        baseActivity.startActivity(intent);

                                    }
                                }
                        );
                    }

                }else {
                    // An empty company_id still shows the name; the handler below re-checks the id
                    // and does nothing while it is empty.
                    tvSeedlingDetailsCompany.setVisibility(View.VISIBLE);
                    tvSeedlingDetailsCompany.setText(companyName);
                    // 点击企业跳转到企业云页面
                    tvSeedlingDetailsCompany.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // 跳转到企业云页面
                                        if (!ValidateHelper.isNotEmptyString(model.getCompany_id())) {
                                            return;
                                        }
                                        Intent intent = new Intent(baseActivity, CompanyCloudContentActivity.class);
                                        int companyId = Integer.parseInt(model.getCompany_id());
                                        intent.putExtra("id", companyId);
                                        baseActivity.startActivity(intent);

                                    }
                                }
                        );
                }

            }
        }
    }

    private LinearLayoutManager linearLayoutManager;
    /**
     * Supplies the window width, the inflation context and the launcher for the company screen.
     */
    private BaseActivity baseActivity;

    private LayoutInflater mLayoutInflater;

    /**
     * Banner URLs rebuilt by getArrayImg and handed to the banner holder on each bind.
     */
    private ArrayList<String> networkImages = new ArrayList<>();

    /**
     * miaomuModel and dataList may be null; no row is filled until a non-null model arrives
     * through update.
     */
    public SeedLingDetailsAdapter(BaseActivity baseActivity, MiaomuModel miaomuModel, ArrayList<SeedParamsModel> dataList) {
        this.baseActivity = baseActivity;
        this.mLayoutInflater = LayoutInflater.from(baseActivity);
        this.miaomuModel = miaomuModel;
        this.dataList = dataList;
    }

    /**
     * One cached holder per view type; onCreateViewHolder returns the same instance every time
     * that type is requested.
     */
    BannerItem0Holder bannerItem0Holder = null;
    RecyclerItem1Holder recyclerItem1Holder = null;
    ContentItem2Holder contentItem2Holder = null;

    /**
     * Positions 0, 1 and 2 give the banner, grid and content types; the default branch is reached
     * only for positions beyond the three-row count.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return ItemType.BANNER_ITEM.ordinal();
            case 1:
                return ItemType.RECYCLER_ITEM.ordinal();
            case 2:
                return ItemType.CONTENT_ITEM.ordinal();
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Inflates a layout against the parent without attaching it, and only on the first request for
     * that type; an unrecognised view type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ItemType.BANNER_ITEM.ordinal()) {
            if (bannerItem0Holder == null) {
                bannerItem0Holder = new BannerItem0Holder(mLayoutInflater.inflate(R.layout.item_seedling_banner, parent, false));
            }
            viewHolder = bannerItem0Holder;
        } else if (viewType == ItemType.RECYCLER_ITEM.ordinal()) {
            if (recyclerItem1Holder == null) {
                recyclerItem1Holder = new RecyclerItem1Holder(mLayoutInflater.inflate(R.layout.item_seedling_recycler, parent, false));
            }
            viewHolder = recyclerItem1Holder;
        } else if (viewType == ItemType.CONTENT_ITEM.ordinal()) {
            if (contentItem2Holder == null) {
                contentItem2Holder = new ContentItem2Holder(mLayoutInflater.inflate(R.layout.item_seedling_bottom, parent, false));
            }
            viewHolder = contentItem2Holder;
        }
        return viewHolder;
    }

    /**
     * Nothing is bound while miaomuModel is null, including the grid row. The banner is refilled
     * only when show_pic is non-empty and yields at least one URL.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (miaomuModel != null) {
            if (holder instanceof BannerItem0Holder) {
                if (ValidateHelper.isNotEmptyString(miaomuModel.getShow_pic())) {
                    // show_pic holds a JSON array that is parsed into Picture objects before the
                    // URLs are extracted.
                    getArrayImg((ArrayList<Picture>) JSONHelper.strToList(miaomuModel.getShow_pic(), Picture.class));
                    if (ValidateHelper.isNotEmptyCollection(networkImages)) {
                        ((BannerItem0Holder) holder).fillADData(networkImages);
                    }
                }
            } else if (holder instanceof RecyclerItem1Holder) {
                ((RecyclerItem1Holder) holder).fillData();
            } else if (holder instanceof ContentItem2Holder) {
                ((ContentItem2Holder) holder).fillData(miaomuModel);
            }
        }
    }

    /**
     * Clears and refills networkImages only when the parsed list is non-empty, so a null or empty
     * list keeps the previous URLs. Each picture with a non-empty t_url becomes the base path plus
     * t_url plus "@!body". For example, t_url "a.jpg" gives UserCtl.getUrlPath() + "a.jpg@!body".
     * Null pictures and empty t_url values are skipped.
     */
    private void getArrayImg(ArrayList<Picture> dataVideo) {
        if (ValidateHelper.isNotEmptyCollection(dataVideo)) {
            // 清空
            networkImages.clear();
            for (Picture picture : dataVideo) {
                if (picture != null) {
                    if (ValidateHelper.isNotEmptyString(picture.getT_url())) {
                        networkImages.add(UserCtl.getUrlPath() + picture.getT_url() + "@!body");
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    @Override
    public void OnItemClick(int position) {

    }

    /**
     * Replaces both data sources and rebinds all three rows, which re-parses the banner images and
     * refills the grid.
     */
    public void update(MiaomuModel miaomuModel, ArrayList<SeedParamsModel> dataList) {
        this.miaomuModel = miaomuModel;
        this.dataList = dataList;
        notifyDataSetChanged();
    }
}
