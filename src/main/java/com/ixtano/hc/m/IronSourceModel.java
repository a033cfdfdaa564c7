/*
 * Holds the ironSource app key from the third-party config in a plain bean, with a no-argument
 * constructor and a getter and setter.
 */
package com.ixtano.hc.m;

/**
 * third_config 中的 ironSource 配置
 *
 */

public class IronSourceModel {

    private String appKey;

    public IronSourceModel() {
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
