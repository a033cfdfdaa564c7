/*
 * Holds the SDK's process-wide state in static fields and provides helpers built on that state.
 * The state covers manifest settings, the logged-in user, cached server models, device identifiers
 * and callbacks. loadConfig has to run first: it stores the Activity that language lookup,
 * progress dialogs and language switching read, and it sets the app id and channel that prefix
 * several SharedPreferences keys. getCommonParams collects device and SDK values into one map,
 * which generateUrl, makeSDKUrl and customerService turn into query strings. The saved account
 * list lives in two files, one private and one at a shared path, each holding an encrypted JSON
 * payload behind a version tag; whichever file exists is copied to the other on load.
 */
package com.ixtano.hc.u;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.c.HCBindThirdCallback;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.c.HCDevicesIdCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.d.HCProgressDialog;
import com.ixtano.hc.m.AnnouncementModel;
import com.ixtano.hc.m.AntiAddictionModel;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.BallMenuModel;
import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.m.LangConfigModel;
import com.ixtano.hc.m.LoginSuccessModel;
import com.ixtano.hc.m.MenuLocationModel;
import com.ixtano.hc.m.ThirdAccountModel;
import com.ixtano.hc.m.UserModel;
import com.ixtano.util.check.SOEmulatorUtil;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.device.SODeviceEntity;
import com.ixtano.util.device.SODeviceUtils;
import com.ixtano.util.file.SOFileUtil;
import com.ixtano.util.http.SORequestParams;
import com.ixtano.util.lang.LocaleHelper;
import com.ixtano.util.log.SOLogUtil;
import com.ixtano.util.toast.SOToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member is static, so all callers in the process share one copy of this state, and nothing
 * here resets it except the setters.
 */
public class HCUtils {
    public static final String TAG = "HCSDK >>>>";
    //测试模式
    public static boolean isDebug = false;
    public static boolean isUseThirdSDK = true;

    //SDK类型
    private static int mSdkType = 0;

    public static int getSDKType() {
        return mSdkType;
    }

    private static String mAppsFlyerDevKey = null;
    private static String oaid = null;
    private static String mAppId = null;
    private static String mDefaultAppId = null;
    private static String mChannel = null;
    private static String mDefaultChannel = null;
    /**
     * Stays "1" until loadConfig copies the value from the AppModel; getCommonParams sends it as
     * "sdk_module_code" on every request.
     */
    private static String mSdkModuleCode = "1";

    /**
     * Only loadConfig assigns this, so getLanguage, showProgress, cancelProgress,
     * setLanguageConfig, isTranslucentOrFloating and initLangVersionConfig all assume loadConfig
     * has already run.
     */
    private static Activity mActivity;

    private static boolean mLoadOverseaAdsId = false;

    private static boolean isStart = false;
    private static String randomAccount = null;
    private static String randomPassword = null;
    private static boolean isPhoneProtocol = true; //手机号登录是否勾选协议
    private static boolean isAccountProtocol = true; //账号登录是否勾选协议
    private static String line_channel_id = null;
    private static String google_web_client_id = null;
    private static boolean mIsUseLine = false;
    private static boolean mIsUseFB = true;
    private static HCCallback mHCCallback;
    private static HCInsideCallback mHCInsideCallback;
    private static HCBindThirdCallback hcBindThirdCallback;
    private static HCDevicesIdCallback devicesIdCallback;
    private static boolean mIsQueryWebOrderStatus = true;
    private static boolean mIsUseBugly = false;
    private static boolean mBeforeDevIronSourceInit = false;
    private static boolean mIsUseFirebaseMessage = true;

    public static boolean isBeforeDevIronSourceInit() {
        return mBeforeDevIronSourceInit;
    }

    public static void setIsUseBugly(boolean isHaveBugly) {
        mIsUseBugly = isHaveBugly;
    }

    public static boolean isIsUseFirebaseMessage() {
        return mIsUseFirebaseMessage;
    }

    public static void setIsUseFirebaseMessage(boolean isHaveFirebaseMessage) {
        mIsUseFirebaseMessage = isHaveFirebaseMessage;
    }

    public static boolean isIsQueryWebOrderStatus() {
        return mIsQueryWebOrderStatus;
    }

    public static void setIsQueryWebOrderStatus(boolean isQueryWebOrderStatus) {
        mIsQueryWebOrderStatus = isQueryWebOrderStatus;
    }

    public static boolean isIsUseBugly() {
        return mIsUseBugly;
    }


    public static HCCallback getHCCallback() {
        return mHCCallback;
    }

    public static void setHCCallback(HCCallback hcCallback) {
        mHCCallback = hcCallback;
    }

    public static HCInsideCallback getHCInsideCallback() {
        return mHCInsideCallback;
    }

    public static void setHCInsideCallback(HCInsideCallback hcCallback) {
        mHCInsideCallback = hcCallback;
    }

    public static HCBindThirdCallback getHcBindThirdAccCallback() {
        return hcBindThirdCallback;
    }

    public static void setHcBindThirdAccCallback(HCBindThirdCallback hcBindThirdAccCallback) {
        hcBindThirdCallback = hcBindThirdAccCallback;
    }

    public static HCDevicesIdCallback getDevicesIdCallback() {
        return devicesIdCallback;
    }

    /**
     * If getKid has already completed once, the new callback gets an id straight away from a fresh
     * getKid call on the stored Activity; otherwise the callback is only stored here.
     */
    public static void setDevicesIdCallback(HCDevicesIdCallback devicesIdCallback) {
        HCUtils.devicesIdCallback = devicesIdCallback;
        if (mIsLoadKid){
            devicesIdCallback.onDeviceId(getKid(mActivity));
        }
    }

    /**
     * Returns "" rather than null when no user is set, and customerService uses that emptiness to
     * choose between the logged-out and logged-in service link.
     */
    public static String getAccesstoken() {
        if (mUserModel != null) {
            return mUserModel.getAccesstoken();
        }
        return "";
    }

    //当前用户的accountType
    public static String getAccountType() {
        if (getUserModel() != null && !TextUtils.isEmpty(getUserModel().getAccount_type())) {
            return getUserModel().getAccount_type();
        } else {
            return "";
        }
    }

    //当前用户的openid
    public static String getOpenID() {
        if (getUserModel() != null && !TextUtils.isEmpty(getUserModel().getOpenid())) {
            return getUserModel().getOpenid();
        } else {
            return "";
        }
    }


    public static void setRandomAccount(String account) {
        randomAccount = account;
    }

    public static void setRandomPassword(String password) {
        randomPassword = password;
    }

    /**
     * Null and empty values both come back as "", so callers can concatenate the result without a
     * null check; getRandomPassword follows the same rule.
     */
    public static String getRandomAccount() {
        if (TextUtils.isEmpty(randomAccount)) {
            return "";
        } else {
            return randomAccount;
        }
    }

