package com.widget.miaotu.wheel;

import static com.widget.miaotu.host.ViewHost.activity;
import static com.widget.miaotu.host.ViewHost.idleFor;
import static com.widget.miaotu.host.ViewHost.settle;
import static com.widget.miaotu.host.ViewHost.show;
import static com.widget.miaotu.host.ViewHost.touch;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import com.widget.miaotu.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wheel as the picker popups use it: set up with an adapter and a starting item, turned by a
 * finger, it reports each change of the chosen item and settles on one.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static final int ITEM = 100;

    /** A finger that turns the wheel by dy px slowly and holds still before lifting. */
    private static void turn(WheelView wheel, float dy) {
        float x = 100;
        float y = 400;
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            idleFor(100);
            touch(wheel, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        idleFor(300);
        touch(wheel, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(wheel, MotionEvent.ACTION_UP, x, y + dy);
        idleFor(1000);
    }

    @Test
    public void reportsTheChosenItemAsItIsSetAndTurned() {
        Activity activity = activity();
        String[] months = {"1月", "2月", "3月", "4月", "5月", "6月"};
        WheelView wheel = new WheelView(activity);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(activity, months);
        adapter.setItemSize(ITEM);
        final List<String> changes = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        wheel.setViewAdapter(adapter);
        wheel.setVisibleItems(7);
        wheel.setCurrentItem(1);
        show(wheel, 300, 700);

        // finger up by two items: the items below come to the middle
        turn(wheel, -2 * ITEM);
        assertEquals(3, wheel.getCurrentItem());
        // past the last item the wheel stops there
        turn(wheel, -5 * ITEM);
        assertEquals(5, wheel.getCurrentItem());
        turn(wheel, 4 * ITEM);
        settle();
        assertEquals(1, wheel.getCurrentItem());

        assertEquals(Arrays.asList("0>1", "1>2", "2>3", "3>4", "4>5", "5>4", "4>3", "3>2", "2>1"), changes);
    }
}
