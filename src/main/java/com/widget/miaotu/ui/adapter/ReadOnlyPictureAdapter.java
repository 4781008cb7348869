/*
 * Displays a list of Picture entries as images only, with no way to remove them. getItemView
 * inflates the same grid cell layout used for editable pictures and hides its delete button once,
 * at inflation. It keeps a ReadOnlyPictureHolder in the view tag. On each call it loads the item's
 * image through the hosting BaseActivity.
 */
package com.widget.miaotu.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.List;

public class ReadOnlyPictureAdapter extends DataListAdapter<Picture> {

    private BaseActivity activity;
    private ViewGroup.LayoutParams layoutParams;

    public ReadOnlyPictureAdapter(BaseActivity activity,
                              List<Picture> locationImages, ViewGroup.LayoutParams layoutParams) {
        super(locationImages);
        this.activity = activity;
        this.layoutParams = layoutParams;
    }

    @Override
    public View getItemView(final int position, View convertView,
                            ViewGroup parent) {
        ReadOnlyPictureHolder holder = null;
        final Picture item = (Picture) getItem(position);

        if (convertView == null) {
            holder = new ReadOnlyPictureHolder();
            convertView= LayoutInflater.from(activity).inflate(
                    R.layout.item_gridview_image, null);

            holder.image = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_gridview_add_item);
            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.iv_image_cancle);
            // Hidden only here, at inflation. Nothing in this adapter shows it again, so recycled
            // cells keep it hidden.
            holder.deleteButton.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ReadOnlyPictureHolder) convertView.getTag();
        }

        if (item != null) {
            final String url = item.getT_url();

            // When non-null, every cell gets the same size and is center-cropped.
            if (layoutParams != null) {
                holder.image.setLayoutParams(layoutParams);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // Paths are relative. They get the UserCtl.getUrlPath() prefix and always the
            // "@!header" suffix. An empty url clears the image.
            if (ValidateHelper.isNotEmptyString(url)) {
                activity.loadImage(holder.image, UserCtl.getUrlPath()
                        + url+"@!header", true);

            } else {
                holder.image.setImageURI((Uri) null);
            }
        } else {
            // A null entry shows the add-image drawable instead.
            holder.image.setImageResource(R.drawable.bg_add_image);
            holder.deleteButton.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Holds the cell's views; deleteButton is kept only so it can be hidden at inflation and again
     * for null entries.
     */
    private static class ReadOnlyPictureHolder {
        SimpleDraweeView image;
        ImageView deleteButton;
    }
}
