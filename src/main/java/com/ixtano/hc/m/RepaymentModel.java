/*
 * Serializable pair of a jump flag and a jump address that extends BaseModel.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class RepaymentModel extends BaseModel implements Serializable {

    //是否跳转
    private int is_open;
    //跳转地址
    private String open_url;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    /**
     * Returns open_url through retString, which is inherited from BaseModel, rather than as the
     * raw field; toString still prints the raw value.
     */
    public String getOpen_url() {
        return retString(open_url);
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    @Override public String toString() {
        return "RepaymentModel{" +
                "is_open=" + is_open +
                ", open_url='" + open_url + '\'' +
                '}';
    }
}
