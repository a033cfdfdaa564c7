/*
 * Serializable pair of integer upgrade flags for a guest account, with a toString that prints
 * both. No serialVersionUID is declared, so Java derives one from the class shape, and a changed
 * class may reject older serialized copies.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * 游客信息
 *
 */

public class GuestModel implements Serializable {

    private int guest_need_upgrade; // 游客需要升级
    private int guest_has_upgrade; // 游客已升级

    public int getGuest_has_upgrade() {
        return guest_has_upgrade;
    }

    public int getGuest_need_upgrade() {
        return guest_need_upgrade;
    }

    public void setGuest_has_upgrade(int guest_has_upgrade) {
        this.guest_has_upgrade = guest_has_upgrade;
    }

    public void setGuest_need_upgrade(int guest_need_upgrade) {
        this.guest_need_upgrade = guest_need_upgrade;
    }

    @Override
    public String toString() {
        return "GuestModel{" +
                "guest_need_upgrade=" + guest_need_upgrade +
                ", guest_has_upgrade=" + guest_has_upgrade +
                '}';
    }
}
