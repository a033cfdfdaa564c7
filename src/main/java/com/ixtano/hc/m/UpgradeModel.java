/*
 * Immutable upgrade notice: the title, description and download URL are set once in the
 * constructor and can only be read afterwards. Nulls are stored as given.
 */
package com.ixtano.hc.m;

/**
 * 版本更新信息（upgrade 接口返回），downloadUrl 为空表示无需更新
 *
 */

public class UpgradeModel {

    private String title;
    private String description;
    private String downloadUrl;

    public UpgradeModel(String title, String description, String downloadUrl) {
        this.title = title;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
