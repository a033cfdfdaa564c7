/*
 * Serializable holder that fastjson turns into the third_ext login value, pairing a LINE access
 * token with either a profile (silent token login) or a full login result; the field the chosen
 * constructor does not set stays null.
 */
package com.ixtano.tsdk.osdk.model;

import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.io.Serializable;

public class LineModel implements Serializable {

    private LineLoginResult result;
    private LineProfile profile;
    private String accesstoken;

    public LineModel(LineProfile profile, String accesstoken) {
        this.profile = profile;
        this.accesstoken = accesstoken;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public LineProfile getProfile() {
        return profile;
    }

    public LineLoginResult getResult() {
        return result;
    }

    public LineModel(LineLoginResult result, String accesstoken) {
        this.result = result;
        this.accesstoken = accesstoken;
    }

}