    public static String getRandomPassword() {
        if (TextUtils.isEmpty(randomPassword)) {
            return "";
        } else {
            return randomPassword;
        }
    }

    public static String getAppsFlyerDevKey() {
        return mAppsFlyerDevKey;
    }

    public static void setAppsFlyerDevKey(String appsFlyerDevKey) {
        mAppsFlyerDevKey = appsFlyerDevKey;
    }


    private static String mBuglyAppID = null;

    public static String getBuglyAppID() {
        return mBuglyAppID;
    }

    public static void setBuglyAppID(String buglyAppID) {
        mBuglyAppID = buglyAppID;
    }

    /**
     * Returns "" before loadConfig or when the manifest has no "hc_appid", which makes the
     * prefixed preference keys start with an empty segment.
     */
    public static String getAppID() {
        if (TextUtils.isEmpty(mAppId)) {
            return "";
        } else {
            return mAppId;
        }
    }

    public static void setAppId(String appId) {
        mAppId = appId;
    }

    /**
     * Besides returning the saved channel, this overwrites mChannel, so a missing entry clears
     * mChannel to "". setLanguageConfig calls it just for that side effect. The key follows the
     * current app id, so app id "100" reads "100_hc_channel", and changing the app id switches
     * which saved channel is seen.
     */
    public static String getChannel(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }
        mChannel = SharedPreferencesUtil.getInstance(context).getString(getAppID() + "_hc_channel", "");

