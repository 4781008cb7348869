/*
 * Hosts the app's four bottom tabs and connects them to push, chat, location, update and
 * permission handling. Tab changes from the radio group go through changeFragment into
 * switchContent, which adds each fragment once and afterwards only hides and shows it.
 * currentNavIndex and mContent track the visible tab, and currentNavIndex is saved for restore.
 * Badge state arrives from chat callbacks, command messages, EventBus events and a global
 * broadcast, and flows through updateMySelfMessNum and the setXxx methods into the tab count, the
 * red dot and the fragments. The static ITEM_TYPE records which permission request is pending, so
 * the permission and activity-result callbacks know whether to start location or the update
 * download.
 */
package com.widget.miaotu.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.receiver.CallReceiver;
import com.miaotu.workframe.R;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.EventModel;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.MessageExtra;
import com.widget.miaotu.model.RecevicePraiseModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.LoginEvent;
import com.widget.miaotu.model.event.PointEvent;
import com.widget.miaotu.model.event.ReceiveAnswerEvent;
import com.widget.miaotu.service.MyPushIntentService;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.AllProviderBuyFragment;
import com.widget.miaotu.ui.fragment.GardenCloudFragment;
import com.widget.miaotu.ui.fragment.HomeFragment;
import com.widget.miaotu.ui.fragment.MessageFragment;
import com.widget.miaotu.ui.fragment.MySelfFragment;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.permission.AppSettingsDialog;
import com.widget.miaotu.ui.utils.permission.IPermissionAction;
import com.widget.miaotu.ui.views.MyRadioGroup;
import com.widget.miaotu.ui.views.LoginPopup;
import com.widget.miaotu.ui.views.MorePopWindow;
import com.widget.miaotu.ui.views.GuideTipManager;
import com.widget.miaotu.ui.views.ContinueStatePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the publish button, the location callback target, the chat
 * event listener registered between onResume and onStop, and the tab group's change listener.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, EMEventListener, MyRadioGroup.OnGroupCheckedChangeListener {//EMEventListener接口是环信的源码里面的

    /**
     * Created on the first publish tap by showMoreWindow and reused for later taps.
     */
    private MorePopWindow mMoreWindow;
    /**
     * The fragment currently shown. It stays null until the first switchContent call, and that
     * null is what makes the first call a plain add with nothing to hide.
     */
    private Fragment mContent;
    /**
     * Slots are fixed by position: 0 home, 1 provider/buy, 2 message, 3 myself. Many methods cast
     * by index, so this order must match changeFragment and the id array in getState.
     */
    private Fragment[] mFragments;

    /**
     * Index into mFragments of the visible tab, kept in 0..3 by changeFragment. It is written in
     * onSaveInstanceState and read back in getState.
     */
    private int currentNavIndex = 0;
    // 主页,地图,消息,我自己
    private RadioButton homeButton, mapButton, messageButton, myselfButton;
    private ImageButton publishButton; // 发布按钮
    private MyRadioGroup home_gropu;
    private ImageView ivMessNotifly;
    private TextView tvMessCount;

    // 帐号在别处登录
    public boolean isConflict = false;
    // 帐号被移除
    private boolean isCurrentAccountRemoved = false;

    /**
     * Used by saveInviteMsg to store an invitation and raise the stored unread count.
     */
    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;
    private LocalBroadcastManager broadcastManager;
    /**
     * registerBroadcastReceiver unregisters the previous instance before replacing it, so this
     * field always holds the single registered local receiver that onDestroy removes.
     */
    public BroadcastReceiver broadcastReceiver;

    private Bundle saveState;
    private CallReceiver callReceiver;
    private AlertDialog.Builder conflictBuilder;
    private AlertDialog.Builder accountRemovedBuilder;
    /**
     * Checked in onNewIntent before the conflict or account-removed dialog is requested, so an
     * intent does not stack a second dialog while one is shown.
     */
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    private LoginPopup loginWindow;
    private FragmentManager manager;
    boolean isGetPermission = false;

    /**
     * Runs on the main thread. Fragments are found by tag, and the tag is the class name that
     * switchContent gives on add, so a tab never opened yet returns null and is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginBack(LoginEvent event) {
        //当登录进来的时候重新获取开发数据
        AllProviderBuyFragment allProviderBuyFragment = (AllProviderBuyFragment) getSupportFragmentManager().findFragmentByTag(AllProviderBuyFragment.class.getName());
        if (allProviderBuyFragment != null) {
            allProviderBuyFragment.getData(true);
        }
        GardenCloudFragment cloudFragment = (GardenCloudFragment) getSupportFragmentManager().findFragmentByTag(GardenCloudFragment.class.getName());
        if (cloudFragment != null) {
            cloudFragment.getContactInfos();
        }
    }

    /**
     * Stores the state in the myself button's tag, shows the red dot and forwards the state to
     * MySelfFragment. mFragments is already filled because EventBus registration in onCreate comes
     * after initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointEvent1(PointEvent event) {
        myselfButton.setTag(event.getState());
        setMyselfButton(true);
        ((MySelfFragment) mFragments[3]).showGardenPoint(event.getState());
    }

    /**
     * With no thread mode, EventBus delivers on the posting thread, and this handler ends in view
     * updates through updateMySelfMessNum.
     */
    @Subscribe
    public void onMessageEvent(EventModel eventModel) {
        if (eventModel != null) {
            // Type 0 refreshes badges only. Type 1 also tells MessageFragment about the new praise
            // data. Any other type is ignored.
            switch (eventModel.eventType) {
                case 0:
                    RecevicePraiseModel model = eventModel.getData();
                    updateMySelfMessNum(model, false);
                    break;
                case 1:
                    RecevicePraiseModel model1 = eventModel.getData();
                    updateMySelfMessNum(model1, true);
                    break;
            }
        }
    }

    /**
     * The tab count is chat unread messages (chat rooms excluded) plus view_num plus comment_num.
     * For example, 3 unread, 2 views and 4 comments give 9, while a total of 120 is shown as 99 by
     * setMessageButton. A null model changes nothing.
     */
    public void updateMySelfMessNum(RecevicePraiseModel model, boolean isUpdateMessFragment) {
        if (model != null) {
            int count = getUnreadMsgCountTotal();
            count = model.getView_num() + count;
            count = model.getComment_num() + count;
            // MessageFragment is only notified once it is attached, which switchContent does the
            // first time the message tab is opened.
            if (isUpdateMessFragment && mFragments[2] != null && ((MessageFragment) mFragments[2]).isAdded()) {
                ((MessageFragment) mFragments[2]).NotiflyReviceParise(model);
            }
            setMessageButton(count);
            // A positive curriculum count turns the résumé mark on and also shows the red dot.
            // Zero or less clears only the fragment's mark; setResumenMess(false) leaves the red
            // dot as it is.
            if (model.getCurriculum() > 0) {
                setResumenMess(true);
            } else {
                setResumenMess(false);
            }
            // Question notices are broadcast, persisted as "receive_question" so they outlast a
            // restart, and marked on the home fragment. Nothing in this method clears them when
            // the count is zero.
            if (model.getForumQuestion() > 0) {
                EventBus.getDefault().post(new ReceiveAnswerEvent(0, 1));
                UserParams.getInstance().setBoolean("receive_question", true);
                if (mFragments[0] != null)
                    ((HomeFragment) mFragments[0]).setPoint(true);
            }
            // Answer notices show the dot and the fragment mark and persist "receive_answerss".
            // intentPush clears that flag and the stored counter when an answer push is opened.
            if (model.getForumAnswer() > 0) {
                setAnswerMess(true);
                EventBus.getDefault().post(new ReceiveAnswerEvent(1, 0));
                UserParams.getInstance().setBoolean("receive_answerss", true);
            }
        }
    }

    /**
     * Step order matters here. The location permission request starts first. initData must run
     * before initView, which reads mFragments and fragmentLoads. getState needs the buttons found
     * by initView. EventBus registers only after the fragments exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(true);
        manager = getSupportFragmentManager();
        // A non-null bundle means the activity is being recreated. Fragments from the old instance
        // are still in the FragmentManager, and getState hides them.
        if (savedInstanceState != null) {
            YLog.E("程序被系统回收,需要重新登录!");
            saveState = savedInstanceState;
        }
        initLocation();
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // 设置推送使用自定义的IntentService
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        // The registration callback only logs the device id that the push SDK assigned.
        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String s) {
                YLog.E("UmengRegistrar 设备ID=" + UmengRegistrar.getRegistrationId(HomeActivity.this));
            }
        });
        setBaseContentView(R.layout.act_home);
        hideBaseTitleBar();
        // Hides the system navigation bar on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // 阿里云存储初始化
        ALYploadHelper.init(this.getApplication());
        // Builds the four fragments and their load flags, which initView's first switchContent
        // call needs.
        initData(savedInstanceState);
        initView();
        // Runs after initView because its fresh-start branch clicks homeButton.
        getState(savedInstanceState);

        //环信相关配置
        DemoHelper.getInstance().init(this);
        inviteMessgeDao = new InviteMessgeDao(this);
        userDao = new UserDao(this);
        // 注册一个广播接收者,接收联系人改变时发来的广播
        registerBroadcastReceiver();
        // Registers the command-message listener and keeps it in cmdEventListener so onDestroy can
        // unregister the same instance.
        didReceiveOffLineMessage();
        // 注册通话广播接收者
        registerCallReceiver();

        EMChat.getInstance().setAppInited();
        EventBus.getDefault().register(this);
        // Opens the target of the welcome ad passed in the launch intent, if there is one.
        isJumpAD();
        // The global "update_ui" action feeds PointBroadCast; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_ui");
        pointBroadCast = new PointBroadCast();
        registerReceiver(pointBroadCast, filter);
        PgyUpdateManagerLister();
        // registerBroadcastReceiver unregisters any earlier receiver first, so running it a second
        // time here still leaves exactly one registration.
        registerBroadcastReceiver();
    }

    /**
     * Registers the update listener. When an update exists, a dialog shows the release note.
     * Download stores the URL in downURL before asking for storage permission, because the
     * permission and settings callbacks read the field later.
     */
    private void PgyUpdateManagerLister() {
        PgyUpdateManager.register(this,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {
                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        new android.support.v7.app.AlertDialog.Builder(HomeActivity.this)
                                .setTitle("更新提醒")
                                .setMessage(appBean.getReleaseNote())
                                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Saved in the field because onRequestPermissionsResult
                                        // and onActivityResult restart the download from downURL,
                                        // not from this local.
                                        downURL=appBean.getDownloadURL();
                                        getFilePermission(appBean.getDownloadURL());
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                });
    }

    /**
     * 判断是否跳转开屏广告
     */
    private void isJumpAD() {
        // A launch without the "welcomead" value yields null, and nothing is opened.
        ActivityListModel model = (ActivityListModel) getValue4Intent("welcomead");
        if (model != null)
            jumpToAd(model);
    }

    /**
     * Restores the saved tab: hide each restored fragment, then switch to the saved one.
     * currentNavIndex is reset to 0 because initView has just made mFragments[0] current, so
     * switchContent hides that fragment as the "from" side. For a saved value of 2, the message id
     * is chosen and the message fragment is hidden-from-home and added.
     */
    private void getState(Bundle savedInstanceState2) {
        if (savedInstanceState2 != null) {
            currentNavIndex = savedInstanceState2.getInt("currentNavIndex");
            // Hides each fragment the manager carried over from the previous instance, so they do
            // not draw over the freshly created ones.
            for (Fragment fragment : manager.getFragments()) {
                manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
            int restoredIndex = currentNavIndex;
            currentNavIndex = 0;
            // Maps the saved index back to its radio id: 0 home, 1 map, 2 message, 3 myself. The
            // value comes from currentNavIndex, which stays in 0..3.
            changeFragment(new int[]{R.id.rb_home_home, R.id.rb_home_map, R.id.rb_home_message, R.id.rb_home_myself}[restoredIndex]);
            // An explicit show is needed because, for index 0, switchContent finds the target
            // already current and does nothing, which would leave it hidden by the loop above.
            manager.beginTransaction().show(mFragments[currentNavIndex]).commitAllowingStateLoss();
            mContent = mFragments[currentNavIndex];
        } else {
            // A fresh start selects the home tab as a tap would. mContent is already mFragments[0]
            // at this point, so switchContent does nothing further.
            homeButton.performClick();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 底部Button
        home_gropu = (MyRadioGroup) findViewById(R.id.home_gropu);
        // Only publishButton gets a click listener. The four tabs report through the group's check
        // listener.
        homeButton = (RadioButton) findViewById(R.id.rb_home_home);
        mapButton = (RadioButton) findViewById(R.id.rb_home_map);
        messageButton = (RadioButton) findViewById(R.id.rb_home_message);
        publishButton = (ImageButton) findViewById(R.id.rb_home_publish);
        myselfButton = (RadioButton) findViewById(R.id.rb_home_myself);
        ivMessNotifly = (ImageView) findViewById(R.id.iv_home_mysefl_mess);
        tvMessCount = (TextView) findViewById(R.id.tv_home_mess_num);

        // The publish button is an ImageButton outside the checked state, so it uses onClick
        // instead of the group listener.
        publishButton.setOnClickListener(this);
        home_gropu.setOnCheckedChangeListener(this);
        // 初始化fragment
        switchContent(mFragments[0], mFragments[0], 0);
        // The guide tip is keyed by this class name and anchored to the bottom tab group.
        GuideTipManager.getInstance().show(HomeActivity.class.getName(), this, home_gropu);

    }

    @Override
    public void onClick(View v) {

        // The publish menu is anchored to the activity's root layout, not to the button.
        if (v.getId() == R.id.rb_home_publish) { // 发布
            View views = findViewById(R.id.rl_home_layout);
            showMoreWindow(views);
        }
    }

    /**
     * These fields are filled by the selectInfoById callback and read when the intent is built.
     * They are shared across calls, so the latest response overwrites earlier ones.
     */
    HomeInfoModel homeInfoModel = new HomeInfoModel();
    InformationModel informationModel = new InformationModel();
    Intent intent;
    ArrayList<InformationImage> informationImages = new ArrayList<>();
    ArrayList<InformationModel> informationModels = new ArrayList<>();
    String html;

    /**
     * 根据信息的id获取信息内容
     */
    public void selectInfoById(int infoid) {
        // The request carries the info id and the current user's id.
        InformationModel model = new InformationModel();
        model.setInfo_id(infoid);
        model.setUser_id(UserCtl.getInstance().getUserId());
        // The call is asynchronous. Only a non-null success with a non-null information object
        // opens a screen, and failures are ignored.
        InformationCtl.getInstance().selectInfoContentFromHome(model, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    homeInfoModel = (HomeInfoModel) object;
                    informationModel = homeInfoModel.getInformation();
                    informationImages = homeInfoModel.getImages();
                    informationModels = homeInfoModel.getInformationInfoList();
                    html = homeInfoModel.getHtml_content();

                    if (informationModel != null) {
                        Bundle bundle = new Bundle();
                        // Image type 3 opens the image gallery with the image list. Any other type
                        // opens the content page with the related list and HTML. Both receive the
                        // information model under "toprocontent".
                        if (informationModel.getImg_type() == 3) {
                            intent = new Intent(HomeActivity.this, InfoImagesContentActivity.class);
                            intent.putExtra("imageList", informationImages);
                        } else {
                            intent = new Intent(HomeActivity.this, InformationContentActivity1.class);
                            intent.putExtra("informationModels", informationModels);
                            intent.putExtra("isHomeToContent", true);
                            intent.putExtra("infoContentHtml", html);
                        }
                        bundle.putSerializable("toprocontent", informationModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });

    }


    /**
     * 处理Push意图
     */
    private void intentPush(Intent intent) {
        try {

            // Model "12" opens the answer list and clears the answer flag, the stored counter and
            // the red dot. Any other model treats businessid as an info id. A null model or a
            // non-numeric id throws, and the catch below drops it, so no screen opens.
            MessageExtra extra = ((MessageExtra) intent.getSerializableExtra("extra"));
            if (extra != null) {
                if (extra.getModel().equals("12")) {
                    Intent toanswer = new Intent(this, QuestionReplyListActivity.class);
                    toanswer.putExtra("answerid", extra.getAnswer_id());
                    startActivity(toanswer);
                    UserParams.getInstance().setBoolean("receive_answerss", false);
                    // Setting forumAnswer to 0 means the next updateMySelfMessNum with the stored
                    // model does not raise the answer mark again.
                    RecevicePraiseModel receviePraise = UserCtl.getInstance().getReceviePraise();
                    receviePraise.setForumAnswer(0);
                    UserCtl.getInstance().setReceviePraise(receviePraise);
                    setMyselfButton(false);

                } else {
                    // Integer.parseInt throws NumberFormatException for a non-numeric or null id,
                    // and the surrounding catch handles it.
                    selectInfoById(Integer.parseInt(extra.getBusinessid()));
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化Fragment
     *
     * @param state fragment的状态
     */
    private void initData(Bundle state) {
        // The array is new here, so each slot gets a fresh fragment. The slot order must match the
        // tab ids in changeFragment.
        mFragments = new Fragment[4];
        if (mFragments[0] == null)
            mFragments[0] = new HomeFragment();
        if (mFragments[1] == null)
            mFragments[1] = new AllProviderBuyFragment();
        if (mFragments[2] == null)
            mFragments[2] = new MessageFragment();
        if (mFragments[3] == null)
            mFragments[3] = new MySelfFragment();
        // Adds one false flag per fragment. switchContent sets a flag to true once that fragment's
        // add has been committed.
        for (int i = 0; i < mFragments.length; i++) {
            fragmentLoads.add(false);
        }
    }

    /*****
     * 返回首页radiogroup的高度
     */
    public int getBottomHeight() {
        // Returns the height from the layout params of the map tab button. If the layout uses
        // match_parent or wrap_content instead of a fixed size, Android reports -1 or -2.
        return findViewById(R.id.rb_home_map).getLayoutParams().height;
    }

    /*
     * 展示菜单
     */
    private void showMoreWindow(View view) {
        // The popup is built and initialised once, then reused on later taps.
        if (mMoreWindow == null) {
            mMoreWindow = new MorePopWindow(this);
            mMoreWindow.init();
        }
        mMoreWindow.show(view, 100);
    }

    /*
     * 切换Fragment
     */
    private void changeFragment(int checkedId) {
        // The old index is passed as "from" before currentNavIndex is updated. Swapping the two
        // lines would hide the target fragment itself. The message and myself tabs call
        // isCheckLogin first but still switch.
        if (checkedId == R.id.rb_home_home) {
            switchContent(mFragments[currentNavIndex], mFragments[0], 0);
            currentNavIndex = 0;// 使用该变量记录上次退出Fragment的位置,当切换时,方便进行hide操作
        } else if (checkedId == R.id.rb_home_map) {
            switchContent(mFragments[currentNavIndex], mFragments[1], 1);
            currentNavIndex = 1;
        } else if (checkedId == R.id.rb_home_message) {
            isCheckLogin();
            switchContent(mFragments[currentNavIndex], mFragments[2], 2);
            currentNavIndex = 2;
        } else if (checkedId == R.id.rb_home_myself) {
            isCheckLogin();
            switchContent(mFragments[currentNavIndex], mFragments[3], 3);
            currentNavIndex = 3;
        }
    }

    /*
     * 切换Fragment
     */
    private ArrayList<Boolean> fragmentLoads = new ArrayList<>();

    /**
     * There are three cases. With no current fragment, the target is added without hiding
     * anything. If the target is already current, nothing happens. Otherwise "from" is hidden and
     * the target is either added the first time or just shown. Example: home to myself the first
     * time adds myself and sets flag 3; myself back to home hides myself and shows home.
     */
    private void switchContent(Fragment from, Fragment to, int pos) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (mContent == null) {
            mContent = to;
            transaction.add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
        } else if (mContent != to) {
            mContent = to;
            // commitAllowingStateLoss runs asynchronously, so isAdded can still be false just
            // after an add. Setting the flag right after the commit stops a quick second switch
            // from adding the same fragment twice.
            if (!to.isAdded() && !fragmentLoads.get(pos)) {    // 先判断是否被add过
                // Failures are only printed. mContent has already moved to the target at this
                // point, so later switches treat it as current.
                try {
                    transaction.hide(from).add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
                    fragmentLoads.set(pos, true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Every fragment in the manager receives the result first. Result codes 180 and 190 with
     * "publish_provider" select the map tab, and 191 with "publish_topic" selects the home tab.
     * Other codes only go to the fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragments = getSupportFragmentManager().getFragments();
        YLog.E("onActivityResult");
        for (Fragment fragment : childFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (data != null) {
            Bundle extras = data.getExtras();
            switch (resultCode) {
                case 180:
                case 190:
                    if (extras != null) {
                        String publish = extras.getString("publish");
                        if (ValidateHelper.isNotEmptyString(publish))
                            if (publish.equals("publish_provider"))
                                mapButton.performClick();
                    }
                    break;
                case 191:
                    if (extras != null) {
                        String publish = extras.getString("publish");
                        if (ValidateHelper.isNotEmptyString(publish))
                            if (publish.equals("publish_topic"))
                                homeButton.performClick();
                    }
                    break;
            }
        } else {
            // Returning from the settings screen with RESULT_CANCELED and no data restarts the
            // download with the URL saved earlier. downURL is empty if no update was accepted.
            if (resultCode == RESULT_CANCELED) {
                // The settings dialog is built with setRequestCode(ITEM_TYPE), so returning after
                // a refused storage permission arrives here with request code 13.
                if (requestCode == RC_SETTINGS_SCREEN || requestCode == RC_SETTING_READ_EXTERNAL_STORAGE) {
                    UpdateManagerListener.startDownloadTask(this, downURL);
                }
            }
        }
    }

    /**
     * Time of the last back press that showed the toast. Its initial 0 makes the first press
     * always exceed the window.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Two presses within 2000 ms finish the activity. For example, a press at 10000 shows the
        // toast, 11500 finishes, but a press at 12500 instead would show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // ACTION_DOWN避免重复调用两次
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is always consumed here and never reaches the superclass.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;

    }


    /**
     * 刷新ui以及动画数据
     */
    private void refreshUIWithMessage() {
        // runOnUiThread runs the update at once on the main thread or posts it there from any
        // other thread, so views are only touched on the main thread.
        runOnUiThread(new Runnable() {
            public void run() {
                updateMySelfMessNum(UserCtl.getInstance().getReceviePraise(), true);
            }
        });
    }

    /*********
     * 环信消息事件回调
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // A new message first triggers the notifier's sound or notice, then the badge refresh.
        // Offline messages and conversation changes only refresh. After the switch,
        // MessageFragment refreshes for every event, including unlisted types.
        switch (event.getEvent()) {
            case EventNewMessage: { // 普通消息
                EMMessage message = (EMMessage) event.getData();

                // 提示新消息
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
                refreshUIWithMessage();
                break;
            }

            case EventOfflineMessage: {
                refreshUIWithMessage();
                break;
            }

            case EventConversationListChanged: {
                refreshUIWithMessage();
                break;
            }

            default:
                break;
        }
        ((MessageFragment) mFragments[2]).onMessageRefreshMessage();
    }

    /**
     * 注册通话广播接收者
     */
    private void registerCallReceiver() {
        // 通话管理类
        IntentFilter callFilter = new IntentFilter(EMChatManager
                .getInstance().getIncomingCallBroadcastAction());
        // A single CallReceiver instance is kept and registered for the chat SDK's incoming-call
        // action.
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        // 注册通话广播接收者
        registerReceiver(callReceiver, callFilter);
    }

    /**
     * 注册联系人变化的广播接收者
     */
    private void registerBroadcastReceiver() {
        // Listens locally for contact and group change actions.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed"); // 通讯录变化
        intentFilter.addAction("action_group_changed"); // 群聊变化
        // Removing the previous receiver before creating the new one keeps one active registration
        // however often this runs.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 接收透传(CMD)消息，解析后延时更新未读提示
     */
    private EMEventListener cmdEventListener;

    /**
     * Handles only EventNewCMDMessage. Each known action writes one counter into the stored praise
     * model, or a new one if none is stored. After 600 ms the badges are updated and the model is
     * stored again. Any exception during parsing stops the update for that message.
     */
    private void didReceiveOffLineMessage() {
        EMChatManager.getInstance().registerEventListener(cmdEventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                EMMessage message = null;
                // If the data is not an EMMessage, message stays null, and getBody throws a
                // NullPointerException that the catch below handles.
                if (event.getData() instanceof EMMessage) {
                    message = (EMMessage) event.getData();
                }
                switch (event.getEvent()) {
                    case EventNewCMDMessage:
                        try {
                            CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                            String action = cmdMsgBody.action;//获取自定义action
                            RecevicePraiseModel storedPraise = UserCtl.getInstance().getReceviePraise();
                            // Reusing the stored model keeps counters from earlier actions. For
                            // example, stored view_num 2 plus a new forumAnswer of 1 still counts
                            // the two views in the badge.
                            final RecevicePraiseModel recevice = storedPraise != null ? storedPraise : new RecevicePraiseModel();
                            boolean isNeedNotifly = false;
                            int curriculum;
                            String forumques;
                            String forumanswer;
                            // The attribute is parsed with Integer.valueOf. A missing or
                            // non-numeric value throws, so nothing is posted for that message.
                            if ("recruitAction".equals(action)) {
                                curriculum = Integer.valueOf(message.getStringAttribute("curriculum"));
                                recevice.setCurriculum(curriculum);
                                isNeedNotifly = true;
                            } else if ("forumQuestion".equals(action)) {
                                forumques = message.getStringAttribute("forumQuestion");
                                YLog.E("forumQuestion", forumques);
                                recevice.setForumQuestion(Integer.valueOf(forumques));
                                isNeedNotifly = true;
                            } else if ("forumAnswer".equals(action)) {
                                forumanswer = message.getStringAttribute("forumAnswer");
                                YLog.E("forumAnswer", forumanswer);
                                recevice.setForumAnswer(Integer.valueOf(forumanswer));
                                isNeedNotifly = true;
                            } else if ("gogogo".equals(action)) {
                                // The count attributes default to 0 when absent. The viewer list
                                // JSON is parsed into users only when it is non-empty, so
                                // otherwise the stored list is kept.
                                int comment_num = message.getIntAttribute("comment_num", 0);
                                int view_num = message.getIntAttribute("view_num", 0);
                                String view_list = message.getStringAttribute("view_list", "");
                                recevice.setView_num(view_num);
                                recevice.setComment_num(comment_num);
                                YLog.E("recevice=" + recevice.toString());
                                if (ValidateHelper.isNotEmptyString(view_list))
                                    recevice.setView_list((ArrayList<User>) JSONHelper.jsonToList(view_list, User.class));
                                isNeedNotifly = true;
                            } else {
                                YLog.E("can't resolve the action type,please check it...");
                            }
                            if (isNeedNotifly) {
                                // handler was created during activity construction on the main
                                // thread, so the runnable runs there. Badges are updated before
                                // the model is stored.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateMySelfMessNum(recevice, true);
                                        UserCtl.getInstance().setReceviePraise(recevice);
                                    }
                                }, 600);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewCMDMessage});
    }

    /**
     * Removes the local receiver that registerBroadcastReceiver last stored.
     */
    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Releases what onCreate set up: the EventBus subscription, the command listener, the location
     * client, the local receiver, the call receiver and the "update_ui" receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }
        EventBus.getDefault().unregister(this);
        // Unregisters the exact listener instance that didReceiveOffLineMessage saved.
        EMChatManager.getInstance().unregisterEventListener(cmdEventListener);
        // The location client exists only after startLoaction has run, which happens after the
        // permission is granted.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        unregisterBroadcastReceiver();
        unregisterReceiver(callReceiver);
        unregisterReceiver(pointBroadCast);
    }

    /**
     * 获取未读消息数（不含聊天室）
     */
    public int getUnreadMsgCountTotal() {
        // Subtracts chat-room unread messages from the SDK total. For example, a total of 10 with
        // one chat room holding 4 gives 6.
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * 保存提示新消息
     */
    private void notifyNewIviteMessage(InviteMessage msg) {
        // Saves the invitation first, then vibrates and plays a tone through the chat helper's
        // notifier.
        saveInviteMsg(msg);
        // 提示有新消息
        DemoHelper.getInstance().getNotifier().viberateAndPlayTone(null);

    }

    /**
     * 保存邀请等msg
     */
    private void saveInviteMsg(InviteMessage msg) {
        // 保存msg
        inviteMessgeDao.saveMessage(msg);
        // 未读数加1
        inviteMessgeDao.saveUnreadMessageCount(1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs the BaseActivity sign step each time the window regains focus, not only once.
        if (hasFocus) userSigin();
    }

    /**
     * 获取关于文件的SD卡的权限
     */
    private void getFilePermission(final String downloadUrl) {
        // ITEM_TYPE is set to 13 before the request, so onRequestPermissionsResult and the
        // settings dialog treat the outcome as the download case.
        ITEM_TYPE = RC_SETTING_READ_EXTERNAL_STORAGE;
        // The request code is a random value from 0 to 9999. Once granted, the download starts
        // directly; a refusal is only logged here.
        permissionActionStore.create((int) (Math.random() * 10000)).addPermission(Manifest.permission.READ_EXTERNAL_STORAGE).action(new IPermissionAction.IDone() {
            @Override
            public void done() {
                UpdateManagerListener.startDownloadTask(HomeActivity.this, downloadUrl);
            }

            @Override
            public void unPermissions(String[] permissions) {
                YLog.E("unPermissions");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A grant with ITEM_TYPE 12 starts location, and 13
        // downloads from downURL. Otherwise a settings dialog opens with ITEM_TYPE as its request
        // code, which onActivityResult checks when the user comes back.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            //判断是否拥有这个权限 后续操作
            if (ITEM_TYPE == RC_SETTINGS_LOCATION) {
                startLoaction();
            } else if (ITEM_TYPE == RC_SETTING_READ_EXTERNAL_STORAGE) {
                UpdateManagerListener.startDownloadTask(HomeActivity.this, downURL);
            }
        } else {
            //判断是否被勾选拒绝不再提示
            new AppSettingsDialog.Builder(this, getResources().getString(R.string.rationale_ask_again1))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setRequestCode(ITEM_TYPE).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).build().show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Only logs the permission and returns the platform's answer unchanged.
        YLog.E("shouldShowRequestPermissionRationale=" + permission);
        return super.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 获取初始化数据
     */
    private void getInitInfo() {
        // The address starts empty. When a user is logged in and loaded, their address (if any) is
        // used and their id is set on it, so a logged-out request carries no user id.
        Address address1 = new Address();
        if (UserCtl.getInstance().isLogin()) {
            User user = UserCtl.getInstance().getUserModel();
            if (user != null) {
                if (user.getAddressInfo() != null)
                    address1 = user.getAddressInfo();
                address1.setUser_id(user.getUser_id());
            }
        }
        //如果登录了传递用户id，如果没有不传递
        UserCtl.getInstance().getInitInfo(address1, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object object) {
                InitializationMdel model = (InitializationMdel) object;
                // The result is passed to handleInitInfo, whose body does nothing with it.
                handleInitInfo(model);
            }

            public void handleInitInfo(InitializationMdel mdel) {
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Each resume refreshes init info, registers the call receiver, adds this activity to the
        // helper's stack and registers for three chat event types, then recomputes badges. onStop
        // undoes the stack push and the event registration.
        super.onResume();
        getInitInfo();
        registerCallReceiver();
        DemoHelper.getInstance().pushActivity(this);
        EMChatManager.getInstance().registerEventListener(this,new EMNotifierEvent.Event[] {
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                EMNotifierEvent.Event.EventConversationListChanged });
        refreshUIWithMessage();
    }

    ContinueStatePopupWindow signPopWindow;
    /*
     * 初始化signwindow
     */
    private void showSignPopWindow(View views, int paddingTop) {
        // The popup is created on first use and reused afterwards.
        if (signPopWindow == null) {
            signPopWindow = new ContinueStatePopupWindow(this);
        }
        signPopWindow.show(views, paddingTop);
    }

    @Override
    protected void onStop() {
        // Balances the listener registration and stack push from onResume.
        EMChatManager.getInstance().unregisterEventListener(this);
        DemoHelper.getInstance().popActivity(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // currentNavIndex is what getState reads back to pick the tab after recreation.
        outState.putBoolean("isConflict", isConflict);
        outState.putInt("currentNavIndex", currentNavIndex);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * 显示帐号在别处登录dialog
     */
    @Override
    public void showConflictDialog() {
        // Sends a message instead of calling directly, so the superclass dialog is shown from the
        // main-thread handler whichever thread reports the conflict.
        handler.sendEmptyMessage(124456);
    }

    /**
     * Built on the main thread with the activity, so it handles both the conflict message and the
     * delayed badge updates from the command listener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This is the only message code the handler acts on; any other code is ignored.
                case 124456:
                    HomeActivity.super.showConflictDialog();
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "goTopic" extra with that exact value opens the topic screen.
        if (intent.getExtras() != null) {
            String goTopic = intent.getExtras().getString("goTopic");
            if (ValidateHelper.isNotEmptyString(goTopic))
                if (goTopic.equals("goTopic")) {
                    startActivityByClass(QuestionTopicActivity.class);
                }
        }
        // A conflict takes priority over account removal, and each dialog is requested only when
        // its flag shows it is not already open.
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
        // Push extras are handled last, for every new intent.
        intentPush(intent);
    }

    /**
     * Caps the badge at 99, so 150 shows "99". Zero or a negative count hides the badge.
     */
    public void setMessageButton(int count) {
        if (count > 0) {
            if (count > 99)
                count = 99;
            tvMessCount.setVisibility(View.VISIBLE);
            tvMessCount.setText("" + count);
        } else {
            tvMessCount.setVisibility(View.GONE);
        }
    }

    /**
     * true also shows the myself dot. false only updates the fragment's mark and leaves the dot as
     * it is.
     */
    public void setResumenMess(boolean visible) {
        if (visible) {
            setMyselfButton(visible);
        }
        if (mFragments[3] != null && mFragments[3].isAdded()) {
            ((MySelfFragment) mFragments[3]).UpdateResumenCheckNotifly(visible);
        }
    }

    /**
     * Follows the same rule as setResumenMess, but for the question/answer mark in MySelfFragment.
     */
    public void setAnswerMess(boolean visible) {
        if (visible) {
            setMyselfButton(visible);
        }
        if (mFragments[3] != null && mFragments[3].isAdded()) {
            ((MySelfFragment) mFragments[3]).UpdateQuestionCheckNotifly(visible);
        }
    }

    public void setMyselfButton(boolean visible) {
        if (visible) {
            ivMessNotifly.setVisibility(View.VISIBLE);
        } else {
            ivMessNotifly.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the state that PointBroadCast stored under "garden_event".
     */
    public String getMyselfButtonState() {
        return SystemParams.getInstance().getString("garden_event");
    }

    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;

    /**
     * ITEM_TYPE is set to 12, the location case, before requesting storage and coarse location.
     * Once granted, location starts.
     */
    public void initLocation() {
        ITEM_TYPE = 12;
        permissionActionStore.create((int) (Math.random() * 10000)).addPermission(Manifest.permission.READ_EXTERNAL_STORAGE).addPermission(Manifest.permission.ACCESS_COARSE_LOCATION).action(new IPermissionAction.IDone() {
            @Override
            public void done() {
                startLoaction();
            }

            @Override
            public void unPermissions(String[] permissions) {
                YLog.E("LOCATION unPermissions");
            }
        });
    }

    /**
     * Stops and destroys any previous client before creating a new one, so only one client
     * delivers callbacks. Requests repeat every 20000 ms in high-accuracy mode until
     * onLocationChanged stops them after the first success.
     */
    private void startLoaction() {
        if (mlocationClient != null && mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(this);
        // 设置定位回调监听
        mlocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(20000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored. A nonzero error code is only logged. A success stores the
        // address, passes the city to the home fragment, saves the location and stops requests.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                setUserCurrentAddress(amapLocation);
                if (ValidateHelper.isNotEmptyString(amapLocation.getCity()))
                    if (mFragments[0] != null) {
                        YLog.E("getCity:" + amapLocation.getCity());
                        ((HomeFragment) mFragments[0]).setCityData(amapLocation.getCity());
                    }
                // The whole location result is serialized to JSON and stored under
                // "location_address".
                SystemParams.getInstance().setString("location_address", JSONHelper.objToJson(amapLocation));
                //停止定位后，本地定位服务并不会被销毁
                mlocationClient.stopLocation();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 设置用户当前位置信息
     */
    private void setUserCurrentAddress(AMapLocation amapLocation) {
        // Only non-empty place names and strictly positive coordinates are copied. A longitude of
        // -73, for example, leaves the field unset on the stored address.
        Address currentAddress = new Address();
        if (ValidateHelper.isNotEmptyString(amapLocation.getProvince()))
            currentAddress.setProvince(amapLocation.getProvince());
        if (ValidateHelper.isNotEmptyString(amapLocation.getCity()))
            currentAddress.setCity(amapLocation.getCity());
        if (ValidateHelper.isNotEmptyString(amapLocation.getDistrict()))
            currentAddress.setArea(amapLocation.getDistrict());
        if (ValidateHelper.isNotEmptyString(amapLocation.getStreet()))
            currentAddress.setStreet(amapLocation.getStreet());
        if (amapLocation.getLatitude() > 0)
            currentAddress.setLatitude(amapLocation.getLatitude());
        if (amapLocation.getLongitude() > 0)
            currentAddress.setLongitude(amapLocation.getLongitude());
        YLog.E("address", "" + currentAddress);
        MiaoTuAppcation.getInstance().setAddress(currentAddress);
    }

    /******
     * 根据消息的model以及businessid跳转到相对应的页面
     */
    private void jumpToAd(ActivityListModel model) {
        // Models 1 and 3 both open product details, as "sell" and "buy". Models 4 and 8 open the
        // activity page, with 8 also passing model 8. Model 6 loads the information by id. Model 5
        // opens the web view with the content as its URL. Model 0 and any unknown model do
        // nothing.
        int itemModel = model.getModel();
        switch (itemModel) {
            case 0://外链
                break;
            case 1://供应详情
                Intent intent = new Intent(this, ProductDetailsActivity.class);
                intent.putExtra("pro_type", "sell");
                intent.putExtra("product_id", model.getBusinessid());
                startActivity(intent);
                break;
            case 2://话题详情
                Intent intent1 = new Intent(this, TopicContentActivity.class);
                intent1.putExtra("topicid", model.getBusinessid());
                intent1.putExtra("mycomment", true);
                intent1.putExtra("protag", "topic");
                startActivity(intent1);
                break;
            case 3://采购详情
                Intent intent2 = new Intent(this, ProductDetailsActivity.class);
                intent2.putExtra("pro_type", "buy");
                intent2.putExtra("product_id", model.getBusinessid());
                startActivity(intent2);
                break;
            case 4://活动报名详情
                Intent actIntent = new Intent(this, ActContentActivity.class);
                Bundle actbundle = new Bundle();
                actIntent.putExtra("act_id", model.getBusinessid());
                actIntent.putExtra("isMySign", true);
                actIntent.putExtras(actbundle);
                startActivity(actIntent);
                break;
            case 5://注册
                Intent toregister = new Intent(this, ActivityWebview.class);
                toregister.putExtra("towebview", "register");
                toregister.putExtra("url", model.getActivities_content());
                startActivity(toregister);
                break;
            case 6://资讯
                selectInfoById(model.getBusinessid());
                break;
            case 7://投票
                Intent VoteactIntent = new Intent(this, VoteGridViewActivity.class);
                Bundle bundle = new Bundle();
                VoteactIntent.putExtra("act_id", model.getBusinessid());
                VoteactIntent.putExtras(bundle);
                startActivity(VoteactIntent);
                break;
            case 8://比赛
                Intent ToactIntent = new Intent(this, ActContentActivity.class);
                Bundle Tobundle = new Bundle();
                ToactIntent.putExtra("act_id", model.getBusinessid());
                ToactIntent.putExtra("model", 8);
                ToactIntent.putExtra("isMySign", true);
                ToactIntent.putExtras(Tobundle);
                startActivity(ToactIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // Every tab change in the bottom group goes through changeFragment.
        changeFragment(checkedId);
    }

    /**
     * Receives global "update_ui" broadcasts. It persists the point state under "garden_event",
     * which getMyselfButtonState reads, then shows the dot and forwards the state to
     * MySelfFragment. An intent without an "event" extra is ignored.
     */
    public class PointBroadCast
            extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PointEvent event = (PointEvent) intent.getSerializableExtra("event");
            if (event != null) {
                YLog.E("onPointEvent BroadcastReceiver", event.toString());
                SystemParams.getInstance().setString("garden_event", event.getState());
                setMyselfButton(true);
                ((MySelfFragment) mFragments[3]).showGardenPoint(event.getState());
            }
        }

    }

    private PointBroadCast pointBroadCast;
    /**
     * 12 and 13 are the values ITEM_TYPE takes for location and storage. The settings dialog
     * returns the same value as its request code.
     */
    private final int RC_SETTINGS_LOCATION = 12;
    private final int RC_SETTING_READ_EXTERNAL_STORAGE = 13;
    public static final int RC_SETTINGS_SCREEN = 74;
    /**
     * Empty until the user accepts an update in the dialog.
     */
    private String downURL = "";
    /**
     * Static, so it is shared across instances and holds the kind of the most recent permission
     * request.
     */
    static int ITEM_TYPE = 0;

    /*
     * 判断某个界面是否在前台
     */
    private boolean isExsitMianActivity(Class<?> cls) {
        // Returns true when cls resolves to a component that is the base activity of one of up to
        // 10 running tasks. On newer Android versions, getRunningTasks lists only the caller's own
        // tasks.
        Intent intent = new Intent(HomeActivity.this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

}
