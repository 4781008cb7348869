package com.widget.miaotu.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose first rows can be views of their own, each as wide as the grid (like a list's
 * header views). A header takes a whole row: its first cell shows it, the others stay empty.
 * Positions passed to item listeners count those cells, as a list's count its headers.
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<View>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a full-width row above the grid's items; call before or after setAdapter. */
    public void addHeaderView(View view) {
        FullWidthRow row = new FullWidthRow(getContext());
        row.addView(view);
        headers.add(row);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerAdapter != null) {
            headerAdapter.release();
        }
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return headerAdapter;
    }

    private int columns() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /** A header's holder: measured as wide as the grid, not as one column. */
    private class FullWidthRow extends FrameLayout {
        FullWidthRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The grid's adapter behind the header cells. */
    private class HeaderAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
            wrapped.registerDataSetObserver(observer);
        }

        void release() {
            wrapped.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
        }

        @Override
        public int getCount() {
            return headerCells() + wrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            return position < cells ? null : wrapped.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : wrapped.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return wrapped.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && wrapped.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            return position >= cells && wrapped.isEnabled(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            // one type more for the header cells, which are never recycled into items
            return wrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            return position < cells ? IGNORE_ITEM_VIEW_TYPE : wrapped.getItemViewType(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position >= cells) {
                return wrapped.getView(position - cells, convertView, parent);
            }
            int columns = columns();
            View row = headers.get(position / columns);
            if (position % columns == 0) {
                return row;
            }
            // the other cells of a header's row: empty, as tall as the header
            View spacer = new View(parent.getContext());
            spacer.setMinimumHeight(row.getMeasuredHeight());
            return spacer;
        }
    }
}
