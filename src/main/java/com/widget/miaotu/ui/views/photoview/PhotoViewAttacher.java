package com.widget.miaotu.ui.views.photoview;

import android.view.View;

/**
 * The tap listeners of a {@link PhotoView}. The zooming itself is done by the photoview library's
 * attacher, which each PhotoView holds.
 */
public final class PhotoViewAttacher {

    private PhotoViewAttacher() {
    }

    /** Told of a single tap: on the photo (x and y as fractions of it), or beside it. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
