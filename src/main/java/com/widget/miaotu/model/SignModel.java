package com.widget.miaotu.model;

/**
 * Sign-in result: number of days signed in a row.
 */
public class SignModel extends BaseModel {
    private int sing_day;

    public int getSing_day() {
        return sing_day;
    }

    public void setSing_day(int sing_day) {
        this.sing_day = sing_day;
    }
}
