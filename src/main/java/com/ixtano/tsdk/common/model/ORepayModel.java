/*
 * Serializable holder for an is_open integer and an open_url string, read and written only through
 * getters and setters; is_open starts at 0 and open_url at null.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

public class ORepayModel implements Serializable {

    private int is_open;
    private String open_url;

    public int getIs_open() {
        return is_open;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }
}
