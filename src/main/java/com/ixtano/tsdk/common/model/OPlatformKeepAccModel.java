/*
 * Serializable holder for an email, a paw string and an isKeepPaw flag. The no-argument
 * constructor sets nothing, so the fields stay null or false until their setters run.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

public class OPlatformKeepAccModel implements Serializable {

    private String email;
    private String paw;
    private boolean isKeepPaw;

    public  OPlatformKeepAccModel(){

    }

    public String getEmail() {
        return email;
    }

    public String getPaw() {
        return paw;
    }

    public boolean isKeepPaw() {
        return isKeepPaw;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The setter name drops the is prefix, which pairs it with the isKeepPaw() getter.
     */
    public void setKeepPaw(boolean keepPaw) {
        isKeepPaw = keepPaw;
    }

    public void setPaw(String paw) {
        this.paw = paw;
    }
}
