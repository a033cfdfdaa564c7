/*
 * Plain holder of four integer switches, one per named login provider, each 0 when unset. It is
 * neither Serializable nor Parcelable and does not extend BaseModel.
 */
package com.ixtano.hc.m;

public class LoginWaySwitchModel {
    private int facebook;
    private int google;
    private int huawei;
    private int line;

    public int getFacebook() {
        return facebook;
    }

    public int getGoogle() {
        return google;
    }

    public int getHuawei() {
        return huawei;
    }

    public int getLine() {
        return line;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public void setGoogle(int google) {
        this.google = google;
    }

    public void setHuawei(int huawei) {
        this.huawei = huawei;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
