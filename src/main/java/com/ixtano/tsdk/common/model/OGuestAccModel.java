/*
 * Serializable holder for the guest account's username and password, set and read only through its
 * plain getters and setters. Both fields stay null until a setter runs.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

/**
 * The guest account the server keeps for this device (get_kid_account).
 */
public class OGuestAccModel implements Serializable {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
