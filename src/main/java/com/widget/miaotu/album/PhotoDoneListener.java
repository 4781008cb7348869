package com.widget.miaotu.album;

import com.widget.miaotu.model.Picture;

import java.util.ArrayList;

/**
 * The pictures taken or picked in the photo picker that BasicActivity.showTakePhoto opens.
 */
public interface PhotoDoneListener {
    public void onPhotoDone(ArrayList<Picture> pictureList);
}
