package com.widget.miaotu.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.widget.miaotu.model.ErrorMdel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What a person sees when a call fails: the envelope's message, and nothing more where the offline
 * path has already spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorToastTest {

    private static ErrorMdel envelope(int errorNo, String content) {
        ErrorMdel e = new ErrorMdel();
        e.setErrorNo(errorNo);
        e.setErrorContent(content);
        return e;
    }

    @Test
    public void failureShowsTheServersMessageOnly() {
        Application app = RuntimeEnvironment.getApplication();
        Command.errorNoByShowToast(envelope(412, "该信息已被删除"), app);
        assertEquals("该信息已被删除", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // the envelope BaseCtl makes offline: its own toast was shown already
        Command.errorNoByShowToast(envelope(-1, "NotNetwork"), app);
        // an empty list reported as failure means no more data
        Command.errorNoByShowToast(envelope(0, ""), app);
        // an upload failure passes no envelope
        Command.errorNoByShowToast(null, app);
        assertNull(ShadowToast.getLatestToast());
    }
}
