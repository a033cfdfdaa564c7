/*
 * Stand-in for ironSource's mediation SDK facade IronSource: keeps the listeners the app sets and answers
 * them on the main thread. After init with an app key the rewarded video loads at once and again after each
 * show; interstitials and banners load when asked. A show reports opened, an impression (revenue 0.0: the
 * stand-in earns nothing), rewarded for a rewarded video, then closed. Without init nothing loads.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final String TAG = "IronSource";
    private static LogListener sLogListener;
    private static final List<ImpressionDataListener> sImpressionListeners = new ArrayList<>();
    private static LevelPlayInterstitialListener sInterstitialListener;
    private static LevelPlayRewardedVideoListener sRewardedListener;
    private static boolean sInit;
    private static boolean sRewardedReady;
    private static boolean sInterstitialReady;

    public static void setLogListener(LogListener listener) {
        sLogListener = listener;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        sImpressionListeners.add(listener);
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        sRewardedListener = listener;
    }

    /**
     * This and the setters below only log; ironSource applies the setting.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
        log("shouldTrackNetworkState " + track);
    }

    public static void setMetaData(String key, String value) {
        log("setMetaData " + key + "=" + value);
    }

    public static void setUserId(String userId) {
        log("setUserId " + userId);
    }

    public static void setDynamicUserId(String userId) {
        log("setDynamicUserId " + userId);
    }

    public static void launchTestSuite(Context context) {
        // Opens nothing; ironSource's call shows its integration test suite.
        log("launchTestSuite: the stand-in has no test suite");
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity);
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity);
    }

    public static void init(Activity activity, String appKey, final InitializationListener listener, AD_UNIT... adUnits) {
        log("init appKey: " + appKey + " adUnits: " + Arrays.toString(adUnits));
        if (TextUtils.isEmpty(appKey)) {
            log("init failed: appKey is missing");
            return;
        }
        // Counts as initialised once the key is non-empty; ironSource completes init only after
        // reaching its servers.
        sInit = true;
        post(() -> {
            if (listener != null) {
                listener.onInitializationComplete();
            }
        });
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            loadRewardedVideo();
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedReady;
    }

    public static void showRewardedVideo() {
        log("showRewardedVideo");
        post(() -> {
            AdInfo adInfo = new AdInfo("rewarded_video");
            if (sRewardedListener == null) {
                return;
            }
            if (!sRewardedReady) {
                sRewardedListener.onAdShowFailed(noAds(), adInfo);
                return;
            }
            // Reward and close follow opened at once and always; ironSource waits for the user to
            // watch and dismiss the ad.
            sRewardedReady = false;
            sRewardedListener.onAdUnavailable();
            sRewardedListener.onAdOpened(adInfo);
            impression("rewarded_video");
            sRewardedListener.onAdRewarded(new Placement(), adInfo);
            sRewardedListener.onAdClosed(adInfo);
            loadRewardedVideo();
        });
    }

    public static void loadInterstitial() {
        log("loadInterstitial");
        post(() -> {
            // Ready as soon as init has run, with no fetch; ironSource loads the ad over the
            // network first.
            sInterstitialReady = sInit;
            if (sInterstitialListener == null) {
                return;
            }
            if (sInit) {
                sInterstitialListener.onAdReady(new AdInfo("interstitial"));
            } else {
                sInterstitialListener.onAdLoadFailed(notInit());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        log("showInterstitial");
        post(() -> {
            AdInfo adInfo = new AdInfo("interstitial");
            if (sInterstitialListener == null) {
                return;
            }
            if (!sInterstitialReady) {
                sInterstitialListener.onAdShowFailed(noAds(), adInfo);
                return;
            }
            sInterstitialReady = false;
            sInterstitialListener.onAdOpened(adInfo);
            impression("interstitial");
            sInterstitialListener.onAdShowSucceeded(adInfo);
            // Closed follows at once; ironSource reports it only when the user dismisses the
            // interstitial.
            sInterstitialListener.onAdClosed(adInfo);
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        log("loadBanner");
        post(() -> {
            if (banner == null || banner.destroyed || banner.listener == null) {
                return;
            }
            if (sInit) {
                // Reports loaded and an impression but draws nothing, where ironSource fills the
                // banner with an ad.
                banner.listener.onAdLoaded(new AdInfo("banner"));
                impression("banner");
            } else {
                banner.listener.onAdLoadFailed(notInit());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        log("destroyBanner");
        if (banner != null) {
            // Only sets a flag that later loads check; ironSource also tears down the banner's ad.
            banner.destroyed = true;
        }
    }

    private static void loadRewardedVideo() {
        post(() -> {
            sRewardedReady = true;
            if (sRewardedListener != null) {
                sRewardedListener.onAdAvailable(new AdInfo("rewarded_video"));
            }
        });
    }

    private static void impression(String adUnit) {
        ImpressionData data = new ImpressionData(UUID.randomUUID().toString(), adUnit);
        for (ImpressionDataListener listener : sImpressionListeners) {
            listener.onImpressionSuccess(data);
        }
    }

    private static IronSourceError notInit() {
        return new IronSourceError(508, "init has not completed");
    }

    private static IronSourceError noAds() {
        return new IronSourceError(509, "no ads to show");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void log(String message) {
        if (sLogListener != null) {
            sLogListener.onLog(IronSourceLogger.IronSourceTag.API, message, 1);
        } else {
            Log.d(TAG, message);
        }
    }
}
