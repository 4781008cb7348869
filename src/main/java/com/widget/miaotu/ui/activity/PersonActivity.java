/*
 * Shows one user's profile card: a header with avatar, name, location, company, position, identity
 * and fan/follow counts, plus a three-page pager of that user's supply, want-to-buy and topic
 * lists. The viewed user arrives either as an intent object or as a chat account name that is
 * first resolved to a user. A second fetch then loads the full record into both user and pupUser,
 * and that fills the header and the tab counts. Share, call, chat and card actions need pupUser to
 * be loaded. Follow toggles change the header in place, and leaving the screen after a successful
 * toggle returns result 126 with the updated user.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.BuyMiaoFragment1;
import com.widget.miaotu.ui.fragment.SellMiaoFragment1;
import com.widget.miaotu.ui.fragment.TopicFragment1;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.CardPopupWindow;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;
import com.widget.miaotu.ui.views.SharePopup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用户名片页
 */

public class PersonActivity extends BaseActivity implements OnClickListener {

    private LinearLayout llFansNum;
    private LinearLayout llAttentionNum;
    private TextView tvDesc, tvFansNum, tvAttentionNum, tvCompany;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private RoundedImageView headView;
    private RelativeLayout rlBottom;
    private RelativeLayout rlDescription, rlTell, rlHell;
    private DrawableleftCenterTextView btnAttention;
    private User user;//朋友列表传过来对象
    private String hxUserName = "";
    private User pupUser;//网络获取对象
    private AgreeModle agreeModle = new AgreeModle();
    private CardPopupWindow cardWindowl;
    private BuyMiaoFragment1 buyMiaoFragment;
    private SellMiaoFragment1 sellMiaoFragment;
    private TopicFragment1 topicFragment;
    private Picture picHead = new Picture();
    private ArrayList<Picture> headList = new ArrayList<Picture>();
    private int followStaus; //0 关注, 1取消关注
    /**
     * Set by every successful follow or unfollow answer, stale ones included; backToList only
     * returns the updated user when this is true.
     */
    boolean isFollow = false;
    Intent intent;
    /**
     * Position the caller passed in; it is handed back unchanged in the 126 result so the caller
     * can tell which entry changed.
     */
    int index = 0;
    PersonPagerAdapter adapter;
    String desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.act_contacts_cloud_details1);
        //从联系人页面传过来信息
        user = (User) getValue4Intent("toperson");//点击自己传过来信息
        // Defaults to 0 when the caller sent no index.
        index = getIntent().getIntExtra("index", 0);
        // Used only when no user object was passed; initView then resolves this account name to a
        // user.
        hxUserName = (String) getValue4Intent("userName");//接受环信账号
        // backToList runs before finish so any follow change is already set as the activity result
        // when the screen closes.
        setBackButton(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backToList();
                finish();
            }
        });
        // Sharing needs a logged-in viewer and the fully fetched pupUser; taps before the fetch
        // finishes do nothing.
        setRightShareButton(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCheckLogin()) {
                    if (pupUser != null) {
                        SharePopup.getInstance().show(PersonActivity.this, view, pupUser, 9);
                    }
                }
            }
        }, R.drawable.ic_pro_share);
        initView();
    }


    /**
     * Resolves the chat account name to a user. Only hx_user_name is set on the request object. A
     * failure ends the loading indicator here, because the cloud fetch that would otherwise end it
     * never starts.
     */
    private void hxIdByUserInfo() {
        User copy = new User();
        copy.setHx_user_name(hxUserName);
        UserCtl.getInstance().HxidByGetUserInfo(copy, new ResponseObjectListener() {
            @Override
            public void onFailure(ErrorMdel errorMdel) {
                Command.errorNoByShowToast(errorMdel, PersonActivity.this);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                applyUser((User) response);
            }
        });
    }

    //根据环信账号取得用户后填充页面
    public void applyUser(User user) {
        // A null response is ignored, which leaves the page empty and the loading indicator still
        // showing.
        if (user != null) {
            this.user = user;
            fillUserInfo(this.user, false);
            FindCloudByUserInfo();
            // The adapter is set again so the pager asks getItem for its pages once more, now with
            // this.user set, and each page gets the real user id instead of 0.
            mViewPager.setAdapter(adapter);
            checkUser(this.user);
        }
    }

    /**
     * Binds views and click handlers, starts the loading indicator, wires the pager to the tabs,
     * and then starts one of two loading paths depending on what the intent carried.
     */
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.conctas_viewPager_person);
        tabLayout = (TabLayout) findViewById(R.id.toolbar_tab);
        headView = (RoundedImageView) findViewById(R.id.tv_contacts_cloud_userHead);
        tvDesc = (TextView) findViewById(R.id.tv_contacts_cloud_desc);
        tvFansNum = (TextView) findViewById(R.id.tv_contacts_cloud_fansNum);
        tvAttentionNum = (TextView) findViewById(R.id.tv_contacts_cloud_attention);
        llFansNum = (LinearLayout) findViewById(R.id.ll_contacts_cloud_fansNum);
        llAttentionNum = (LinearLayout) findViewById(R.id.ll_contacts_cloud_attention);
        tvCompany = (TextView) findViewById(R.id.tv_contact_head_company);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_contacts_cloud_bottom_layout);
        rlDescription = (RelativeLayout) findViewById(R.id.rl_company_cloud_description);
        rlTell = (RelativeLayout) findViewById(R.id.rl_company_cloud_tell);
        rlHell = (RelativeLayout) findViewById(R.id.rl_company_cloud_comment);
        btnAttention = (DrawableleftCenterTextView) findViewById(R.id.btn_contacts_attention);
        llAttentionNum.setOnClickListener(this);
        llFansNum.setOnClickListener(this);
        btnAttention.setOnClickListener(this);
        rlDescription.setOnClickListener(this);
        rlTell.setOnClickListener(this);
        rlHell.setOnClickListener(this);
        headView.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        // The loading is dismissed by the cloud fetch callbacks, or by a failed chat-name lookup.
        showLoading("");
        adapter = new PersonPagerAdapter(getSupportFragmentManager());
        // With three pages and the first one showing, a limit of 2 keeps pages 1 and 2 alive as
        // well. All three fragments are therefore created and kept, which onActivityResult relies
        // on when it calls them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        // The two listeners bind the pager and the tabs in both directions: swiping selects the
        // tab and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        //如果上一个页面传过对象
        if (user != null) {
            // Shows the passed-in object at once, then fetches the full record, which fills the
            // header again when it arrives.
            fillUserInfo(user, false);
            FindCloudByUserInfo();
            checkUser(user);
        } else if (ValidateHelper.isNotEmptyString(hxUserName)) {
            hxIdByUserInfo();
        }
    }

    /**
     * 看了以后回传她的信息
     *
     * @param viewUser 被查看的用户
     */
    private void checkUser(final User viewUser) {
        // A user id of 0 means nobody is logged in, so no visit is reported. Viewing your own card
        // is not reported either.
        if (UserCtl.getInstance().getUserId() != 0) {
            if (viewUser.getUser_id() != UserCtl.getInstance().getUserId()) {
                agreeModle.setUser_id(UserCtl.getInstance().getUserId());
                agreeModle.setView_user_id(viewUser.getUser_id());
                UserCtl.getInstance().visitedSomeone(agreeModle, new ResponseListener() {

                    @Override
                    public void onSuccess() {
                        YLog.E("你查看了" + viewUser.getUser_id() + "==" + viewUser.getNickname());
                    }

                    @Override
                    public void onFailure(ErrorMdel error) {
                        Command.errorNoByShowToast(error, PersonActivity.this);
                    }

                });
            }
        }
    }

    //填充用户信息
    private void fillUserInfo(User user, boolean isUpdate) {
        // companyId is kept for the company click handler.
        companyId = user.getCompany_id();
        // When isUpdate is true, the data came from the cloud fetch, which was sent with follow_id
        // set to the viewed user's id, so follow_id is compared. Otherwise user_id is compared. On
        // a match the viewer is looking at their own card, and the follow button and bottom
        // contact bar are hidden. The check reads this.user, not the parameter; all callers pass
        // this.user or pupUser, which is the same object.
        if ((isUpdate ? this.user.getFollow_id() : this.user.getUser_id()) == UserCtl.getInstance().getUserId()) {
            rlBottom.setVisibility(View.GONE);
            btnAttention.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
            btnAttention.setVisibility(View.VISIBLE);
        }
        // A company id of 0 hides the company label, so its click handler can only run with a real
        // company id.
        if (companyId == 0) {
            tvCompany.setVisibility(View.GONE);
        } else {
            tvCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(user.getCompany_name());
        }
        //显示名字
        String nikeName = ValidateHelper.isNotEmptyString(user.getNickname()) ? user.getNickname() : "";
        setTopicName(nikeName);
        // The stored head path is made into a full URL by adding the base path in front and
        // "@!header" after it.
        if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
            String imagerUrl = UserCtl.getUrlPath() + user.getHeed_image_url() + "@!header";
            loadImage(headView, imagerUrl, true);
        }
        // Builds the location part. With province "P" and city "C" it becomes "#P C  ". With only
        // a city, the leading space stays, giving "# C  ". With neither, it is empty.
        String temProvece = "";
        String temDisem = "";
        if (ValidateHelper.isNotEmptyString(user.getProvice())) {
            temProvece += user.getProvice();
        }
        if (ValidateHelper.isNotEmptyString(user.getCity())) {
            temProvece += " " + user.getCity();
        }
        if (ValidateHelper.isNotEmptyString(temProvece)) {
            temDisem = "#" + temProvece + "  ";
        }
        //第二行
        String tempShort = "";
        String sencondLine = "";
        // Builds the short name and position part. Short name "S" with position "Pos" gives "#S
        // Pos". Position alone gives "#Pos". Only the first of the two gets a "#".
        if (ValidateHelper.isNotEmptyString(user.getShort_name())) {
            tempShort = "#" + user.getShort_name();
        }
        if (ValidateHelper.isNotEmptyString(user.getPosition())) {
            if (tempShort.equals("")) {
                tempShort = tempShort + "#" + user.getPosition();
            } else {
                tempShort = tempShort + "  " + user.getPosition();
            }
        }
        followStaus = user.getFollowStatus();
        // Passing a null TextView makes selectIdentity return the "#"-prefixed label for the first
        // identity code, instead of showing it in a view.
        if (ValidateHelper.isNotEmptyCollection(user.getIdentiList())) {
            sencondLine = selectIdentity(user.getIdentiList(), null);
        }
        // The three parts are joined with no extra separator. For example, "#P C  " + "#S  Pos" +
        // "# vip" gives "#P C  #S  Pos# vip".
        desc = temDisem + tempShort + sencondLine;
        tvDesc.setText(temDisem + tempShort + sencondLine);
        // fanNum is seeded from the server count; follow toggles then change it locally and the
        // handler shows it.
        fanNum = user.getFansNum();
        tvFansNum.setText("" + user.getFansNum());
        tvAttentionNum.setText(user.getFollowNum() + "");
        // 判断是否关注
        if (user.getFollowStatus() == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_unfollow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnAttention.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            btnAttention.setText(getResources().getString(R.string.my_post_attention_text));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_follow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnAttention.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            btnAttention.setText(getResources().getString(R.string.my_post_followed_text));
        }

    }

    //只取第一个身份;传入textView时直接显示并返回空串
    public String selectIdentity(ArrayList<Integer> list, TextView textView) {
        // The "#" prefix is added only when the result is returned for the caller to put into
        // text, not when it is shown directly in a TextView.
        String prefix = "";
        if (textView == null) {
            prefix += "#";
        }
        Iterator<Integer> iterator = list.iterator();
        String identity;
        // Only the first element of the list is read. Codes 2 to 7 map to labels. Any other code,
        // or an empty list, gives an empty string without the prefix.
        if (iterator.hasNext()) {
            switch (iterator.next()) {
                case 2:
                    identity = prefix + " 认证";
                    break;
                case 3:
                    identity = prefix + " vip";
                    break;
                case 4:
                    identity = prefix + " 站长";
                    break;
                case 5:
                    identity = prefix + " 合作伙伴";
                    break;
                case 6:
                    identity = prefix + " 金种子";
                    break;
                case 7:
                    identity = prefix + " 会员";
                    break;
                default:
                    identity = "";
                    break;
            }
            // When a TextView is given, the label is shown there and "" is returned, so the
            // caller's own text gets nothing added.
            if (textView != null) {
                textView.setText(identity);
                identity = "";
            }
        } else {
            identity = "";
        }
        return identity;
    }

    //显示名片
    private void showBusinessCardWindow(View v) {
        // Does nothing until the cloud fetch has set pupUser.
        if (pupUser == null) {
            return;
        }
        // The popup is built once with the pupUser present at that moment and then reused on later
        // taps.
        if (cardWindowl == null) {
            cardWindowl = new CardPopupWindow(this, pupUser);
        }
        cardWindowl.show(v);
    }

    @Override
    public void onClick(View v) {
        // The bundle is built fresh per click and filled only by the branch that starts another
        // screen.
        Bundle bundle = new Bundle();
        int id = v.getId();
        // Following needs both a login and a network connection. Each failed check shows its own
        // hint instead of sending a request.
        if (id == R.id.btn_contacts_attention) {//关注
            if (UserCtl.getInstance().isLogin()) {
                if (MethordUtil.isNetworkConnected(this)) {
                    followUser();
                } else {
                    showHintLoading(getResources().getString(R.string.common_error_hint14), false);
                }
            } else {
                showHintLoading(getResources().getString(R.string.common_error_hint15), false);
            }

        }
        //描述名片
        else if (id == R.id.rl_company_cloud_description) {
            // The card popup is anchored to the page's root layout, not to the tapped row.
            showBusinessCardWindow(findViewById(R.id.rl_cloud_parent_view));

        }
        //点击头像
        else if (id == R.id.tv_contacts_cloud_userHead) {
            if (!MethordUtil.isNetworkConnected(this)) {
                showToast("网络连接失败，请检查网络");
                return;
            }
            if (user == null) {
                return;
            }
            // Opens a one-picture viewer at position 0, marked as an online image. The raw head
            // path is passed, without the base path added for the header.
            if (ValidateHelper.isNotEmptyString(user.getHeed_image_url())) {
                picHead = new Picture();
                String url = user.getHeed_image_url();
                picHead.setT_url(url);
                headList = new ArrayList<Picture>();
                headList.add(0, picHead);
                bundle.putInt("position", 0);
                bundle.putBoolean("internet", true);
                bundle.putSerializable("arrayPicture", headList);
                startActivityByClass(ImagePagerActivity.class, bundle);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
        //拨打电话
        else if (id == R.id.rl_company_cloud_tell) {
            // Calling needs network, login and the fetched pupUser. If the record has no mobile
            // number, a hint is shown instead.
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    if (pupUser != null) {
                        if (ValidateHelper.isNotEmptyString(pupUser.getMobile())) {
                            openPhoneView(pupUser.getMobile());
                        } else {
                            showToast(getResources().getString(R.string.common_error_hint16));
                        }
                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
        //点击聊天
        else if (id == R.id.rl_company_cloud_comment) {
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    if (pupUser != null) {
                        YLog.E("USER HEAD", "" + pupUser);
                        Intent intent = new Intent(this, ChatActivity.class);
                        // The chat screen gets both sides' chat ids, head images and nicknames.
                        // The other user's chat id and head path are lowercased. If either of them
                        // is null, chat does not open and a hint is shown.
                        if ((pupUser.getHx_user_name() != null) && (pupUser.getHeed_image_url() != null)) {
                            bundle.putString("userId", pupUser.getHx_user_name().toLowerCase());
                            bundle.putString("kToHeadImage", UserCtl.getUrlPath() + pupUser.getHeed_image_url().toLowerCase());
                            bundle.putString("kToUserID", pupUser.getHx_user_name().toLowerCase());
                            bundle.putString("kToNickName", pupUser.getNickname());
                            bundle.putString("kFromeUserID", UserCtl.getInstance().getHuanXinID());
                            bundle.putString("kFromeHeadImage", UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage());
                            bundle.putString("kFromeNickName", UserCtl.getInstance().getUserNickname());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            showToast(getResources().getString(R.string.common_error_hint17));
                        }

                    }
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
        //粉丝数
        else if (id == R.id.ll_contacts_cloud_fansNum) {
            // Both count rows open the fans screen with the user's follow_id. The isFans flag
            // picks between the fans list (true) and the following list (false).
            if (user != null) {
                bundle.putBoolean("isFans", true);
                bundle.putInt("user_id", user.getFollow_id());
                startActivityByClass(FansActivity.class, bundle);
            }

        }
        //关注数
        else if (id == R.id.ll_contacts_cloud_attention) {
            if (user != null) {
                bundle.putBoolean("isFans", false);
                bundle.putInt("user_id", user.getFollow_id());
                startActivityByClass(FansActivity.class, bundle);
            }

        }
        //公司
        else if (id == R.id.tv_contact_head_company) {
            // Opens the company page using the companyId saved by the last header fill.
            intent = new Intent(this, CompanyCloudContentActivity.class);
            intent.putExtra("id", companyId);
            startActivity(intent);
        }
    }

    //获取另一个用户信息
    private void FindCloudByUserInfo() {
        // Asks for the full record as seen by the logged-in viewer: user_id is the viewer's id and
        // follow_id is the viewed user's id. This reads this.user, so both callers only run it
        // after user is set.
        User copy = new User();
        copy.setUser_id(UserCtl.getInstance().getUserId());
        copy.setFollow_id(user.getUser_id());
        UserCtl.getInstance().cloudByUserInfo(copy, new ResponseObjectListener() {
            @Override
            public void onFailure(ErrorMdel errorMdel) {
                Command.errorNoByShowToast(errorMdel, PersonActivity.this);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                applyCloudUser((User) response);
            }
        });
    }

    int fanNum = 0;

    //填充网络获取的用户信息
    public void applyCloudUser(User user) {
        // The loading indicator is dismissed before the null check, so a null response still ends
        // loading.
        dismissLoading();
        if (user != null) {
            // pupUser and user point to the same object from here on, so later changes to either,
            // such as count decrements or follow toggles, show up in both.
            pupUser = user;
            this.user = user;
            fillNetWorkGetUser(this.user, true);
        }
    }

    private void followUser() {
        // The request type is the current follow status: 0 asks to follow, 1 asks to unfollow.
        // follow_id is taken from user, which after the cloud fetch holds the viewed user's id.
        User copy = new User();
        copy.setUser_id(UserCtl.getInstance().getUserId());
        copy.setFollow_id(user.getFollow_id());
        // The status at send time is captured so the answer can be checked against it when it
        // arrives.
        final int sentStatus = followStaus;
        copy.setType(sentStatus + "");
        UserCtl.getInstance().followUser(copy, new ResponseListener() {
            @Override
            public void onFailure(ErrorMdel errorMdel) {
                showHintLoading(getResources().getString(R.string.common_error_hint18), false);
                Command.errorNoByShowToast(errorMdel, PersonActivity.this);
            }

            @Override
            public void onSuccess() {
                // Set before the stale check, so even a skipped answer makes backToList return the
                // user.
                isFollow = true;
                // An answer whose sent status no longer matches was already applied by an earlier one.
                if (PersonActivity.this.followStaus != sentStatus) {
                    return;
                }
                // Flips the state and changes the fan count by one in three places: the fanNum
                // field, the on-screen count through the handler, and the user object. For
                // example, status 0 with 10 fans becomes status 1, and both counts become 11.
                if (PersonActivity.this.followStaus == 0) {
                    followStaus = 1;
                    fanNum += 1;
                    handler.sendEmptyMessage(222);
                    showHintLoading(getResources().getString(R.string.my_post_followed_text), true);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_follow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btnAttention.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    btnAttention.setText(getResources().getString(R.string.my_post_followed_text));
                    user.setFollowStatus(1);
                    user.setFansNum(user.getFansNum() + 1);
                } else {
                    followStaus = 0;
                    fanNum -= 1;
                    handler.sendEmptyMessage(222);
                    showHintLoading(getResources().getString(R.string.Has_been_cancelled), true);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_unfollow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btnAttention.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    btnAttention.setText(getResources().getString(R.string.my_post_attention_text));
                    user.setFollowStatus(0);
                    user.setFansNum(user.getFansNum() - 1);
                }
            }
        });
    }

    /**
     * Runs on the thread that created the activity. Message 222 refreshes the fan count text from
     * fanNum; other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 222:
                    tvFansNum.setText("" + fanNum);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    int companyId = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results from detail or edit screens opened from the list pages. The result code
        // picks the list, and "index" is the row position inside that fragment.
        if (data != null) {
            if (data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                int ind;
                // Codes 110, 120 and 130 are for the sell, buy and topic lists. Each either
                // deletes the row when "delete" is true or replaces it with the returned object,
                // if one is present.
                switch (resultCode) {
                    case 110:
                        ind = bundle.getInt("index");
                        YLog.E("index", ind + "");
                        if (bundle.getBoolean("delete")) {
                            sellMiaoFragment.deletePro(ind);
                        } else {
                            SupplyModel supplyModel = (SupplyModel) bundle.getSerializable("toprocontent");
                            if (supplyModel != null) {
                                YLog.E("supplyModelpp", supplyModel + "");
                                sellMiaoFragment.updatePro(ind, supplyModel);
                            }
                        }
                        break;
                    case 120:
                        ind = bundle.getInt("index");
                        if (bundle.getBoolean("delete")) {
                            buyMiaoFragment.deleteBuy(ind);
                        } else {
                            WantBuyModel buyModel = (WantBuyModel) bundle.getSerializable("toprocontent");
                            if (buyModel != null) {
                                buyMiaoFragment.updateBuy(ind, buyModel);
                            }
                        }
                        break;
                    case 130:
                        ind = bundle.getInt("index");
                        if (bundle.getBoolean("delete")) {
                            topicFragment.deleteTopic(ind);
                        } else {
                            TopicModel topicModel = (TopicModel) bundle.getSerializable("toprocontent");
                            if (topicModel != null) {
                                topicFragment.updateTopic(ind, topicModel);
                            }
                        }
                        break;
                    // Codes 140 and 150 return an edited supply or want-to-buy object under a
                    // different key and always update the row.
                    case 140:
                        ind = bundle.getInt("index");
                        SupplyModel supplyModel1 = (SupplyModel) bundle.getSerializable("procontenttoedit");
                        sellMiaoFragment.updatePro(ind, supplyModel1);
                        break;
                    case 150:
                        ind = bundle.getInt("index");
                        WantBuyModel buyModel1 = (WantBuyModel) bundle.getSerializable("procontenttoedit");
                        buyMiaoFragment.updateBuy(ind, buyModel1);
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //退出名片页
    @Override
    public void onBackPressed() {
        //侧滑弹窗
        if (cardWindowl != null && cardWindowl.isShowing()) {
            cardWindowl.dismiss();
        } else {//退出
            backToList();
            super.onBackPressed();
        }
    }

    //添加关注退出添加回传
    public void backToList() {
        // The result is set only when no hint is showing and at least one follow answer has
        // arrived. It returns result code 126, the current user object under "toperson", and the
        // original index.
        if (!isHintShow && isFollow) {
            intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("toperson", user);
            intent.putExtra("index", index);
            intent.putExtras(bundle);
            this.setResult(126, intent);
        }
    }

    public void updateSupplyNum() {
        // Each of these three methods lowers one count on pupUser by one and then refreshes the
        // tab titles and the header. pupUser must already be loaded by the cloud fetch. The count
        // is not checked against zero before it is lowered.
        pupUser.setSupplyNum(pupUser.getSupplyNum() - 1);
        fillNetWorkGetUser(pupUser, true);

    }

    public void updateWantBuyNum() {
        pupUser.setWantByNum(pupUser.getWantByNum() - 1);
        fillNetWorkGetUser(pupUser, true);
    }

    public void updateTopicNum() {
        pupUser.setTopicNum(pupUser.getTopicNum() - 1);
        fillNetWorkGetUser(pupUser, true);
    }

    /**
     * fill with NetWork get user
     */
    void fillNetWorkGetUser(User user, boolean isFans) {
        // Tabs 0, 1 and 2 get their title plus the matching count, for example "<supply title> 5".
        // tabLayout must therefore hold at least three tabs. The boolean is passed to fillUserInfo
        // as its isUpdate flag.
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.my_post_title_supply) + " " + user.getSupplyNum());
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.my_post_title_buy) + " " + user.getWantByNum());
        tabLayout.getTabAt(2).setText(getResources().getString(R.string.person_participate_in_the_subject_text) + " " + user.getTopicNum());
        fillUserInfo(user, isFans);
    }

    /**
     * 供应、求购、话题分页adapter
     */
    class PersonPagerAdapter extends FragmentStatePagerAdapter {

        public PersonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab text comes from fillNetWorkGetUser, not from here, so the pager provides empty
            // titles.
            return "";
        }

        @Override
        public int getCount() {
            // Fixed at three pages: supply, want-to-buy and topics, in that order. This matches
            // the three tab indexes used in fillNetWorkGetUser.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page reuses its cached fragment, so onActivityResult and later getItem calls
            // reach the same instance. New arguments carry a string tag that names the list type
            // and the viewed user's id, or 0 while no user is known yet. Positions outside 0 to 2
            // return null.
            BaseFragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    if (sellMiaoFragment == null) {
                        sellMiaoFragment = new SellMiaoFragment1();
                    }
                    bundle.putString("sell", "selluser");
                    bundle.putInt("uid", user != null ? user.getUser_id() : 0);
                    sellMiaoFragment.setArguments(bundle);
                    fragment = sellMiaoFragment;
                    break;
                case 1:
                    if (buyMiaoFragment == null) {
                        buyMiaoFragment = new BuyMiaoFragment1();
                    }
                    bundle.putString("buy", "buyuser");
                    bundle.putInt("uid", user != null ? user.getUser_id() : 0);
                    buyMiaoFragment.setArguments(bundle);
                    fragment = buyMiaoFragment;
                    break;
                case 2:
                    if (topicFragment == null) {
                        topicFragment = new TopicFragment1();
                    }
                    bundle.putString("topic", "topicuser");
                    bundle.putInt("uid", user != null ? user.getUser_id() : 0);
                    topicFragment.setArguments(bundle);
                    fragment = topicFragment;
                    break;
            }
            return fragment;
        }
    }

}
