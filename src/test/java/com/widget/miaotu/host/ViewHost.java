package com.widget.miaotu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Puts a view on a screen of its own, at a set size, and touches it as a finger would.
 */
public final class ViewHost {
    private ViewHost() {
    }

    /** Shows the view, width x height px, in a new activity, laid out. */
    public static <V extends View> V show(V view, int width, int height) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        activity.setContentView(root);
        settle();
        return view;
    }

    /** A new activity to make views in. */
    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs what is due on the main loop, layout passes included. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main loop's clock run on by ms, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One touch event at (x, y) in the view's own coordinates. */
    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** A finger put down at fromY, moved in steps to toY and lifted, at x. */
    public static void drag(View view, float x, float fromY, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, fromY);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / steps);
            idleFor(10);
        }
        touch(view, MotionEvent.ACTION_UP, x, toY);
        settle();
    }
}
