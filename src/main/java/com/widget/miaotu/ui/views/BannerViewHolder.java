/*
 * createView() creates a SimpleDraweeView with the default image as placeholder, and updateUI()
 * loads the URL it is handed into that view. createView() must run first, because updateUI()
 * writes to the view it stores. Subclasses change only scaleType(); ADBannerViewHolder does this
 * to fit pictures whole.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.banner.Holder;

/**
 * A banner page that shows a picture by its URL, cropped to fill the page.
 */
public class BannerViewHolder implements Holder<String> {

    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(scaleType());
        imageView.getHierarchy().setPlaceholderImage(R.drawable.default_image);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String url) {
        // A null or empty URL leaves the view as it was, showing the placeholder or the earlier
        // picture.
        if (ValidateHelper.isNotEmptyString(url)) {
            imageView.setImageURI(Uri.parse(url));
        }
    }

    /** How the picture fills the page. */
    protected ScalingUtils.ScaleType scaleType() {
        return ScalingUtils.ScaleType.CENTER_CROP;
    }
}
