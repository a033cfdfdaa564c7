/*
 * Holds a nation string plus an app id, app secret and channel, and passes them between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor use the order
 * nation, app_id, app_secret, channel. The inherited BaseModel fields are not parcelled.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 语言配置
 *
 */

public class LangConfigModel extends BaseModel implements Parcelable {
    private String nation;
    private String app_id;
    private String app_secret;
    private String channel;


    public LangConfigModel() {
    }

    /**
     * The app_id, app_secret and channel getters return "" for null or empty values, while
     * getNation returns the raw field, which may be null.
     */
    public String getApp_id() {
        return retString(app_id);
    }

    public String getApp_secret() {
        return retString(app_secret);
    }

    public String getChannel() {
        return retString(channel);
    }

    public String getNation() {
        return nation;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so null values appear as the text null and app_secret appears in
        // full.
        return "LangConfigModel{" +
                "nation='" + nation + '\'' +
                ", app_id='" + app_id + '\'' +
                ", app_secret='" + app_secret + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nation);
        dest.writeString(this.app_id);
        dest.writeString(this.app_secret);
        dest.writeString(this.channel);
    }

    /**
     * Must read in the same order writeToParcel writes. With four strings, a swap would silently
     * exchange values rather than fail.
     */
    protected LangConfigModel(Parcel in) {
        this.nation = in.readString();
        this.app_id = in.readString();
        this.app_secret = in.readString();
        this.channel = in.readString();
    }

    public static final Creator<LangConfigModel> CREATOR = new Creator<LangConfigModel>() {
        @Override
        public LangConfigModel createFromParcel(Parcel in) {
            return new LangConfigModel(in);
        }

        @Override
        public LangConfigModel[] newArray(int size) {
            return new LangConfigModel[size];
        }
    };
}
