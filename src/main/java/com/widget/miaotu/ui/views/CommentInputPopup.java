/*
 * Shows a full-width comment input bar pinned to the bottom of the screen with the soft keyboard,
 * and passes the trimmed text to a caller-supplied listener when the send button is tapped.
 * getInstance caches one popup per context, and the private constructor inflates the layout
 * through initViews before wrapping rootView in a PopupWindow. show stores the anchor, listener
 * and extras, and showPopup reads them, so show must come before any direct call to showPopup.
 * When extras[1] is a CommentInfosBean, the hint becomes a reply prompt with that commenter's
 * nickname. The same extras array is handed back to the listener on send.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.keyBoardUtils;

public class CommentInputPopup implements View.OnClickListener {

    //上下文
    private static Context context;

    //输入框
    public EditText inputEdit;

    //发送按钮
    private TextView sendButton;
    //带键盘弹出窗口
    private PopupWindow popupWindow;
    //实例化
    private static CommentInputPopup instance;

    //显示的窗口根部View
    private View rootView;

    //弹出这个窗口的锚点（只是借用这个锚点提供的Token进行相关操作）
    private View anchorView;

    //发送点击事件监听器
    private ReplyListener listener;

    //额外参数
    private Object[] extras;

    /**
     * Keeps the context it is given. The instance is shared while getInstance is called with that
     * context; another context gets a new instance.
     */
    private CommentInputPopup(Context context) {
        this.context = context;
        initViews();

        //初始化PopupWindow 显示一个范围为屏幕宽度，随适配的内容大小的评论弹窗
        popupWindow = new PopupWindow(rootView, FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable together with INPUT_METHOD_NEEDED lets the EditText inside the popup take
        // keyboard input, and SOFT_INPUT_ADJUST_RESIZE lets the window resize so the bar stays
        // above the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopWindow_anim_alph);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 获得输入栏高度
     *
     * @return
     */
    public int getBarHeight() {
        // Returns a fixed 45dp converted by MethordUtil.dp2px rather than a measured height. It
        // returns 0 only if the PopupWindow was never created.
        return popupWindow != null ? MethordUtil.dp2px(context, 45) : 0;
    }

    /**
     * 初始化View部分
     */
    private void initViews() {
        rootView = View.inflate(context, R.layout.popup_input, null);
        inputEdit = (EditText) rootView.findViewById(R.id.popup_input_et);
        sendButton = (TextView) rootView.findViewById(R.id.popup_input_send_btn);
        inputEdit.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * 获取具体实例
     *
     * @param context
     * @return
     */
    public static CommentInputPopup getInstance(Context context) {
        // A new popup is built when none exists or when the caller's context is a different object
        // from the stored one, so the views are inflated from the current caller's context.
        if (instance == null || CommentInputPopup.context != context) {
            instance = new CommentInputPopup(context);
        }
        return instance;
    }

    /**
     * 清空一下输入的内容
     */
    public void clearInput() {
        inputEdit.setText("");
    }

    /**
     * 展示这个带键盘弹窗
     *
     * @param anchor   锚点
     * @param listener 发送文本信息 的点击事件
     */
    public void show(View anchor, ReplyListener listener, Object... extras) {

        // showPopup and onClick read these fields later. With no extras the array is empty, and
        // the hint is cleared.
        this.anchorView = anchor;
        this.listener = listener;
        this.extras = extras;

        //展示带键盘弹窗
        showWithKeyboard();

    }


    /**
     * 展示带键盘弹窗 ,会自动弹出输入键盘
     */
    private void showWithKeyboard() {

        showPopup(true);

    }

    /**
     * 展示弹窗
     *
     * @param showKeyboard 是否需要弹出键盘
     */
    public void showPopup(boolean showKeyboard) {

        // The size is applied again on every show. The bar spans the screen width at the bottom of
        // the anchor's window, and the anchor supplies only the window token.
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        //输入框获取焦点
        inputEdit.requestFocus();

        //设置显示某条评论的回复输入内容
        if (extras != null && 1 < extras.length && extras[1] instanceof AllProviderModel.CommentInfosBean) {
            inputEdit.setHint(String.format("回复%s：", ((AllProviderModel.CommentInfosBean) extras[1]).getNickname()));
        } else {
            inputEdit.setHint("");
        }

        if (showKeyboard) {

            // This runs after requestFocus, so the input field already holds focus when the
            // keyboard opens.
            keyBoardUtils.openKeyboard(context);

        }


    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the send button acts here, and taps on the input field fall through. Text that is
        // only whitespace trims to empty, so nothing is sent and the popup stays open. The input
        // is not cleared on send; clearInput is a separate call.
        if (viewId == R.id.popup_input_send_btn) {
            String content = inputEdit.getText().toString().trim();
            if (ValidateHelper.isNotEmptyString(content)) {
                if (listener != null) {
                    listener.replySendListener(content, this, extras);
                }
                popupWindow.dismiss();
            }
        }
    }

    /**
     * The callback receives the trimmed text, this popup (so it can call clearInput, for example),
     * and the extras passed to show.
     */
    public interface ReplyListener {
        void replySendListener(String content, CommentInputPopup popup, Object[] extras);
    }
}
