/*
 * Carries an image between components as a Parcelable: an index, a Bitmap and two URL strings.
 * writeToParcel and CREATOR write and read the same fields in the same order.
 */
package com.widget.miaotu.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BitmapModel implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;
    private int index;
    private Bitmap bmp;
    private String url;
    private String remoteUrl;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "BitmapModel{" +
                "index=" + index +
                ", bmp=" + bmp +
                ", url='" + url + '\'' +
                ", remoteUrl='" + remoteUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order url, remoteUrl, index, bitmap must match the reads in createFromParcel;
        // reordering either side mixes up the values.
        dest.writeString(url);
        dest.writeString(remoteUrl);
        dest.writeInt(index);
        // bmp must be set before parcelling, since a null bitmap throws here. The bitmap is
        // written last, so it is read last.
        bmp.writeToParcel(dest, 0);
    }

    public static final Parcelable.Creator<BitmapModel> CREATOR = new Creator<BitmapModel>() {

        @Override
        public BitmapModel[] newArray(int size) {
            return new BitmapModel[size];
        }

        @Override
        public BitmapModel createFromParcel(Parcel source) {
            BitmapModel model = new BitmapModel();
            model.url = source.readString();
            model.remoteUrl = source.readString();
            model.index = source.readInt();
            // Bitmap.CREATOR reads back the bitmap data that bmp.writeToParcel appended after the
            // other three fields.
            model.bmp = Bitmap.CREATOR.createFromParcel(source);
            return model;
        }
    };
}
