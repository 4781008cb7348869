/*
 * Shows a list of InformationImage entries as swipeable pages, one new PhotoView per page.
 * instantiateItem creates the page and adds it to the container at full size, and destroyItem
 * removes it again. The returned PhotoView is itself the page key, which is why isViewFromObject
 * compares by identity.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.photoview.PhotoView;

import java.util.List;

public class InfoImageBrowserAdapter extends PagerAdapter {
    String tag;
    private BaseActivity context;
    private List<InformationImage> listUrl;

    public InfoImageBrowserAdapter(BaseActivity context, List<InformationImage> listUrl) {
        super();
        this.context = context;
        this.listUrl = listUrl;

    }

    @Override
    public int getCount() {
        return listUrl.size();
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
        PhotoView photoView = new PhotoView(container.getContext());
        // A null entry or an empty path still adds a blank page, so the page count always matches
        // the list size.
        if (null != listUrl.get(position)) {
            String url = listUrl.get(position).getImg_path();
            if (ValidateHelper.isNotEmptyString(url)) {
                // The path is loaded as stored, with no base prefix added.
                context.loadImage(photoView, url, false);
            }
        }

        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
