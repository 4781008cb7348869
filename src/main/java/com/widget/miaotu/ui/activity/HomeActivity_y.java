package com.widget.miaotu.ui.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pgyersdk.update.PgyUpdateManager;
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
import com.widget.miaotu.ui.fragment.HomeFragment_y;
import com.widget.miaotu.ui.fragment.MessageFragment_y;
import com.widget.miaotu.ui.fragment.MySelfFragment_y;
import com.widget.miaotu.ui.fragment.SquareFragment;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.ContinueStatePopupWindow;
import com.widget.miaotu.ui.views.GuideTipManager;
import com.widget.miaotu.ui.views.LoginPopup;
import com.widget.miaotu.ui.views.MorePopWindow;
import com.widget.miaotu.ui.views.MyRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity_y extends BaseActivity implements View.OnClickListener, AMapLocationListener, EMEventListener, MyRadioGroup.OnGroupCheckedChangeListener {

    private MyRadioGroup home_gropu;
    private LocalBroadcastManager broadcastManager;
    private RadioButton homeButton;
    private RadioButton mapButton;
    private RadioButton messageButton;
    private RadioButton myselfButton;
    private ImageButton publishButton;
    private TextView tvMessCount;
    private ImageView ivMessNotifly;

    private Bundle saveState;
    private LoginPopup loginWindow;
    private MorePopWindow mMoreWindow;
    private PointBroadCast pointBroadCast;

    public boolean isConflict = false;
    private int currentNavIndex = 0;
    private AlertDialog.Builder conflictBuilder;
    private UserDao userDao;
    private InviteMessgeDao inviteMessgeDao;
    public BroadcastReceiver broadcastReceiver;
    HomeInfoModel homeInfoModel = new HomeInfoModel();
    InformationModel informationModel = new InformationModel();
    ArrayList<InformationImage> informationImages = new ArrayList<InformationImage>();
    ArrayList<InformationModel> informationModels = new ArrayList<InformationModel>();
    String html;
    Intent intent;
    private CallReceiver callReceiver;
    private EMEventListener offLineMessageListener;

    private FragmentManager manager;
    private Fragment[] mFragments;
    private ArrayList<Boolean> fragmentLoads = new ArrayList<Boolean>();
    private ArrayList<Integer> addFragment = new ArrayList<Integer>();
    private Fragment mContent;
    /**
     * Built during activity construction on the main thread, so posted runnables run on the main
     * looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 登录成功后刷新数据列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginBack(LoginEvent event) {
        AllProviderBuyFragment allProviderBuyFragment = (AllProviderBuyFragment) getSupportFragmentManager().findFragmentByTag(AllProviderBuyFragment.class.getName());
        if (allProviderBuyFragment != null) {
            allProviderBuyFragment.getData(true);
        }
        GardenCloudFragment gardenCloudFragment = (GardenCloudFragment) getSupportFragmentManager().findFragmentByTag(GardenCloudFragment.class.getName());
        if (gardenCloudFragment != null) {
            gardenCloudFragment.getContactInfos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointEvent1(PointEvent event) {
        // The state is kept on the button tag as well as passed to the profile fragment.
        myselfButton.setTag(event.getState());
        setMyselfButton(true);
        ((MySelfFragment_y) mFragments[3]).showGardenPoint(event.getState());
    }

    @Subscribe
    public void onMessageEvent(EventModel event) {
        if (event == null)
            return;
        // Type 0 refreshes the counts only; type 1 also forwards the praise to the message
        // fragment.
        switch (event.eventType) {
            case 0:
                RecevicePraiseModel recevicePraiseModel = event.getData();
                updateMySelfMessNum(recevicePraiseModel, false);
                break;
            case 1:
                RecevicePraiseModel recevicePraiseModel1 = event.getData();
                updateMySelfMessNum(recevicePraiseModel1, true);
                break;

            default:
                break;
        }
    }

    public void updateMySelfMessNum(RecevicePraiseModel model, boolean ispush) {
        if (model != null) {
            // The badge is chat unread count plus view and comment counts, e.g. 7 + 3 + 2 = 12;
            // setMessageButton caps the shown value at 99.
            int msgCunt = getUnreadMsgCountTotal() + model.getView_num();
            msgCunt += model.getComment_num();
            // The message fragment is told about the praise only for pushed updates and only while
            // it is attached.
            if (ispush &&
                    (MessageFragment_y) mFragments[2] != null && ((MessageFragment_y) mFragments[2]).isAdded()) {
                ((MessageFragment_y) mFragments[2]).NotiflyReviceParise(model);
            }
            setMessageButton(msgCunt);
            // Curriculum count clears the resume dot when zero; question and answer flags below
            // are only ever set here, never cleared.
            if (model.getCurriculum() > 0) {
                setResumenMess(true);
            } else {
                setResumenMess(false);
            }
            if (model.getForumQuestion() > 0) {
                EventBus.getDefault().post(new ReceiveAnswerEvent(0, 1));
                UserParams.getInstance().setBoolean("receive_question", true);
                if (mFragments[0] != null) {
                    ((HomeFragment_y) mFragments[0]).setPoint(true);
                }
            }
            int answer_nums = model.getForumAnswer();
            YLog.E("answer_num", "" + answer_nums);
            if (answer_nums > 0) {
                setAnswerMess(true);
                EventBus.getDefault().post(new ReceiveAnswerEvent(1, 0));
                UserParams.getInstance().setBoolean("receive_answerss", true);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setDebugMode(true);
        manager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            YLog.E("程序被系统回收,需要重新登录!");
            saveState = savedInstanceState;
        }
        initLocation();
        //注册推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        mPushAgent.enable(new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String registrationId) {
                YLog.E("UmengRegistrar 设备ID=" + UmengRegistrar.getRegistrationId(HomeActivity_y.this));
            }
        });
        PgyUpdateManager.register(this);
        setBaseContentView(R.layout.act_home);
        hideBaseTitleBar();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        ALYploadHelper.init(getApplication());
        // initData must run before initView and getState, since both index into mFragments.
        initData(savedInstanceState);
        initView();
        getState(savedInstanceState);
        DemoHelper.getInstance().init(this);
        // 创建user对象
        inviteMessgeDao = new InviteMessgeDao(this);
        userDao = new UserDao(this);
        // 注册一个接收消息的BroadcastReceiver
        registerBroadcastReceiver();
        didReceiveOffLineMessage();
        registerCallReceiver();
        // 通知sdk，UI 已经初始化完毕，注册了相应的receiver和listener, 可以接受broadcast了
        EMChat.getInstance().setAppInited();
        //注册eventBus
        EventBus.getDefault().register(this);
        isJumpAD();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_ui");
        pointBroadCast = new PointBroadCast();
        registerReceiver(pointBroadCast, intentFilter);
    }

    private void isJumpAD() {
        // The welcome screen may pass an ad under "welcomead"; without one nothing opens.
        ActivityListModel bean = (ActivityListModel) getValue4Intent("welcomead");
        if (bean != null) {
            jumpToAd(bean);
        }
    }

    private void getState(Bundle state) {
        if (state != null) {
            currentNavIndex = state.getInt("currentNavIndex");
            // After a restore the manager already holds the old fragments, so all are hidden
            // before one is shown to avoid stacked tabs.
            for (Fragment xFragment : manager.getFragments()) {
                manager.beginTransaction().hide(xFragment).commitAllowingStateLoss();
            }
            switchContent(mContent, mFragments[currentNavIndex], currentNavIndex);
            manager.beginTransaction().show(mFragments[currentNavIndex]).commitAllowingStateLoss();
            mContent = mFragments[currentNavIndex];
        } else {
            // The click goes through onCheckedChanged; because initView has already shown the home
            // fragment, switchContent returns early.
            homeButton.performClick();
        }
    }

    private void initView() {
        home_gropu = (MyRadioGroup) findViewById(R.id.home_gropu);
        homeButton = (RadioButton) findViewById(R.id.rb_home_home);
        mapButton = (RadioButton) findViewById(R.id.rb_home_map);
        messageButton = (RadioButton) findViewById(R.id.rb_home_message);
        publishButton = (ImageButton) findViewById(R.id.rb_home_publish);
        myselfButton = (RadioButton) findViewById(R.id.rb_home_myself);
        ivMessNotifly = (ImageView) findViewById(R.id.iv_home_mysefl_mess);
        tvMessCount = (TextView) findViewById(R.id.tv_home_mess_num);
        publishButton.setOnClickListener(this);
        home_gropu.setOnCheckedChangeListener(this);
        // With mContent still null this adds the home fragment directly; from and to being the
        // same object is harmless here. mFragments must already be built by initData.
        switchContent(mFragments[0], mFragments[0], 0);
        GuideTipManager.getInstance().show(HomeActivity_y.class.getName(), this, home_gropu);
    }

    /**
     * 根据消息Id获取消息内容进行页面跳转(头条)
     *
     * @param infoid
     */
    public void selectInfoById(int infoid) {
        InformationModel iModel = new InformationModel();
        iModel.setInfo_id(infoid);
        iModel.setUser_id(UserCtl.getInstance().getUserId());
        InformationCtl.getInstance().selectInfoContentFromHome(iModel, new ResponseObjectListener() {

            @Override
            public void onSuccess(Object responseSuccessObject) {
                if (null != responseSuccessObject) {
                    homeInfoModel = (HomeInfoModel) responseSuccessObject;
                    informationModel = homeInfoModel.getInformation();
                    informationImages = homeInfoModel.getImages();
                    informationModels = homeInfoModel.getInformationInfoList();
                    html = homeInfoModel.getHtml_content();
                    if (informationModel != null) {
                        Bundle b = new Bundle();
                        // Image type 3 opens the picture viewer with the image list; every other
                        // type opens the HTML article view.
                        if (informationModel.getImg_type() == 3) {
                            intent = new Intent(HomeActivity_y.this,
                                    InfoImagesContentActivity.class);
                            intent.putExtra("imageList", informationImages);
                        } else {
                            intent = new Intent(HomeActivity_y.this,
                                    InformationContentActivity1.class);
                            intent.putExtra("informationModels", informationModels);
                            intent.putExtra("isHomeToContent", true);
                            intent.putExtra("infoContentHtml", html);
                        }
                        b.putSerializable("toprocontent", informationModel);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(ErrorMdel error) {
            }
        });
    }

    private void intentPush(Intent intent) {
        try {
            MessageExtra msgextra = (MessageExtra) intent.getSerializableExtra("extra");
            if (msgextra != null) {
                // Model "12" opens the reply list and clears the stored answer flag, count and
                // dot; any other model is treated as an article id.
                if (msgextra.getModel().equals("12")) {
                    Intent questionintent = new Intent(HomeActivity_y.this, QuestionReplyListActivity.class);
                    questionintent.putExtra("answerid", msgextra.getAnswer_id());
                    HomeActivity_y.this.startActivity(questionintent);
                    UserParams.getInstance().setBoolean("receive_answerss", false);
                    RecevicePraiseModel model = UserCtl.getInstance().getReceviePraise();
                    model.setForumAnswer(0);
                    UserCtl.getInstance().setReceviePraise(model);
                    setMyselfButton(false);
                } else {
                    // A non-numeric business id or a null model throws and is swallowed by the
                    // catch, so the push is ignored.
                    selectInfoById(Integer.parseInt(msgextra.getBusinessid()));
                }
            }
        } catch (Exception e) {
        }
    }

    private void initData(Bundle state) {
        mFragments = new Fragment[4];
        if (mFragments[0] == null) {
            mFragments[0] = new HomeFragment_y();
        }
        if (mFragments[1] == null) {
            mFragments[1] = new AllProviderBuyFragment();
        }
        if (mFragments[2] == null) {
            mFragments[2] = new MessageFragment_y();
        }
        if (mFragments[3] == null) {
            mFragments[3] = new MySelfFragment_y();
        }
        // One loaded flag per tab, indexed like mFragments (0 home, 1 supply/buy, 2 message, 3
        // profile).
        for (int i = 0; i < mFragments.length; i++) {
            fragmentLoads.add(false);
        }
    }

    public int getBottomHeight() {
        View view = findViewById(R.id.rb_home_map);
        // The map button's layout height is used as the bottom bar height.
        return view.getLayoutParams().height;
    }

    ContinueStatePopupWindow signPopWindow;

    private void showMoreWindow(View view) {
        // The popup is built once and reused on later taps.
        if (mMoreWindow == null) {
            mMoreWindow = new MorePopWindow(this);
            mMoreWindow.init();
        }
        mMoreWindow.show(view, 100);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rb_home_publish) {
            showMoreWindow(findViewById(R.id.rl_home_layout));
        }
    }

    /**
     * 切换Fragment
     *
     * @param checkedId
     */
    private void changeFragment(int checkedId) {
        // currentNavIndex is updated after switchContent because the outgoing fragment is read
        // from mFragments[currentNavIndex].
        if (checkedId == R.id.rb_home_home) {
            switchContent(mFragments[currentNavIndex], mFragments[0], 0);
            currentNavIndex = 0;
        } else if (checkedId == R.id.rb_home_map) {
            switchContent(mFragments[currentNavIndex], mFragments[1], 1);
            currentNavIndex = 1;
        } else if (checkedId == R.id.rb_home_message) {
            // Login is checked before the message and profile tabs; the switch itself still runs
            // afterwards.
            isCheckLogin();
            switchContent(mFragments[currentNavIndex], mFragments[2], 2);
            currentNavIndex = 2;
        } else if (checkedId == R.id.rb_home_myself) {
            isCheckLogin();
            switchContent(mFragments[currentNavIndex], mFragments[3], 3);
            currentNavIndex = 3;
        }
    }

    /**
     * 切换Fragment
     *
     * @param from
     * @param to
     * @param currentindex 当前Fragment的下标
     */
    private void switchContent(Fragment from, Fragment to, int currentindex) {
        // Each tab fragment is added under its class name as tag; onEventLoginBack looks fragments
        // up by that same tag, so changing the tag breaks those lookups.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The first call only adds the target, because nothing is shown yet to hide.
        if (mContent == null) {
            mContent = to;
            ft.add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
        } else {
            // Re-selecting the current tab returns before commit, so nothing in the transaction is
            // applied.
            if (mContent == to)
                return;
            mContent = to;
            // A fragment already added, or marked loaded at this index, is only re-shown; adding
            // it a second time would throw.
            if (to.isAdded() || fragmentLoads.get(currentindex)) {
                ft.hide(from).show(to).commitAllowingStateLoss();
            } else {
                try {
                    ft.hide(from).add(R.id.home_fragment, to, to.getClass().getName()).commitAllowingStateLoss();
                    // The loaded flag is set only after the add commits, so an exception leaves it
                    // false and a later switch tries the add again.
                    fragmentLoads.set(currentindex, true);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将事件传递到Fragment中
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Results are forwarded to every fragment before the null check, so fragments receive them
        // even when data is null.
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (data == null)
            return;
        Bundle b = data.getExtras();
        switch (resultCode) {
            // Codes 180 and 190 switch to the supply/buy tab only when the result says
            // "publish_provider"; 191 switches home only for "publish_topic".
            case 180:
            case 190:
                if (b != null) {
                    String iSprovider = b.getString("publish");
                    if (ValidateHelper.isNotEmptyString(iSprovider) && iSprovider.equals("publish_provider")) {
                        mapButton.performClick();
                    }
                }
                break;
            case 191:
                if (b != null) {
                    String iSTopic = b.getString("publish");
                    if (ValidateHelper.isNotEmptyString(iSTopic) && iSTopic.equals("publish_topic")) {
                        homeButton.performClick();
                    }
                }
                break;
        }

    }

    private long exitTime = 0;

    //监听按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first back press always shows the toast; a second press
            // within 2000 ms finishes the activity.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is consumed in both branches so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 刷新UI 新消息 刷新红点
     */
    private void refreshUIWithMessage() {
        // The view updates are pushed to the UI thread whatever thread the chat callback arrives
        // on.
        runOnUiThread(new Runnable() {
            public void run() {
                RecevicePraiseModel receviePraiseModel = UserCtl.getInstance().getReceviePraise();
                updateMySelfMessNum(receviePraiseModel, true);
            }
        });
    }

    // 环信相关监听器
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                EMMessage message = (EMMessage) event.getData();
                // 提示新消息
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
                refreshUIWithMessage();
                break;
            case EventOfflineMessage:
                refreshUIWithMessage();
                break;
            case EventConversationListChanged:
                refreshUIWithMessage();
                break;
            default:
                break;
        }
        ((MessageFragment_y) mFragments[2]).onMessageRefreshMessage();
    }

    /**
     * 保持呼叫监听
     */
    private void registerCallReceiver() {
        // 接电话广播
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        //注册通话广播接收者
        registerReceiver(callReceiver, callFilter);
    }

    /**
     * 保持更新监听
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 处理消息
     */
    private void didReceiveOffLineMessage() {
        EMChatManager.getInstance().registerEventListener(offLineMessageListener = new EMEventListener() {

            @Override
            public void onEvent(EMNotifierEvent event) {
                // The message stays null if the event data is not an EMMessage; any null access or
                // non-numeric attribute in the try ends in the catch and the event is dropped.
                EMMessage message = null;
                if (event.getData() instanceof EMMessage) {
                    message = (EMMessage) event.getData();
                }
                switch (event.getEvent()) {
                    case EventNewCMDMessage:
                        try {
                            CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                            final String action = cmdMsgBody.action;// 获取自定义action

                            boolean isSuccess = true;
                            // The stored model is updated with this action's counts, so the
                            // counts of other actions are kept.
                            RecevicePraiseModel storedPraise = UserCtl.getInstance().getReceviePraise();
                            final RecevicePraiseModel praiseModel = storedPraise != null ? storedPraise : new RecevicePraiseModel();
                            if ("recruitAction".equals(action)) {
                                String curriculum = message.getStringAttribute("curriculum");
                                praiseModel.setCurriculum(Integer.valueOf(curriculum));
                            } else if ("forumQuestion".equals(action)) {
                                String forum_question = message.getStringAttribute("forumQuestion");
                                YLog.E("forumQuestion", forum_question);
                                praiseModel.setForumQuestion(Integer.valueOf(forum_question));
                            } else if ("forumAnswer".equals(action)) {
                                String forum_answer = message.getStringAttribute("forumAnswer");
                                YLog.E("forumAnswer", forum_answer);
                                praiseModel.setForumAnswer(Integer.valueOf(forum_answer));
                            } else if ("gogogo".equals(action)) {
                                // Missing attributes fall back to 0 and an empty list string,
                                // which skips the JSON parse.
                                int comment_numb = message.getIntAttribute("comment_num", 0);
                                int view_numb = message.getIntAttribute("view_num", 0);
                                String view_list = message.getStringAttribute("view_list", "");
                                praiseModel.setView_num(view_numb);
                                praiseModel.setComment_num(comment_numb);
                                YLog.E("recevice=" + praiseModel.toString());
                                if (ValidateHelper.isNotEmptyString(view_list)) {
                                    ArrayList<User> viewList = (ArrayList<User>) JSONHelper.jsonToList(view_list, User.class);
                                    praiseModel.setView_list(viewList);
                                }
                            } else {
                                YLog.E("can't resolve the action type,please check it...");
                                // Unknown actions post nothing.
                                isSuccess = false;
                            }
                            if (isSuccess) {
                                // The handler was created with the activity on the main thread, so
                                // the update runs there, 600 ms after the command arrives.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateMySelfMessNum(praiseModel, true);
                                        UserCtl.getInstance().setReceviePraise(praiseModel);
                                    }
                                }, 600);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }

            }
        }, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewCMDMessage});
    }

    /**
     * 解注册更新监听
     */
    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }


    @Override
    protected void onDestroy() {
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }
        //解注册eventBus
        EventBus.getDefault().unregister(this);
        // Undoes the registrations made in onCreate; each unregister must have a matching earlier
        // register.
        unregisterBroadcastReceiver();
        unregisterReceiver(callReceiver);
        unregisterReceiver(pointBroadCast);
        EMChatManager.getInstance().unregisterEventListener(offLineMessageListener);
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }

        super.onDestroy();
    }


    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }
        // Chat-room messages are excluded from the badge, e.g. 12 unread in total with 5 in chat
        // rooms gives 7.
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }


    /**
     * 保存提示新消息
     *
     * @param msg
     */
    private void notifyNewIviteMessage(InviteMessage msg) {
        saveInviteMsg(msg);
        DemoHelper.getInstance().getNotifier().viberateAndPlayTone(null);
    }

    /**
     * 保存邀请等msg
     *
     * @param msg
     */
    private void saveInviteMsg(InviteMessage msg) {
        // 保存msg
        inviteMessgeDao.saveMessage(msg);
        //保存未读数，这里没有精确计算
        inviteMessgeDao.saveUnreadMessageCount(1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Runs each time the window regains focus, not just on first display.
            userSigin();
        }
    }


    /**
     * 获取初始化信息
     */
    private void getInitInfo() {
        // Init info is requested only when isLoginOneDate() allows it; a guest sends an empty
        // address.
        if (YocavaHelper.isLoginOneDate()) {
            Address default_address = new Address();
            if (UserCtl.getInstance().isLogin()) {
                User User = UserCtl.getInstance().getUserModel();
                if (User != null) {
                    if (User.getAddressInfo() != null) {
                        default_address = User.getAddressInfo();
                    }
                    // The user id is set even when the user has no stored address.
                    default_address.setUser_id(User.getUser_id());
                }
            }
            UserCtl.getInstance().getInitInfo(default_address, new ResponseObjectListener() {

                @Override
                public void onSuccess(Object responseSuccessObject) {
                    InitializationMdel model = (InitializationMdel) responseSuccessObject;
                    handleInitInfo(model);
                }

                public void handleInitInfo(InitializationMdel model) {
                }

                @Override
                public void onFailure(ErrorMdel error) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInitInfo();
        registerCallReceiver();
        DemoHelper.getInstance().pushActivity(this);
        // Registered in onResume and removed in onStop, so chat events reach this activity only
        // while it is visible.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{
                        EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged}
        );
    }

    /**
     * 弹出连续签到框
     *
     * @param view
     */
    private void showSignPopWindow(View view, int gravity) {
        // Created on first use and reused afterwards.
        if (signPopWindow == null) {
            signPopWindow = new ContinueStatePopupWindow(this);
        }
        signPopWindow.show(view, gravity);
    }

    @Override
    protected void onStop() {
        EMChatManager.getInstance().unregisterEventListener(this);
        DemoHelper.getInstance().popActivity(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so the values are in the bundle passed on.
        outState.putBoolean("isConflict", isConflict);
        outState.putInt("currentNavIndex", currentNavIndex);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            String gogogo = intent.getExtras().getString("goTopic");
            if (ValidateHelper.isNotEmptyString(gogogo) && gogogo.equals("goTopic")
                    && mFragments[2] instanceof SquareFragment) {
                ((SquareFragment) mFragments[2]).setTopicClick();    //跳转到公共的社区界面
            }
        }

        // The conflict dialog wins over the account-removed dialog; the shown flags stop either
        // one from opening twice.
        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
        intentPush(intent);
    }

    public void setMessageButton(int num) {
        if (num > 0) {
            // Counts above 99 show as "99"; zero or negative hides the badge.
            num = num > 99 ? 99 : num;
            tvMessCount.setVisibility(View.VISIBLE);
            tvMessCount.setText(num + "");
        } else {
            tvMessCount.setVisibility(View.GONE);
        }
    }

    public void setResumenMess(boolean isreceive) {
        if (isreceive) {
            setMyselfButton(isreceive);
        }
        if (mFragments[3] != null && mFragments[3].isAdded()) {
            ((MySelfFragment_y) mFragments[3]).UpdateResumenCheckNotifly(isreceive);
        }
    }

    public void setAnswerMess(boolean isreceive) {
        if (isreceive) {
            setMyselfButton(isreceive);
        }
        if (mFragments[3] != null && mFragments[3].isAdded()) {
            ((MySelfFragment_y) mFragments[3]).UpdateQuestionCheckNotifly(isreceive);
        }
    }

    public void setMyselfButton(boolean isreceive) {
        if (isreceive) {
            ivMessNotifly.setVisibility(View.VISIBLE);
        } else {
            ivMessNotifly.setVisibility(View.GONE);
        }
    }

    public String getMyselfButtonState() {
        return SystemParams.getInstance().getString("garden_event");
    }


    /**
     * 监听花园状态
     */
    public class PointBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PointEvent event = (PointEvent) intent.getSerializableExtra("event");
            if (event != null) {
                YLog.E("onPointEvent BroadcastReceiver", event.toString());
                // The garden state is persisted under "garden_event", which getMyselfButtonState
                // reads back.
                SystemParams.getInstance().setString("garden_event", event.getState());
                setMyselfButton(true);
                ((MySelfFragment_y) mFragments[3]).showGardenPoint(event.getState());
            }
        }
    }

    //--------------------------------------------定位回调
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;

    public void initLocation() {
        // A running client is stopped before it is replaced, so two clients never report at once.
        if (mlocationClient != null && mlocationClient.isStarted()) {
            mlocationClient.stopLocation();
        }
        mlocationClient = new AMapLocationClient(this);
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setInterval(2000);

        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                setUserCurrentAddress(aMapLocation);
                // The home fragment gets the city only when the fix has a non-empty city.
                if (ValidateHelper.isNotEmptyString(aMapLocation.getCity()) && mFragments[0] != null) {
                    ((HomeFragment_y) mFragments[0]).setCityData(aMapLocation.getCity());
                }
                // Location stops after the first successful fix, so the 2000 ms interval only
                // matters while fixes keep failing.
                mlocationClient.stopLocation();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date date = new Date(aMapLocation.getTime());
                df.format(date);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());

            }
        }
    }

    private void setUserCurrentAddress(AMapLocation aMapLocation) {
        Address default_address = new Address();
        // Only non-empty address parts are copied; the rest keep the defaults of a new Address.
        if (ValidateHelper.isNotEmptyString(aMapLocation.getProvince())) {
            default_address.setProvince(aMapLocation.getProvince());
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getCity())) {
            default_address.setCity(aMapLocation.getCity());
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getDistrict())) {
            default_address.setArea(aMapLocation.getDistrict());
        }
        if (ValidateHelper.isNotEmptyString(aMapLocation.getStreet())) {
            default_address.setStreet(aMapLocation.getStreet());
        }
        // Coordinates of zero or below are left unset on the address.
        if (aMapLocation.getLatitude() > 0) {
            default_address.setLatitude(aMapLocation.getLatitude());
        }
        if (aMapLocation.getLongitude() > 0) {
            default_address.setLongitude(aMapLocation.getLongitude());
        }
        YLog.E("address", default_address + "");
        MiaoTuAppcation.getInstance().setAddress(default_address);
    }

    /**
     * 跳转到广告界面
     *
     * @param bean
     */
    private void jumpToAd(ActivityListModel bean) {
        // Model 0 and unknown codes do nothing; 1 and 3 open the same detail screen as sell or
        // buy.
        switch (bean.getModel()) {
            case 0:
                break;
            case 1:
                Intent it = new Intent(this, ProductDetailsActivity.class);
                it.putExtra("pro_type", "sell");
                it.putExtra("product_id", bean.getBusinessid());
                startActivity(it);
                break;
            case 2:
                Intent protopic = new Intent(this, TopicContentActivity.class);
                protopic.putExtra("topicid", bean.getBusinessid());
                protopic.putExtra("mycomment", true);
                protopic.putExtra("protag", "topic");
                startActivity(protopic);
                break;
            case 3:
                Intent buyit = new Intent(this, ProductDetailsActivity.class);
                buyit.putExtra("pro_type", "buy");
                buyit.putExtra("product_id", bean.getBusinessid());
                startActivity(buyit);
                break;
            case 4:
                Intent signact = new Intent(this, ActContentActivity.class);
                Bundle b1 = new Bundle();
                signact.putExtra("act_id", bean.getBusinessid());
                signact.putExtra("isMySign", true);
                signact.putExtras(b1);
                startActivity(signact);
                break;
            case 5:
                Intent registit = new Intent(this, ActivityWebview.class);
                registit.putExtra("towebview", "register");
                // Model 5 uses the activity content as the page URL.
                registit.putExtra("url", bean.getActivities_content());
                startActivity(registit);
                break;
            case 6:
                // Model 6 is an article id, fetched first and then opened.
                selectInfoById(bean.getBusinessid());
                break;
            case 7:
                Intent voteit = new Intent(this, VoteGridViewActivity.class);
                Bundle b2 = new Bundle();
                voteit.putExtra("act_id", bean.getBusinessid());
                voteit.putExtras(b2);
                startActivity(voteit);
                break;
            case 8:
                Intent noMys = new Intent(this, ActContentActivity.class);
                Bundle b3 = new Bundle();
                noMys.putExtra("act_id", bean.getBusinessid());
                noMys.putExtra("model", 8);
                noMys.putExtra("isMySign", true);
                noMys.putExtras(b3);
                startActivity(noMys);
                break;
        }
    }


    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        changeFragment(checkedId);
    }

    private boolean isExsitMianActivity(Class<?> s) {
        Intent intent = new Intent(this, s);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Returns true only when the activity resolves and is the base activity of one of at
            // most 10 running tasks.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    return true;
                }
            }
        }
        return false;
    }
}
