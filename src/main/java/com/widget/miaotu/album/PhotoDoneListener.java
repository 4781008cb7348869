package com.widget.miaotu.album;

import com.widget.miaotu.model.Picture;

import java.util.ArrayList;

/**
 * Receives the pictures picked or taken through BasicActivity.showTakePhoto.
 */
public interface PhotoDoneListener {
    void onPhotoDone(ArrayList<Picture> pictures);
}
