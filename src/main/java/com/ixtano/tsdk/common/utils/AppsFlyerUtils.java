/*
 * Reports user, ad and purchase events to the AppsFlyer SDK through the AppsFlyerLib singleton,
 * which init configures with a dev key and a listener and then starts. Most report methods copy
 * the common parameters from getReportParams into an ordered map, add their own keys and call
 * logEvent. The listener passed with each event only logs success or the error code. Event names
 * are either fixed strings or built from an argument, such as a day count, a retention day or a
 * level. Every report method catches its own exceptions and only logs them, so a failure never
 * reaches the caller and nothing is retried. The class keeps no state beyond its instance;
 * identifiers are read from HCUtils on each call.
 */
package com.ixtano.tsdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppsFlyerUtils {
    /**
     * Keys shared by the event maps. AF_ROLE_ID and AF_SERVER_ID are added only by the three role
     * reports: create role, level and tutorial completion.
     */
    private static final String AF_OPEN_ID = "af_open_id";
    private static final String AF_APP_ID = "af_app_id";
    private static final String AF_KID = "af_kid";
    private static final String AF_GOOGLE_ADS_ID = "af_google_ads_id";
    private static final String AF_HUAWEI_ADS_ID = "af_huawei_ads_id";
    private static final String AF_ROLE_ID = "af_role_id";
    private static final String AF_SERVER_ID = "af_server_id";
    private static AppsFlyerUtils mInstance;

    /**
     * Creates the instance lazily. The null check is repeated inside the class lock so that a
     * thread which waited on the lock does not build a second instance.
     */
    public static AppsFlyerUtils getInstance(){
        if(mInstance == null ){
            synchronized (AppsFlyerUtils.class){
                if(mInstance == null ){
                    mInstance = new AppsFlyerUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the common parameters fresh on each call, so they reflect HCUtils at call time. A
     * LinkedHashMap keeps this insertion order in the logged maps. The open id is written under
     * two keys, af_customer_user_id and af_open_id, and the kid is read through the given
     * activity.
     */
    private HashMap<String, Object> getReportParams(Activity activity){
        HashMap<String, Object> eventValue = new LinkedHashMap<>();
        eventValue.put("af_customer_user_id", HCUtils.getOpenID());
        eventValue.put(AF_OPEN_ID, HCUtils.getOpenID());
        eventValue.put(AF_APP_ID, HCUtils.getAppID());
        eventValue.put(AF_KID, HCUtils.getKid(activity));
        eventValue.put(AF_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
        eventValue.put(AF_HUAWEI_ADS_ID, HCUtils.getHwAdsId());
        return eventValue;
    }

    /**
     * 初始化AppsFlyer
     */
    public void init(Application application) {
        Log.d("HCSDK >>>>", "initAppsFlyer()");
        // Setup failures are caught below, so init always returns normally and leaves at most a
        // log line; the report methods do not check whether init succeeded.
        try {
            //AppsFlyer回调
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // Logs each attribution key with its value; an empty map logs nothing, and no
                    // result is stored or passed on.
                    for (String attrName : conversionData.keySet()) {
                        Log.d("HCSDK >>>>", "AppsFlyer attribute: " + attrName + " = " + conversionData.get(attrName));
                    }

                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("HCSDK >>>>", "AppsFlyer error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d("HCSDK >>>>", "AppsFlyer attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    Log.d("HCSDK >>>>", "AppsFlyer error onAttributionFailure : " + errorMessage);
                }
            };

            // TextUtils.isEmpty is true for both null and empty, so a missing dev key is passed as
            // an empty string rather than null. The key is read from HCUtils twice, once for the
            // check and once for the value.
            AppsFlyerLib.getInstance().init(
                    TextUtils.isEmpty(HCUtils.getAppsFlyerDevKey()) ? "" : HCUtils.getAppsFlyerDevKey(),
                    conversionListener,
                    application);

            // start is called only after init has received the key and the conversion listener,
            // and it is given the application rather than an activity.
            AppsFlyerLib.getInstance().start(application);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "initAppsFlyer Exception: " + ex.getMessage());
        }
    }


    /**
     * 激活
     */
    public void reportAFActivate(Activity activity) {
        // Unlike the other reports, this map is built by hand. It leaves out both open id keys and
        // carries only the app id, the kid and the two advertising ids.
        try {
            Map<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.put(AF_APP_ID, HCUtils.getAppID());
            eventValue.put(AF_KID, HCUtils.getKid(activity));
            eventValue.put(AF_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
            eventValue.put(AF_HUAWEI_ADS_ID, HCUtils.getHwAdsId());

            String event = "af_activate";
            Log.d("HCSDK >>>>", "reportAFActivate() eventValue: " + eventValue.toString());
            // The outcome arrives only through this listener, which writes it to the log, so the
            // caller cannot tell whether the event was accepted.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(),
                    event, eventValue, new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            Log.d("HCSDK >>>>", "reportAFActivate()" + " onSuccess()");
                        }

                        @Override
                        public void onError(int errorCode, @NonNull String errorDesc) {
                            Log.d("HCSDK >>>>", "reportAFActivate()" + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFActivate()" + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 广告计数事件，不足两位时补0
     */
    public void reportAFAdActivateCutDayCount(Activity activity, int dayCount) {
        // Pads the count to two digits: 7 gives af_ads07_D0, 12 gives af_ads12_D0 and 100 gives
        // af_ads100_D0. A negative count such as -3 also takes the padded branch and gives
        // af_ads0-3_D0.
        String event = dayCount < 10 ?  "af_ads0" + dayCount + "_D0" : "af_ads" + dayCount + "_D0";

        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));

            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(),
                    event, eventValue, new AppsFlyerRequestListener() {
                        @Override
                        public void onSuccess() {
                            Log.d("HCSDK >>>>", "reportAFAdActivateCutDayCount() " + event + " onSuccess()");
                        }

                        @Override
                        public void onError(int errorCode, @NonNull String errorDesc) {
                            Log.d("HCSDK >>>>", "reportAFAdActivateCutDayCount() " + event + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            // The event name is available here even when getReportParams threw, because it is
            // built before the try.
            Log.d("HCSDK >>>>", "reportAFAdActivateCutDayCount() " + event + " Exception: " + ex.getMessage());
        }
    }


    /**
     * 开始广告
     */
    public void reportAFAdStart(Activity activity) {
        String event = "af_ads_start";
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));

            Log.d("HCSDK >>>>", "reportAFAdStart() " + event + " eventValue: " + eventValue.toString());
            // Sends af_ads_start with only the common parameters and no ad identifier.
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFAdStart() " + event + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFAdStart() " + event + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFAdClick() "  + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 登录
     */
    public void reportAFLogin(Activity activity) {
        // The open id in this event is whatever HCUtils holds when the method is called. The event
        // reflects the signed-in account only if HCUtils already has it at that point.
        String event = "af_login";
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));

            Log.d("HCSDK >>>>", "reportAFLogin() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFLogin()" + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFLogin()" + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFLogin()" + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 完成广告
     */
    public void reportAFAdComplete(Activity activity) {
        // Like reportAFAdStart, this sends only the common parameters and no ad identifier, so the
        // two events are told apart only by their names.
        String event = "af_complete_ads";
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));

            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFAdComplete() " + event + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFAdComplete() " + event + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFAdComplete() " + event + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 注册完成 对接AppsFlyer
     */
    public void reportAFRegistration(Activity activity) {
        String event = "af_complete_registration";
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            // The registration method is put before the common parameters, so it comes first in
            // the logged map. None of the common keys shares its name, so neither value overwrites
            // the other.
            eventValue.put("af_registration_method", HCUtils.getAccountType());
            eventValue.putAll(getReportParams(activity));

            Log.d("HCSDK >>>>", "reportAFRegistration() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRegistration()" + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFRegistration()" + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRegistration()" + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 第X日后登录
     */
    public void reportAFNextDayLogin(Activity activity, int diffDays) {
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));

            // The day number is one more than diffDays: diffDays 0 gives af_retention_day1 and
            // diffDays 1 gives af_retention_day2.
            String event = "af_retention_day" + (diffDays + 1);
            Log.d("HCSDK >>>>", "reportAFNextDayLogin() event: " + event + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFNextDayLogin()" + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFNextDayLogin()" + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFNextDayLogin()" + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 创建角色
     */
    public void reportAFCreateRole(Activity activity, String roleId, String serverId) {
        String event = "af_create_role";
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            // Role and server ids are added after the common parameters. The map accepts null, so
            // a missing id is passed on as a null value.
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);

            Log.d("HCSDK >>>>", "reportAFCreateRole() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFCreateRole()" + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFCreateRole()" + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFCreateRole()" + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 等级
     */
    public void reportAFRoleLevelEvent(Activity activity, String roleId, String serverId, String level) {
        // The level is appended to the event name and is also sent as af_level. Level "15" gives
        // af_achieve_level_15, and a null level gives af_achieve_level_null.
        String event = "af_achieve_level_" + level;
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            eventValue.put("af_level", level);

            Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() " + event + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() " + event + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() " + event + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFRoleLevelEvent() "  + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 完成新手引导
     */
    public void reportAFTutorialCompletion(Activity activity, String roleId, String serverId) {
        // Carries the same role and server ids as the role creation report. af_success is always
        // the fixed string success, and this method has no failure variant.
        String event = "af_tutorial_completion";
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            eventValue.put(AF_ROLE_ID, roleId);
            eventValue.put(AF_SERVER_ID, serverId);
            eventValue.put("af_success", "success");

            Log.d("HCSDK >>>>", "reportAFTutorialCompletion() "  + " eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFTutorialCompletion()" + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFTutorialCompletion()" + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFTutorialCompletion()" + " Exception: " + ex.getMessage());
        }
    }

    /**
     * aflyer 支付检查
     */
    public void reportAFOpenPurchaseView(Activity activity) {
        // Sends af_paycheck with only the common parameters; no product, order or amount is
        // included.
        String event = "af_paycheck";
        try {
            HashMap<String, Object> eventValue = new LinkedHashMap<>();
            eventValue.putAll(getReportParams(activity));
            Log.d("HCSDK >>>>", "reportAFOpenPurchaseView() eventValue: " + eventValue.toString());
            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), event, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("HCSDK >>>>", "reportAFOpenPurchaseView()" + " onSuccess()");
                }

                @Override
                public void onError(int errorCode, @NonNull String errorDesc) {
                    Log.d("HCSDK >>>>", "reportAFOpenPurchaseView()" + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFOpenPurchaseView()" + " Exception: " + ex.getMessage());
        }
    }

    /**
     * 充值
     */
    public void reportAFPurchase(Activity activity, PayReportModel payReportModel) {
        try {
            // Only orders whose is_appfly_report equals 1 are sent. Any other value returns
            // without logging anything, not even a debug line.
            if (payReportModel.getIs_appfly_report() == 1){
                HashMap<String, Object> eventValue = new LinkedHashMap<>();
                eventValue.putAll(getReportParams(activity));
                // The currency is fixed to USD for every order, so af_revenue is reported as US
                // dollars.
                eventValue.put("af_currency", "USD");
                eventValue.put("af_order_id", payReportModel.getOutTradeNO());

                try {
                    // The reported amount is divided by 100, so 499 becomes 4.99 and 1000 becomes
                    // 10.0. If the conversion throws, this inner catch keeps the event going and
                    // only af_revenue is left out of the map.
                    eventValue.put("af_revenue", (Double.valueOf(payReportModel.getAppfly_report_amount()) / 100));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.d("HCSDK >>>>", "reportAFPurchase() price Exception :" + ex.getMessage());
                }

                // Put after the revenue step, so the product id is still sent when that step
                // failed. The order id was added before it.
                eventValue.put("af_content_id", payReportModel.getProduct_id());
                Log.d("HCSDK >>>>", "reportAFPurchase() eventValue: " + eventValue.toString());
                AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "af_purchase", eventValue, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("HCSDK >>>>", "reportAFPurchase()" + " onSuccess()");
                    }

                    @Override
                    public void onError(int errorCode, @NonNull String errorDesc) {
                        Log.d("HCSDK >>>>", "reportAFPurchase()" + " Error code: " + errorCode + " ; Error description: " + errorDesc);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("HCSDK >>>>", "reportAFPurchase()" + " Exception: " + ex.getMessage());
        }
    }
    
    /**
     * 广告展示收入
     */
    public void reportAFAdImpression(HashMap<String, String> iron_data) {
        // Reads ad_source, value, auctionId, ad_format and placement from the map; the auction id
        // is reported as the ad unit.
        try {
            // value must parse as a double. A missing or non-numeric value throws before
            // logAdRevenue, so nothing is reported and only the catch's log line remains.
            String source = iron_data.get("ad_source");
            AFAdRevenueData adRevenueData =
                    new AFAdRevenueData(source, MediationNetwork.IRONSOURCE, "USD", Double.valueOf(iron_data.get("value")));
            Map<String, String> extras = new HashMap<>();
            // Country is fixed to US and currency to USD for every impression. Appending an empty
            // string turns a missing key into the text null instead of a null extra.
            extras.put("country", "US");
            extras.put("ad_unit", iron_data.get("auctionId") +"");
            extras.put("ad_type", iron_data.get("ad_format") +"");
            extras.put("placement", iron_data.get("placement") +"");
            // logAdRevenue takes no listener, so its outcome is not logged; the debug line that
            // follows only prints the extras that were sent.
            AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, extras);
            Log.d("HCSDK >>>>", "reportAFAdImpression(): " + extras);
        } catch (Exception ex) {
            Log.d("HCSDK >>>>", "reportAFAdImpression()" + " Exception: " + ex.getMessage());
        }
    }
}
