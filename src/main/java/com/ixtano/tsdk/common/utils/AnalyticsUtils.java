/*
 * Sends Firebase Analytics events for SDK milestones: activation, login, sign-up, retention, ad
 * start, completion and impression, opening the purchase page, purchase, role creation, role level
 * and tutorial completion. A lazily created singleton holds one FirebaseAnalytics instance, and
 * initAnalytics must set it before any report call. Otherwise logEvent throws on null, and the
 * method's catch logs and swallows the error. Most events start from getReportParams, which
 * gathers open_id, app_id, kid and ads_id from HCUtils, and then add role, server or method
 * fields. Every report method catches its own exceptions, so a failed report never reaches the
 * caller.
 */
package com.ixtano.tsdk.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.u.HCUtils;

import java.util.HashMap;

/**
 * Google Analytics
 */
public class AnalyticsUtils {

    /**
     * Bundle keys shared by the report methods; role_id and server_id are added only by the role
     * creation, role level and tutorial events.
     */
    private final static String GA_OPEN_ID = "open_id";
    private final static String GA_APP_ID = "app_id";
    private final static String GA_KID = "kid";
    private final static String GA_GOOGLE_ADS_ID = "ads_id";
    private final static String GA_ROLE_ID = "role_id";
    private final static String GA_SERVER_ID = "server_id";

    private static AnalyticsUtils mInstance = null;