        return mChannel;
    }

    /**
     * Updates the in-memory value and the preference together under the current app id's key;
     * without a usable context neither is changed.
     */
    public static void setChannel(Context context, String channel) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        mChannel = channel;
        SharedPreferencesUtil.getInstance(context).edit().putString(getAppID() + "_hc_channel", mChannel).apply();
    }

    private static String mDefaultLanguage;
    private static boolean isMultiLanguage;

    public static boolean isIsMultiLanguage() {
        return isMultiLanguage;
    }

    /**
     * Starts empty; when multi-language is enabled, initLangVersionConfig replaces it with the
     * entries parsed from the "language.json" asset, and setLanguageConfig searches it by nation.
     */
    private static List<LangConfigModel> langConfigModels = new ArrayList<>();

    public static List<LangConfigModel> getLangConfigModels() {
        return langConfigModels;
    }

    /**
     * Builds a tag from the locale stored for mActivity: language "zh" with country "CN" gives
     * "zh-CN", while a locale with no country gives just "zh". This value becomes the "lang"
     * request parameter.
     */
    public static String getLanguage() {
        Locale locale = LocaleHelper.getInstance().getLocale(mActivity);
        if (!TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage() + "-" + locale.getCountry();
        } else {
            return locale.getLanguage();
        }
    }


    private static String mForceIdentity = "";

    /**
     * Unset or empty values come back as "".
     */
    public static String getForceIdentity() {
        if (TextUtils.isEmpty(mForceIdentity)) {
            return "";
        } else {
            return mForceIdentity;
        }
    }

    public static void setForceIdentity(String forceIdentity) {
        mForceIdentity = forceIdentity;
    }

    private static String mNeedBind = "";

    /**
     * Unset or empty values come back as "0", so callers always receive a flag string;
     * getIdentityStatus and getNeedIdentity use the same default.
     */
    public static String getNeedBind() {
        if (TextUtils.isEmpty(mNeedBind)) {
            return "0";
        } else {
            return mNeedBind;
        }
    }

    public static void setNeedBind(String needBind) {
        mNeedBind = needBind;
    }

    private static String mIdentityStatus = "";

    public static String getIdentityStatus() {
        if (TextUtils.isEmpty(mIdentityStatus)) {
            return "0";
        } else {
            return mIdentityStatus;
        }
    }

    public static void setIdentityStatus(String identityStatus) {
        mIdentityStatus = identityStatus;
    }

    private static String mNeedIdentity = "";

    public static String getNeedIdentity() {
        if (TextUtils.isEmpty(mNeedIdentity)) {
            return "0";
        } else {
            return mNeedIdentity;
        }
    }

    public static void setNeedIdentity(String needIdentity) {
        mNeedIdentity = needIdentity;
    }

    public static void setLine_channel_id(String line_channel_id) {
        HCUtils.line_channel_id = line_channel_id;
    }

    public static String getLine_channel_id() {
        return line_channel_id;
    }

    public static void setGoogle_web_client_id(String google_web_client_id) {
        HCUtils.google_web_client_id = google_web_client_id;
    }

    public static String getGoogle_web_client_id() {
        return google_web_client_id;
    }

    public static boolean isIsUseLine() {
        return mIsUseLine;
    }

    public static boolean isIsUseFB() {
        return mIsUseFB;
    }

    private static boolean mIsAutoGuestLogin = true;

    public static boolean isIsAutoGuestLogin() {
        return mIsAutoGuestLogin;
    }

    public static void setIsAutoGuestLogin(boolean isAutoGuestLogin) {
        mIsAutoGuestLogin = isAutoGuestLogin;
    }

    private static boolean mIsH5 = false;

    public static boolean isH5() {
        return mIsH5;
    }

    //获取kid
    public static String getKid(Activity activity) {
        String serverKid  = "";
        if(TextUtils.isEmpty(serverKid)) {
            serverKid = getLocalKid(activity);
        }
        //googleAdsId
        if (TextUtils.isEmpty(serverKid)) {
            String googleAdsId = getGoogleAdsId();
            // The ads id is accepted only if something is left after removing every '0' and '-'.
            // An id made only of zeros and dashes reduces to "" and falls through to the Android
            // ID; "a0-1" reduces to "a1" and is kept.
            if (!TextUtils.isEmpty(googleAdsId) && !TextUtils.isEmpty(googleAdsId.replaceAll("0|-", ""))) {
                serverKid = googleAdsId;
                setLocalKid(activity, serverKid);
            }

        }
        //android id
        if (TextUtils.isEmpty(serverKid)) {
            // This step and the next read mDeviceEntity, which getCommonParams creates, so getKid
            // needs a prior getCommonParams call once the first two sources come up empty.
            serverKid = mDeviceEntity.getAndroidID();
            setLocalKid(activity, serverKid);
        }


        //sdk端kid
        if (TextUtils.isEmpty(serverKid)) {
            serverKid = mDeviceEntity.getKid();
            setLocalKid(activity, serverKid);
        }

        // Marks that an id has been resolved, so setDevicesIdCallback will answer a newly
        // registered callback immediately.
        mIsLoadKid = true;
        return serverKid;
    }

    /**
     * Reads from the first of two file paths that exists and has content. If neither has content,
     * it takes the device entity's id and writes it to the second path, so later calls find it
     * there; the first path is never written here. An IOException is logged, and whatever value
     * was read so far, possibly "", is returned.
     */
    public static String getUniqueKid(Activity activity) {
        String kid = "";
        String targetFile = SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_FOLDER_LOCATION, HCConfigInfo.SDK_ID_FILENAME);
        String targetFilenoFlag = SOFileUtil.obtainFilePath(activity, HCConfigInfo.SDK_NEW_PATH, HCConfigInfo.SDK_DEVICE_ID);
        try {
            if (SOFileUtil.isFileExist(targetFile) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(targetFile))) {
                kid = SOFileUtil.readFileSdcardFile(targetFile);
            } else if (SOFileUtil.isFileExist(targetFilenoFlag) && !TextUtils.isEmpty(SOFileUtil.readFileSdcardFile(targetFilenoFlag))) {
                kid = SOFileUtil.readFileSdcardFile(targetFilenoFlag);
            }

            if (TextUtils.isEmpty(kid)) {
                kid = mDeviceEntity.getKid();
                SOFileUtil.writeFileSdcardFile(targetFilenoFlag, kid, false);
            }

            return kid;
        } catch (IOException e) {
            SOLogUtil.e(TAG, "kid读写错误");
        }
        return kid;
    }

    /**
     * Uses a fixed key that is not prefixed with the app id, so the saved id survives app id
     * switches made by setLanguageConfig.
     */
    public static String getLocalKid(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }

        return SharedPreferencesUtil.getInstance(context).getString(HCConfigInfo.SP_LOCAL_KID, "");
    }

    public static void setLocalKid(Context context, String kid) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        SharedPreferencesUtil.getInstance(context).edit().putString(HCConfigInfo.SP_LOCAL_KID, kid).apply();
    }

    public static AntiAddictionModel getAntiAddictionModel() {
        return mAntiAddictionModel;
    }

    public static void setAntiAddictionModel(AntiAddictionModel antiAddictionModel) {
        mAntiAddictionModel = antiAddictionModel;
    }

    //防沉迷实体类
    private static AntiAddictionModel mAntiAddictionModel = null;

    public static AnnouncementModel getAnnouncementModel() {
        return mAnnouncementModel;
    }

    public static void setAnnouncementModel(AnnouncementModel announcementModel) {
        mAnnouncementModel = announcementModel;
    }

    private static AnnouncementModel mAnnouncementModel = null;

    public static UserModel getUserModel() {
        return mUserModel;
    }

    public static void setUserModel(UserModel userModel) {
        mUserModel = userModel;
    }

    /**
     * Read by getAccesstoken, getAccountType and getOpenID, and moved to the front of the saved
     * list by saveUserEntityList.
     */
    private static UserModel mUserModel = null;

    public static void setThirdAccountModel(ThirdAccountModel tm) {
        thirdAccountModel = tm;
    }

    public static ThirdAccountModel getThirdAccountModel() {
        return thirdAccountModel;
    }


    private static ThirdAccountModel thirdAccountModel;


    public static LoginSuccessModel getLoginSuccessModel() {
        return mLoginSuccessModel;
    }

    public static void setLoginSuccessModel(LoginSuccessModel loginSuccessModel) {
        mLoginSuccessModel = loginSuccessModel;
    }

    private static LoginSuccessModel mLoginSuccessModel = null;


    /**
     * Set by getKid and never cleared, so after the first resolution every later callback
     * registration triggers an immediate id lookup.
     */
    private static boolean mIsLoadKid = false;

    public static ConfigModel getConfigModel() {
        return mConfigModel;
    }

    public static void setConfigModel(ConfigModel configModel) {
        mConfigModel = configModel;
    }

    private static ConfigModel mConfigModel = null;

    /**
     * Public and created lazily by the first getCommonParams call; getKid and getUniqueKid
     * dereference it without creating it.
     */
    public static SODeviceEntity mDeviceEntity;

    /**
     * Fills the shared paramsMap and returns a fresh copy of it. An exception inside the device
     * block is logged and the remaining SDK keys are still added. Because paramsMap is never
     * cleared, device keys from an earlier successful call remain in the copy. getKid is called
     * here after mDeviceEntity exists, which satisfies its Android ID fallback.
     */
    public static HashMap<String, String> getCommonParams(Activity activity) {

        try {
            if (mDeviceEntity == null) {
                mDeviceEntity = SODeviceUtils.getInstance().acquireDeviceInfo(activity);
            }
            paramsMap.put("manufacturer", mDeviceEntity.getManufacturer());
            paramsMap.put("model", mDeviceEntity.getModel());
            paramsMap.put("serial", mDeviceEntity.getSerial());
            paramsMap.put("mac_address", mDeviceEntity.getMacAddress());
            paramsMap.put("imei", mDeviceEntity.getImei1());
            paramsMap.put("imei2", mDeviceEntity.getImei2());
            paramsMap.put("meid1", mDeviceEntity.getMeid1());
            paramsMap.put("meid2", mDeviceEntity.getMeid2());
            paramsMap.put("network", mDeviceEntity.getNetwork());
            paramsMap.put("os_version_name", getOsVersionInfo()[0]);
            paramsMap.put("os_version", getOsVersionInfo()[1]);
            paramsMap.put("screen", mDeviceEntity.getScreen());
            paramsMap.put("android_id", mDeviceEntity.getAndroidID());
            paramsMap.put("app_version_code", mDeviceEntity.getVersionCode() + "");
            paramsMap.put("app_version_name", mDeviceEntity.getVersionName());
            paramsMap.put("package_name", mDeviceEntity.getPackageName());
            paramsMap.put("location", mDeviceEntity.getLocation());
            // Reported as "1" when the emulator check in SOEmulatorUtil matches, and "0"
            // otherwise.
            paramsMap.put("is_suit", isVirtualMachine(activity) ? "1" : "0");
            paramsMap.put("kid", getKid(activity));

        } catch (Exception exception) {
            Log.e(TAG, "getCommonParams " + exception.getMessage());
        }
        // "device_id" is only added once one has been saved, and after that it stays in paramsMap
        // for every later call.
        if (!TextUtils.isEmpty(getDevice_id(activity))) {
            paramsMap.put("device_id", getDevice_id(activity));
        }
        // The SDK version and code are fixed literals here, unlike the module code, which comes
        // from loadConfig.
        paramsMap.put("sdk_version", "v1");
        paramsMap.put("sdk_code", "110");
        paramsMap.put("sdk_module_code", mSdkModuleCode);
        paramsMap.put("platform", getPlatform());
        paramsMap.put("oaid", getOaid());
        paramsMap.put("lang", getLanguage());
        // This is the in-memory channel, so it is null before loadConfig; HashMap accepts null
        // values.
        paramsMap.put("channel", mChannel);
        paramsMap.put("google_ads_id", getGoogleAdsId());
        paramsMap.put("huawei_ads_id", getHwAdsId());
        return new HashMap<>(paramsMap); // 每个请求一份副本，调用方加入的参数不留在公共参数里
    }

    /**
     * A shared map that accumulates the common parameters; keys are overwritten on each call but
     * never removed.
     */
    private static HashMap<String, String> paramsMap = new HashMap<>();

    public static boolean isVirtualMachine(Context context) {
        return SOEmulatorUtil.isEmulator(context);
    }

    /**
     * Always returns two elements, name first and code second, with "" for a missing part or when
     * there is no device entity yet. The device-id version key built below depends on this shape.
     */
    public static String[] getOsVersionInfo() {
        if (mDeviceEntity == null) {
            String[] osVersionInfo = {"", ""};
            return osVersionInfo;
        }
        String osVersionName = mDeviceEntity.getOSVersionName();
        String osVersionCode = mDeviceEntity.getOSVersionCode();
        String[] osVersionInfo = {TextUtils.isEmpty(osVersionName) ? "" : osVersionName,
                TextUtils.isEmpty(osVersionCode) ? "" : osVersionCode};
        return osVersionInfo;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        HCUtils.oaid = oaid;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Loads the saved account list into mUserModelList. The content looks like
     * "log_msg:[v1]<cipher>". For that text the '[' is at index 8, so start is 9 and end is 11,
     * and ver becomes "v1". Content with no tag, or any other read failure, is handled below;
     * exceptions are only printed, and the current list is kept.
     */
    public static void loadUserList(Activity context) {
        Log.d(TAG, "loadUserList()");
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        try {
            String sysgemPath = SOFileUtil.obtainFilePath(context, HCConfigInfo.SDK_FOLDER_LOCATION, HCConfigInfo.SDK_FILENAME);
            String privatePath = context.getFilesDir() + File.separator + HCConfigInfo.SDK_FILENAME;
            String content = "";
            // The shared-path file wins when both exist. It is copied to the private path only
            // when the private file is missing. If only the private file exists, it is copied out
            // to the shared path.
            if (SOFileUtil.isFileExist(sysgemPath)) {
                content = SOFileUtil.readFileSdcardFile(sysgemPath);
                if (!SOFileUtil.isFileExist(privatePath) && !TextUtils.isEmpty(content)) {
                    SOFileUtil.writeFileSdcardFile(privatePath, content, false);
                }
            } else if (SOFileUtil.isFileExist(privatePath)) {
                content = SOFileUtil.readFileSdcardFile(privatePath);
                if (!TextUtils.isEmpty(content)) {
                    SOFileUtil.writeFileSdcardFile(sysgemPath, content, false);
                }
            }
            if (!TextUtils.isEmpty(content)) {
                int start = content.indexOf("[") + 1;
                int end = content.indexOf("]");
                String ver = "";
                // With no ']', ver stays "" and the content is treated as the untagged format that
                // follows "log_msg:".
                if (end != -1) {
                    ver = content.substring(start, end);
                }

                // A tag other than "v1" deletes only the shared-path file and returns without
                // touching the in-memory list.
                if (!"v1".equals(ver) && !"".equals(ver)) {
                    SOFileUtil.deleteFile(sysgemPath);
                    return;
                }
                // Untagged content is decrypted from just after the "log_msg:" prefix; "v1"
                // content is decrypted from just after the ']'.
                content = "".equals(ver) ? SOFileUtil.decrypt(content.substring("log_msg:".length())) : SOFileUtil.decrypt(content.substring(end + 1));
                mUserModelList = JSON.parseArray(content, UserModel.class);
                // A parse that yields null still leaves a non-null list, so getUserModelList
                // callers can iterate safely.
                if (mUserModelList == null) {
                    mUserModelList = new ArrayList<>();
                }
                Log.d(TAG, "mUserModelList size" + mUserModelList.size());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ig) {
            ig.printStackTrace();
        }

    }

    /**
     * The list object is mutated in place by setUserModelList and saveUserEntityList, but
     * loadUserList assigns a new list.
     */
    private static List<UserModel> mUserModelList = new ArrayList<UserModel>();

    public static List<UserModel> getUserModelList() {
        return mUserModelList;
    }

    /**
     * Replaces the contents of the existing list object, so references obtained earlier from
     * getUserModelList see the change, and then writes both files.
     */
    public static void setUserModelList(Context context, List<UserModel> userModels) {
        if (mUserModelList.size() > 0) {
            mUserModelList.clear();
        }
        mUserModelList.addAll(userModels);

        persistUserList(context);
    }

    /**
     * Writes the same "log_msg:[v1]" tagged, encrypted JSON to the private path first and then to
     * the shared path. This is the format loadUserList expects. An exception on the first write
     * skips the second; both are only printed.
     */
    private static void persistUserList(Context context) {
        try {
            String[] paths = new String[2];
            paths[0] = context.getFilesDir() + File.separator + HCConfigInfo.SDK_FILENAME;
            paths[1] = SOFileUtil.obtainFilePath(context, HCConfigInfo.SDK_FOLDER_LOCATION, HCConfigInfo.SDK_FILENAME);
            for (String path : paths) {
                SOFileUtil.writeFileSdcardFile(path, "log_msg:[v1]" + SOFileUtil.encrypt(JSON.toJSONString(mUserModelList)), false);
            }
        } catch (Exception ig) {
            ig.printStackTrace();
        }
    }

    /**
     * Moves the current user to the front of the list. It removes null entries it meets and the
     * first entry whose non-empty openid equals the current user's, then inserts the current user
     * at index 0. For example, [A, B, C] with current B becomes [B, A, C]; with current D it
     * becomes [D, A, B, C]. The result is then written to both files.
     */
    public static void saveUserEntityList(Activity context) {
        Log.d(TAG, "mUserModelList" + mUserModelList.size());
        for (int i = 0; i < mUserModelList.size(); i++) {
            Log.d(TAG, i + "-------" + mUserModelList.get(i));
            if (mUserModelList.get(i) == null) {
                mUserModelList.remove(i);
            } else if (null != mUserModelList.get(i) && null != mUserModel) {
                if (!TextUtils.isEmpty(mUserModelList.get(i).getOpenid()) && !TextUtils.isEmpty(mUserModel.getOpenid())) {
                    Log.d(TAG, mUserModelList.get(i).getOpenid() + "-------" + mUserModel.getOpenid());
                    if (mUserModelList.get(i).getOpenid().equals(mUserModel.getOpenid())) {
                        mUserModelList.remove(i);
                        break;
                    }
                }
            }
        }
        if (null != mUserModel) {
            mUserModelList.add(0, mUserModel); // 当前账号排最前，其余账号顺序不变
        }
        Log.d(TAG, "mUserModelList" + mUserModelList.size());

        persistUserList(context);
    }

    /**
     * Saved as JSON through SPUtil, a different store from the SharedPreferencesUtil calls used
     * elsewhere in this class.
     */
    public static void setSpMenuLocation(MenuLocationModel menuLocationModel) {
        SPUtil.getInstance().put(HCConfigInfo.SP_SAVE_MENU_LOCATION, JSON.toJSONString(menuLocationModel));
    }

    /**
     * Returns null when nothing has been saved, so callers must fall back to a default position.
     */
    public static MenuLocationModel getSpMenuLocation() {
        String saveMenuLocation = (String) SPUtil.getInstance().get(HCConfigInfo.SP_SAVE_MENU_LOCATION, null);
        if (!TextUtils.isEmpty(saveMenuLocation)) {
            return JSON.parseObject(saveMenuLocation, MenuLocationModel.class);
        } else {
            return null;
        }
    }

    /**
     * Starts from GAME_URL, appends "?app_id=<id>&", then appends the parameter string that
     * SORequestParams builds from the common params.
     */
    public static String generateUrl(Activity activity) {
        HashMap<String, String> map = getCommonParams(activity);
        StringBuffer buffer = new StringBuffer(HCConfigInfo.GAME_URL);
        buffer.append("?app_id=" + getAppID() + "&");
        SORequestParams requestParams = new SORequestParams(HCConfigInfo.GAME_URL, map);
        String paramsStr = requestParams.getParamsStr();
        buffer.append(paramsStr);
        return buffer.toString();
    }

    /**
     * The key is prefixed with the current app id; for app id "100" it is "100_hc_device_id".
     * Switching app id therefore reads a different saved id.
     */
    public static String getDevice_id(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }

        return SharedPreferencesUtil.getInstance(context).getString(getAppID() + "_" + HC_DEVICE_ID, ""); //设备id
    }

    private final static String HC_DEVICE_ID = "hc_device_id"; //设备id

    /**
     * Empty ids are ignored. The first save seen for the current OS version also records a version
     * marker through setDeviceVersion.
     */
    public static void setDevice_id(Context context, String deviceId) {
        if (SOCommonUtil.hasContext(context) && !TextUtils.isEmpty(deviceId)) {
            SharedPreferencesUtil.getInstance(context).edit().putString(getAppID() + "_" + HC_DEVICE_ID, deviceId).apply();
            if (TextUtils.isEmpty(getDeviceIdVersion(context))) {
                setDeviceVersion(context);
            }
        }
    }

    /**
     * Stores a marker whose key and value are both "<deviceId>_<osName>_<osCode>", for example
     * "abc_13_33". It is built from the device id just saved, so it must run after the putString
     * above.
     */
    private static void setDeviceVersion(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        String[] osVersionInfo = getOsVersionInfo();
        SharedPreferencesUtil.getInstance(context).edit().putString(getDevice_id(context) + "_" + osVersionInfo[0] + "_" + osVersionInfo[1], getDevice_id(context) + "_" + osVersionInfo[0] + "_" + osVersionInfo[1]).apply();
    }

    /**
     * Returns a non-empty value only when a marker exists for the current device id and OS
     * version. After an OS update the lookup returns "", and the next setDevice_id writes a new
     * marker.
     */
    public static String getDeviceIdVersion(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return "";
        }

        final String[] osVersionInfo = getOsVersionInfo();
        return SharedPreferencesUtil.getInstance(context).getString(getDevice_id(context) + "_" + osVersionInfo[0] + "_" + osVersionInfo[1], "");
    }

    private final static String hc_activate = "hc_activate"; //游戏是否激活

    /**
     * Reads the flag stored under "<appId>_hc_activate". When the current app id is still the
     * manifest default and that flag is false, it falls back to the unprefixed "hc_activate" key.
     * For an app id switched by setLanguageConfig, only the prefixed key counts.
     */
    public static Boolean isActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }
        Log.d(TAG, "mAppId: " + mAppId);
        Log.d(TAG, "mDefaultAppId: " + mDefaultAppId);
        if (TextUtils.equals(mAppId, mDefaultAppId)) {
            boolean isActivate = SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_" + hc_activate, false);
            if (!isActivate) {
                return SharedPreferencesUtil.getInstance(context).getBoolean(hc_activate, false);
            } else {
                return isActivate;
            }
        } else {
            return SharedPreferencesUtil.getInstance(context).getBoolean(mAppId + "_" + hc_activate, false);
        }
    }

    /**
     * Writes only the prefixed key, so activating one app id does not mark the others as
     * activated.
     */
    public static void setActivate(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        SharedPreferencesUtil.getInstance(context).edit().putBoolean(mAppId + "_" + hc_activate, true).apply();
    }

    private static int developerTapCount = 1;

    /**
     * Returns true on every fifth call. The counter starts at 1, the first four calls raise it to
     * 5 and return false, and the fifth call resets it to 1 and returns true.
     */
    public static boolean countDeveloperTap() {
        if (developerTapCount < 5) {
            developerTapCount++;
            return false;
        } else {
            developerTapCount = 1;
            return true;
        }
    }

    /**
     * 处理多次点击 按钮灰色效果
     */
    public static void clickSleep(View view, long delay) {
        // Disables the view and re-enables it after the delay. new Handler() binds to the calling
        // thread's Looper, so this must be called from a thread that has one, such as the UI
        // thread.
        view.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delay);
    }

    /**
     * One shared dialog is created on first use with the context given then, and later calls reuse
     * it whatever context they pass.
     */
    public static HCProgressDialog mHcProgressDialog;


    /**
     * 显示转圈圈
     *
     * @param isCancelable :转圈圈是否可以取消
     * @param delay       :大于 0 时延迟取消
     */
    public static void showProgress(final Context context, final boolean isCancelable, final long delay) {
        // Work is posted to mActivity's UI thread, so nothing happens before loadConfig. When
        // delay is above 0, a Timer calls cancelProgress after that many milliseconds and then
        // cancels its own thread.
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHcProgressDialog == null) {
                            mHcProgressDialog = new HCProgressDialog(context);
                        }
                        mHcProgressDialog.setCancelable(isCancelable);
                        mHcProgressDialog.show();

                        if (delay > 0) {
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                               @Override
                                               public void run() {
                                                   cancelProgress();
                                                   timer.cancel();
                                               }
                                           }
                                    , delay);
                        }
                    }
                });
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "showProgress() Exception: " + e.getMessage());
        }
    }

    /**
     * 取消转圈圈
     */
    public static void cancelProgress() {
        // Only dismisses the dialog; the instance is kept so the next showProgress shows it again.
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHcProgressDialog != null) {
                            mHcProgressDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "cancelProgress() Exception: " + e.getMessage());
        }
    }

    private static final String HC_JUMP_PERMISSION = "hc_jump_permission"; //跳转应用权限设置

    /**
     * Uses a fixed key not prefixed with the app id, so the flag is shared across app id switches.
     */
    public static boolean getJumpPermissions(Context context) {
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }

        return SharedPreferencesUtil.getInstance(context).getBoolean(HC_JUMP_PERMISSION, false);
    }

    public static void setJumpPermissions(Context context, boolean jumpPermission) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        SharedPreferencesUtil.getInstance(context).edit().putBoolean(HC_JUMP_PERMISSION, jumpPermission).apply();
    }

    /**
     * 跳转到应用详情页
     */
    public static void startAppPermissionsSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    /**
     * 隐藏底部导航栏
     */
    public static void hideBottomUIMenu(Activity context) {
        // The combined flags hide both the navigation bar and the status bar. IMMERSIVE_STICKY
        // makes bars revealed by a swipe show only briefly and hide again.
        View decorView = context.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * 拼接接口地址
     */
    public static String jointUrl(String url) {
        // The path is appended directly after the trailing slash, so callers pass a relative path
        // without a leading slash.
        return "https://api.sdk.example/v1/" + url;
    }

    /**
     * Defaults to sensor landscape; loadConfig switches it to sensor portrait when "hc_screentype"
     * is non-zero.
     */
    private static int mScreenType = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    public static int getScreenType() {
        return mScreenType;
    }

    /**
     * Unlike the Context overload, this does not read preferences; it returns the in-memory value,
     * which is null before loadConfig.
     */
    public static String getChannel() {
        return mChannel;
    }

    public static boolean isIsStart() {
        return isStart;
    }

    public static void setIsStart(boolean start) {
        isStart = start;
    }

    public static void obtainConfig(Activity context, Handler mHandler) {
        // The request is made only when no config is cached, so repeat calls after a successful
        // load do nothing; the Handler is passed on to the network call.
        if (mConfigModel == null) {
            HCNetWorkUtils.getInstance().networkObtainConfig(context, mHandler);
        }
    }

    public static void setIsAccountProtocol(Boolean mIsAccountProtocol) {
        HCUtils.isAccountProtocol = mIsAccountProtocol;
    }

    public static Boolean getIsAccountProtocol() {
        return isAccountProtocol;
    }

    public static void setIsPhoneProtocol(Boolean mIsPhoneProtocol) {
        HCUtils.isPhoneProtocol = mIsPhoneProtocol;
    }

    public static Boolean getIsPhoneProtocol() {
        return isPhoneProtocol;
    }

    public static String getIapPublicKey() {
        return mIapPublicKey;
    }

    public static void setIapPublicKey(String iapPublicKey) {
        mIapPublicKey = iapPublicKey;
    }

    private static String mIapPublicKey;

    public static boolean isLoadOverseaAdsId() {
        return mLoadOverseaAdsId;
    }

    public static void setLoadOverseaAdsId(boolean loadOverseaAdsId) {
        mLoadOverseaAdsId = loadOverseaAdsId;
    }

    private static String mGoogleAdsId = null;

    public static String getGoogleAdsId() {
        // Null until set; getKid and getCommonParams both read it, and getKid uses it only when
        // nothing is saved locally.
        return mGoogleAdsId;
    }

    public static void setGoogleAdsId(String googleAdsId) {
        mGoogleAdsId = googleAdsId;
    }

    private static String mHwAdsId = null;

    public static String getHwAdsId() {
        return mHwAdsId;
    }

    public static void setHwAdsId(String adsId) {
        mHwAdsId = adsId;
    }

    /**
     * Adds "accesstoken" (empty when logged out) and "app_id" to a copy of the common params. The
     * query is then joined with "&" if the url already contains '?', or with '?' otherwise. Any
     * exception gives "".
     */
    public static String makeSDKUrl(Activity context, String url) {
        try {
            HashMap<String, String> map = getCommonParams(context);
            map.put("accesstoken", getAccesstoken());
            map.put("app_id", getAppID());
            SORequestParams params = new SORequestParams(url, map);
            return params.getUrl()
                    + (url.contains("?") ? "&" : "?") + params.getParamsStr();
        } catch (Exception e) {
            SOLogUtil.d(TAG, "makeSDKUrl Exception: " + e.getMessage());
            return "";
        }
    }

    /**
     * 初始化sdk类型
     */
    public static void initSDKType(Context context) {
        // 获取metaData
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mSdkType = appInfo.metaData.getInt("hc_sdk_type");
            mIsH5 = appInfo.metaData.getInt("hc_is_h5") != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timestamp argument is optional: with none, the current time in milliseconds is stored.
     * The key is "hc_notremind_bindphone" followed directly by the openid, and an empty openid
     * stores nothing.
     */
    public static void setNotRemindBindPhone(Context context, String openId, Long... timestamp) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        if (!TextUtils.isEmpty(openId)) {
            SharedPreferences.Editor editor = SharedPreferencesUtil.getInstance(context).edit();
            editor.putLong(HC_NOT_REMIND_BIND_PHONE + openId, timestamp.length == 0 ? System.currentTimeMillis() : timestamp[0]);//长整型
            editor.apply();
        }
    }

    /**
     * 0 means there is no record, and it is also returned without a context or with an empty
     * openid.
     */
    public static Long getNotRemindBindPhone(Context context, String openId) {
        if (!SOCommonUtil.hasContext(context)) {
            return 0L;
        }
        if (!TextUtils.isEmpty(openId)) {
            return SharedPreferencesUtil.getInstance(context).getLong(HC_NOT_REMIND_BIND_PHONE + openId, 0L);//长整型
        }
        return 0L;
    }

    /**
     * The key is removed only when a non-zero value is stored, which avoids a write when there is
     * nothing to delete.
     */
    public static void removeNotRemindBindPhone(Context context, String openId) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        if (!TextUtils.isEmpty(openId)) {
            if (getNotRemindBindPhone(context, openId) != 0) {
                SharedPreferencesUtil.getInstance(context).edit().remove(HC_NOT_REMIND_BIND_PHONE + openId).apply();
            }
        }
    }

    private static final String HC_NOT_REMIND_BIND_PHONE = "hc_notremind_bindphone";

    /**
     * When logged out, this opens before_service_url, and falls back to before_service_web_url if
     * no app handles the first link. When logged in, it opens service_url with the common params,
     * the access token, app_id (only if the url text lacks "app_id") and the caller's entries.
     * Caller entries overwrite common keys with the same name. Any exception, including a missing
     * config, shows a toast.
     */
    public static void customerService(Activity context, HashMap<String, String> map) { //客服接口
        try {
            if (TextUtils.isEmpty(getAccesstoken())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(getConfigModel().getBefore_service_url()); // 未登录时使用的客服链接
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(getConfigModel().getBefore_service_web_url());   //客服web
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                HashMap<String, String> serviceParams = getCommonParams(context);
                if (!TextUtils.isEmpty(getAccesstoken())) {
                    serviceParams.put("accesstoken", getAccesstoken());
                }
                if (!getConfigModel().getService_url().contains("app_id")) { //链接中没有app_id时传入app_id
                    serviceParams.put("app_id", getAppID());
                }
                if (map != null && map.size() > 0) {
                    for (String key :
                            map.keySet()) {
                        serviceParams.put(key, map.get(key));
                    }
                }
                // The query is joined with '&', so service_url is expected to already contain a
                // query part.
                SORequestParams params = new SORequestParams(getConfigModel().getService_url(), serviceParams);
                Uri uri = Uri.parse(params.getUrl()
                        + "&" + params.getParamsStr());
                intent.setData(uri);
                context.startActivity(intent);
            }
        } catch (Exception exception) {
            SOToastUtil.showShort("Customer service not configured");
            Log.e(TAG, "Exception :" + exception.getMessage());
        }
    }

    /**
     * A url using the agreement scheme with the jump host opens its "url" query parameter in an
     * external viewer. Other hosts of that scheme do nothing. Any other scheme opens the full url
     * in BrowserActivity.
     */
    public static void openUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme.equals(HCConfigInfo.AGREEMENT_SCHEME)) {
            if (host.equals(HCConfigInfo.AGREEMENT_JUMP_URL)) {
                String jumpUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(jumpUrl);
                    intent.setData(contentUrl);
                    activity.startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * The preference key is the raw role id, not prefixed with the app id, so the same role id
     * saved under one app id also counts as existing under another.
     */
    public static Boolean isRoleExist(Context context, String roleId) { //判断是否为新角色
        if (!SOCommonUtil.hasContext(context)) {
            return false;
        }

        Boolean isRoleExist = SharedPreferencesUtil.getInstance(context).getBoolean(roleId, false);
        return isRoleExist;
    }

    public static void setRoleExist(Context context, String roleId) { //保存角色信息
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }

        SharedPreferencesUtil.getInstance(context).edit().putBoolean(roleId, true).apply();
    }

    /**
     * Does a read-modify-write of the stored map from order number to the order's params as JSON.
     * synchronized on the class keeps concurrent add and remove calls in this process from losing
     * each other's entries. Adding an existing order number replaces its params.
     */
    public static synchronized void addSendPaySuccessOrderNo(Context context, String orderNo, HashMap<String, String> map) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        HashMap<String, String> orderMap = getSendPaySuccessOrderNoList(context);
        orderMap.put(orderNo, JSON.toJSONString(map));
        saveSendPaySuccessOrderNo(context, orderMap);
    }

    /**
     * Returns a new mutable map on each call. It is empty without a context, with no stored data,
     * or when parsing fails, and it holds whatever was parsed before an error.
     */
    public static synchronized HashMap<String, String> getSendPaySuccessOrderNoList(Context context) {
        HashMap<String, String> map = new HashMap<>();
        if (!SOCommonUtil.hasContext(context)) {
            return map;
        }
        String data = SharedPreferencesUtil.getInstance(context).getString(HCConfigInfo.SP_PAYSUCCESS_DATA, "");
        if (TextUtils.isEmpty(data)) {
            return map;
        }
        try {
            map.putAll(JSON.parseObject(data, new TypeReference<HashMap<String, String>>() {}));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // 解析出错时返回已有数据
        }
        return map;
    }

    /**
     * Removing an unknown order number still rewrites the unchanged map.
     */
    public static synchronized void removeSendPaySuccessOrderNo(Context context, String orderNo) {
        SOLogUtil.d(TAG, "removeSendPaySuccessOrderNo: " + orderNo);
        HashMap<String, String> orderMap = getSendPaySuccessOrderNoList(context);
        orderMap.remove(orderNo);
        saveSendPaySuccessOrderNo(context, orderMap);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getSendPaySuccessOrderNoList already sees the change.
     */
    private static synchronized void saveSendPaySuccessOrderNo(Context context, HashMap<String, String> map) {
        if (!SOCommonUtil.hasContext(context)) {
            return;
        }
        SharedPreferencesUtil.getInstance(context).edit().putString(HCConfigInfo.SP_PAYSUCCESS_DATA, JSON.toJSONString(map, false)).apply();
    }

    /**
     * Reads the app id, then resolves the channel in this order: the saved preference, the APK's
     * "channel_" entry, the manifest "hc_channel", then "demo". It then reads the screen, login
     * and language settings. An exception is logged and skips every later step.
     */
    public static void loadConfig(Activity mActivity, AppModel appModel) {
        // The Activity is stored before the context check, so it is kept even when the check fails
        // and the method returns early.
        HCUtils.mActivity = mActivity;
        if (!SOCommonUtil.hasContext(mActivity)) {
            return;
        }
        // 获取metaData
        ApplicationInfo appInfo = null;
        try {
            appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);

            mAppId = appInfo.metaData.getString("hc_appid");
            // The manifest id is kept separately so that setLanguageConfig("default") can restore
            // it and isActivate can tell whether a switched id is in use.
            mDefaultAppId = mAppId;

            if (TextUtils.isEmpty(mAppId)) {
                SOToastUtil.showLong("自检:此信息未配置[游戏ID:hc_appid]时提示");
            }
            // This must come after mAppId is set, because the saved channel's key is prefixed with
            // the app id.
            mChannel = getChannel(mActivity);
            Log.d(TAG, "--sp--mChannel------------" + mChannel);
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = SOFileUtil.getChannelFromApk(mActivity, "channel_");
            }
            Log.d(TAG, "--Apk--mChannel------------" + mChannel);
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = appInfo.metaData.getString("hc_channel");
            }
            Log.d(TAG, "--manifest--mChannel------------" + mChannel);
            if (TextUtils.isEmpty(mChannel)) {
                mChannel = "demo";
            }
            Log.d(TAG, "--demo--mChannel------------" + mChannel);
            // Falling back to "demo" enables debug mode and debug logging, and shows a self-check
            // toast.
            if ("demo".equals(mChannel)) {
                isDebug = true;
                SOLogUtil.setDebug(true);
                SOToastUtil.showLong("自检:此信息未配置[游戏渠道:hc_mChannel]时提示，游戏自检 接入方请忽略");
            }
            // Kept so that setLanguageConfig("default") can restore this channel when no saved one
            // exists for the default app id.
            mDefaultChannel = mChannel;
            // A null appModel throws here, and the catch then skips the screen, login and language
            // settings that follow.
            mSdkModuleCode = appModel.getSdkModuleCode();
            // A missing or zero "hc_screentype" keeps the landscape default; any other value
            // selects sensor portrait.
            mScreenType = appInfo.metaData.getInt("hc_screentype") == 0 ? mScreenType : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            mIsUseLine = appInfo.metaData.getBoolean("hc_use_line", false);
            mIsUseFB = appInfo.metaData.getBoolean("hc_use_facebook", true);
            isMultiLanguage = appInfo.metaData.getBoolean("hc_multi_language");
            Log.d(TAG, "isMultiLanguage: " + isMultiLanguage);
            mDefaultLanguage = appInfo.metaData.getString("hc_default_language", "");
            // Multi-language setup runs before the default language is applied, so a non-empty
            // "hc_default_language" overrides the language chosen from the system.
            if (isMultiLanguage) {
                //初始化多语言
                initLangVersionConfig();
            }
            if (!TextUtils.isEmpty(mDefaultLanguage)) {
                LocaleHelper.getInstance().setLanguage(mActivity, mDefaultLanguage);
            }
            mBeforeDevIronSourceInit = appInfo.metaData.getBoolean("hc_ironSource_before_init");

        } catch (Exception e) {
            Log.d(TAG, "Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void setSwitchBallPercent(float percent) {
        mPercent = percent;
    }

    public static void setSwitchBallLocation(int location) {
        mLocation = location;
    }

    public static int getSwitchBallLocation() {
        return mLocation;
    }

    public static float getSwitchBallPercent() {
        return mPercent;
    }

    /**
     * Set by setSwitchBallLocation and setSwitchBallPercent; both default to 0 until set.
     */
    private static int mLocation;
    private static float mPercent;

    /**
     * The setter replaces the list reference, unlike the user list, so references from an earlier
     * getMenuModelList call are not updated.
     */
    private static List<BallMenuModel> mMenuModelList = new ArrayList<>();

    public static List<BallMenuModel> getMenuModelList() {
        return mMenuModelList;
    }

    public static void setMenuModelList(List<BallMenuModel> menuModelList) {
        mMenuModelList = menuModelList;
    }

    /**
     * "default" restores the manifest app id and its saved channel, falling back to the channel
     * loadConfig resolved. Any other value is matched case-insensitively against each config's
     * nation. A match switches the app id, reloads the channel saved for it, and uses the config's
     * channel only when nothing is saved. Later matches override earlier ones, and errors are only
     * logged.
     */
    public static void setLanguageConfig(String language) {
        try {
            switch (language) {
                case "default":
                    // default 使用默认的APPID、渠道号
                    setAppId(mDefaultAppId);
                    // Called for its side effect: it sets mChannel to the channel saved for the
                    // app id just restored.
                    getChannel(mActivity);
                    if (TextUtils.isEmpty(mChannel)) {
                        mChannel = mDefaultChannel;
                    }
                    break;
                default:
                    // 按国家/地区切换APPID、渠道号
                    if (getLangConfigModels().size() > 0) {
                        for (LangConfigModel langConfigModel : getLangConfigModels()) {
                            if (langConfigModel.getNation().equalsIgnoreCase(language)) {
                                Log.d(TAG, language + "；langConfigModel: " + langConfigModel.toString());

                                String appId = langConfigModel.getApp_id();
                                String channel = langConfigModel.getChannel();
                                if (!TextUtils.isEmpty(appId)) {
                                    setAppId(langConfigModel.getApp_id());
                                    getChannel(mActivity);
                                }
                                if (!TextUtils.isEmpty(channel) && TextUtils.isEmpty(mChannel)) {
                                    mChannel = langConfigModel.getChannel();
                                }
                                // A matching entry without an app_id leaves the current app id
                                // unchanged and only shows a toast.
                                if (TextUtils.isEmpty(appId)) {
                                    SOToastUtil.showShort("failed to switch version,app_id is null,please check");
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "failed to switch version,language config is null,please check");
                    }
            }
        } catch (Exception exception) {
            Log.e(TAG, "setLanguageConfig " + exception.getMessage());
        }
    }

    /**
     * True when either the language chosen through LocaleHelper or the system default language is
     * Arabic ("ar"), so right-to-left handling follows either setting.
     */
    public static boolean isARLang(Context context) {
        return "ar".equalsIgnoreCase(LocaleHelper.getInstance().getLanguage(context)) || "ar".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    @RequiresApi(api = 21)
    public static RippleDrawable setRippleDrawable(Context context, int bgID) {
        // The ripple color comes from the color resource named "lemonchiffon", looked up by name,
        // and bgID supplies the content drawable. RippleDrawable needs API 21, which the
        // annotation records.
        RippleDrawable drawable = new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(context, SOCommonUtil.getRes4Col(context, "lemonchiffon"))), context.getDrawable(bgID), null);
        return drawable;
    }

    public static boolean isTranslucentOrFloating() {    // 判断当前窗口是否透明或浮动
        boolean result = false;
        try {
            // Reads the internal Window styleable array and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating on mActivity's theme attributes, both through
            // reflection. Any failure, such as a missing class, field or method or blocked access,
            // leaves the result false.
            int[] windowStyleable = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = mActivity.obtainStyledAttributes(windowStyleable);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads the language configs from "language.json" in the assets and makes the system locale
     * LocaleHelper's default. It then maps the languages "en", "in" and "th" to the nation values
     * shown and applies the stored nation through setLanguageConfig. For other languages the
     * nation is left as previously stored. A missing or unreadable asset is only logged.
     */
    private static void initLangVersionConfig(){
        try{
            langConfigModels = JSON.parseArray(SOFileUtil.getAssetsFile(mActivity, "language.json"), LangConfigModel.class);
            Log.d(TAG,langConfigModels.toString());
        } catch (Exception exception) {
            Log.d(TAG,"no lang config");
        }
        //默认语言由操作系统决定
        LocaleHelper.getInstance().setDefaultLanguage(Locale.getDefault());
        String language = LocaleHelper.getInstance().getLanguage(mActivity);
        //按语言设置国家/地区
        if ("en".equalsIgnoreCase(language)) {
            LocaleHelper.getInstance().setNation(mActivity, "xinjiapo");
        } else if ("in".equalsIgnoreCase(language)) {
            LocaleHelper.getInstance().setNation(mActivity, "yinni");
        } else if ("th".equalsIgnoreCase(language)) {
            LocaleHelper.getInstance().setNation(mActivity, "taiguo");
        }
        setLanguageConfig(LocaleHelper.getInstance().getNation(mActivity));
    }

}
