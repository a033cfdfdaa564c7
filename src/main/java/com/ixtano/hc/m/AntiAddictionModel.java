/*
 * Holds an alert text, an hour string and an is_quit integer, and carries them between Android
 * components as a Parcelable. writeToParcel and CREATOR must write and read the three fields in
 * the same order. The inherited BaseModel fields are not parcelled, so they come back null.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 防沉迷规则
 *
 */

public class AntiAddictionModel extends BaseModel implements Parcelable {

    private String alert_text;
    private String hour;
    private int is_quit;


    public AntiAddictionModel() {
    }


    /**
     * Arguments come in the order (alert_text, is_quit, hour), not in field order, so check
     * callers when adding fields.
     */
    public AntiAddictionModel(String alert_text, int is_quit, String hour) {
        this.alert_text = alert_text;
        this.is_quit = is_quit;
        this.hour = hour;
    }

    /**
     * Never returns null: a null or empty alert_text comes back as "".
     */
    public String getAlert_text() {
        return retString(alert_text);
    }

    public String getHour() {
        return hour;
    }

    public int getIs_quit() {
        return is_quit;
    }

    public void setAlert_text(String alert_text) {
        this.alert_text = alert_text;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setIs_quit(int is_quit) {
        this.is_quit = is_quit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is alert_text, is_quit, hour. createFromParcel reads the same sequence by
        // position, so any change must be mirrored there.
        dest.writeString(this.alert_text);
        dest.writeInt(this.is_quit);
        dest.writeString(this.hour);
    }

    public static final Creator<AntiAddictionModel> CREATOR = new Creator<AntiAddictionModel>() {
        @Override
        public AntiAddictionModel createFromParcel(Parcel source) {
            AntiAddictionModel antiAddictionModel = new AntiAddictionModel();
            antiAddictionModel.alert_text = source.readString();
            antiAddictionModel.is_quit = source.readInt();
            antiAddictionModel.hour = source.readString();
            return antiAddictionModel;
        }

        @Override
        public AntiAddictionModel[] newArray(int size) {
            return new AntiAddictionModel[size];
        }
    };
}
