/*
 * Pages full-screen SimpleDraweeView images in one of two modes chosen by the constructor. In
 * bitmap mode the bitmaps come from BitmapModel entries. In URL mode Picture URLs are loaded
 * through the activity's loadImage, with the server base path added first when tag is "internet".
 * Each page is a new view, and tapping any page finishes the activity. getPic returns the raw
 * t_url of a picture for URL mode.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.widget.miaotu.model.BitmapModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private BaseActivity activity;
    private List<View> listView;


    private List<Picture> listUrl;

    String tag;

    private List<BitmapModel> bitmapModels;

    private boolean isBitmaps;

    private int width;

    /**
     * URL mode: isBitmaps stays false and listView sets only the page count. instantiateItem reads
     * listUrl at the same positions, so listUrl needs at least as many entries as listView.
     */
    public ImagePagerAdapter(BaseActivity activity, List<View> listView, List<Picture> listUrl, String tag) {
        this.listView = listView;
        this.listUrl = listUrl;
        this.activity = activity;
        this.tag = tag;
    }

    /**
     * Bitmap mode: listUrl and tag stay null, so getPic can be used only with the other
     * constructor.
     */
    public ImagePagerAdapter(BaseActivity activity, List<View> listView, List<BitmapModel> bitmaps, boolean isBitmaps) {
        this.listView = listView;
        this.bitmapModels = bitmaps;
        this.activity = activity;
        this.isBitmaps = isBitmaps;
    }

    @Override
    public int getCount() {
        return isBitmaps ? bitmapModels.size() - 1 : listView.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new view is built for every page and the whole view acts as a close button.
        SimpleDraweeView simpleDrawee = new SimpleDraweeView(activity);

        simpleDrawee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        if (isBitmaps) {
            simpleDrawee.setImageBitmap(bitmapModels.get(position).getBmp());
            container.removeView(simpleDrawee);
            container.addView(simpleDrawee);

        } else {
            // In URL mode a null entry or an empty URL still adds an empty view, so the page
            // exists but shows nothing.
            Picture urlImg = listUrl.get(position);
            if (urlImg != null) {
                String imgUrl = urlImg.getT_url();
                if (ValidateHelper.isNotEmptyString(imgUrl)) {
                    if (tag.equals("internet")) {
                        YLog.E("UserCtl.getUrlPath() + imageUrl=" + UserCtl.getUrlPath() + imgUrl);

                        activity.loadImage(simpleDrawee, UserCtl.getUrlPath() + imgUrl, false);

                    } else {
                        activity.loadImage(simpleDrawee, imgUrl, false);

                    }
                }
            }
            container.removeView(simpleDrawee);
            container.addView(simpleDrawee);
        }
        return simpleDrawee;
    }

    public String getPic(int position){
       return listUrl.get(position).getT_url();
    }
}
