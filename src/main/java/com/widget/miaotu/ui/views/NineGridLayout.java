/*
 * Lays out up to nine picture thumbnails: one picture fills the width, two or four use two
 * columns, others use three. setmImageUrlList copies the pictures in; the first onLayout builds
 * and positions the image children itself, and later lists rebuild immediately. onMeasure records
 * gridWidth and onLayout derives cellSize from it. Images load through the hosting BaseActivity
 * and open a preview on tap, with rapid taps dropped.
 */
package com.widget.miaotu.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.UIHelpUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

public class NineGridLayout extends ViewGroup {

    private final float defaultSpacing = 8.0f;
    private Context context;
    private final int maxDisplayCount = 9;
    /**
     * Spacing in pixels between cells, read from the spacing attribute when inflated from XML,
     * else 8.
     */
    private float spacing = defaultSpacing;
    private int gridWidth = 0;
    private int columnCount;
    private int cellSize = 0;
    private int rowCount;
    private final float aspectRatio = 1.2903225f;
    private ArrayList<Picture> pictures = new ArrayList<Picture>();
    /**
     * True until the first layout; while true, setmImageUrlList only stores pictures and onLayout
     * builds the children.
     */
    private boolean layoutPending = true;// true： 检测图片布局是否在layout过程

    public NineGridLayout(Context context) {
        super(context);
        setup(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.NineGridLayout);
        spacing = typedArray.getDimension(R.styleable.NineGridLayout_spacing,
                defaultSpacing);
        typedArray.recycle();
        setup(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        gridWidth = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Three cells and two gaps fill the width: for gridWidth 1000 and spacing 8, cellSize =
        // (1000 - 16) / 3 = 328.
        cellSize = (int) ((gridWidth - 2 * spacing) / 3);
        if (layoutPending) {
            // Children get built once here and placed by their own layout calls; later passes only
            // recompute cellSize.
            rebuildViews();
            layoutPending = false;
        }
    }

    // 图片布局
    private void rebuildViews() {
        int totalCount = safePictureCount(pictures);
        if (totalCount > 0) {
            setVisibility(View.VISIBLE);
            // Old children are cleared before either branch, so a single picture with an empty URL
            // leaves the view visible but empty.
            removeAllViews();
            if (totalCount == 1) {
                Picture imageUrl = pictures.get(0);
                if (ValidateHelper.isNotEmptyString(imageUrl.getT_url())) {
                    LayoutParams layoutParams = getLayoutParams();
                    // For gridWidth 1000 the single image is 1000 wide and (int) (1000 /
                    // 1.2903225) = 775 high, and the layout params are resized to match.
                    layoutParams.height = (int) (gridWidth / aspectRatio);
                    layoutParams.width = gridWidth;
                    setLayoutParams(layoutParams);
                    /**
                     * RatioImageView layout
                     */
                    RatioImageView ratioImageView = createImageView(0, gridWidth,
                            (int) (gridWidth / aspectRatio));
                    ratioImageView.layout(0, 0, gridWidth,
                            (int) (gridWidth / aspectRatio));
                    ((BaseActivity) context).loadImage(ratioImageView,
                            UserCtl.getUrlPath() + imageUrl.getT_url() + "@!body",
                            false);
                    addView(ratioImageView);
                }
            } else {
                computeGridSize(totalCount);
                updateLayoutHeight(totalCount);
                addGridImages(totalCount);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    // 添加grid
    private void addGridImages(int totalCount) {
        for (int i = 0; i < totalCount; i++) {
            String urlString = pictures.get(i).getT_url();

            // 如果有数据,则设置样式
            if (ValidateHelper.isNotEmptyString(urlString) && i < maxDisplayCount) {
                // Two or four pictures get cells half the usable width wide and a third high, e.g.
                // 492 by 328 for gridWidth 1000.
                if (totalCount == 2 || totalCount == 4) {
                    layoutImage(
                            createImageView(i,(int) ((gridWidth - 2 * spacing) / 2),(int) ((gridWidth - 2 * spacing) / 3)),
                            i, urlString, true);
                } else {
                    layoutImage(
                            createImageView(i,(int) ((gridWidth - 2 * spacing) / 3),(int) ((gridWidth - 2 * spacing) / 3)),
                            i, urlString, false);
                }
            }
        }
    }

    // 图片layout
    private void layoutImage(ImageView pictureView, int i, String url,
                             boolean halfWidthCells) {
        int cellWidth = 0;
        int cellHeight = 0;
        if (halfWidthCells) {
            cellWidth = (int) ((gridWidth - 2 * spacing) / 2);
            cellHeight = (int) ((gridWidth - 2 * spacing) / 3);
        } else {
            cellWidth = (int) ((gridWidth - 2 * spacing) / 3);
            cellHeight = cellWidth;
        }
        ((BaseActivity) context).loadImage(pictureView, UserCtl.getUrlPath() + url + "@!body",
                false);
        int[] position = getGridPosition(i);
        // E.g. the fourth of four pictures sits at row 1, column 1; with 492 by 328 cells and
        // spacing 8 it lands at left 500, top 336.
        int left = (int) ((cellWidth + spacing) * position[1]);
        int top = (int) ((cellHeight + spacing) * position[0]);
        int right = left + cellWidth;
        int bottom = top + cellHeight;

        pictureView.layout(left, top, right, bottom);
        addView(pictureView);
    }

    // 获取图片位置(3 × 3)
    private int[] getGridPosition(int position) {
        int[] array = new int[2];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                // Row-major index, position = column + row * columnCount; a position outside the
                // grid returns row 0, column 0.
                if (j + i * columnCount == position) {
                    array[0] = i;
                    array[1] = j;
                    break;
                }
            }
        }
        return array;
    }

    // 更新高度
    private void updateLayoutHeight(int childCount) {

        int cellSize = this.cellSize;
        LayoutParams params = getLayoutParams();
        // Height holds rowCount cells of cellSize with gaps between them: two rows of 328 with
        // spacing 8 give 664.
        params.height = (int) (cellSize * rowCount + spacing * (rowCount - 1));
        setLayoutParams(params);
    }

    // 计算grid行列
    private void computeGridSize(int count) {
        if (count <= 3) {
            rowCount = 1;
            columnCount = count;
        } else if (count <= 6) {
            rowCount = 2;
            columnCount = 3;
            // Four pictures form a two-by-two grid; five and six use two rows of three.
            if (count == 4) {
                columnCount = 2;
            }
        } else {
            rowCount = 3;
            columnCount = 3;
        }
    }

    // 初始化
    private void setup(Context context) {
        this.context = context;
        int length = safePictureCount(pictures);
        // pictures is always empty during construction, so a new layout always starts hidden.
        if (length == 0) {
            setVisibility(View.GONE);
        }
    }

    private int safePictureCount(ArrayList<Picture> list) {
        int totalCount = 0;
        if (list == null || list.size() == 0) {
            totalCount = 0;
        } else {
            totalCount = list.size();
        }
        return totalCount;
    }

    // 创建指定宽高的图片,点击时预览图片
    private RatioImageView createImageView(final int position, int wid, int high) {
        final RatioImageView ratioImageView = new RatioImageView(context, wid, high);
        ratioImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //预览图片
        ratioImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (this) {
                    // lastClickTime belongs to the layout, so a tap on any of its images within
                    // 500 ms of the last accepted tap is dropped.
                    if (isRapidClick()) {
                        YLog.E("ratioImageView onClick --- true");
                    } else {
                        YLog.E("ratioImageView onClick");
                        UIHelpUtil.JumpImaegPage(context, v, pictures, position);
                    }

                }
            }
        });
        return ratioImageView;
    }

    // set图片(传入list<Picture>类型数据)
    public void setmImageUrlList(ArrayList<Picture> imageUrlList) {
        YLog.E("NineGridLayout", this.toString() + "   setmImageUrlList()");
        int totalCount = safePictureCount(imageUrlList);
        // A null or empty list hides the view and keeps the earlier pictures.
        if (totalCount == 0) {
            setVisibility(View.GONE);// 当没有数据
        } else {
            setVisibility(View.VISIBLE);
            pictures.clear();
            pictures.addAll(imageUrlList);
            // Before the first layout, building is left to onLayout, which runs after onMeasure
            // has set gridWidth.
            if (!layoutPending) {
                rebuildViews();
            }
        }

    }

    private long lastClickTime = 0;

    /*
     * 在500毫秒过滤掉快速点击事件
     */
    public synchronized boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastClickTime;
        // A tap is rapid when 1 to 499 ms after the last accepted tap; only accepted taps move
        // lastClickTime, so taps at 1000, 1300 and 1600 ms are accepted, dropped, accepted.
        if (0 < diff && diff < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
