/*
 * An adapter that reports zero items, so RecyclerView never asks it to create or bind a row;
 * onCreateViewHolder returns null and the list field starts empty.
 */
package com.widget.miaotu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.widget.miaotu.model.ThemeAndInformationListModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter1 extends RecyclerView.Adapter {
    private List<ThemeAndInformationListModel> list=new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

}