    /**
     * The instance is created on the first call. The check inside the synchronized block stops two
     * threads that race that first call from each creating one.
     */
    public static AnalyticsUtils getInstance() {
        if (mInstance == null) {
            synchronized (AnalyticsUtils.class) {
                if (mInstance == null) {
                    mInstance = new AnalyticsUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stays null until initAnalytics runs; every report method uses it inside its try block, so a
     * missing init only produces a log line.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Builds a new Bundle on each call. Callers copy it with putAll and then add their own keys,
     * so no two events share one Bundle.
     */
    private Bundle getReportParams(Activity context) {
        Bundle bundle = new Bundle();
        bundle.putString(GA_OPEN_ID, HCUtils.getOpenID());
        bundle.putString(GA_APP_ID, HCUtils.getAppID());
        bundle.putString(GA_KID, HCUtils.getKid(context));
        bundle.putString(GA_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
        return bundle;
    }

    /**
     * 初始化Analytics
     */
    @SuppressLint("MissingPermission")
    public void initAnalytics(Context context) {
        // Can run more than once; each call replaces the stored instance with the one
        // FirebaseAnalytics.getInstance returns for the given context.
        Log.d("HCSDK >>>>", "initAnalytics()");
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Firebase平台激活上报
     *
     * @param context
     */
    public void reportGAActivate(Activity context) {
        try {
            // Builds its Bundle by hand instead of through getReportParams, so the activate event
            // carries app_id, kid and ads_id but no open_id.
            Bundle bundle = new Bundle();
            bundle.putString(GA_APP_ID, HCUtils.getAppID());
            bundle.putString(GA_KID, HCUtils.getKid(context));
            bundle.putString(GA_GOOGLE_ADS_ID, HCUtils.getGoogleAdsId());
            mFirebaseAnalytics.logEvent("activate", bundle);
            Log.d("HCSDK >>>>", "reportGAActivate(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAActivate() Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase激活后广告累计播放天数上报
     *
     * @param context
     * @param dayCount
     */
    public void reportGAAdActivateCutDayCount(Activity context, int dayCount) {
        String eventKey;
        // Pads a one-digit count to two digits: dayCount 3 gives ads03_D0 and dayCount 12 gives
        // ads12_D0. A negative dayCount also takes this branch, so -1 gives ads0-1_D0.
        if (dayCount < 10) {
            eventKey = "ads0" + dayCount + "_D0";
        } else {
            eventKey = "ads" + dayCount + "_D0";
        }

        // The event key is computed before the try, so the catch can name it in its log line.
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(context));
            Log.d("HCSDK >>>>", "reportGAAdActivateCutDayCount() " + eventKey + " eventValue: " + eventValue.toString());
            mFirebaseAnalytics.logEvent(eventKey, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAAdActivateCutDayCount() " + eventKey + " Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase广告完成
     *
     * @param context
     */
    public void reportGAAdComplete(Activity context) {
        try {
            // complete_ads carries only the four shared identity fields.
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(context));
            Log.d("HCSDK >>>>", "reportGAAdComplete() complete_ads eventValue: " + eventValue.toString());
            mFirebaseAnalytics.logEvent("complete_ads", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAAdComplete() complete_ads Exception: " + e.getMessage());
        }
    }

    /**
     * 获得全局ironSource广告回调，上报Firebase
     *
     * @param map
     */
    public void reportGAAdImpression(HashMap<String, String> map) {
        try {
            Bundle bundle = new Bundle();
            // The platform is fixed here, so every impression is reported as ironSource whatever
            // the map holds.
            bundle.putString("ad_platform", "ironSource");
            // A null map throws at this first get and is caught, so nothing reaches Firebase. A
            // missing text key just puts a null string.
            bundle.putString("ad_source", map.get("ad_source"));
            bundle.putString("ad_format", map.get("ad_format"));
            bundle.putString("ad_unit_name", map.get("ad_unit_name"));
            // The currency is fixed, so the value parsed below is always sent as USD.
            bundle.putString("currency", "USD");
            // A missing or non-numeric value makes parseDouble throw. The event is then skipped
            // entirely, not sent without a value.
            bundle.putDouble("value", Double.parseDouble(map.get("value")));

            mFirebaseAnalytics.logEvent("ad_impression", bundle);
            Log.d("HCSDK >>>>", "reportGAAdImpression(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAAdImpression() Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase广告开始
     *
     * @param context
     */
    public void reportGAAdStart(Activity context) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(context));
            Log.d("HCSDK >>>>", "reportGAAdStart() eventValue: " + eventValue.toString());
            // ads_start carries the same four identity fields as complete_ads.
            mFirebaseAnalytics.logEvent("ads_start", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAAdStart() Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase创建角色
     *
     * @param context
     * @param roleId
     * @param serverId
     */
    public void reportGACreateRole(Activity context, String roleId, String serverId) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(context));
            // role_id and server_id are added after the shared fields. The role level and tutorial
            // events add the same pair in the same way.
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportGACreateRole() eventValue: " + eventValue.toString());
            mFirebaseAnalytics.logEvent("createRole", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGACreateRole() Exception: " + e.getMessage());
        }
    }

    /**
     * HC账号登录
     *
     * @param context
     */
    public void reportGALogin(Activity context) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(context));
            // METHOD holds HCUtils.getAccountType(); the sign_up and retention events send the
            // same value.
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());

            mFirebaseAnalytics.logEvent("login", bundle);
            Log.d("HCSDK >>>>", "reportGALogin(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGALogin() Exception: " + e.getMessage());
        }
    }


    /**
     * Firebase次留
     *
     * @param context
     * @param diffDays   累计登录天数
     */
    public void reportGANextDayLogin(Activity context, int diffDays) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(context));
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());
            // The event number is one more than diffDays: diffDays 1 gives retention_day2.
            String event = "retention_day" + (diffDays + 1);

            // Each distinct diffDays gives its own event name: diffDays 0 gives retention_day1 and
            // diffDays 6 gives retention_day7.
            mFirebaseAnalytics.logEvent(event, bundle);
            Log.d("HCSDK >>>>", "reportGANextDayLogin() event: " + event + " bundle: " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGANextDayLogin() Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase打开充值页面
     *
     * @param context
     */
    public void reportGAOpenPurchaseView(Activity context) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(context));

            // paycheck carries only the four shared identity fields.
            mFirebaseAnalytics.logEvent("paycheck", bundle);
            Log.d("HCSDK >>>>", "reportGAOpenPurchaseView(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAOpenPurchaseView() Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase购买成功
     *
     * @param context
     * @param data    is_firebase_report为1时上报, firebase_report_amount单位：分
     */
    public void reportGAPurchase(Activity context, PayReportModel data) {
        try {
            // Only a flag of exactly 1 reports; any other value returns without logging anything.
            // A null data object throws here and is caught by the outer catch.
            if (data.getIs_firebase_report() == 1) {
                Bundle bundle = new Bundle();
                bundle.putAll(getReportParams(context));
                // Affiliation and currency are fixed, so every purchase is reported as Google
                // Store in USD.
                bundle.putString("affiliation", "Google Store");
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");//默认使用美元USD
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, data.getProduct_id());
                try {
                    // Converts the amount from cents to units: 499 gives a value of 4.99. If this
                    // conversion throws, only this inner catch runs, so the purchase is still
                    // logged, just without VALUE.
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(data.getFirebase_report_amount()) / 100);//单位：分
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("HCSDK >>>>", "reportGAPurchase() price Exception :" + e.getMessage());
                }
                // The transaction id comes from getOutTradeNO and is put after VALUE, so a failed
                // conversion does not drop it.
                bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, data.getOutTradeNO());
                mFirebaseAnalytics.logEvent("purchase", bundle);
                Log.d("HCSDK >>>>", "reportGAPurchase(): " + bundle.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGAPurchase() Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase游戏内注册
     *
     * @param context
     */
    public void reportGARegistration(Activity context) {
        try {
            Bundle bundle = new Bundle();
            bundle.putAll(getReportParams(context));
            // sign_up carries the same fields as the login event; only the event name differs.
            bundle.putString(FirebaseAnalytics.Param.METHOD, HCUtils.getAccountType());

            mFirebaseAnalytics.logEvent("sign_up", bundle);
            Log.d("HCSDK >>>>", "reportGARegistration(): " + bundle.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARegistration() Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase角色等级
     *
     * @param context
     * @param roleId
     * @param serverId
     * @param level
     */
    public void reportGARoleLevelEvent(Activity context, String roleId, String serverId, String level) {
        try {
            // The level is joined as given: level 5 gives achieve_level_5, and a null level gives
            // achieve_level_null.
            String eventKey = "achieve_level_" + level;
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(context));
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportGARoleLevelEvent() " + eventKey + " eventValue: " + eventValue.toString());
            // Each level value becomes its own event name, not a parameter on a shared event.
            mFirebaseAnalytics.logEvent(eventKey, eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGARoleLevelEvent()  Exception: " + e.getMessage());
        }
    }

    /**
     * Firebase完成新手教程
     *
     * @param context
     * @param roleId
     * @param serverId
     */
    public void reportGATutorialCompletion(Activity context, String roleId, String serverId) {
        try {
            Bundle eventValue = new Bundle();
            eventValue.putAll(getReportParams(context));
            eventValue.putString(GA_ROLE_ID, roleId);
            eventValue.putString(GA_SERVER_ID, serverId);
            Log.d("HCSDK >>>>", "reportGATutorialCompletion() eventValue: " + eventValue.toString());
            // tutorial_complete carries the same fields as createRole; only the event name
            // differs.
            mFirebaseAnalytics.logEvent("tutorial_complete", eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HCSDK >>>>", "reportGATutorialCompletion() Exception: " + e.getMessage());
        }
    }

}
