/*
 * Checks the stateless validators for phone numbers, passwords, names, emails and websites, and
 * two text watchers that rewrite or trim what is typed into an EditText. The first two methods
 * call static helpers directly. The third builds a Robolectric activity, because EditText and
 * Toast need a real context.
 */
package com.widget.miaotu.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks the account, profile and posting screens run on what a person types.
 */
@RunWith(RobolectricTestRunner.class)
public class InputChecksTest {

    @Test
    public void phoneAndPasswordAsLoginAndRegisterSendThem() {
        // Only eleven digits beginning 13 pass here. A second digit of 2, one digit too few or too
        // many, and null are each rejected, and null returns false instead of throwing.
        assertTrue(ValidateHelper.isMobileNO("13812345678"));
        assertFalse("second digit 2", ValidateHelper.isMobileNO("12812345678"));
        assertFalse("ten digits", ValidateHelper.isMobileNO("1381234567"));
        assertFalse("twelve digits", ValidateHelper.isMobileNO("138123456789"));
        assertFalse(ValidateHelper.isMobileNO(null));
        // the password goes out as MD5 of MD5, lower-case hex
        assertEquals("e10adc3949ba59abbe56e057f20f883e", YocavaHelper.strToMD5("123456"));
        // The outer call hashes the 32-character lower-case hex text returned by the inner call,
        // not the raw digest bytes, so the result depends on that exact hex formatting.
        assertEquals("14e1b600b1fd579f47433b88e8d85291", YocavaHelper.strToMD5(YocavaHelper.strToMD5("123456")));
    }

    @Test
    public void namesEmailsAndWebsites() {
        // Both two and eight Chinese characters pass, so length is not the rule. Any Latin letter,
        // space or empty string makes the check fail.
        assertTrue(MethordUtil.checkNameChese("张三"));
        assertTrue(MethordUtil.checkNameChese("北京园林绿化公司"));
        assertFalse("a letter", MethordUtil.checkNameChese("张三a"));
        assertFalse("a space", MethordUtil.checkNameChese("张 三"));
        assertFalse("empty", MethordUtil.checkNameChese(""));
        // An address passes only with a dotted domain after the @. A missing dot after the @, or a
        // missing @, fails.
        assertTrue(MethordUtil.isEmail("li.si@example.com"));
        assertFalse(MethordUtil.isEmail("li.si@example"));
        assertFalse(MethordUtil.isEmail("example.com"));
        // A scheme and a path are optional, but the host must contain a dot and no space.
        assertTrue(MethordUtil.isWebsite("www.example.com"));
        assertTrue(MethordUtil.isWebsite("http://example.com.cn/about"));
        assertFalse(MethordUtil.isWebsite("example"));
        assertFalse(MethordUtil.isWebsite("http://exa mple.com"));
    }

    @Test
    public void priceDecimalsAndFieldLengths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText price = new EditText(activity);
        // The second argument is the number of decimals kept. Extra digits are cut, not rounded:
        // "12.345" becomes "12.34", where rounding would give "12.35". A leading dot gets a 0 in
        // front, and a leading zero before a digit is dropped.
        price.addTextChangedListener(new EditChanged(price, 2));
        price.setText("12.345");
        assertEquals("12.34", price.getText().toString());
        price.setText(".5");
        assertEquals("0.5", price.getText().toString());
        price.setText("05");
        assertEquals("5", price.getText().toString());
        EditText height = new EditText(activity);
        height.addTextChangedListener(new EditChanged(height, 1));
        height.setText("3.14");
        // With one decimal allowed, "3.14" is cut to "3.1".
        assertEquals("3.1", height.getText().toString());

        EditText name = new EditText(activity);
        // The limit of 5 counts each Chinese character as one. Five fit unchanged. A sixth is
        // removed, and a toast with the limit in its text is shown.
        name.addTextChangedListener(new EditLengthChanged(activity, name, 5));
        name.setText("一二三四五");
        assertEquals("一二三四五", name.getText().toString());
        name.setText("一二三四五六");
        assertEquals("一二三四五", name.getText().toString());
        assertEquals("最多只能输入5个字", ShadowToast.getTextOfLatestToast());
    }
}
