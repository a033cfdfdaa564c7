/*
 * Holds one menu entry's name, icon and event, all set by the constructor. The class has no
 * setters, so an entry cannot be changed through it after construction.
 */
package com.ixtano.tsdk.common.model;

import java.io.Serializable;

public class OUserCenterMenuModel implements Serializable {

    private String name;
    private int icon;
    private String event;

    public OUserCenterMenuModel(String name, int icon, String event) {
        this.name = name;
        this.icon = icon;
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
