/*
 * Builds a ConvenientBanner with three pages from a HolderCreator and a click listener. It
 * advances the clock one turning interval at a time and checks the current item and the positions
 * reported by taps. Transformer and turning are set before the pages, so the banner turns once it
 * is laid out.
 */
package com.widget.miaotu.ui.views.banner;

import static com.widget.miaotu.host.ViewHost.activity;
import static com.widget.miaotu.host.ViewHost.idleFor;
import static com.widget.miaotu.host.ViewHost.settle;
import static com.widget.miaotu.host.ViewHost.show;
import static com.widget.miaotu.host.ViewHost.touch;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.miaotu.workframe.R;
import com.widget.miaotu.ui.listener.BannerOnItemListener;
import com.widget.miaotu.ui.views.BannerViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner as the topic and company screens use it: pages from a holder creator, turned by
 * themselves and round from the last to the first, a tap telling the screen which item it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvenientBannerTest {

    @Test
    public void turnsRoundItsPagesAndTellsWhichWasTapped() {
        ConvenientBanner banner = new ConvenientBanner(activity());
        banner.setPageTransformer(ConvenientBanner.PageTransformerType.DepthPageTransformer);
        // Pages turn every 3000 ms.
        banner.startTurning(3000L);
        // All three pages show the same drawable, because only the page count and positions matter
        // here.
        String picture = "res:///" + R.drawable.default_image;
        ArrayList<String> pictures = new ArrayList<String>(Arrays.asList(picture, picture, picture));
        final List<Integer> taps = new ArrayList<Integer>();
        banner.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerViewHolder();
            }
        }, pictures, new BannerOnItemListener() {
            @Override
            public void OnItemClick(int position) {
                taps.add(position);
            }
        });
        show(banner, 480, 240);
        assertEquals(0, banner.getCurrentItem());

        // Each 3100 ms wait is just over the 3000 ms interval, so the page moves exactly one step:
        // 0 to 1, 1 to 2, then 2 back to 0.
        idleFor(3100);
        assertEquals(1, banner.getCurrentItem());
        tap(banner);
        idleFor(3100);
        assertEquals(2, banner.getCurrentItem());
        idleFor(3100);
        assertEquals(0, banner.getCurrentItem());
        // A tap after the wrap reports item 0, so the listener receives the item index of the page
        // shown.
        tap(banner);

        assertEquals(Arrays.asList(1, 0), taps);
    }

    private static void tap(ConvenientBanner banner) {
        // Down and up at the same point, the centre of the 480 by 240 banner, with no movement, so
        // it counts as a tap. settle() then lets the click be delivered.
        touch(banner, MotionEvent.ACTION_DOWN, 240, 120);
        touch(banner, MotionEvent.ACTION_UP, 240, 120);
        settle();
    }
}
