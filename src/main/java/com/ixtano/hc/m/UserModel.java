/*
 * Player record that joins the login response with locally stored credentials and account type.
 * String getters go through BaseModel's retString. Booleans, the day interval and the two nested
 * config models are returned as stored, so the config getters return null when nothing was set.
 * Because saved accounts are read back by bean properties, renaming a field or its accessors
 * changes how stored accounts load.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

/**
 * 玩家信息：登录接口返回的 userentity，加上本地保存的账号、密码和账号类型
 *
 */

public class UserModel extends BaseModel implements Serializable {

    /**
     * openid, accesstoken and sign come from BaseModel. The whole model is saved with fastjson in
     * the local account list, so every field read after a restart needs its getter and setter.
     */
    private String username;
    /**
     * The password is stored as entered, and getPassword returns it through retString like the
     * other text fields.
     */
    private String password;
    private String account_type; // guest、email、google、facebook、line
    /**
     * This flag is separate from account_type, so an account's guest state needs this boolean and
     * the type string set together.
     */
    private boolean guest; // 游客账号
    private String times; // 登录时间戳
    private String is_newuser; // "1" 为新用户
    /**
     * This is a primitive int, so a response or saved record without it leaves it at 0.
     */
    private int login_day_interval; // 距首次登录的天数
    private String bind_account_type; // 游客绑定的账号类型
    private boolean bindThirdAccount; // 游客已绑定邮箱或第三方账号
    private String platformEmail; // 邮箱登录的邮箱
    private String phone; // 绑定的手机号
    /**
     * Both nested configs stay null until set; their getters have no fallback, so check them
     * before use.
     */
    private BindEmailConfigModel bind_email_config;
    private GuestModel guest_config;

    public UserModel() {
    }

    public String getUsername() {
        return retString(username);
    }

    public String getPassword() {
        return retString(password);
    }

    public String getAccount_type() {
        return retString(account_type);
    }

    /**
     * The getter is named isGuest, which keeps the bean property name as guest, matching the
     * field.
     */
    public boolean isGuest() {
        return guest;
    }

    public String getTimes() {
        return retString(times);
    }

    public String getIs_newuser() {
        return retString(is_newuser);
    }

    public int getLogin_day_interval() {
        return login_day_interval;
    }

    public String getBind_account_type() {
        return retString(bind_account_type);
    }

    public BindEmailConfigModel getBind_email_config() {
        return bind_email_config;
    }

    public GuestModel getGuest_config() {
        return guest_config;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setIs_newuser(String is_newuser) {
        this.is_newuser = is_newuser;
    }

    public void setLogin_day_interval(int login_day_interval) {
        this.login_day_interval = login_day_interval;
    }

    public void setBind_account_type(String bind_account_type) {
        this.bind_account_type = bind_account_type;
    }

    public void setBindThirdAccount(boolean bindThirdAccount) {
        this.bindThirdAccount = bindThirdAccount;
    }

    public void setPlatformEmail(String platformEmail) {
        this.platformEmail = platformEmail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBind_email_config(BindEmailConfigModel bind_email_config) {
        this.bind_email_config = bind_email_config;
    }

    public void setGuest_config(GuestModel guest_config) {
        this.guest_config = guest_config;
    }
}
