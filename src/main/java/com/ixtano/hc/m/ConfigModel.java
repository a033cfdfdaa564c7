/*
 * Gathers server-provided settings: many URL and flag strings, a status interval, a quit model, a
 * login-way JSON object and sequence, and several ad-network models. Values are filled field by
 * field through setters and passed between Android components as a Parcelable. writeToParcel and
 * the protected Parcel constructor handle the first twenty fields in one fixed order. login_way,
 * adMob, audienceNetworkModel, ironSourceModel, query2report_web_order and loginWaySeq are not
 * written, so they come back null from CREATOR, as do the inherited BaseModel fields.
 */
package com.ixtano.hc.m;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtano.comon.admob.m.AdMobModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 当前服务器的config 配置信息
 *
 */
public class ConfigModel extends BaseModel implements Parcelable {
    /**
     * URL fields hold text as received; nothing here checks their format or whether they are
     * empty.
     */
    private String password_url; // 修改密码地址
    private String agreement_url; // 协议地址
    private String agreement; //显示用户协议
    private String pay_url; // 充值中心地址
    /**
     * Flags such as use_randname, show_badge and switchThird are kept as strings and are not
     * parsed to booleans here.
     */
    private String use_randname; // 是否使用随机名称
    private String randname_prefix;
    private String broadcast; // 广播
    private String suggest_url; // 建议
    private String help_url; // 客服地址
    private String show_badge;   //是否显示badge
    /**
     * Must stay Parcelable for writeParcelable below; may be null.
     */
    private QuitModel quitModel;
    private String switchThird; //是否显示第三方登录
    private String heartbeat_url; //心跳地址
    /**
     * Primitive, so an unset interval reads as 0. getStatusInterval and getStatus_interval both
     * read this one field.
     */
    private int status_interval; // 状态检测时间间隔
    private String service_url;  // 服务地址
    /**
     * Parcelled like the other strings, so a long protocol_content adds directly to the Parcel
     * size.
     */
    private String protocol_content; // 协议内容
    private String before_service_url;
    private String before_service_web_url;
    private String off_url;
    private int show_off_url;
    /**
     * Raw JSON object, not parsed here and not parcelled.
     */
    private JSONObject login_way;
    /**
     * The ad-network models and the web order model are held by reference only and are left out of
     * writeToParcel.
     */
    private AdMobModel adMob;
    private AudienceNetworkModel audienceNetworkModel;
    private IronSourceModel ironSourceModel;
    private WebOrderModel query2report_web_order;
    /**
     * Not parcelled. The getter hands out the stored list itself, so changes made through it alter
     * this config.
     */
    private List<String> loginWaySeq;

    public ConfigModel() {
    }

