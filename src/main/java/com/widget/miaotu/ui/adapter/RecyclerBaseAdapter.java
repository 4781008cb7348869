/*
 * Keeps items in mDataList and follows each change to it with the matching RecyclerView
 * notification, so subclasses only need to create and bind holders. The base onCreateViewHolder
 * returns no holder, so subclasses must override it and onBindViewHolder.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.widget.miaotu.ui.utils.ValidateHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RecyclerView基础适配器
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter {
    public ArrayList<T> mDataList = new ArrayList<>();

    protected int mScreenWidth;

    public void setScreenWidth(int screenWidth) {
        mScreenWidth = screenWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {

        // Null or empty data counts as zero rows.
        return ValidateHelper.isNotEmptyCollection(mDataList) ? mDataList.size() : 0;
    }

    /**
     * 添加新的list
     *
     * @param data
     */
    public void setDataList(Collection<T> data) {
        // Null or empty input is ignored, so this cannot empty the list; clear() does that.
        if (ValidateHelper.isNotEmptyCollection(data)) {
            mDataList.clear();
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }


    /**
     * 删除
     *
     * @param position
     */
    public void deleteData(int position,LRecyclerViewAdapter lRecyclerViewAdapter) {
        // Leaves mDataList untouched. It notifies the one removed row and then refreshes the
        // wrapping LRecyclerViewAdapter.
        notifyItemRangeRemoved(position, 1);
        lRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void deleteData(int position) {
        if (ValidateHelper.isNotEmptyCollection(mDataList)) {
            // Removes by index; a position outside the list makes ArrayList throw
            // IndexOutOfBoundsException.
            mDataList.remove(position);
            notifyDataSetChanged();
            notifyItemRangeRemoved(position, 1);
        }
    }

    /**
     * 添加新的list 一部分
     *
     * @param data
     */
    public void addAll(Collection<T> data) {
        if (ValidateHelper.isNotEmptyCollection(data)) {
            // The size before adding is where the new range starts: for example, 10 items plus 3
            // reports 3 inserted at index 10.
            int oldPosition = mDataList.size();
            if (mDataList.addAll(data)) {
                notifyItemRangeInserted(oldPosition, data.size());
            }
        }
    }

    public ArrayList<T> getDate(){
        // Returns null, not an empty list, when there are no items.
        return  ValidateHelper.isNotEmptyCollection(mDataList) ? mDataList : null;
    }

    /**
     * 添加单个对象
     *
     * @param data
     */
    public void add(T data) {
        if (data != null) {
            mDataList.add(data);
            // After appending, the new item's index is size - 1.
            notifyItemRangeInserted(mDataList.size() - 1, 1);
        }
    }

    /**
     * 更新单个对象
     *
     * @param data
     */
    public void update(int position, T data) {
        if (data != null) {
            // Replaces the item at the same index; position must lie inside the list, or ArrayList
            // throws.
            mDataList.remove(position);
            mDataList.add(position, data);
            notifyDataSetChanged();
        }
    }


    /**
     * 清除所有数据
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }


}
