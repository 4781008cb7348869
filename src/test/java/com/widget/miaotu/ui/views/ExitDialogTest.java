/*
 * Builds ExitDialog and ConflictDialog through their Builders and inspects the views by their
 * shared layout ids for message, positive and negative buttons. It checks that the positive
 * listener receives BUTTON_POSITIVE without closing the dialog, and that a button with no listener
 * closes it. It also checks that unset parts are hidden and that back does not close a
 * ConflictDialog.
 */
package com.widget.miaotu.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.miaotu.workframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The confirm dialog the screens ask before deleting, leaving or logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void positiveRunsItsListenerAndAButtonWithoutOneCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        // The setters return the builder so they can be chained. The message appears in
        // tv_exit_dialog_message once the dialog is shown.
        builder.setMessage("确定删除该职位？").setTitle("确定删除").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
            }
        });
        builder.setNegativeButton("取消", null);
        ExitDialog dialog = builder.create();
        dialog.show();
        assertEquals("确定删除该职位？", ((TextView) dialog.findViewById(R.id.tv_exit_dialog_message)).getText().toString());

        // The click reaches the listener with which set to BUTTON_POSITIVE.
        dialog.findViewById(R.id.bt_exit_dialog_positive).performClick();
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // dismissing is the listener's part
        assertTrue(dialog.isShowing());

        // The negative button was given a null listener, so pressing it just closes the dialog.
        dialog.findViewById(R.id.bt_exit_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void conflictDialogCannotBeCancelledAndShowsOnlyTheButtonsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConflictDialog.Builder builder = new ConflictDialog.Builder(activity);
        builder.setTitle("重新登陆");
        builder.setPositiveButton("确定", null);
        ConflictDialog dialog = builder.create();
        dialog.show();
        // With no negative button and no message given, both views are GONE rather than left
        // empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_exit_dialog_negative).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_exit_dialog_message).getVisibility());
        // Back leaves the dialog showing, so only the given button can close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
