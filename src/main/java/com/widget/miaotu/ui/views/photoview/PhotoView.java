package com.widget.miaotu.ui.views.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An image view that zooms: pinch and double tap scale the picture, a drag moves it. The work is
 * the photoview library's; this adds the tap listener that also hears taps beside the picture.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A tap on the picture goes to onPhotoTap, a tap beside it to onOutsidePhotoTap. */
    public void setOnPhotoTapListener(final PhotoViewAttacher.OnPhotoTapListener listener) {
        if (listener == null) {
            setOnPhotoTapListener((uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener) null);
            setOnViewTapListener(null);
            return;
        }
        setOnPhotoTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPhotoTap(view, x, y);
            }
        });
        // the library tells the view listener only of taps that missed the picture
        setOnViewTapListener(new uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                listener.onOutsidePhotoTap();
            }
        });
    }
}
