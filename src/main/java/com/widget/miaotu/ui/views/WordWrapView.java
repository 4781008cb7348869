/*
 * ViewGroup that places children left to right in rows, starting a new row when the next child
 * would pass the available width. onMeasure pads and measures each child and counts rows to get
 * its height. onLayout repeats the row walk within the given bounds and places each child.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class WordWrapView extends ViewGroup {

    public WordWrapView(Context context) {
        super(context);
    }


    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 刷新布局
     *
     * @params l left上的偏移量
     * @params t top上的偏移量
     * @params r right上的偏移量
     * @params b bootom上的偏移量
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = r - l;// 布局的宽度
        int left = 10;// 初始left位置
        int top =1;// 初始行数

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int widthChild = child.getMeasuredWidth();// 获取子view的宽度
            int heightChild = child.getMeasuredHeight();

            left = left + widthChild+10;

            if (left > width) {// 换行
                left = widthChild+10;// 新行的left位置
                top++;// 自增行数
            }
            // The bottom edge is the row number times (child height plus 10); a 40 pixel child on
            // row 2 ends at 100 and starts at 60.
            int  maxleft = (heightChild+10) * top;
            if (i == 0) {//重置位置,第一个(左上角)
                // The first child is shifted 10 left, so a 100 wide child spans 10 to 110.
                child.layout(left - widthChild-10, maxleft-heightChild, left-10, maxleft);

            }   else   {
                child.layout(left - widthChild, maxleft-heightChild, left, maxleft);

            }

        }

    }


    /**
     * 需要测量的宽度
     */ @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int childCount = getChildCount();
        int rowIndex = 1;// 初始化Row（行）的索引值
        int maxWidthItem = 0;//每行的宽度,控件的宽度
        int height = 0;//控件高
        // Reports and wraps against a width 20 pixels below the spec size.
        int width = MeasureSpec.getSize(widthMeasureSpec) - 20;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 设置子控件的padding
            child.setPadding(10, 5, 10, 5);
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int widthWithChild = maxWidthItem + (childWidth + 10);
            if (widthWithChild + 10 > width ) {
                rowIndex++;
                maxWidthItem = childWidth;
            }else {
                maxWidthItem = widthWithChild;
            }
            // Uses the current child's height for every row, so the final value follows the last
            // child. With spec 320 and three 100 wide children, widths run 110, then 220; then 330
            // plus 10 exceeds 300, starting row 2.
            height = rowIndex * (childHeight  +10) ;
        }
         setMeasuredDimension(width, height);
    }

}
