/*
 * Holds one snapshot of device and app facts as plain fields with getters and setters, filled in
 * by SODeviceUtils.acquireDeviceInfo and read back by its callers. No method checks or converts
 * anything, so each field keeps whatever its setter last got, and every String field is null until
 * set.
 */
package com.ixtano.util.device;

/**
 * 设备信息
 */
public class SODeviceEntity {
    private String manufacturer;
    private String model;
    private String serial;
    /**
     * acquireDeviceInfo always sets this to an empty string and never reads it from the device.
     */
    private String macAddress;
    /**
     * IMEI of SIM slot 0; imei2, meid1 and meid2 follow the same slot 0 and slot 1 pattern, and
     * each is empty when the telephony call fails or returns null.
     */
    private String imei1;
    private String imei2;
    private String meid1;
    private String meid2;
    /**
     * Type name of the active connection, empty when there is no active network.
     */
    private String network;
    private String OSVersionName;
    /**
     * SDK level as text, e.g. SDK_INT 33 becomes "33", while OSVersionName holds the release
     * string.
     */
    private String OSVersionCode;
    /**
     * Width and height in pixels joined by an asterisk, e.g. 1080*2340, taken from the activity's
     * display metrics.
     */
    private String screen;
    private String androidID;
    /**
     * An int, so it stays 0 when the package lookup in acquireDeviceInfo fails.
     */
    private int versionCode;
    private String versionName;
    private String packageName;
    /**
     * acquireDeviceInfo always sets this to an empty string.
     */
    private String location;
    /**
     * Set from SODeviceIdFactory.getDeviceId(activity).
     */
    private String kid;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getImei1() {
        return imei1;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public String getMeid1() {
        return meid1;
    }

    public void setMeid1(String meid1) {
        this.meid1 = meid1;
    }

    public String getMeid2() {
        return meid2;
    }

    public void setMeid2(String meid2) {
        this.meid2 = meid2;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getOSVersionName() {
        return OSVersionName;
    }

    public void setOSVersionName(String OSVersionName) {
        this.OSVersionName = OSVersionName;
    }

    public String getOSVersionCode() {
        return OSVersionCode;
    }

    public void setOSVersionCode(String OSVersionCode) {
        this.OSVersionCode = OSVersionCode;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getAndroidID() {
        return androidID;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }
}
