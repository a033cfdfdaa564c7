/*
 * Holds one announcement as eight strings with plain getters and setters, and can be passed
 * between components as a Parcelable. writeToParcel and the protected Parcel constructor move the
 * fields in one fixed order, and CREATOR links them for Android's Parcel machinery. Width, height
 * and can_close stay strings, so any parsing or flag check is left to the code that reads them.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录后弹出的公告（登录接口返回的 notification）：txt 文字、img 图片、html 网页
 *
 */

public class AnnouncementModel extends BaseModel implements Parcelable {

    private String type; // txt、img、html
    private String title;
    private String content;
    private String image; // 图片地址
    private String width; // dp
    private String height; // dp
    private String can_close; // "1" 可关闭
    private String url; // 点击跳转或网页地址

    /**
     * The empty constructor leaves every field null until the setters fill them.
     */
    public AnnouncementModel() {
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getCan_close() {
        return can_close;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setCan_close(String can_close) {
        this.can_close = can_close;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Read back in the same order by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order type, title, content, image, width, height, can_close, url. A new
        // field must be added at the same position here and in the Parcel constructor, or every
        // later field is read into the wrong one.
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.can_close);
        dest.writeString(this.url);
    }

    /**
     * Null fields survive the round trip, because writeString and readString both accept null.
     */
    protected AnnouncementModel(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.can_close = in.readString();
        this.url = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR field; Android uses it to rebuild objects
     * from a Parcel.
     */
    public static final Creator<AnnouncementModel> CREATOR = new Creator<AnnouncementModel>() {
        @Override
        public AnnouncementModel createFromParcel(Parcel source) {
            return new AnnouncementModel(source);
        }

        @Override
        public AnnouncementModel[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new AnnouncementModel[size];
        }
    };
}
