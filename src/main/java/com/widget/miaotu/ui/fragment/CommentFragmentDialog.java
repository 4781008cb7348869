/*
 * Shows a full-screen comment input dialog over a half-transparent background, opens the soft
 * keyboard on the text field, and hands the entered text to a ResponseProvideListener when the
 * confirm button is tapped. onAttach stores the host as a BaseActivity, which onClick uses to show
 * an empty-input prompt. onCreateView wires the views, the hint text, a remaining-character
 * counter, a line limiter, and a root touch listener that dismisses the dialog. Hint and listener
 * are set only by the two-argument constructor; the no-argument one leaves both null, so no title,
 * input hint or callback is set.
 */
package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ValidateHelper;

/**
 * 帖子评论模式对话框
 *
 */
@SuppressLint("ValidFragment")
public class CommentFragmentDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    TextView titleView;
    TextView cancelButton;
    TextView sureButton;
    TextView maxCountView;
    EditText editText;
    String content = "";
    /**
     * Line cap enforced by afterTextChanged: an edit that wraps to more than 7 lines loses
     * characters until it fits again.
     */
    int maxLines = 7;

    String hint;
    ResponseProvideListener listener;
    BaseActivity activity;
    RelativeLayout contentLayout;

    public CommentFragmentDialog() {
    }

    public CommentFragmentDialog(String hint, ResponseProvideListener listener) {
        this.hint = hint;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_post_comment_cancle:
                this.dismiss();
                break;
            case R.id.tv_post_comment_sure:
                // Only non-empty text reaches the listener, tagged with the key "comment"; the
                // dialog closes even when no listener was given.
                content = editText.getText().toString();
                if (ValidateHelper.isNotEmptyString(content)) {
                    if (listener != null) {
                        listener.onEditData("comment", content);
                    }
                    this.dismiss();
                } else {
                    // Empty input keeps the dialog open and asks the host to show a prompt; a null
                    // hint yields just "请输入".
                    activity.showHintLoading("请输入" + (hint == null ? "" : hint), false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holo light DialogWhenLarge theme without an action bar; the window background is
        // replaced later in onCreateView.
        setStyle(STYLE_NORMAL,
                android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_comment_dialog, container);
        contentLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_post_comment_layout);
        titleView = (TextView) rootView
                .findViewById(R.id.tv_post_comment_title);
        editText = (EditText) rootView
                .findViewById(R.id.et_post_comment_text);
        cancelButton = (TextView) rootView
                .findViewById(R.id.tv_post_comment_cancle);
        sureButton = (TextView) rootView
                .findViewById(R.id.tv_post_comment_sure);
        maxCountView = (TextView) rootView
                .findViewById(R.id.tv_post_comment_maxCount);

        // Replaces the theme's window background with a half-transparent colour so the screen
        // behind shows through.
        Drawable drawable = new ColorDrawable(getResources().getColor(
                R.color.transparent50));
        getDialog().getWindow().setBackgroundDrawable(drawable);
        // Focus goes to the input and the window requests a visible soft keyboard before
        // showKeyboard toggles it open.
        editText.requestFocus();
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.showKeyboard();
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        if (ValidateHelper.isNotEmptyString(hint)) {
            titleView.setText(hint);
            editText.setHint("请输入" + hint);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows 140 minus the current length; for example, 25 typed characters display
                // 115.
                maxCountView.setText((140 - editText.length()) + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // When the text wraps past maxLines, one character is removed per pass: the one before
            // a collapsed cursor that sits strictly inside the text, otherwise the last one.
            // setText re-enters this watcher, so trimming repeats until the line count is within
            // the limit, and the cursor is then moved to the end. Example: with the cursor at 3 in
            // "abcd", "c" is removed, giving "abd".
            @Override
            public void afterTextChanged(Editable s) {
                // 取得当前输入 内容的行数
                if (editText.getLineCount() > maxLines) {
                    String str = s.toString();
                    // 取得当前光标位置
                    int selIndex = editText.getSelectionStart();
                    if (selIndex == editText.getSelectionEnd()) {
                        //光标在中间 并且 不为0 删除光标前一个字符
                        if (selIndex < str.length() && selIndex >= 1) {
                            str = str.substring(0, selIndex - 1) + str.substring(selIndex);
                        } else {
                            // Cursor at position 0 or at the end of the text, so the last
                            // character is removed instead.
                            str = str.substring(0, s.length() - 1);
                        }
                    } else {
                        //光标选中了一段内容时 删除最后一个字符
                        str = str.substring(0, s.length() - 1);
                    }

                    // 设置到输入框去
                    editText.setText(str);
                    // 设置光标位置
                    editText.setSelection(editText.getText().length());

                }
            }
        });

        // Consumes every touch on the root; a finger lifted above the top edge of the sl_comm_bot
        // view dismisses the dialog.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = rootView.findViewById(R.id.sl_comm_bot).getTop();
                //获取到布局底部的最顶端
                //y是按下点的纵坐标
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        return rootView;
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Calls toggleSoftInput through the activity's InputMethodManager; because it toggles, it
        // hides the keyboard if the keyboard is already showing.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
