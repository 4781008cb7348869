/*
 * Runs an in-layout numeric KeyboardView that types into one or two EditTexts and, on the confirm
 * key, writes their text with a unit into displayText. The constructor stores the views and calls
 * initView, which looks up the panels in act and attaches the listener. showKeyboard uses mtag to
 * show the matching input panel, onKey edits the focused input at its cursor, and hideKeyboard
 * hides the keyboard container again. mtag is fixed at construction, so one instance serves one
 * kind of field. The layout of act must hold every looked-up id, because the views are used
 * without null checks.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.activity.base.BaseActivity;

/**
 * 软键盘管理
 *
 */
public class KeyboardUtil {
    private BaseActivity act;
    private Context ctx;
    /**
     * Chooses both the visible panel and the confirm format; the handled values are price, num,
     * diameter, crown, height, fzd, buyCrown and buyHeight. It must not be null, since equals is
     * called on it.
     */
    private String mtag;

    private Keyboard symbolKeyboard;
    private KeyboardView keyboardView;

    /**
     * rlKey is the container that showKeyboard and hideKeyboard toggle; the others are the
     * per-field panels that showKeyboard switches between.
     */
    private RelativeLayout rlKey, rlPrice, rlNum, rlDiameter, rlFzd, rlHeight, rlCrown;

    /**
     * Shown for crown and height, the two tags whose confirm step combines firstInput and
     * secondInput into a range.
     */
    private LinearLayout llHeight, llCrown;

    private TextView displayText;

    private EditText firstInput, secondInput;

    /**
     * Each onKey call refreshes these text and cursor values before editing; text1 and text2
     * instead hold the trimmed text read on confirm.
     */
    Editable editable1;
    Editable editable2;
    int start1;
    int start2;
    String text1;
    String text2;

    /**
     * Calls initView at once, so act must already have its content view set or the lookups find
     * nothing.
     */
    public KeyboardUtil(BaseActivity act, Context ctx, String mtag, TextView displayText, EditText firstInput, EditText secondInput) {
        this.act = act;
        this.ctx = ctx;
        this.mtag = mtag;
        this.displayText = displayText;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        initView();

    }

    public void initView() {
        // 创建自定义的键盘类
        symbolKeyboard = new Keyboard(act, R.xml.symbols);

        // Each cast assumes the id has the matching view type in the activity's layout; a mismatch
        // fails here with ClassCastException.
        rlKey = (RelativeLayout) act.findViewById(R.id.rl_key);
        rlPrice = (RelativeLayout) act.findViewById(R.id.rl_pop_post_price);
        rlNum = (RelativeLayout) act.findViewById(R.id.rl_pop_post_num);
        rlDiameter = (RelativeLayout) act.findViewById(R.id.rl_pop_post_diameter);
        rlFzd = (RelativeLayout) act.findViewById(R.id.rl_pop_post_fzd);
        rlHeight = (RelativeLayout) act.findViewById(R.id.rl_pop_post_height);
        rlCrown = (RelativeLayout) act.findViewById(R.id.rl_pop_post_crown);
        llCrown = (LinearLayout) act.findViewById(R.id.ll_pop_post_crown);
        llHeight = (LinearLayout) act.findViewById(R.id.ll_pop_post_height);
        // 创建相关的容器，并指定键盘要使用的布局
        keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
        // 向该容器中添加键盘
        keyboardView.setKeyboard(symbolKeyboard);
        // 启用键盘并关闭按键预览
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // listener is a field initialiser, which Java runs before the constructor body, so it is
        // already set when initView attaches it.
        keyboardView.setOnKeyboardActionListener(listener);

    }

    public void showKeyboard() {
        int visibility = rlKey.getVisibility();
        // Only the outer container is switched on, and it is left alone when already visible.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            rlKey.setVisibility(View.VISIBLE);
        }

