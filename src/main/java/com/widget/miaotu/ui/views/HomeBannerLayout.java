/*
 * Shows four fixed image tiles in a two-by-two grid and opens a screen when one is tapped.
 * onMeasure derives each tile's size from the width it is given. onLayout then discards all
 * children and rebuilds the tiles, placing each in its row-major cell and resizing this view's own
 * height to fit the rows. Each tile's click handler checks the login state held by UserCtl and
 * sends a user who is not logged in to LoginActivity.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CloudJoinActivity;
import com.widget.miaotu.ui.activity.InviteFriendActivity;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.MyTaskActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;

/**
 * 首页图片布局
 *
 */
public class HomeBannerLayout extends ViewGroup {
    private Context mContext;
    private final float defaultRatio = 2f;
    /**
     * Width-to-height ratio of each tile: itemHeight is itemWidth divided by it.
     */
    private final float imageRatio = 1.8743719F;
    /**
     * Gap in pixels between columns and between rows. Only the three-argument constructor reads
     * it, from the NineGridLayout spacing attribute with defaultRatio as fallback, so the other
     * two constructors keep 2.
     */
    private float spacing = defaultRatio;
    private int totalWidth = 0;
    /**
     * Set by onMeasure and read by layoutItems and createItemView, so tiles get their sizes only
     * after a measure pass.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int columnCount = 2;
    private int rowCount = 2;

    /**
     * Tile images in row-major order. The index also picks the click action in createItemView.
     */
    private final Integer[] imageResIds = {
            R.drawable.homepage_map,
            R.drawable.homepage_integral,
            R.drawable.homepage_share,
            R.drawable.homepage_publish
    };

    public HomeBannerLayout(Context context) {
        super(context);
        setContext(context);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);

        if (null != a) {
            spacing = a.getDimension(R.styleable.NineGridLayout_spacing, defaultRatio);
        }
        a.recycle();
        setContext(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Two columns share the width less one gap. For example, 1080 wide with spacing 2 gives
        // (1080 - 2) / 2 = 539, and the height 539 / 1.8743719 ≈ 287.56 is truncated to 287.
        itemWidth = (int) ((totalWidth - spacing * (columnCount - 1)) / columnCount);
        itemHeight = (int) ((float) itemWidth / imageRatio);
        YLog.E("onMeasure", " mTotalWidth = " + totalWidth);
        // The base ViewGroup measure sets only this view's own size from the specs. The tiles are
        // never measured here; layoutItems gives them their bounds directly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setContext(Context context) {
        mContext = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    private void layoutItems() {
        if (null == imageResIds || imageResIds.length <= 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // Clearing first keeps children from piling up across layout passes. The in-layout
        // variants request no new layout, so the pass settles.
        removeAllViewsInLayout();
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Rows times item height plus the gaps, e.g. 539 / 1.8743719 * 2 + 2 ≈ 577.
        // setLayoutParams requests a new layout, so this height applies on the next pass; it is
        // set only when it changes.
        int height = (int) (((float) itemWidth / imageRatio * rowCount) + spacing * (rowCount - 1));
        if (params.height != height) {
            params.height = height;
            this.setLayoutParams(params);
        }
        for (int i = 0; i < imageResIds.length; i++) {
            ImageView view = createItemView(i);
            final int[] pos = findGridPosition(i);
            // Left and top step by tile size plus one gap. With the numbers above, tile 3 at row
            // 1, column 1 lands at left 541, top 289, right 1080, bottom 576.
            int left = (int) ((itemWidth + spacing) * pos[1]);
            int top = (int) ((itemHeight + spacing) * pos[0]);
            final int right = left + itemWidth;
            final int bottom = top + itemHeight;
            view.layout(left, top, right, bottom);
            // Index -1 appends the tile, and the params from createItemView keep it at tile size.
            addViewInLayout(view, -1, view.getLayoutParams());
        }
    }

    /**
     * Builds one tile sized itemWidth by itemHeight, with its image and ripple background. It
     * attaches a click handler that switches on the captured position.
     */
    private ImageView createItemView(final int position) {
        ImageView itemView = new ImageView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        itemView.setLayoutParams(lp);
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setImageResource(imageResIds[position]);
        itemView.setBackgroundResource(R.drawable.white_ripple);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cases 1 and 3 fill the bundle, putting the current User in it as a
                // serializable extra.
                Bundle bundle = new Bundle();
                switch (position) {
                    // Cases 0, 1 and 3 share one pattern. Logged in with a user model opens the
                    // target screen, logged in without a model does nothing, and logged out opens
                    // LoginActivity with isMyself set to true.
                    case 0:
                        if (UserCtl.getInstance().isLogin()) {
                            if (UserCtl.getInstance().getUserModel() != null) {
                                Intent intent = new Intent(mContext, CloudJoinActivity.class);
                                mContext.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("isMyself", true);
                            mContext.startActivity(intent);
                        }
                        break;
                    case 1:
                        if (UserCtl.getInstance().isLogin()) {
                            User user = UserCtl.getInstance().getUserModel();
                            if (user != null) {
                                Intent intent = new Intent(mContext, MyTaskActivity.class);
                                bundle.putSerializable("UserInfo", user);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("isMyself", true);
                            mContext.startActivity(intent);
                        }
                        break;
                    // Case 2 checks the network first and shows a toast through BaseActivity when
                    // offline. When online it follows the same login pattern and passes the user
                    // id as user_id to InviteFriendActivity.
                    case 2:
                        if (MethordUtil.isNetworkConnected(mContext)) {
                            if (UserCtl.getInstance().isLogin()) {
                                if (UserCtl.getInstance().getUserModel() != null) {
                                    Intent intent = new Intent(mContext, InviteFriendActivity.class);
                                    intent.putExtra("user_id", UserCtl.getInstance()
                                            .getUserId());
                                    mContext.startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.putExtra("isMyself", true);
                                mContext.startActivity(intent);
                            }
                        } else {
                            ((BaseActivity) mContext).showToast("网络连接失败，请检查网络");
                        }
                        break;
                    // Case 3 starts PersonActivity through BaseActivity.startActivityByClass, with
                    // the user under toperson. Here, as for the toast in case 2, the context must
                    // be a BaseActivity or the cast throws ClassCastException.
                    case 3:
                        if (UserCtl.getInstance().isLogin()) {
                            User user = UserCtl.getInstance().getUserModel();
                            if (user != null) {
                                bundle.putSerializable("toperson", user);
                                ((BaseActivity) mContext)
                                        .startActivityByClass(PersonActivity.class, bundle);
                            }
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("isMyself", true);
                            mContext.startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        return itemView;
    }

    /**
     * Maps a tile index to {row, column} by scanning the grid in row-major order, so i equals row
     * * columnCount + col; index 2 gives {1, 0}. An index past rowCount * columnCount gets {0, 0}.
     */
    private int[] findGridPosition(int i) {
        int[] gridPosition = new int[2];
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                if (columnCount * row + col == i) {
                    gridPosition[0] = row;
                    gridPosition[1] = col;
                    return gridPosition;
                }
            }
        }
        return gridPosition;
    }
}
