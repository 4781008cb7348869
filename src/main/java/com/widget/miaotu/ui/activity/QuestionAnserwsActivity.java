/*
 * Shows one question thread: a collapsible header with the asker's details, two tabbed answer
 * lists in a ViewPager, and a bottom bar for posting a new question. onCreate reads index,
 * question_id and infoid from the intent and compares infoid with the logged-in user's id to pick
 * a mode. The owner gets answered and unanswered tabs with the bottom bar hidden, and anyone else
 * gets latest and hot tabs. The radio buttons and the pager keep each other in sync, header data
 * arrives asynchronously from QuestionCtl, and EventBus events posted elsewhere push count and
 * reply changes into the cached list fragments. Going back returns result code 212 with the mode
 * flag, the caller's list index and the current question count.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.event.FormeContentEvent;
import com.widget.miaotu.model.event.QuestionReplyEvent;
import com.widget.miaotu.model.event.ReplyQuestionEvent;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.BaseFragment;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.fragment.QuestionCompleteFragment;
import com.widget.miaotu.ui.fragment.QuestionNoReplyFragment;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.SharePopup;
import com.widget.miaotu.ui.views.PostCommentWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for the header avatar and the bottom bar, and as the
 * ResponseProvideListener that receives the text typed into the comment dialog through onEditData.
 */
