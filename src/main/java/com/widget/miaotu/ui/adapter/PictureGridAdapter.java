/*
 * Binds a grid of Picture entries in one of two modes chosen at construction. Remote images are
 * loaded through the BaseActivity with a size suffix. Local files are loaded with Glide and shown
 * with a delete button. In local mode the delete button calls the static deleteByPosition of the
 * posting screen selected by type, so that screen owns the list change. setPictures swaps the list
 * via setItems, and rows reuse a PictureGridHolder kept in the view tag.
 */
package com.widget.miaotu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.ApplyCompanyImageActivity;
import com.widget.miaotu.ui.activity.MiaomuPostActivity;
import com.widget.miaotu.ui.activity.PostBuyActivity;
import com.widget.miaotu.ui.activity.PostProviderActivity;
import com.widget.miaotu.ui.activity.PostTopicActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.io.File;
import java.util.List;

public class PictureGridAdapter extends DataListAdapter<Picture> {

    private BaseActivity activity;
    boolean selectable = false;
    /**
     * Selects remote loading over local files, and also keeps the delete button hidden on every
     * row.
     */
    boolean isNetworkImage = false;
    /**
     * Picks the "@!header" suffix over "@!body" for network images; only the first constructor
     * sets it, so the second leaves it false.
     */
    boolean isHeaderSize;
    /**
     * Only the second constructor sets type; it picks the screen whose deleteByPosition the delete
     * button calls.
     */
    String type;
    /**
     * When non-null, it is applied to every image with center-crop scaling, so cells share one
     * size.
     */
    private ViewGroup.LayoutParams layoutParams;

    public PictureGridAdapter(BaseActivity activity,
                              List<Picture> locationImages, ViewGroup.LayoutParams layoutParams,
                              boolean selectable, boolean isNetworkImage,boolean isHeaderSize) {
        super(locationImages);
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.selectable = selectable;
        this.isNetworkImage = isNetworkImage;
        this.isHeaderSize=isHeaderSize;
    }

    public PictureGridAdapter(BaseActivity activity,
                              List<Picture> locationImages, ViewGroup.LayoutParams layoutParams,
                              boolean isNetworkImage,String type) {
        super(locationImages);
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.isNetworkImage = isNetworkImage;
        this.type = type;
    }

    public void setPictures(List<Picture> pictures) {
        setItems(pictures);
    }

    @Override
    public View getItemView(final int position, View convertView,
                            ViewGroup parent) {
        PictureGridHolder holder = null;
        final Picture item = (Picture) getItem(position);

        if (convertView == null) {
            holder = new PictureGridHolder();
            convertView= LayoutInflater.from(activity).inflate(
                    R.layout.item_gridview_image, null);

            holder.image = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_gridview_add_item);
            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.iv_image_cancle);

            convertView.setTag(holder);
        } else {
            holder = (PictureGridHolder) convertView.getTag();
        }

        if (item != null) {
            final String url = item.getT_url();

            if (layoutParams != null) {
                holder.image.setLayoutParams(layoutParams);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            if (ValidateHelper.isNotEmptyString(url)) {
                // Network paths are relative: "a.jpg" becomes UserCtl.getUrlPath() +
                // "a.jpg@!header" when isHeaderSize is set, and ends in "@!body" otherwise.
                if (isNetworkImage) {
                    if(isHeaderSize) {
                        activity.loadImage(holder.image, UserCtl.getUrlPath()
                                + url+"@!header", true);
                    }else{
                        activity.loadImage(holder.image, UserCtl.getUrlPath()
                                + url+"@!body", false);
                    }
                } else {

                    // The listener is set on every local bind, so a recycled cell deletes the
                    // position it now shows. A type other than the five listed does nothing.
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (type.equals("sell")) {
                                PostProviderActivity.deleteByPosition(position);
                            }else if (type.equals("buy")) {
                                PostBuyActivity.deleteByPosition(position);
                            }else if (type.equals("topic")) {
                                PostTopicActivity.deleteByPosition(position);
                            }else if (type.equals("company")) {
                                ApplyCompanyImageActivity.deleteByPosition(position);
                            }else if (type.equals("miaomu")) {
                                MiaomuPostActivity.deleteByPosition(position);
                            }
                        }
                    });
                    // Here the url is a file path, and bg_add_image shows until the file loads.
                    Glide.with(activity).load(new File(url)).placeholder(R.drawable.bg_add_image).into(holder.image);
                }

                // "isAddPhoto" marks the add-photo cell, which gets no delete button; network mode
                // never shows one.
                if (url.equals("isAddPhoto") || isNetworkImage) {//添加图片默认没有删除按钮
                    holder.deleteButton.setVisibility(View.GONE);
                } else {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }


            }
        } else {
            // A null entry shows the add-image drawable without a delete button.
            holder.image.setImageResource(R.drawable.bg_add_image);
            holder.deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class PictureGridHolder {
        SimpleDraweeView image;
        ImageView deleteButton;
    }

}
