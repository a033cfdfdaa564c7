/*
 * Serializable holder for a module code string and a map of named host strings.
 */
package com.ixtano.hc.m;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 游戏信息
 *
 */

public class AppModel implements Serializable {
    private static final long serialVersionUID = -5008537816621118880L;
    private String sdkModuleCode; // 游戏登录模式
    private HashMap<String, String> hosts; // 第三方服务

    /**
     * Creates the map on first access, so callers never get null. The returned map is the live
     * field, so entries put into it change this model.
     */
    public HashMap<String, String> getHosts() {
        if (hosts == null) {
            hosts = new HashMap<>();
        }
        return hosts;
    }

    public String getSdkModuleCode() {
        return sdkModuleCode;
    }

    public void setSdkModuleCode(String sdkModuleCode) {
        this.sdkModuleCode = sdkModuleCode;
    }



}
