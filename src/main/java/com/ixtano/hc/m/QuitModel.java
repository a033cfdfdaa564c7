/*
 * Holds an image string and a url string so they can be passed between Android components as a
 * Parcelable. writeToParcel writes image and then url, and CREATOR reads them back in that same
 * order into an instance made by the no-argument constructor.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

public class QuitModel extends BaseModel implements Parcelable{

    private String image;
    private String url;

    public QuitModel(){}

    public QuitModel(String image, String url) {
        this.image = image;
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    @Override public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    /**
     * The reads must keep the exact order of writeToParcel, because parcels are read by position;
     * swapping them would put the url into image and the image into url.
     */
    public static final Creator<QuitModel> CREATOR = new Creator<QuitModel>() {
        @Override public QuitModel createFromParcel(Parcel source) {
            QuitModel quitModel = new QuitModel();
            quitModel.image = source.readString();
            quitModel.url = source.readString();
            return quitModel;
        }

        @Override public QuitModel[] newArray(int size) {
            return new QuitModel[size];
        }
    };
}
