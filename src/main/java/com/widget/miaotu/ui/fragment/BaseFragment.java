/*
 * Wraps a subclass layout in a shared frame that also holds a loading view and an error view. It
 * also turns lifecycle and ViewPager visibility hints into callbacks that fire once and callbacks
 * that repeat. onCreateView inflates fragment_base once, puts getLayoutId's layout into its
 * container, and calls initViews. onActivityCreated then runs initBefore, addListener, initData
 * and initPrepare, in that order. Tapping the error view shows the loading view and calls
 * onReLoadData. Further taps are ignored until showContentView, showError or stopProgressDialog
 * sets isReloadEnd back to true.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.NetUtils;

import java.lang.reflect.Field;

/**
 * Fragment 基类：封装内容/加载/错误视图的切换以及可见性回调
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * 判断View 是否初始化完成
     */
    private boolean isPrepared;
    /**
     * Whether onActivityCreated has already called initPrepare
     */
    private boolean isActivityPrepared;
    /**
     * Becomes false when a reload starts and true again in showContentView, showError and
     * stopProgressDialog. startProgressDialog leaves it unchanged.
     */
    private boolean isReloadEnd = true;
    /**
     * 内容View
     */
    protected View containerView;
    /**
     * 最外面的根View
     */
    public View rootView;
    /**
     * 提示View
     */
    private View ll_error_refresh;
    private TextView tv_no_data_tips;
    private LinearLayout ll_loading;
    /*----------------Viewpager切换监听相关------------------------*/
    private boolean isFirstResume = true;
    /**
     * Each of these flags is used up by the first matching hint in setUserVisibleHint.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;


    /*----------------Viewpager切换监听相关end------------------------*/
    /**
     * context
     */
    protected FragmentActivity mActivity;
    /**
     * Assigned after initViews, so initViews still sees the bundle from the previous onCreateView.
     */
    protected Bundle mSavedInstanceState;

    @SuppressLint("ValidFragment")
    public BaseFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so layouts are inflated only once. Later calls reuse
        // the same views, and initViews runs on them again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            // Inflated with no parent, so the layout_* attributes of the layout's root are not
            // applied.
            containerView = inflater.inflate(getLayoutId(), null);
            FrameLayout flContainer = (FrameLayout) rootView.findViewById(R.id.container);
            // Inserting at index 1 needs the base container to already hold at least one child.
            // Otherwise addView throws IndexOutOfBoundsException.
            flContainer.addView(containerView, 1);
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ll_error_refresh = rootView.findViewById(R.id.ll_error_refresh);
        tv_no_data_tips = (TextView) rootView.findViewById(R.id.tv_no_data_tips);
        ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        // The listener and the three view lookups are set again each time, which also covers a
        // reused rootView.
        ll_error_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadLoadingData();
            }
        });
        // Runs on every view creation, so subclasses must tolerate being called again on the same
        // views.
        initViews(rootView);
        mSavedInstanceState = savedInstanceState;
        return rootView;
    }

    private void reloadLoadingData() {
        // While a reload is in progress (isReloadEnd false), further taps do nothing.
        if (isReloadEnd) {
            isReloadEnd = false;
            startProgressDialog();
            onReLoadData();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射将 mChildFragmentManager 置空
        try {
            // Reflection clears the support Fragment's private mChildFragmentManager. If that
            // field does not exist, the NoSuchFieldException is rethrown as a RuntimeException
            // during detach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    public abstract void initViews(View rootView);

    /**
     * initViews has already run in onCreateView. After it, the order is pre-init, listeners, data,
     * then prepare.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the activity is created for this view, so listeners and data are set up
        // again.
        initBefore();
        addListener();
        initData();
        // initPrepare is called here (only on the first view creation) and on the first visible
        // hint. The second of those calls fires onFirstUserVisible, so it needs the views, the
        // data's parameters and visibility.
        if (!isActivityPrepared) {
            isActivityPrepared = true;
            initPrepare();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // 首次 onResume 不触发 onUserVisible
        if (isFirstResume) {
            // The first resume comes right after creation. The first visible state is reported
            // through initPrepare instead.
            isFirstResume = false;
            return;
        }
        // Later resumes report visibility only when the hint is true, for example for the current
        // ViewPager page.
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause reports invisibility only when the fragment was visible.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }


    /*----------------Viewpager切换监听相关------------------------*/

    /**
     * 根据可见性分发首次可见、可见、首次不可见、不可见回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                // If the true hint arrives before onActivityCreated, this call only sets
                // isPrepared, and the later call in onActivityCreated fires onFirstUserVisible. If
                // it arrives after, the order is reversed and this call fires it.
                initPrepare();
            } else {
                onUserVisible();

            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }

    }

    /**
     * 第一次调用只做标记，第二次调用时触发 onFirstUserVisible
     */
    public synchronized void initPrepare() {
        // isPrepared is never reset. From the two guarded call sites, onFirstUserVisible therefore
        // fires at most once.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }
    /*----------------Viewpager切换监听相关end------------------------*/

    /**
     * 第一次fragment可视
     */
    public void onFirstUserVisible() {

    }

    /**
     * fragment可视
     */
    public void onUserVisible() {

    }

    /**
     * 第一次fragment不可视
     */
    public void onFirstUserInvisible() {
    }

    /**
     * fragment不可视
     */
    public void onUserInvisible() {

    }

    /**
     * 布局资源ID
     */
    protected abstract int getLayoutId();


    public abstract void addListener();

    /**
     * 界面初始化前的调用，如添加事件前的赋值
     */
    public void initBefore() {
    }


    /**
     * 点击错误页重新加载时调用
     */
    protected void onReLoadData() {
    }


    public abstract void initData();


    protected void showContentView() {
        // Each of the three view-switching methods changes visibility only when it differs from
        // the target state.
        if (ll_error_refresh.getVisibility() != View.GONE) {
            ll_error_refresh.setVisibility(View.GONE);
        }
        if (containerView.getVisibility() != View.VISIBLE) {
            containerView.setVisibility(View.VISIBLE);
        }
        if (ll_loading.getVisibility() != View.GONE) {
            ll_loading.setVisibility(View.GONE);
        }
        isReloadEnd = true;

    }

    protected void showError() {
        // The error text differs depending on whether NetUtils reports a connection.
        if (NetUtils.isConnected(mActivity)) {
            tv_no_data_tips.setText("您的网络不给力\n请点击重新加载吧");

        } else {
            tv_no_data_tips.setText("网络请求失败\n请检查您的网络重新加载吧");
        }
        if (ll_error_refresh.getVisibility() != View.VISIBLE) {
            ll_error_refresh.setVisibility(View.VISIBLE);
        }
        if (containerView.getVisibility() != View.GONE) {
            containerView.setVisibility(View.GONE);
        }
        if (ll_loading.getVisibility() != View.GONE) {
            ll_loading.setVisibility(View.GONE);
        }
        isReloadEnd = true;
    }

    public void startProgressDialog() {
        if (ll_error_refresh.getVisibility() != View.GONE) {
            ll_error_refresh.setVisibility(View.GONE);
        }
        if (containerView.getVisibility() != View.GONE) {
            containerView.setVisibility(View.GONE);
        }
        if (ll_loading.getVisibility() != View.VISIBLE) {
            ll_loading.setVisibility(View.VISIBLE);
        }
    }

    public void stopProgressDialog() {
        if (ll_error_refresh.getVisibility() != View.GONE) {
            ll_error_refresh.setVisibility(View.GONE);
        }
        if (containerView.getVisibility() != View.VISIBLE) {
            containerView.setVisibility(View.VISIBLE);
        }
        if (ll_loading.getVisibility() != View.GONE) {
            ll_loading.setVisibility(View.GONE);
        }
        isReloadEnd = true;

    }
}
