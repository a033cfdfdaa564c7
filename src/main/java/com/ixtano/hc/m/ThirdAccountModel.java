/*
 * Serializable holder of a type, an email and a name, set only through the constructor because
 * there are no setters; each getter passes its field through retString.
 */
package com.ixtano.hc.m;

import android.text.TextUtils;

import java.io.Serializable;

public class ThirdAccountModel implements Serializable {
    private String type;
    private String email;
    private String name;


    public ThirdAccountModel(String type, String email, String name) {
        this.type = type;
        this.email = email;
        this.name = name;
    }

    public String getEmail() {
        return retString(email);
    }

    public String getName() {
        return retString(name);
    }

    public String getType() {
        return retString(type);
    }


    /**
     * TextUtils.isEmpty covers both null and length zero, so retString(null) and retString("")
     * both give "", while "a" comes back unchanged.
     */
    public String retString(String val){
        return TextUtils.isEmpty(val) ? "" : val;
    }

    @Override public String toString() {
        return "ThirdAccountModel{" +
                "type='" + type + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