        // Each handled tag shows exactly one of the eight panels and hides the other seven; crown
        // uses llCrown while buyCrown uses rlCrown, and height and buyHeight split the same way.
        // An unmatched tag leaves the panels as they were.
        if (mtag.equals("price")) {//售价
            rlPrice.setVisibility(View.VISIBLE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("num")) {//数量
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.VISIBLE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("diameter")) {//直径
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.VISIBLE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("crown")) {//冠幅
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.VISIBLE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("height")) {//树高
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.VISIBLE);
        } else if (mtag.equals("fzd")) {//分枝点
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.VISIBLE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("buyCrown")) {// 求购冠幅
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.GONE);
            rlCrown.setVisibility(View.VISIBLE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        } else if (mtag.equals("buyHeight")) {// 求购树高
            rlPrice.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            rlDiameter.setVisibility(View.GONE);
            rlFzd.setVisibility(View.GONE);
            rlHeight.setVisibility(View.VISIBLE);
            rlCrown.setVisibility(View.GONE);
            llCrown.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
        }
        // Only makes firstInput focusable and does not request focus, so typing goes to whichever
        // input already has it.
        firstInput.setFocusable(true);
    }

    public void hideKeyboard() {
        int visibility = rlKey.getVisibility();
        if (visibility == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the container's layout space, so the views around
            // it do not shift.
            rlKey.setVisibility(View.INVISIBLE);
        }
        displayText.setFocusable(true);
    }

    //自定义数字键盘监听
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        // Only onKey does work; the swipe, text, press and release callbacks are required by the
        // interface and left empty.
        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // editable2 and start2 are refreshed only while secondInput is shown; otherwise
            // they keep their previous values.
            editable1 = firstInput.getText();
            // The cursor is read on every key so that insertions and deletions land where the user
            // placed it, not at the end.
            start1 = firstInput.getSelectionStart();

            if (secondInput.isShown()) {
                editable2 = secondInput.getText();
                start2 = secondInput.getSelectionStart();
            }
            // 确认键：将输入内容带单位写回显示框
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // Both texts are read fresh from the views here rather than from the cached
                // editables.
                text1 = firstInput.getText().toString().trim();
                text2 = secondInput.getText().toString().trim();
                // For the two-input tags, "50" and "80" give "50-80cm", one side filled gives that
                // side plus "cm", and both empty clear displayText; every case hides the keyboard.
                if (mtag.equals("crown") || mtag.equals("height")) {
                    if (!ValidateHelper.isEmptyString(text1) && !ValidateHelper.isEmptyString(text2)) {
                        displayText.setText(text1 + '-' + text2 + "cm");
                        hideKeyboard();
                    } else if (!ValidateHelper.isEmptyString(text1) && ValidateHelper.isEmptyString(text2)) {
                        displayText.setText(text1 + "cm");
                        hideKeyboard();
                    } else if (!ValidateHelper.isEmptyString(text2) && ValidateHelper.isEmptyString(text1)) {
                        displayText.setText(text2 + "cm");
                        hideKeyboard();
                    } else {
                        displayText.setText("");
                        hideKeyboard();
                    }
                } else if (mtag.equals("price")) {
                    // An empty price clears displayText without adding a unit.
                    if (ValidateHelper.isEmptyString(text1)) {
                        displayText.setText(text1);
                        hideKeyboard();
                    } else {
                        displayText.setText(text1 + "元");
                        hideKeyboard();
                    }
                } else if (mtag.equals("num")) {
                    // An empty quantity shows a toast and keeps the keyboard open, the only
                    // confirm case that does not hide it.
                    if (ValidateHelper.isEmptyString(text1)) {
                        ToastUtil.showShortToast("数量不能为空");
                    } else {
                        displayText.setText(text1 + "株");
                        hideKeyboard();
                    }
                } else if (mtag.equals("diameter") || mtag.equals("fzd") || mtag.equals("buyCrown") || mtag.equals("buyHeight")) {
                    if (!ValidateHelper.isEmptyString(text1)) {
                        displayText.setText(text1 + "cm");
                        hideKeyboard();
                    } else {
                        displayText.setText("");
                        hideKeyboard();
                    }
                }
                // A tag matching none of the branches above changes no text, and the keyboard
                // stays open.
                displayText.setFocusable(true);
            } else if (primaryCode == 32) {
                // 空格键收起键盘
                hideKeyboard();

            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Deletes the character before the cursor; secondInput is targeted only while it is
                // both shown and focused.
                if (secondInput.isShown()) {
                    if (secondInput.isFocused()) {
                        if (editable2 != null && editable2.length() > 0) {
                            // Removes the one character before the cursor, e.g. "123" with the
                            // cursor at 3 deletes range 2 to 3 and leaves "12"; a cursor at 0 or
                            // empty text deletes nothing.
                            if (start2 > 0) {
                                editable2.delete(start2 - 1, start2);
                            }
                        }
                    } else {
                        if (editable1 != null && editable1.length() > 0) {
                            if (start1 > 0) {
                                editable1.delete(start1 - 1, start1);
                            }
                        }
                    }
                } else {
                    if (editable1 != null && editable1.length() > 0) {
                        if (start1 > 0) {
                            editable1.delete(start1 - 1, start1);
                        }
                    }
                }

            } else {
                // Any other code is taken as a character code and inserted at the cursor, e.g. 49
                // inserts "1"; secondInput receives it only while shown and focused.
                if (secondInput.isShown()) {
                    if (secondInput.isFocused()) {
                        // editable2 was refreshed at the top of this call because secondInput is
                        // shown.
                        editable2.insert(start2, Character.toString((char) primaryCode));
                    } else {
                        editable1.insert(start1, Character.toString((char) primaryCode));
                    }
                } else {
                    editable1.insert(start1, Character.toString((char) primaryCode));
                }
            }
        }
    };
}