public class QuestionAnserwsActivity extends BaseActivity implements View.OnClickListener, ResponseProvideListener {
    private static final int MAX_LINES = 20;
    private CollapsingToolbarLayout collapsing_toolbar;
    /**
     * Only two of these four fragment fields are ever filled, depending on isMySelf: the owner
     * gets completeFragment and noReplyFragment, a visitor gets newCompleteFragment and
     * hotCompleteFragment. The event handlers null-check each one for this reason.
     */
    private QuestionCompleteFragment completeFragment;
    private QuestionCompleteFragment hotCompleteFragment;
    private QuestionCompleteFragment newCompleteFragment;
    private QuestionNoReplyFragment noReplyFragment;
    PostCommentWindow postCommentWindow;
    private RadioGroup radioGroup;
    private RadioButton rbLeft;
    private RadioButton rbRight;
    private RelativeLayout rlQuestion;
    private Toolbar toolbar;
    private TextView tvAnserNums;
    private TextView tvQuestionCompanyName;
    private TextView tvQuestionDesc;
    private ImageButton tvQuestionExpan;
    private SimpleDraweeView tvQuestionHeadImg;
    private TextView tvQuestionName;
    private TextView tvQuestionNums;
    private SimpleDraweeView tvQuestionShowPic;
    private TextView tvQuestionTitle;
    private ViewPager viewPager;
    private LinearLayout llBottom;
    private AppBarLayout mAppBarLayout = null;
    /**
     * Holds exactly two tab labels once initView has run. Its size is the adapter's page count, so
     * it must be filled before the adapter is set.
     */
    private ArrayList<String> listTitle = new ArrayList<>();
    private boolean isMySelf = false;
    private int questionId = 0;
    /**
     * Starts from the server count, is adjusted by FormeContentEvent, and is handed back to the
     * caller in onBackPressed.
     */
    int quetionNum = 0;
    int answerNum = 0;
    /**
     * Position of this question in the caller's list. It is -1 when the extra is absent and is
     * returned unchanged.
     */
    private int list_index = -1;
    private int forme_id = 0;
    /**
     * Description text reused as the collapsed toolbar title. It stays empty until the details
     * request succeeds.
     */
    private String title = "";
    private QuestionModel qmodel = null;
    /**
     * Tracks whether the description is currently fully expanded; toggled only by
     * setDescShowLines.
     */
    private boolean isExpand = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registering before any request starts lets the @Subscribe handlers below receive events
        // while the screen is open; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setBaseContentView(R.layout.act_question_anserws);
        hideBaseTitleBar();
        this.list_index = getIntent().getIntExtra("index", -1);
        this.mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        this.questionId = getIntent().getIntExtra("question_id", 0);
        this.forme_id = getIntent().getIntExtra("infoid", 0);
        // Owner mode only when infoid equals the logged-in user id. A missing extra defaults to 0.
        if (this.forme_id == UserCtl.getInstance().getUserId()) {
            this.isMySelf = true;
        } else {
            this.isMySelf = false;
        }
        this.tvQuestionHeadImg = (SimpleDraweeView) findViewById(R.id.tv_question_headImg);
        this.tvQuestionHeadImg.setOnClickListener(this);
        this.tvQuestionShowPic = (SimpleDraweeView) findViewById(R.id.tv_question_show_pic);
        this.tvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
        this.tvQuestionName = (TextView) findViewById(R.id.tv_question_name);
        this.tvQuestionNums = (TextView) findViewById(R.id.tv_question_Qnums);
        this.tvAnserNums = (TextView) findViewById(R.id.tv_question_Anums);
        this.tvQuestionCompanyName = (TextView) findViewById(R.id.tv_question_companyName);
        this.tvQuestionDesc = (TextView) findViewById(R.id.tv_question_desc);
        this.viewPager = (ViewPager) findViewById(R.id.vp_question_viewPager);
        this.radioGroup = (RadioGroup) findViewById(R.id.rg_question_rg);
        this.rbLeft = (RadioButton) findViewById(R.id.rb_question_rb_left);
        this.rbRight = (RadioButton) findViewById(R.id.rb_question_rb_right);
        this.rlQuestion = (RelativeLayout) findViewById(R.id.rl_question_reply_list_comment);
        this.llBottom = (LinearLayout) findViewById(R.id.ll_question_bottom);
        this.rlQuestion.setOnClickListener(this);
        this.tvQuestionExpan = (ImageButton) findViewById(R.id.tv_question_expan);
        this.tvQuestionExpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionAnserwsActivity.this.setDescShowLines();
            }
        });
        this.viewPager = (ViewPager) findViewById(R.id.vp_question_viewPager);
        // initView must come before setAdapter, because getCount reads listTitle. With an empty
        // list the pager would show no pages.
        initView();
        // There are only two pages, so a limit of 2 keeps both fragments alive while swiping. The
        // cached fragment references therefore stay attached to live views.
        this.viewPager.setOffscreenPageLimit(2);
        QuestionPagerAdapter questionPagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(questionPagerAdapter);
        // The owner opens on the second tab. The page change listener is attached only afterwards,
        // so rbRight has to be checked by hand here.
        if (this.isMySelf) {
            this.viewPager.setCurrentItem(1);
            this.rbRight.setChecked(true);
        } else {
            this.viewPager.setCurrentItem(0);
        }
        // Keeps the radio buttons in step with swipes. Checking a button fires the radio listener,
        // which only asks for the page already shown.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        QuestionAnserwsActivity.this.rbLeft.setChecked(true);
                        return;
                    case 1:
                        QuestionAnserwsActivity.this.rbRight.setChecked(true);
                        return;
                    default:
                        return;
                }
            }
        });
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_question_rb_left) {
                    QuestionAnserwsActivity.this.viewPager.setCurrentItem(0);
                } else if (i == R.id.rb_question_rb_right) {
                    QuestionAnserwsActivity.this.viewPager.setCurrentItem(1);
                }
            }
        });
        // Fetched last so that every header view is already looked up when initViewData writes to
        // it.
        getQuestionDetails();
    }

    /**
     * On failure an error message is shown and qmodel stays null. The header stays empty, the avatar click
     * does nothing, and sharing receives a null model.
     */
    private void getQuestionDetails() {
        QuestionCtl.getInstance().getQuestionDetails(this.questionId, new ResponseObjectListener() {
            @Override
            public void onSuccess(Object obj) {
                loadQuestion((QuestionModel) obj);
            }

            // A null result is ignored, leaving qmodel and the header untouched.
            public void loadQuestion(QuestionModel questionModel) {
                if (questionModel != null) {
                    QuestionAnserwsActivity.this.qmodel = questionModel;
                    QuestionAnserwsActivity.this.initViewData(questionModel);
                }
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                Command.errorNoByShowToast(errorMdel, QuestionAnserwsActivity.this);
            }
        });
    }

    /**
     * Fills the header from the model, using an empty string for each field that is missing or
     * empty.
     */
    private void initViewData(QuestionModel questionModel) {
        String description = "";
        if (ValidateHelper.isNotEmptyString(questionModel.getDescription())) {
            description = questionModel.getDescription();
        }
        // Kept in title so the app bar listener can show it when the header collapses.
        this.title = description;
        this.tvQuestionTitle.setText(description);
        String nickname = "";
        if (ValidateHelper.isNotEmptyString(questionModel.getNickname())) {
            nickname = questionModel.getNickname();
        }
        this.tvQuestionName.setText(nickname);
        String headImageUrl = "";
        if (ValidateHelper.isNotEmptyString(questionModel.getHeed_image_url())) {
            headImageUrl = questionModel.getHeed_image_url();
        }
        // Image paths are relative and get UserCtl.getUrlPath() prepended. An empty path therefore
        // loads just that base path.
        loadImage(this.tvQuestionHeadImg, UserCtl.getUrlPath() + headImageUrl, true);
        String detailedPicUrl = "";
        if (ValidateHelper.isNotEmptyString(questionModel.getDetailed_pic())) {
            detailedPicUrl = questionModel.getDetailed_pic();
        }
        loadImage(this.tvQuestionShowPic, UserCtl.getUrlPath() + detailedPicUrl, true);
        String userDesc = "";
        if (ValidateHelper.isNotEmptyString(questionModel.getUser_desc())) {
            userDesc = questionModel.getUser_desc();
        }
        this.tvQuestionDesc.setText(userDesc);
        String userTitle = "";
        if (ValidateHelper.isNotEmptyString(questionModel.getUser_title())) {
            // A non-empty value gets a separator prefix, e.g. "Engineer" becomes "| Engineer". An
            // empty one leaves the view blank.
            userTitle = "| " + questionModel.getUser_title();
        }
        this.tvQuestionCompanyName.setText(userTitle);
        this.quetionNum = questionModel.getQuestionNum();
        this.answerNum = questionModel.getAnswerNum();
        // Both counters show the number followed by a fixed label, e.g. a questionNum of 5 renders
        // as "5 人提问". onContentEvent rewrites them the same way.
        this.tvQuestionNums.setText(this.quetionNum + " 人提问");
        this.tvAnserNums.setText(this.answerNum + " 回复");
        // Longer descriptions start collapsed to two ellipsized lines, with the down arrow shown.
        // Shorter ones hide the toggle.
        if (this.tvQuestionDesc.getLineCount() > 2) {
            this.tvQuestionDesc.setEllipsize(TextUtils.TruncateAt.END);
            this.tvQuestionDesc.setMaxLines(2);
            this.tvQuestionExpan.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_select_down));
            this.tvQuestionExpan.setVisibility(View.VISIBLE);
            return;
        }
        this.tvQuestionExpan.setVisibility(View.GONE);
    }

    /**
     * Sets the mode-specific tab labels and bottom bar visibility, then wires up the toolbar,
     * share menu and collapse behaviour.
     */
    private void initView() {
        if (this.isMySelf) {
            this.listTitle.add("已回答");
            this.listTitle.add("未回答");
            this.llBottom.setVisibility(View.GONE);
        } else {
            this.listTitle.add("最新");
            this.listTitle.add("最热");
            // Only visitors see the bottom bar from which a new question is posted.
            this.llBottom.setVisibility(View.VISIBLE);
        }
        this.rbLeft.setText(this.listTitle.get(0));
        this.rbRight.setText(this.listTitle.get(1));
        this.collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        this.collapsing_toolbar.setCollapsedTitleTextAppearance(R.style.question_title);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Making the toolbar the action bar is what places the share item inflated in
        // onCreateOptionsMenu onto it.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionAnserwsActivity.this.onBackPressed();
            }
        });
        this.toolbar.setNavigationIcon(R.drawable.ic_back_style2);
        // Sharing requires login and passes qmodel, which is null if details have not loaded.
        // Every menu click is reported as consumed.
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.toolbar_share && QuestionAnserwsActivity.this.isCheckLogin()) {
                    SharePopup.getInstance().show(QuestionAnserwsActivity.this, QuestionAnserwsActivity.this.toolbar, QuestionAnserwsActivity.this.qmodel, 17);
                    return true;
                }
                return true;
            }
        });
        // Show the question as the toolbar title only while the header is fully collapsed
        this.mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                YLog.E("verticalOffset = " + i);
                YLog.E("appBarLayout.getTotalScrollRange() = " + appBarLayout.getTotalScrollRange());
                // The offset is 0 when fully expanded and negative while collapsing. With a scroll
                // range of 300, an offset of -300 means fully collapsed. The equality checks avoid
                // setting the same title on every offset callback.
                if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
                    if (QuestionAnserwsActivity.this.collapsing_toolbar.getTitle().equals("")) {
                        QuestionAnserwsActivity.this.collapsing_toolbar.setTitle(QuestionAnserwsActivity.this.title);
                    }
                } else if (!QuestionAnserwsActivity.this.collapsing_toolbar.getTitle().equals("")) {
                    QuestionAnserwsActivity.this.collapsing_toolbar.setTitle("");
                }
            }
        });
        ((CoordinatorLayout) findViewById(R.id.coordinatorlayout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View view, View view2) {
            }

            @Override
            public void onChildViewRemoved(View view, View view2) {
            }
        });
    }

    /**
     * The first tap removes the ellipsis, lifts the line limit and shows the up arrow. The next
     * tap restores two ellipsized lines and the down arrow. requestLayout forces the TextView to
     * be measured again for the new limit.
     */
    private void setDescShowLines() {
        if (!this.isExpand) {
            this.tvQuestionDesc.setEllipsize(null);
            this.tvQuestionDesc.setMaxLines(Integer.MAX_VALUE);
            this.isExpand = true;
            this.tvQuestionExpan.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_select_up));
            this.tvQuestionDesc.requestLayout();
            return;
        }
        this.isExpand = false;
        this.tvQuestionDesc.setEllipsize(TextUtils.TruncateAt.END);
        this.tvQuestionDesc.setMaxLines(2);
        this.tvQuestionExpan.setImageDrawable(getResources().getDrawable(R.drawable.ic_green_select_down));
        this.tvQuestionDesc.requestLayout();
    }

    /**
     * Dispatches on the clicked view's id. The share branch needs login, and the avatar branch
     * needs loaded details.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_share) {
            if (isCheckLogin()) {
                SharePopup.getInstance().show(this, view, this.qmodel, 17);
            }
        } else if (id == R.id.tv_question_headImg) {
            // Tapping the avatar before the details arrive does nothing.
            if (this.qmodel == null) {
                return;
            }
            // Only the user id is set on the User handed to PersonActivity under "toperson".
            User user = new User();
            user.setUser_id(this.qmodel.getUser_id());
            Bundle bundle = new Bundle();
            bundle.putSerializable("toperson", user);
            startActivityByClass(PersonActivity.class, bundle);
        } else if (id == R.id.rl_question_reply_list_comment) {
            // Connectivity is checked before login, so an offline tap shows the network toast
            // without any login prompt.
            if (MethordUtil.isNetworkConnected(this)) {
                if (isCheckLogin()) {
                    showPostCommentWindow(view);
                }
            } else {
                showToast("网络连接失败，请检查网络");
            }
        }
    }

    /**
     * Uses the platform FragmentManager for CommentFragmentDialog and passes this activity as its
     * listener. The typed text comes back through onEditData.
     */
    private void showPostCommentWindow(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        new CommentFragmentDialog("提问", this).show(fragmentManager, "commentDialog");
    }

    /**
     * Last question built for upload; replaced on each submission.
     */
    MyQuestionModel model;

    /**
     * Only the "comment" type is handled. Empty content shows a hint instead of sending. Otherwise
     * a MyQuestionModel is built with the current user id, this question's id as forum topic id,
     * and the text as title.
     */
    @Override
    public void onEditData(String type, String content) {
        if (type.equals("comment")) {
            if (ValidateHelper.isNotEmptyString(content)) {
                this.model = new MyQuestionModel();
                this.model.setUser_id(UserCtl.getInstance().getUserId());
                this.model.setForum_topic_id(this.questionId);
                this.model.setTitle(content);
                YLog.E("model", "" + this.model);
                QuestionCtl.getInstance().uploadQuestion(this.model, new ResponseObjectListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            // This activity is itself subscribed to FormeContentEvent, so posting
                            // (1, 0) also raises its own question count by one through
                            // onContentEvent. Other registered subscribers are notified too.
                            EventBus.getDefault().post(new FormeContentEvent(1, 0));
                            MyQuestionModel myQuestionModel = (MyQuestionModel) obj;
                            YLog.E("commentModel", "" + myQuestionModel);
                            // The success hint appears only when the server returns a non-null
                            // model.
                            QuestionAnserwsActivity.this.showHintLoading("问题发布成功", true);
                        }
                    }

                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                        Command.errorNoByShowToast(errorMdel, QuestionAnserwsActivity.this);
                    }
                });
                return;
            }
            showHintLoading("请输入问题内容", false);
        }
    }

    @Override
    public void onTextPostJjcd(String str, String str2, int i) {
    }

    /**
     * The share item inflated here is handled by the toolbar's menu click listener set in
     * initView.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        menu.findItem(R.id.toolbar_share);
        return true;
    }

    /**
     * Supplies the two pages, whose fragments depend on isMySelf. It reads the activity's fields
     * directly.
     */
    class QuestionPagerAdapter extends FragmentStatePagerAdapter {
        public QuestionPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return (CharSequence) QuestionAnserwsActivity.this.listTitle.get(i);
        }

        @Override
        public int getCount() {
            return QuestionAnserwsActivity.this.listTitle.size();
        }

        /**
         * FragmentStatePagerAdapter can hand back fragments it restored from saved state without
         * calling getItem. Capturing the returned instance keeps the activity's fields pointing at
         * the fragments actually shown, which the event handlers rely on.
         */
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            Object object = super.instantiateItem(viewGroup, i);
            if (i == 0) {
                if (QuestionAnserwsActivity.this.isMySelf) {
                    QuestionAnserwsActivity.this.completeFragment = (QuestionCompleteFragment) object;
                } else {
                    QuestionAnserwsActivity.this.newCompleteFragment = (QuestionCompleteFragment) object;
                }
            } else if (i == 1) {
                if (QuestionAnserwsActivity.this.isMySelf) {
                    QuestionAnserwsActivity.this.noReplyFragment = (QuestionNoReplyFragment) object;
                } else {
                    QuestionAnserwsActivity.this.hotCompleteFragment = (QuestionCompleteFragment) object;
                }
            }
            return object;
        }

        /**
         * Reuses a cached fragment when one exists and creates it with arguments only the first
         * time. The owner's answered list and the visitor's latest list both use TAG_NEW, and the
         * visitor's hot list uses TAG_HOT. The unreplied list gets only question_id.
         */
        @Override
        public Fragment getItem(int i) {
            BaseFragment baseFragment = null;
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    if (QuestionAnserwsActivity.this.isMySelf) {
                        if (QuestionAnserwsActivity.this.completeFragment == null) {
                            QuestionAnserwsActivity.this.completeFragment = new QuestionCompleteFragment();
                            bundle.putInt("question_tag", QuestionCompleteFragment.TAG_NEW);
                            bundle.putInt("question_id", QuestionAnserwsActivity.this.questionId);
                            QuestionAnserwsActivity.this.completeFragment.setArguments(bundle);
                        }
                        baseFragment = QuestionAnserwsActivity.this.completeFragment;
                        break;
                    } else {
                        if (QuestionAnserwsActivity.this.newCompleteFragment == null) {
                            QuestionAnserwsActivity.this.newCompleteFragment = new QuestionCompleteFragment();
                            bundle.putInt("question_tag", QuestionCompleteFragment.TAG_NEW);
                            bundle.putInt("question_id", QuestionAnserwsActivity.this.questionId);
                            QuestionAnserwsActivity.this.newCompleteFragment.setArguments(bundle);
                        }
                        baseFragment = QuestionAnserwsActivity.this.newCompleteFragment;
                        break;
                    }
                case 1:
                    if (QuestionAnserwsActivity.this.isMySelf) {
                        if (QuestionAnserwsActivity.this.noReplyFragment == null) {
                            QuestionAnserwsActivity.this.noReplyFragment = new QuestionNoReplyFragment();
                            bundle.putInt("question_id", QuestionAnserwsActivity.this.questionId);
                            QuestionAnserwsActivity.this.noReplyFragment.setArguments(bundle);
                        }
                        baseFragment = QuestionAnserwsActivity.this.noReplyFragment;
                        break;
                    } else {
                        if (QuestionAnserwsActivity.this.hotCompleteFragment == null) {
                            QuestionAnserwsActivity.this.hotCompleteFragment = new QuestionCompleteFragment();
                            bundle.putInt("question_tag", QuestionCompleteFragment.TAG_HOT);
                            bundle.putInt("question_id", QuestionAnserwsActivity.this.questionId);
                            QuestionAnserwsActivity.this.hotCompleteFragment.setArguments(bundle);
                        }
                        baseFragment = QuestionAnserwsActivity.this.hotCompleteFragment;
                        break;
                    }
            }
            // Positions other than 0 and 1 would return null, but getCount is always 2 so they are
            // not requested.
            return baseFragment;
        }
    }

    /**
     * A new reply is added only to the owner's answered list. In visitor mode completeFragment is
     * null, so the event changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplyQuestionEvent replyQuestionEvent) {
        QuestionModel questionModel = replyQuestionEvent.getQuestionModel();
        if (this.completeFragment != null) {
            this.completeFragment.addReplyAnswer(questionModel);
        }
        YLog.E("onMessageEvent activity");
    }

    /**
     * Like and reply counts at a list position are pushed to the answer list the thread was opened
     * from: the page shown, since a visitor's latest and hot lists order the answers differently.
     * noReplyFragment is not updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListCountChangeBack(QuestionReplyEvent questionReplyEvent) {
        int position = questionReplyEvent.getPosition();
        int click_num = questionReplyEvent.getClick_num();
        int isClick = questionReplyEvent.getIsClick();
        int replyNum = questionReplyEvent.getReplyNum();
        if (this.completeFragment != null) {
            this.completeFragment.updateAnswer(position, click_num, isClick, replyNum);
        }
        // A visitor's two lists are gated by the page on screen, so with page 1 showing only
        // hotCompleteFragment receives the update.
        if (this.newCompleteFragment != null && this.viewPager.getCurrentItem() == 0) {
            this.newCompleteFragment.updateAnswer(position, click_num, isClick, replyNum);
        }
        if (this.hotCompleteFragment != null && this.viewPager.getCurrentItem() == 1) {
            this.hotCompleteFragment.updateAnswer(position, click_num, isClick, replyNum);
        }
        YLog.E("onListCountChangeBack activity");
    }

    /**
     * Each event moves a counter by exactly one whatever the magnitude. A questionNum of 3 adds
     * one and -2 subtracts one, while zero leaves it alone. replyNum can only increase answerNum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentEvent(FormeContentEvent formeContentEvent) {
        int questionNum = formeContentEvent.getQuestionNum();
        int replyNum = formeContentEvent.getReplyNum();
        if (questionNum > 0) {
            this.quetionNum++;
            this.tvQuestionNums.setText(this.quetionNum + " 人提问");
        }
        if (questionNum < 0) {
            this.quetionNum--;
            this.tvQuestionNums.setText(this.quetionNum + " 人提问");
        }
        if (replyNum > 0) {
            this.answerNum++;
            this.tvAnserNums.setText(this.answerNum + " 回复");
        }
        YLog.E("onMessageEvent activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The toolbar's back arrow also goes through here, so both exits return the same result. The
     * extras are added to the launching intent and sent with code 212.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("edit", this.isMySelf);
        intent.putExtra("index", this.list_index);
        intent.putExtra("question_num", this.quetionNum);
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive these extras.
        setResult(212, intent);
        super.onBackPressed();
    }
}
