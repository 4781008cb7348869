/*
 * ViewPager adapter that shows each Picture as a zoomable PhotoView, created new for each page and
 * removed from the container when the page is destroyed. The tag chosen at construction decides
 * the URL: "internet" puts the server base path before t_url, and any other value uses t_url as it
 * is. Tapping the photo closes the host activity with a fade.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.photoview.PhotoView;
import com.widget.miaotu.ui.views.photoview.PhotoViewAttacher;

import java.util.List;

public class ImageBrowserAdapter extends PagerAdapter {
    private BaseActivity context;

    private List<Picture> listUrl;

    String tag;

    public ImageBrowserAdapter(BaseActivity context,
                               List<Picture> listUrl,String tag) {
        this.context = context;
        this.listUrl = listUrl;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // The page count is the list size, so listUrl must not be null.
        return listUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, so a plain identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // A null entry or an empty URL still adds a blank PhotoView, so the pager has a view for
        // that page, but that view has no tap listener.
        if (listUrl.get(position)!=null){
            String urlImg = listUrl.get(position).getT_url();
            if (ValidateHelper.isNotEmptyString(urlImg)){

                // tag must be non-null here, because equals is called on it.
                if (tag.equals("internet")){
                    context.loadImage(photoView,UserCtl.getUrlPath()+urlImg,false);
                } else{
                    context.loadImage(photoView,urlImg,false);
                }

                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        // overridePendingTransition is called right after finish so that the fade
                        // replaces the default exit animation.
                        context.finish();
                        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }

                    @Override
                    public void onOutsidePhotoTap() {
                    }
                });
            }
        }

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
