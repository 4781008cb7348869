/*
 * Shows two six-page carousels, one of recommended contacts and one of top companies, and keeps
 * them filled from a cache and from the network. On creation it inflates a fixed set of page views
 * and binds them to two pagers. Next it loads any cached JSON from SystemParams and then asks
 * CompanyCtl for fresh lists. The callbacks refill the shared contactList and companyList and
 * notify the adapters, whose instantiateItem rebinds each page through refreshContactItem or
 * refreshCompanyItem. Follow toggles go through UserCtl, and edited items come back through
 * onActivityResult, which patches the lists in place and refreshes the pagers.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.widget.miaotu.model.CompanyListModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 园林云
 *
 */
public class GardenCloudActivity extends BaseActivity {


    /**
     * Hidden until a cached or fetched list arrives; the progress bar and the empty view take its
     * place meanwhile.
     */
    private  ScrollView pullScrollView;
    private ViewPager viewpager_contacts;
    private ViewPager viewPager_company;
    /**
     * Set by the company pager's page listener; no other code here reads it.
     */
    private int currentIndex_company=0;
    /**
     * Set by the contacts pager's page listener and read by the previous/next buttons on each
     * contact page to move one page from the current one.
     */
    private int currentIndex_contacts=0;
    /**
     * Six page views inflated once in initView and reused for the life of the activity; the
     * contact adapter's page count is this length, so the carousel always has six pages whatever
     * the list size.
     */
    private View[] ivs_contacts =new View[6];
    /**
     * Company counterpart of ivs_contacts: six reused page views whose length fixes the company
     * page count.
     */
    private View[] ivs_company =new View[6];
    /**
     * Screen width less 36 dp, computed in initView before any page is instantiated; it sizes the
     * pages, the pagers and the contact thumbnails.
     */
    private int viewPagerWidth=0;
    private TextView tv_more_company;
    private TextView tv_more_contacts;
    /**
     * Page height is width divided by this, so pages are slightly taller than wide: a width of
     * 1000 px gives (int)(1000 / 0.97971016) = 1020 px.
     */
    private float scaleW=0.97971016f;
    /***
     * 空数据时显示的view
     */
    private TextView emptyview;
    private LinearLayout ll_garden_company;
    private LinearLayout ll_garden_contact;
    private ProgressBar progressBar;
    /**
     * Either replaced by the cached list in checkDBData or cleared and refilled by
     * getCompanyInfos; pages show data only while it holds exactly six items.
     */
    private ArrayList<CompanyModel> companyList=new ArrayList<>();
    /**
     * Same life cycle as companyList, and likewise rendered only when it holds exactly six items;
     * onActivityResult and followUser change its items in place.
     */
    private ArrayList<ContactMode> contactList=new ArrayList<>();
    /**
     * Reused for every contact request; getContactInfos writes the current user id into it before
     * each call.
     */
    private RecommentUserInfoQuestMode requestUserInfoMode = new RecommentUserInfoQuestMode();
    private int user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, which looks up every widget. initView must
        // also run before getData, because checkDBData and the callbacks touch those widgets and
        // the adapters.
        super.onCreate(savedInstanceState);
        setBackButton();
        setTopicName("\u56ed\u6797\u4e91");
        setBaseContentView(R.layout.act_graden_cloud_main);
        initView();
        getData();
    }

    /**
     * Runs at creation and again when the empty view is tapped. The cache is applied first so
     * pages show at once; both network requests are still sent even when checkDBData returns
     * early.
     */
    private void getData() {
        //检查是否有数据库数据
        checkDBData();
        getContactInfos();
        getCompanyInfos();
    }
    /**
     * 检查是否有数据库数据及网络状况
     */
    private void checkDBData() {
        // Both caches are JSON strings stored under fixed keys: a plain contact array, and an
        // object wrapping the company array.
        String contacts_json= SystemParams.getInstance().getString("gardencloudcontact");
        String company_json= SystemParams.getInstance().getString("gardencloudcompany");
        // When either cache is missing and there is no connection, the empty view is shown and
        // neither cache is applied, even the one that is present. The later network calls in
        // getData then fail into the empty view as well.
        if (!ValidateHelper.isNotEmptyString(company_json)
                || !ValidateHelper.isNotEmptyString(contacts_json)) {
            if (!NetworkUtils.isConnected(GardenCloudActivity.this)) {
                emptyview.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (ValidateHelper.isNotEmptyString(contacts_json)){
            // A null parse result keeps the current list, so bad cached JSON leaves the earlier
            // contents in place.
            ArrayList<ContactMode> cachedContacts = (ArrayList<ContactMode>) JSONHelper.jsonToList(contacts_json, ContactMode.class);
            if (cachedContacts != null) {
                contactList = cachedContacts;
            }
            // The scroll view is revealed only for a non-empty cache. Notifying the adapter makes
            // every page rebind, because getItemPosition answers POSITION_NONE.
            if (contactList!=null&&contactList.size()>0){
                progressBar.setVisibility(View.GONE);
                pullScrollView.setVisibility(View.VISIBLE);
                contacts_PagerAdapter.notifyDataSetChanged();
            }
        }
        if (ValidateHelper.isNotEmptyString(company_json)){
            // The company cache is an object whose getCompanyInfos holds the list. A null object
            // or a null inner list keeps the current list.
            CompanyListModel list_company = JSONHelper.jsonToObject(company_json,CompanyListModel.class);
            if (list_company != null && list_company.getCompanyInfos() != null) {
                companyList = list_company.getCompanyInfos();
            }
            if (companyList != null && companyList.size() > 0) {
                progressBar.setVisibility(View.GONE);
                pullScrollView.setVisibility(View.VISIBLE);
                company_PagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /*** 获取园林人脉 */
    public void getContactInfos() {
        // The user id is read on each call, so a call made after login sends the new id.
        user_id = UserCtl.getInstance().getUserId();
        requestUserInfoMode.setUser_id(user_id);
        // Contacts are fetched with the request mode sent to CompanyCtl, not to UserCtl.
        CompanyCtl.getInstance().SelectRecommendUserInfo(requestUserInfoMode, new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                // Any success clears the empty view and shows content. An empty or null answer
                // keeps the previous list, such as one from the cache.
                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pullScrollView.setVisibility(View.VISIBLE);
                if (ValidateHelper.isNotEmptyCollection(arrayList)) {
                    contactList.clear();
                    // The list is refilled in place rather than replaced, so the reference that
                    // checkDBData may have set stays the one the adapter binds from.
                    contactList.addAll(arrayList);
                    contacts_PagerAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // A null error is treated as a network failure and shows the empty view, which the
                // user can tap to retry. A non-null error just reveals whatever content is already
                // loaded.
                if (errorMdel == null) {
                    ToastUtil.showLongToast("网络连接错误");
                    emptyview.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*** 获取精选公司 */
    private void getCompanyInfos() {
        CompanyCtl.getInstance().SelectCompanyInfoByTop(new ResponseArrayListener() {
            @Override
            public void onSuccess(ArrayList arrayList) {
                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pullScrollView.setVisibility(View.VISIBLE);
                // Same rule as the contact call: only a non-empty answer replaces the company
                // list, and any success hides the empty view.
                if (arrayList != null && arrayList.size() > 0) {
                    companyList.clear();
                    companyList.addAll(arrayList);
                    company_PagerAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(ErrorMdel errorMdel) {
                // Mirrors the contact failure branch: a null error shows the retry view, any other
                // error reveals the existing content.
                if (errorMdel == null) {
                    ToastUtil.showLongToast("网络连接错误");
                    emptyview.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    pullScrollView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        emptyview = (TextView) findViewById(R.id.emptyview);
        ll_garden_company = (LinearLayout) findViewById(R.id.ll_garden_company);
        ll_garden_contact = (LinearLayout) findViewById(R.id.ll_garden_contact);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        pullScrollView= (ScrollView) findViewById(R.id.pullscrollview);
        // Stays hidden until the cache or a successful or server-error callback reveals it.
        pullScrollView.setVisibility(View.GONE);
        // Tapping the empty view puts the progress bar back and reruns the whole load, cache check
        // included.
        emptyview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyview.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getData();
            }
        });
        // Example: on a 1080 px wide screen where 36 dp is 108 px, pages are 972 px wide and
        // (int)(972 / 0.97971016) = 992 px tall.
        viewPagerWidth= MethordUtil.getScreenWidthPixels(this)-MethordUtil.dp2px(this,36);
        for (int i=0;i<ivs_contacts.length;i++){
            // Each page is inflated without a parent and given explicit size params, because it is
            // added to the pager directly and carries no layout params of its own.
            View v=View.inflate(this,R.layout.garden_contacts_item_layout,null);
            v.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWidth,(int)(viewPagerWidth/scaleW)));
            ivs_contacts[i]=v;
        }
        for (int i=0;i<ivs_company.length;i++){
            View v=View.inflate(this,R.layout.garden_company_item_layout,null);
            v.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWidth,(int)(viewPagerWidth/scaleW)));
            ivs_company[i]=v;
        }
        tv_more_company= (TextView) findViewById(R.id.tv_more_company);
        tv_more_contacts= (TextView) findViewById(R.id.tv_more_contacts);
        viewpager_contacts = (ViewPager) findViewById(R.id.viewpager_contacts);
        viewPager_company= (ViewPager) findViewById(R.id.viewpager_company);
        // The 9 dp margin separates adjacent pages while the pager is narrower than the screen.
        viewpager_contacts.setPageMargin(MethordUtil.dp2px(GardenCloudActivity.this,9));
        viewPager_company.setPageMargin(MethordUtil.dp2px(GardenCloudActivity.this,9));
        // Six pages on each side keeps all six pages attached once created, so swiping does not
        // destroy and rebuild them; only notifyDataSetChanged does.
        viewpager_contacts.setOffscreenPageLimit(6);
        viewPager_company.setOffscreenPageLimit(6);
        // The adapters are field initializers and so already exist here; attaching them triggers
        // instantiateItem, which may bind empty pages before any data arrives.
        viewpager_contacts.setAdapter(contacts_PagerAdapter);
        viewPager_company.setAdapter(company_PagerAdapter);
        // One params object is shared by both pagers: each pager gets the same size as its pages
        // and is centred inside its RelativeLayout parent.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(viewPagerWidth, (int)(viewPagerWidth / scaleW));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewpager_contacts.setLayoutParams(params);
        viewPager_company.setLayoutParams(params);

        viewpager_contacts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is kept so the arrow buttons on every page can move relative to the
                // page on screen, not the page they belong to.
                currentIndex_contacts=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager_company.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex_company=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_more_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" links open the full lists; nothing here waits for a result from them.
                startActivity(new Intent(GardenCloudActivity.this,ContactsListActivity.class));
            }
        });
        tv_more_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GardenCloudActivity.this,CompanyListActivity.class));
            }
        });
    }
    /**
     * Serves the six fixed contact views. Data binding happens on each instantiate, so any list
     * change must be followed by notifyDataSetChanged to show.
     */
    private PagerAdapter contacts_PagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return ivs_contacts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so the key object returned by instantiateItem is the
            // view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all
            // pages, which is how refreshed data reaches views that are already shown.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View v = ivs_contacts[position];
            // The reused view may still be attached to the pager from a previous round; a view can
            // have only one parent, so it is detached before it is added again.
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            container.addView(v);
            // Binding runs on every instantiate, so listeners and texts are set again each time
            // the page is rebuilt.
            refreshContactItem(v,position);
            return v;
        }
    };

    /**
     * Joins parts with " | " only after the first part. Null or empty text adds nothing. Example:
     * an empty buffer plus "A" gives "A"; then "12供求" gives "A | 12供求".
     */
    private StringBuffer appendDes(StringBuffer sb,String text){
        // The emptiness test is made on a copy of the buffer's text.
        String existing = new String(sb);
        if(null==existing || existing.equals("")){
            sb.append(ValidateHelper.isNotEmptyString(text)?text:"");
        }else{
            sb.append(ValidateHelper.isNotEmptyString(text)?" | "+text:"");
        }
        return sb;
    }
    /**
     * Request code for the login screen opened from a follow button; a RESULT_OK under this code
     * refetches contacts.
     */
    private final int LOGREQUEST = 11;
    /**
     * Same fixed-view scheme as the contact adapter, with binding done by refreshCompanyItem.
     */
    private PagerAdapter company_PagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return ivs_company.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View v = ivs_company[position];
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
            container.addView(v);
            refreshCompanyItem(v,position);
            return v;
        }
    };
    /**
     * Binds one contact page. The layout and navigation parts always run; texts, images and
     * listeners that need a contact are set only when the list holds exactly six items, so
     * position always has a matching entry.
     */
    private void refreshContactItem(View v,final int position){
        ImageButton iv_before = (ImageButton) v.findViewById(R.id.iv_before);
        ImageButton iv_next = (ImageButton) v.findViewById(R.id.iv_next);
        final TextView tv_pageindex=(TextView)v.findViewById(R.id.tv_page_index);
        SimpleDraweeView iv_user_icon = (SimpleDraweeView) v.findViewById(R.id.iv_user_icon);
        TextView tv_des=(TextView)v.findViewById(R.id.tv_contacts_cloud_item_desc);
        TextView tv_user_name=(TextView)v.findViewById(R.id.tv_user_name);
        TextView tv_address=(TextView)v.findViewById(R.id.tv_address);
        TextView tv_provider=(TextView)v.findViewById(R.id.tv_provider);
        TextView tv_follows=(TextView)v.findViewById(R.id.tv_follows);
        TextView tv_user_job=(TextView)v.findViewById(R.id.tv_user_job);
        final DrawableleftCenterTextView btn_follow=(DrawableleftCenterTextView)v.findViewById(R.id.btn_follow);
        int horizontalSpace = MethordUtil.dp2px(GardenCloudActivity.this, 6);
        int paddingHorizontal = MethordUtil.dp2px(GardenCloudActivity.this, 10);
        // Three square thumbnails share the page width after two gaps and side padding. Example:
        // width 972, gap 18 and padding 30 give (972 - 36 - 60) / 3 = 292 px each.
        int widthSe1 = (int) (1.0f * (viewPagerWidth - horizontalSpace * 2 - paddingHorizontal * 2) / 3);
        final SimpleDraweeView iv1= (SimpleDraweeView) v.findViewById(R.id.iv1);
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(widthSe1,widthSe1);
        final SimpleDraweeView iv2= (SimpleDraweeView) v.findViewById(R.id.iv2);
        final SimpleDraweeView iv3= (SimpleDraweeView) v.findViewById(R.id.iv3);
        iv1.setLayoutParams(params1);
        iv2.setLayoutParams(params1);
        iv3.setLayoutParams(params1);
        final RelativeLayout item_layout= (RelativeLayout) v.findViewById(R.id.item_layout);
        // Example: position 2 of six pages shows "3/6".
        tv_pageindex.setText((position+1)+"/"+ivs_contacts.length);
        // The first page hides its back arrow with GONE; the last hides its next arrow with
        // INVISIBLE, so the arrow keeps its space.
        if(position==0){
            iv_before.setVisibility(View.GONE);
        }
        if(position==ivs_contacts.length-1){
            iv_next.setVisibility(View.INVISIBLE);
        }
        // A list of any other size leaves the page unbound, and no page listener is set apart from
        // the arrows.
        if(contactList.size()==6) {
            final ContactMode contact=contactList.get(position);
            if(contact!=null){
                String img_avarar_url = contact.getHeed_image_url();
                if(ValidateHelper.isNotEmptyString(img_avarar_url)){
                    loadImage(iv_user_icon, UserCtl.getUrlPath() + img_avarar_url, false);
                }
                tv_user_name.setText(contact.getNickname());
                // The description reads province, supply/demand count and fan count. The two
                // counts always have a suffix and so are never skipped. With an empty province it
                // starts at the count.
                StringBuffer sb=new StringBuffer();
                appendDes(sb,contact.getCompany_province());
                appendDes(sb,contact.getTotalSupplyWantBy()+"供求");
                appendDes(sb,contact.getFansNum()+"粉丝");
                tv_des.setText(sb);
                // Only statuses 0 and 1 change the button; any other value leaves whatever the
                // button showed before.
                if(contact.getFollowStatus()==0){
                    Drawable drawable1= getResources().getDrawable(R.drawable.icon_unfollow);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable1,null,null,null);
                    btn_follow.setText("关注");
                }else if (contact.getFollowStatus()==1){
                    Drawable drawable1= getResources().getDrawable(R.drawable.icon_follow);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable1,null,null,null);
                    btn_follow.setText("已关注");
                }
                // Each entry in the image list is itself a JSON array of pictures; the arrays are
                // merged in order, and unparsable or null entries add nothing.
                List<String> imgList = contact.getImgList();
                if(imgList!=null && imgList.size()>0){
                    List<Picture> mlist = new ArrayList<Picture>();
                    for (int i = 0; i < imgList.size(); i++) {
                        //加入图片datas
                        if(imgList.get(i)!=null){
                            ArrayList<Picture> dlist = (ArrayList<Picture>) JSONHelper.jsonToList(imgList.get(i), Picture.class);
                            if (dlist != null) {
                                mlist.addAll(dlist);
                            }
                        }
                    }
                    // Only the first three merged pictures are shown, in iv1 to iv3. A null
                    // picture still takes its slot, so a null at index 0 leaves iv1 unchanged.
                    for (int i = 0; i < mlist.size(); i++) {
                        if(mlist.get(i) != null) {
                            if (i == 0) {
                                if (ValidateHelper.isNotEmptyString(mlist.get(i).getT_url())) {
                                    loadImage(iv1, UserCtl.getUrlPath() + mlist.get(0).getT_url(), false);
                                }
                            } else if (i == 1) {
                                if (ValidateHelper.isNotEmptyString(mlist.get(i).getT_url())) {
                                    loadImage(iv2, UserCtl.getUrlPath() + mlist.get(1).getT_url(), false);
                                }
                            } else if (i == 2) {
                                if (ValidateHelper.isNotEmptyString(mlist.get(i).getT_url())) {
                                    loadImage(iv3, UserCtl.getUrlPath() + mlist.get(2).getT_url(), false);
                                }
                            }
                        }
                    }
                }

                btn_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guests are sent to login under LOGREQUEST instead; after a successful
                        // login the contact list is fetched again, not the follow itself.
                        if (UserCtl.getInstance().isLogin()) {
                            followUser(contact,btn_follow);
                        } else {
                            Intent loadIntent = new Intent(GardenCloudActivity.this, LoginActivity.class);
                            startActivityForResult(loadIntent, LOGREQUEST);
                        }
                    }
                });
            }
            // Set whenever the list holds six items, even if that entry is null. The index and
            // contact go to PersonActivity under request 126, and onActivityResult uses them to
            // patch the list.
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GardenCloudActivity.this, PersonActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("index", position);
                    bundle.putSerializable("toperson", contact);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 126);
                }
            });
        }
        iv_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves relative to the page on screen, tracked by the page listener, not this
                // page's own position.
                if(currentIndex_contacts>0) {
                    viewpager_contacts.setCurrentItem(currentIndex_contacts - 1);
                }
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Past the last page is allowed here; the pager itself limits the target to its
                // page range.
                if(currentIndex_contacts<6){
                    viewpager_contacts.setCurrentItem(currentIndex_contacts+1);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登录成功
        if (resultCode == RESULT_OK && requestCode == LOGREQUEST) {
            getContactInfos();
        }
        // The switch is keyed on the result code, not the request code: 126 returns an edited
        // contact and 136 an edited company.
        if(data!=null){
            Bundle b=data.getExtras();
            if (b!=null){
                switch (resultCode) {
                    case 126:
                        int index = b.getInt("index");
                        ContactMode item = (ContactMode) b.getSerializable("toperson");
                        if(item!=null){
                            // The item at the returned index is replaced in place, so the list
                            // keeps exactly six items and the pages stay bound. Example: index 2
                            // drops item 2 and inserts the new one at 2.
                            contactList.remove(index);
                            contactList.add(index,item);
                            contacts_PagerAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 136:
                        int company_index = b.getInt("index");
                        CompanyModel item1 = (CompanyModel) b.getSerializable("toprocontent");
                        if(item1!=null){
                            // Same in-place swap for companies, followed by a full page rebuild
                            // through notifyDataSetChanged.
                            companyList.remove(company_index);
                            companyList.add(company_index,item1);
                            company_PagerAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // 关注
    private void followUser(final ContactMode contact,final DrawableleftCenterTextView btn_follow) {
        // The request carries the current status as its type, so the server is told which way to
        // toggle: 0 for follow and 1 for unfollow.
        User mSearchQuestMode = new User();
        mSearchQuestMode.setUser_id(UserCtl.getInstance().getUserId());
        mSearchQuestMode.setFollow_id(contact.getUser_id());
        // The status is captured when the request is sent and compared again on reply.
        final int sentStatus = contact.getFollowStatus();
        mSearchQuestMode.setType(sentStatus+"");
        UserCtl.getInstance().followUser(mSearchQuestMode, new ResponseListener() {
            @Override
            public void onSuccess() {
                Drawable drawable1;
                // An answer whose sent status no longer matches was already applied by an earlier one.
                if(contact.getFollowStatus()!=sentStatus){
                    return;
                }
                // Success flips the status and moves the fan count by one; the button is updated
                // directly for instant feedback.
                if(contact.getFollowStatus()==0){
                    contact.setFollowStatus(1);
                    contact.setFansNum(contact.getFansNum()+1);
                    showHintLoading("已关注",true);
                    drawable1 = getResources().getDrawable(R.drawable.icon_follow);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    btn_follow.setCompoundDrawablePadding(15);
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    btn_follow.setText("已关注");
                    // Rebuilding the pages also redraws the description, so the new fan count
                    // appears.
                    contacts_PagerAdapter.notifyDataSetChanged();
                }else{
                    contact.setFollowStatus(0);
                    contact.setFansNum(contact.getFansNum() - 1);
                    showHintLoading("已取消关注",true);
                    drawable1=getResources().getDrawable(R.drawable.icon_unfollow);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
                    btn_follow.setText("关注");
                    contacts_PagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                 // Failure leaves the status and count unchanged; only a hint is shown.
                 showHintLoading("操作失败", false);
            }
        });
    }


    /**
     * Binds one company page, only when the list holds exactly six items; otherwise the page keeps
     * its layout defaults or earlier content.
     */
    private void refreshCompanyItem(View v,final int position){
        SimpleDraweeView iv_cover = (SimpleDraweeView) v.findViewById(R.id.iv_cover);
        SimpleDraweeView iv_cp_logo =(SimpleDraweeView)v.findViewById(R.id.iv_cp_logo);
        final RelativeLayout item_layout= (RelativeLayout) v.findViewById(R.id.item_layout);
        TextView tv_cpname=(TextView)v.findViewById(R.id.tv_cp_name);
        RatingBar rb_cp=(RatingBar)v.findViewById(R.id.rb_cp);
        TextView tv_cp_dsc1=(TextView)v.findViewById(R.id.tv_cp_dsc1);
        TextView  tv_cp_dsc=(TextView)v.findViewById(R.id.tv_cp_dsc);
        TextView tv_cp_dsc2=(TextView)v.findViewById(R.id.tv_cp_dsc2);
        View line_company_item=v.findViewById(R.id.line_garden_company_item);
        if(companyList.size()==6) {
            final CompanyModel company=companyList.get(position);
            String logo = company.getLogo();
            // A null or empty logo shows the default. A value starting with "http" is used as is;
            // any other value is a path under UserCtl.getUrlPath().
            if (logo != null && !logo.equals("")) {
                iv_cp_logo.setVisibility(View.VISIBLE);
                if(logo.startsWith("http")){
                    loadImage(iv_cp_logo, logo, true);
                }else{
                    loadImage(iv_cp_logo, UserCtl.getUrlPath() + logo, true);
                }
            }else{
                iv_cp_logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_logo_default));
            }
            String imgs_json = company.getCompany_image();
            if(ValidateHelper.isNotEmptyString(imgs_json)){
                // The company images field is a JSON array of pictures; only the first picture's
                // URL is used, as the cover.
                ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper.jsonToList(imgs_json, Picture.class);
                if (list != null && list.size() > 0) {
                    String coverUrl = list.get(0).getT_url();
                    if (ValidateHelper.isNotEmptyString(coverUrl)) {
                        loadImage(iv_cover, UserCtl.getUrlPath() + coverUrl, false);
                    }
                }
            }
            tv_cpname.setText(company.getCompany_name());
            rb_cp.setRating(company.getLevel());
            // Joins industry, nature and staff size with " | ". Example: "A", "B" and "C" give "A
            // | B | C". The separator goes before the second and third parts, so an empty first
            // part leaves a leading " | ".
            tv_cp_dsc1.setText((ValidateHelper.isNotEmptyString(company.getI_name())?company.getI_name():"")+
                (ValidateHelper.isNotEmptyString(company.getNature_name())?" | "+company.getNature_name():"")+
                        (ValidateHelper.isNotEmptyString(company.getStaff_size())?" | "+company.getStaff_size():""));
            String label = "";
            List<QualifyModel> qualify_list = company.getQualify_list();
            if(qualify_list!=null){
                // Each non-null qualification name is followed by " | " and the company label goes
                // last. Example: names "Q1", "Q2" and label "L" give "Q1 | Q2 | L".
                for(int x=0; x<qualify_list.size(); x++){
                    label += (qualify_list.get(x).getQuali_name()==null ? "" : qualify_list.get(x).getQuali_name() + " | ");
                }
            }
            String labels = label+(company.getCompany_label() != null ? company.getCompany_label() : "");
            tv_cp_dsc.setText(labels);
            tv_cp_dsc2.setText(company.getCompany_desc());
            // The divider shows only when there is a description below it.
            if(ValidateHelper.isNotEmptyString(company.getCompany_desc())){
                line_company_item.setVisibility(View.VISIBLE);
            }else{
                line_company_item.setVisibility(View.GONE);
            }

            // The company and its index go to the detail screen under 136; onActivityResult swaps
            // the returned company into that index.
            item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GardenCloudActivity.this, CompanyCloudContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("toprocontent", company);
                    intent.putExtra("index", position);
					intent.putExtras(bundle);
                    startActivityForResult(intent, 136);
                }
            });
        }
    }

    /**
     * Both lifecycle overrides only forward to the base activity and add no behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
