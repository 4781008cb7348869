/*
 * Opens three pickers and records what each hands back: the bottom list, the qualification popup
 * and the credit exchange dialog. Each records its callbacks into one list, so a missing or extra
 * callback, or a wrong order, fails the equality check. Rows are tapped through the adapter's
 * views, then the main looper is idled before checking.
 */
package com.widget.miaotu.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.CreditExchangeBuyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pickers the list filters and the credit exchange open: what a tap hands back to the
 * screen, and what closing without a choice does.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerPopupsTest {

    private static void tapRow(ListView list, int position) {
        // The adapter builds the row view because performItemClick needs one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Posted selection and dismiss work runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bottomListReportsTheChoiceAndOnlyACloseWithoutOneAsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        BottomListPop.OnItemSelectListener listener = new BottomListPop.OnItemSelectListener() {
            @Override
            public void onItemSelect(String str, int index) {
                events.add(str + "@" + index);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
        BottomListPop pop = new BottomListPop(activity);
        // The items, title and listener are passed on every show, so the same pop can be reopened
        // with other items.
        pop.show(new String[]{"默认", "3-5年", "5-10年"}, "经验", listener);
        assertTrue(pop.isShowing());
        // Row 2 reports its text and index as "5-10年@2" and closes the pop. No cancel follows,
        // because closing after a choice is not a cancel.
        tapRow((ListView) pop.getContentView().findViewById(R.id.lv_bottom_list), 2);
        assertFalse(pop.isShowing());
        assertEquals(Arrays.asList("5-10年@2"), events);

        events.clear();
        pop.show(new String[]{"默认", "3-5年"}, "经验", listener);
        // The cancel text reports only onCancel, with no selection.
        pop.getContentView().findViewById(R.id.tv_bottom_list_cancel).performClick();
        assertEquals(Arrays.asList("cancel"), events);
    }

    @Test
    public void qualificationPopOffersTheLevelsOfTheChosenKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout anchor = new LinearLayout(activity);
        // The anchor is placed in the activity's content so the popup has a view to show against.
        activity.setContentView(anchor);
        final List<String> events = new ArrayList<>();
        QualificationPop pop = new QualificationPop(activity);
        pop.show(anchor, Arrays.asList("工程", "设计"), new QualificationPop.QualificationListener() {
            @Override
            public void onSelected(String type, String level) {
                events.add(type + ":" + level);
            }

            @Override
            public void onDismissed() {
                events.add("dismissed");
            }
        });
        // The content is found through Robolectric's latest popup window.
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView types = (ListView) content.findViewById(R.id.lv_qualification_type);
        ListView levels = (ListView) content.findViewById(R.id.lv_qualification_level);
        // The first kind, 工程, shows 4 levels. Picking 设计 at row 1 switches the list to 3 levels.
        assertEquals(4, levels.getAdapter().getCount());
        tapRow(types, 1);
        assertEquals(3, levels.getAdapter().getCount());
        tapRow(levels, 1);
        // Level row 1 of 设计 is 甲级. The choice is reported first, and the dismissal follows it.
        assertEquals(Arrays.asList("设计:甲级", "dismissed"), events);
    }

    @Test
    public void creditDialogConfirmsTheExchangeOrCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        // The bean and index checks run only when the listener is called, which happens only on
        // the confirm button.
        CreditExchangeBuyListener listener = (msg, count, bean, index) -> {
            codes.add(msg);
            assertNull(bean);
            assertEquals(0, index);
        };
        // The dialog is opened through the shared instance and found as Robolectric's latest
        // dialog.
        CreditPopupDialog.getInstance().show(activity, listener, "", 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirm closes the dialog and calls the listener with code 1.
        dialog.findViewById(R.id.bt_credit_dialog_sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(1), codes);

        CreditPopupDialog.getInstance().show(activity, listener, "", 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without calling the listener, so the codes list still holds
        // only the first 1.
        dialog.findViewById(R.id.bt_credit_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(1), codes);
    }
}
