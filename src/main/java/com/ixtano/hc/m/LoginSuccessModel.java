/*
 * Serializable result pairing a UserModel with a device ID string; serializing it succeeds only if
 * userentity is serializable or null. getDevice_id returns "" rather than null, while toString
 * prints the raw values.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * 登陆成功
 *
 */

public class LoginSuccessModel extends BaseModel implements Serializable {

    private UserModel userentity; // 玩家信息
    private String device_id; //设备ID

    public String getDevice_id() {
        return retString(device_id);
    }

    public UserModel getUserentity() {
        return userentity;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setUserentity(UserModel userentity) {
        this.userentity = userentity;
    }

    @Override
    public String toString() {
        return "LoginSuccessModel{" +
                "userentity=" + userentity +
                ", device_id='" + device_id + '\'' +
                '}';
    }
}
