/*
 * Pairs an int index with a String bgPic. Each is set in the constructor and can be replaced
 * through its own setter.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;

/**
 * 天气描述照片事件广播
 */
public class WeatherImageBgEvent extends BaseModel {
    private int index;
    private String bgPic;

    /**
     * Neither value is checked; index and bgPic are stored exactly as given, null string included.
     */
    public WeatherImageBgEvent(int index, String bgPic){
        this.index = index;
        this.bgPic = bgPic;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }
}
