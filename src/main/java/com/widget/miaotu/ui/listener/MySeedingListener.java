package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.MiaomuModel;

/**
 * Delete on a row of my seedling inventory.
 */
public interface MySeedingListener {
    public void DeleteData(int position, MiaomuModel miaomuModel);
}
