/*
 * Shows a post's pictures either as one large image or as a grid of thumbnails, using whichever of
 * two child views fits the count. setImageUrls copies the list, picks the mode and column count,
 * starts image loads through the hosting BaseActivity and requests a layout. onMeasure then
 * records the available width and sets the grid or single image height from the picture count, and
 * the grid adapter sizes each new cell from that recorded width. Image URLs are built from
 * UserCtl's path, the picture's t_url and a fixed suffix.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.DataListAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

public class ImageGridViewLinearLayout extends LinearLayout {

    protected Context context;
    protected OVGridView gridView; //用于显示多张图片的GridView
    protected ImageView singleImage; // 用于显示单张图片的ImageView
    /**
     * Private copy of the last non-empty list passed to setImageUrls; onMeasure counts it and the
     * grid adapter reads URLs from it by position.
     */
    private ArrayList<Picture> pictures = new ArrayList<Picture>();
    private float ratio = 1.3071896F; // 长宽比
    /**
     * Width from the last onMeasure that had a positive width and at least one picture;
     * setItemSize reads it when a cell is created.
     */
    private int measuredWidth;

    public ImageGridViewLinearLayout(Context context) {
        super(context);
        this.context = context;
        init2();
    }

    public ImageGridViewLinearLayout(Context context,
                                     AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init2();
    }

    public ImageGridViewLinearLayout(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init2();
    }

    private void init2() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        YLog.E("ImageGridViewLinearLayout, init()");

        gridView = new OVGridView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setPadding(MethordUtil.dp2px(context, 0), MethordUtil.dp2px(context, 0), 0, 0);
        gridView.setGravity(Gravity.CENTER);
        gridView.setHorizontalSpacing(MethordUtil.dp2px(context, 2));
        gridView.setVerticalSpacing(MethordUtil.dp2px(context, 2));
        gridView.setCacheColorHint(getResources().getColor(R.color.transparent));
        gridView.setSelector(R.color.transparent);
        // Columns stretch to share the width left after the 2dp horizontal spacing.
        gridView.setStretchMode(OVGridView.STRETCH_COLUMN_WIDTH);
        this.gridView.setVerticalFadingEdgeEnabled(false);
        this.addView(gridView);
        gridView.setVisibility(View.GONE); // 默认不显示

        singleImage = (ImageView) View.inflate(context, R.layout.item_base_thumb_image, null);
        this.addView(singleImage);
        singleImage.setVisibility(View.GONE);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        YLog.E("ImageGridViewLinearLayout, onDraw()");
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        YLog.E("ImageGridViewLinearLayout, onLayout()");
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        YLog.E("ImageGridViewLinearLayout, onMeasure()");
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = pictures.size();
        // Heights are set only once the width is known and there is something to show, and before
        // super.onMeasure so the new layout params count in this same pass.
        if(measuredWidth>0&&count > 0){
            this.measuredWidth = measuredWidth;
            adjustHeight(count,measuredWidth);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void adjustHeight(int count, int width) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        if (param == null)
            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if(count == 1){
            // One picture: height is width divided by the aspect ratio, e.g. width 900 gives 900 /
            // 1.3071896, truncated to 688.
            param.height = (int) (width / ratio);
            singleImage.setLayoutParams(param);
        } else {

            // Rows are the count divided by three, rounded up: 7 pictures give 2 + 1 = 3 rows.
            int line = count / 3;
            if (count % 3 != 0) line += 1;
            int cellWidth = (width - MethordUtil.dp2px(context, 2f) * 2) / 3;

            int totalHeight = 0;
            param.height = cellWidth * line + MethordUtil.dp2px(context, 2f) * (line - 1);
            // 设置grid的高度
            totalHeight = width * line /3;
            // Height is width times rows over three plus one 2dp gap between each pair of rows;
            // with width 900, 3 rows and 2dp equal to 4px this is 900 + 2 * 4 = 908.
            totalHeight = totalHeight+ (line - 1) * MethordUtil.dp2px(context, 2);

            param.height = totalHeight;
            gridView.setLayoutParams(param);

        }

    }


    /**
     * 更新图片列表
     *
     * @param picUrls 图片列表，为null或为空时不做任何处理
     */
    public void setImageUrls(List<Picture> picUrls) {
        if(picUrls == null || picUrls.size() == 0)
            return;
        // The caller's list is copied into pictures, so later changes to it do not reach this
        // view.
        pictures.clear();
        pictures.addAll(picUrls);

        gridView.setVisibility(View.VISIBLE);
        // One picture uses the single image view, two or four use a 2-column grid, and any other
        // count a 3-column grid.
        if (picUrls.size() == 1) {
            singleImage.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }else if(picUrls.size() == 2 || picUrls.size() == 4){
            gridView.setNumColumns(2);
            singleImage.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }else {
            singleImage.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setNumColumns(3);
        }

        // A single picture is loaded straight into singleImage; otherwise a new adapter is set on
        // each call, replacing the grid's previous items.
        if (picUrls.size() == 1) {
            ((BaseActivity)context).loadImage(singleImage, UserCtl.getUrlPath() + picUrls.get(0).getT_url()+"@!body", false);
        } else
            gridView.setAdapter(new PictureGridAdapter(picUrls));

        bindListeners();

        // Requests a new measure pass so onMeasure recomputes heights for the new picture count.
        requestLayout();
    }

    private void bindListeners() {
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });

        this.singleImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    private class PictureGridAdapter extends DataListAdapter<Picture> {

        public PictureGridAdapter(List<Picture> dataList) {
            super(dataList);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            PictureItemHolder holder;
            // Recycled cells keep their holder under the imgView_base_thumbImage tag key; only new
            // cells are sized, so a cell's size follows measuredWidth at the time it was created.
            if (convertView == null) {
                holder = new PictureItemHolder();
                View itemView = View.inflate(context, R.layout.item_base_thumb_image, null);
                holder.imageView = (ImageView) itemView;
                setItemSize(holder.imageView);
                itemView.setTag(R.id.imgView_base_thumbImage, holder);
                convertView = itemView;
            } else
                holder = (PictureItemHolder) convertView.getTag(R.id.imgView_base_thumbImage);
            ((BaseActivity)context).loadImage(holder.imageView, UserCtl.getUrlPath() + pictures.get(position).getT_url() + "@!body", false);
            return convertView;
        }

        private void setItemSize(View view){
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Two or four pictures: cells are half the width minus one 2dp gap wide and a third of
            // the width minus two gaps tall; width 900 with 4px gaps gives 448 by 297.
            if(pictures.size()==2||pictures.size()==4){
                // 两张图片和四张图片适配的方法
                param.width = (measuredWidth - MethordUtil.dp2px(context, 2f)) / 2;
                param.height = (measuredWidth - MethordUtil.dp2px(context, 2f) * 2) / 3;
            } else {
                // Any other count gives square cells of a third of the width minus two gaps, 297
                // by 297 for width 900.
                param.width = (measuredWidth - MethordUtil.dp2px(context, 2f) * 2) / 3;
                param.height = (measuredWidth - MethordUtil.dp2px(context, 2f) * 2) / 3;
            }
            YLog.E("getBaseView ");
            view.setLayoutParams(param);
        }

        private class PictureItemHolder {
            private ImageView imageView;
        }
    }

}
