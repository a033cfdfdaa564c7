/*
 * Describes one menu entry (name, visibility flag, target URL, icon and badge flag) and carries it
 * between Android components as a Parcelable. The protected Parcel constructor, used by CREATOR,
 * must read the fields in exactly the order writeToParcel writes them. BaseModel fields are not
 * included.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜单
 *
 */

public class BallMenuModel extends BaseModel implements Parcelable {
    private String menu_name;  //菜单名称
    private int is_show; //是否显示
    private String base_url; //菜单跳转地址
    private String icon; //菜单图标
    private int badge;//	是否显示徽章

    public BallMenuModel() {
    }

    /**
     * Getters return stored values as they are; unlike the retString-based getters in other
     * models, the strings here can be null.
     */
    public int getBadge() {
        return badge;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getIcon() {
        return icon;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is menu_name, is_show, base_url, icon, badge. Values are read back by
        // position, so reordering only one of the two methods shifts every later value.
        dest.writeString(this.menu_name);
        dest.writeInt(this.is_show);
        dest.writeString(this.base_url);
        dest.writeString(this.icon);
        dest.writeInt(this.badge);
    }

    protected BallMenuModel(Parcel in) {
        this.menu_name = in.readString();
        this.is_show = in.readInt();
        this.base_url = in.readString();
        this.icon = in.readString();
        this.badge = in.readInt();
    }

    public static final Creator<BallMenuModel> CREATOR = new Creator<BallMenuModel>() {
        @Override
        public BallMenuModel createFromParcel(Parcel in) {
            return new BallMenuModel(in);
        }

        @Override
        public BallMenuModel[] newArray(int size) {
            return new BallMenuModel[size];
        }
    };
}
