/*
 * Serializable record of two integer binding flags and a default email string, with a readable
 * toString. Serialization leaves the BaseModel fields unset because that superclass is not
 * serializable.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * 绑定邮箱配置信息
 *
 */

public class BindEmailConfigModel extends BaseModel implements Serializable {
    private int need_bind; // 是否需要绑定
    private int has_bind; // 是否已绑定
    private String default_email; // 默认邮箱

    public BindEmailConfigModel() {
    }

    /**
     * Returns "" for a null or empty address, while toString below prints the raw field, which may
     * read null.
     */
    public String getDefault_email() {
        return retString(default_email);
    }

    public int getHas_bind() {
        return has_bind;
    }

    public int getNeed_bind() {
        return need_bind;
    }

    public void setDefault_email(String default_email) {
        this.default_email = default_email;
    }

    public void setHas_bind(int has_bind) {
        this.has_bind = has_bind;
    }

    public void setNeed_bind(int need_bind) {
        this.need_bind = need_bind;
    }

    @Override
    public String toString() {
        return "BindEmailConfigModel{" +
                "need_bind=" + need_bind +
                ", has_bind=" + has_bind +
                ", default_email='" + default_email + '\'' +
                '}';
    }
}
