package com.widget.miaotu.ui.views.photoview;

import static com.widget.miaotu.host.ViewHost.activity;
import static com.widget.miaotu.host.ViewHost.idleFor;
import static com.widget.miaotu.host.ViewHost.show;
import static com.widget.miaotu.host.ViewHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.miaotu.workframe.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The photo view as the image browser uses it: a tap on the photo closes the browser (the
 * listener's onPhotoTap), a tap beside it is told apart, and a double tap zooms in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    @Test
    public void tellsTapsOnAndBesideThePhotoApartAndZoomsOnDoubleTap() {
        PhotoView photoView = new PhotoView(activity());
        photoView.setImageResource(R.drawable.default_image);
        final List<String> taps = new ArrayList<String>();
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                taps.add("photo");
            }

            @Override
            public void onOutsidePhotoTap() {
                taps.add("outside");
            }
        });
        show(photoView, 400, 800);

        // a square picture fitted into 400 x 800 fills the middle 400 x 400
        tap(photoView, 200, 400);
        tap(photoView, 200, 50);
        assertEquals(Arrays.asList("photo", "outside"), taps);

        float before = photoView.getScale();
        touch(photoView, MotionEvent.ACTION_DOWN, 200, 400);
        touch(photoView, MotionEvent.ACTION_UP, 200, 400);
        idleFor(50);
        touch(photoView, MotionEvent.ACTION_DOWN, 200, 400);
        touch(photoView, MotionEvent.ACTION_UP, 200, 400);
        idleFor(1000);
        assertTrue(photoView.getScale() > before);
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // a single tap counts once no second tap can follow
        idleFor(500);
    }
}
