/*
 * Serializable holder for one int flag from the device query, read and written through its getter
 * and setter. The flag is 0 until it is set.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

/**
 * New-device query result (query/google_ads_id); is_new_user is an int flag, 1 for a new device.
 */
public class OQueryDeviceModel implements Serializable {

    private int is_new_user;

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }
}
