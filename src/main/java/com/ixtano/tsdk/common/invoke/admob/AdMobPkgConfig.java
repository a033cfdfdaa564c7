/*
 * Forwards ad calls to an AdMob implementation object created from the class name in ADMOB_SDK
 * through TFactory.newInstance, and reaches it only by reflection. The constructor stores that
 * object in the static thirdSdk, and each public method looks up a same-named public method with
 * matching parameter types and invokes it. When thirdSdk is null a method only writes a debug log,
 * and when lookup or invocation throws it prints the stack trace. No method reports failure to its
 * caller.
 */
package com.ixtano.tsdk.common.invoke.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.comon.admob.m.AdMobModel;
import com.ixtano.hc.base.TFactory;
import com.ixtano.util.log.SOLogUtil;

import java.lang.reflect.Method;

/**
 * 通过反射调用 admob sdk
 */
public class AdMobPkgConfig {
    private static final String TAG = AdMobPkgConfig.class.getName();
    private static AdMobPkgConfig instance;


    /**
     * Fully qualified class name handed to TFactory.newInstance; moving or renaming the
     * implementation class means changing this string.
     */
    private static final String ADMOB_SDK = "com.ixtano.admob.AdMobSDK";
    /**
     * Static, so it is shared by every AdMobPkgConfig; each call of the public constructor
     * overwrites it, even one made outside getInstance.
     */
    private static Object thirdSdk;

    public AdMobPkgConfig() {
        // Any exception is swallowed, leaving thirdSdk at its earlier value, null on first
        // construction, so every method then takes its log-only branch.
        try {
            thirdSdk = TFactory.newInstance(ADMOB_SDK);
        } catch (Exception e) {
        }
    }

    /**
     * 获取admob接口单例对象
     * @return instance
     */
    public static AdMobPkgConfig getInstance() {
        // Checked once without the lock and again inside it, so only the first caller that finds
        // instance null creates one.
        if (instance == null) {
            synchronized (AdMobPkgConfig.class) {
                if (instance == null) {
                    instance = new AdMobPkgConfig();
                }
            }
        }
        return instance;
    }

    public void initAdData(Activity activity, AdMobModel soAdMobModel) {
        if (thirdSdk != null) {
            try {
                // getMethod matches public methods only and needs the exact parameter types. A
                // signature change in the implementation raises NoSuchMethodException, which is
                // caught below in the same way as an exception thrown inside the call and wrapped
                // as InvocationTargetException.
                Method method = thirdSdk.getClass().getMethod("initAdData", new Class[]{Activity.class, AdMobModel.class});
                method.invoke(thirdSdk, activity, soAdMobModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    public void initAdMob(Context context) {
        // Written to Logcat before the null check, so it appears even when the implementation is
        // absent.
        Log.d("HCSDK >>>>","initAdMob()");
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("initAdMob", new Class[]{Context.class});
                method.invoke(thirdSdk,  context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }



    public void showBannerAd(Activity activity, BannerAdCallback soBannerAdCallback, AdMobBannerModel soAdMobModel) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("showBannerAd", new Class[]{Activity.class, BannerAdCallback.class, AdMobBannerModel.class});
                method.invoke(thirdSdk,  activity, soBannerAdCallback, soAdMobModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }


    public void hideBannerAd() {
        if (thirdSdk != null) {
            try {
                // No parameter types are given, so this resolves only a public no-argument
                // hideBannerAd.
                Method method = thirdSdk.getClass().getMethod("hideBannerAd");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }


    public void showInterstitialAd(Activity activity, final InterstitialAdCallback soInterstitialAdCallback) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("showInterstitialAd", new Class[]{Activity.class, InterstitialAdCallback.class});
                method.invoke(thirdSdk,  activity, soInterstitialAdCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }


    public void showRewardedAd(Activity activity, final RewardedAdCallback soRewardedAdCallback) {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("showRewardedAd", new Class[]{Activity.class, RewardedAdCallback.class});
                method.invoke(thirdSdk,  activity, soRewardedAdCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    /**
     * onPause, onResume and onDestroy forward with no arguments, unlike the IronSource wrapper,
     * whose onPause and onResume pass an Activity.
     */
    public void onPause() {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("onPause");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    public void onResume() {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("onResume");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }

    public void onDestroy() {
        if (thirdSdk != null) {
            try {
                Method method = thirdSdk.getClass().getMethod("onDestroy");
                method.invoke(thirdSdk);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SOLogUtil.d(TAG, "未检测到 admob sdk");
        }
    }
}