    public AdMobModel getAdMob() {
        return adMob;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public AudienceNetworkModel getAudienceNetworkModel() {
        return audienceNetworkModel;
    }

    public String getBefore_service_url() {
        return before_service_url;
    }

    public String getBefore_service_web_url() {
        return before_service_web_url;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getHeartbeat_url() {
        return heartbeat_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public IronSourceModel getIronSourceModel() {
        return ironSourceModel;
    }

    public List<String> getLoginWaySeq() {
        return loginWaySeq;
    }

    /**
     * Returns null until setLogin_way is called, and after any Parcel round trip.
     */
    public JSONObject getLogin_way() {
        return login_way;
    }

    public String getOff_url() {
        return off_url;
    }

    public String getPassword_url() {
        return password_url;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getProtocol_content() {
        return protocol_content;
    }

    public WebOrderModel getQuery2report_web_order() {
        return query2report_web_order;
    }

    public QuitModel getQuitModel() {
        return quitModel;
    }

    public String getRandname_prefix() {
        return randname_prefix;
    }

    public String getService_url() {
        return service_url;
    }

    public String getShow_badge() {
        return show_badge;
    }

    public int getShow_off_url() {
        return show_off_url;
    }

    /**
     * Duplicate accessor pair for status_interval; a value set through either name is visible
     * through both getters.
     */
    public int getStatusInterval() {
        return status_interval;
    }

    public int getStatus_interval() {
        return status_interval;
    }

    public String getSuggest_url() {
        return suggest_url;
    }

    public String getSwitchThird() {
        return switchThird;
    }

    public String getUse_randname() {
        return use_randname;
    }

    public void setAdMob(AdMobModel adMob) {
        this.adMob = adMob;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public void setAudienceNetworkModel(AudienceNetworkModel audienceNetworkModel) {
        this.audienceNetworkModel = audienceNetworkModel;
    }

    public void setBefore_service_url(String before_service_url) {
        this.before_service_url = before_service_url;
    }

    public void setBefore_service_web_url(String before_service_web_url) {
        this.before_service_web_url = before_service_web_url;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public void setHeartbeat_url(String heartbeat_url) {
        this.heartbeat_url = heartbeat_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public void setIronSourceModel(IronSourceModel ironSourceModel) {
        this.ironSourceModel = ironSourceModel;
    }

    public void setLoginWaySeq(List<String> loginWaySeq) {
        this.loginWaySeq = loginWaySeq;
    }

    public void setLogin_way(JSONObject login_way) {
        this.login_way = login_way;
    }

    public void setOff_url(String off_url) {
        this.off_url = off_url;
    }

    public void setPassword_url(String password_url) {
        this.password_url = password_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public void setProtocol_content(String protocol_content) {
        this.protocol_content = protocol_content;
    }

    public void setQuery2report_web_order(WebOrderModel query2report_web_order) {
        this.query2report_web_order = query2report_web_order;
    }

    public void setQuitModel(QuitModel quitModel) {
        this.quitModel = quitModel;
    }

    public void setRandname_prefix(String randname_prefix) {
        this.randname_prefix = randname_prefix;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public void setShow_badge(String show_badge) {
        this.show_badge = show_badge;
    }

    public void setShow_off_url(int show_off_url) {
        this.show_off_url = show_off_url;
    }

    /**
     * Writes the same field as setStatus_interval, so the last call of either one wins.
     */
    public void setStatusInterval(int status_interval) {
        this.status_interval = status_interval;
    }

    public void setStatus_interval(int status_interval) {
        this.status_interval = status_interval;
    }

    public void setSuggest_url(String suggest_url) {
        this.suggest_url = suggest_url;
    }

    public void setSwitchThird(String switchThird) {
        this.switchThird = switchThird;
    }

    public void setUse_randname(String use_randname) {
        this.use_randname = use_randname;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write must match a read at the same position in ConfigModel(Parcel). Strings and ints
     * are not tagged, so an added, removed or swapped line misaligns every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.password_url);
        dest.writeString(this.agreement_url);
        dest.writeString(this.agreement);
        dest.writeString(this.pay_url);
        dest.writeString(this.use_randname);
        dest.writeString(this.randname_prefix);
        dest.writeString(this.broadcast);
        dest.writeString(this.suggest_url);
        dest.writeString(this.help_url);
        dest.writeString(this.show_badge);
        // writeParcelable records the object's class name before its data, and writes a null
        // marker when quitModel is null; flags are passed on unchanged.
        dest.writeParcelable(this.quitModel, flags);
        dest.writeString(this.switchThird);
        dest.writeString(this.heartbeat_url);
        // status_interval sits between heartbeat_url and service_url in the stream, and the
        // constructor reads it in the same slot.
        dest.writeInt(this.status_interval);
        dest.writeString(this.service_url);
        dest.writeString(this.protocol_content);
        dest.writeString(this.before_service_url);
        dest.writeString(this.before_service_web_url);
        dest.writeString(this.off_url);
        dest.writeInt(this.show_off_url);
    }

    /**
     * Called by CREATOR. Fields not read here stay null or 0.
     */
    protected ConfigModel(Parcel in) {
        this.password_url = in.readString();
        this.agreement_url = in.readString();
        this.agreement = in.readString();
        this.pay_url = in.readString();
        this.use_randname = in.readString();
        this.randname_prefix = in.readString();
        this.broadcast = in.readString();
        this.suggest_url = in.readString();
        this.help_url = in.readString();
        this.show_badge = in.readString();
        // Uses QuitModel's class loader so the class name stored by writeParcelable can be
        // resolved; a null marker reads back as null.
        this.quitModel = in.readParcelable(QuitModel.class.getClassLoader());
        this.switchThird = in.readString();
        this.heartbeat_url = in.readString();
        this.status_interval = in.readInt();
        this.service_url = in.readString();
        this.protocol_content = in.readString();
        this.before_service_url = in.readString();
        this.before_service_web_url = in.readString();
        this.off_url = in.readString();
        this.show_off_url = in.readInt();
    }

    /**
     * Required by Parcelable. newArray only allocates a null-filled array of the given size.
     */
    public static final Creator<ConfigModel> CREATOR = new Creator<ConfigModel>() {
        @Override
        public ConfigModel createFromParcel(Parcel source) {
            return new ConfigModel(source);
        }

        @Override
        public ConfigModel[] newArray(int size) {
            return new ConfigModel[size];
        }
    };
}
