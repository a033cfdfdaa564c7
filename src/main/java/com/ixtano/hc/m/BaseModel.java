/*
 * Package-private base class holding four request strings shared by the models, plus a helper that
 * turns null or empty strings into "". It implements neither Serializable nor Parcelable, so these
 * fields are not carried when a subclass is serialized or parcelled.
 */
package com.ixtano.hc.m;

import android.text.TextUtils;

/**
 * 基类
 *
 */

class BaseModel {
    private String accesstoken; //标记登录后的用户信息
    private String timestamp;
    private String sign;
    private String openid;

    public String retString(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
