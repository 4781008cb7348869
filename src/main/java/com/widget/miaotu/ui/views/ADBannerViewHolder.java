package com.widget.miaotu.ui.views;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * A banner page that shows a picture whole, fitted inside the page, as the photos of a seedling
 * that must not lose their edges.
 */
public class ADBannerViewHolder extends BannerViewHolder {

    @Override
    protected ScalingUtils.ScaleType scaleType() {
        return ScalingUtils.ScaleType.FIT_CENTER;
    }
}
