/*
 * Wraps the ironSource mediation SDK for rewarded video, interstitial and banner ads and forwards
 * its events to the app's own callbacks. init registers one listener per ad format, creates an
 * unloaded banner, starts the SDK, and loads an interstitial and the banner two seconds later. The
 * show methods and isAvailable(String, ...) store callbacks in static fields that those listeners
 * read when events arrive. Revenue flows from the impression listener into mCurrentImpressionData
 * and is passed on by reportImpressionRevenue. Banners sit in one FrameLayout added to the
 * activity's content view: initBanner swaps recreated banners into it, and hideBannerVideo and
 * showBannerVideo only toggle its visibility.
 */
package com.ixtano.ironsource;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ixtano.comon.ironsource.c.IronSourceAvailableCallback;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.comon.ironsource.c.IronSourceInsideCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;
import com.ixtano.ironsource.u.Utils;
import com.ixtano.util.log.SOLogUtil;

import java.util.HashMap;

public class IronSourceSDK {
    private static final String TAG = IronSourceSDK.class.getName();
    /**
     * The callback fields are static, so every instance of this class shares them. Whichever show
     * or isAvailable call ran last decides where events go, and onDestroy on any instance clears
     * four of them for all instances.
     */
    private static IronSourceCallback mIronSourceCallback;
    private static IronSourceBannerCallback mIronSourceBannerCallback;
    /**
     * Each of the three show methods sets this field. Revenue and completion therefore go to the
     * callback from the most recent show call, whichever ad format produced them.
     */
    private static IronSourceInsideCallback mIronSourceInsideCallback;//广告收益回调
    private static IronSourceInterstitialCallback mIronSourceInterstitialCallback;//插屏广告回调
    //可用性检测的广告类型
    private static String mCheckAvailableAdType = "REWARDED_VIDEO";
    /**
     * Works together with mCheckAvailableAdType. The banner and interstitial listeners call this
     * callback only when that type matches their format, so only the latest isAvailable(String,
     * ...) request gets an answer. The initial REWARDED_VIDEO type is checked by no listener.
     */
    private static IronSourceAvailableCallback mIronSourceAvailableCallback;

    //ironSource Banner
    private IronSourceBannerLayout mBanner;
    /**
     * True only between a banner's onAdLoaded and its next onAdLoadFailed or its recreation in
     * initBanner. isAvailable("BANNER", ...) reads this flag instead of asking the SDK.
     */
    private boolean mIsBannerAvailable;

    //adView container layout and ad layout
    private ViewGroup mAdContainerView;
    /**
     * Wrapper that holds mBanner inside the activity's content view. It is null until the first
     * showBannerVideo, and once it is set, initBanner swaps each recreated banner into it.
     */
    private FrameLayout mAdLayout;
    /**
     * Activity saved by init. isAvailable("BANNER", ...) and hideBannerVideo use it, so init must
     * run before either of them.
     */
    private Activity mActivity;
    private ImpressionData mCurrentImpressionData;

    ///////////////////////ironSource监听//////////////////////////////////////////////////

    private LevelPlayBannerListener mLevelPlayBannerListener = new LevelPlayBannerListener() {
        @Override
        public void onAdClicked(AdInfo adInfo) {
            Log.d(TAG, "onAdClicked()");
            if (mIronSourceBannerCallback != null) {
                mIronSourceBannerCallback.onAdClicked();
            }
        }

        @Override
        public void onAdLeftApplication(AdInfo adInfo) {
            Log.d(TAG, "onAdLeftApplication()");
        }

        // A banner load failure clears availability and reaches the banner callback as
        // onAdShowFailed. It also answers a pending BANNER availability check with false.
        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            mIsBannerAvailable = false;
            Log.d(TAG, "onAdLoadFailed() code: " + ironSourceError.getErrorCode() + ";message: " + ironSourceError.getErrorMessage());
            if (mIronSourceBannerCallback != null) {
                mIronSourceBannerCallback.onAdShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
            }
            if (mCheckAvailableAdType.equals("BANNER")) {//广告可用状态回调
                if (mIronSourceAvailableCallback != null) {
                    mIronSourceAvailableCallback.onAvailable(mCheckAvailableAdType, false);
                }
            }
        }

        // The flag is set before the answer is sent, so a later isAvailable("BANNER", ...) returns
        // true at once without reloading.
        @Override
        public void onAdLoaded(AdInfo adInfo) {
            Log.d(TAG, "onAdLoaded()");
            mIsBannerAvailable = true;
            if (mCheckAvailableAdType.equals("BANNER")) {//广告可用状态回调
                if (mIronSourceAvailableCallback != null) {
                    mIronSourceAvailableCallback.onAvailable(mCheckAvailableAdType, true);
                }
            }
        }

        @Override
        public void onAdScreenDismissed(AdInfo adInfo) {
            Log.d(TAG, "onAdScreenDismissed()");
            if (mIronSourceBannerCallback != null) {
                mIronSourceBannerCallback.onAdScreenDismissed();
            }
        }

        @Override
        public void onAdScreenPresented(AdInfo adInfo) {
            Log.d(TAG, "onAdScreenPresented()");
            if (mIronSourceBannerCallback != null) {
                mIronSourceBannerCallback.onAdScreenPresented();
            }
        }
    };

    /**
     * 初始化sdk
     * openID，用户唯一ID
     */
    public void init(final Activity activity, String openId, String appKey) {
        // Listeners are registered and the banner is created before IronSource.init. Events that
        // follow init therefore already have handlers, and mBanner exists when the delayed load
        // below runs.
        Log.d(TAG, "init() openID: " + openId + " appKey: " + appKey);
        mActivity = activity;
        // Sends the SDK's own log lines to Logcat under this class's tag, prefixed with the
        // numeric log level.
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String message, int logLevel) {
                Log.d(TAG, logLevel + ": " + message);
            }
        });

        /////////////////////////////收益回调监听////////////////////////////

        IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                // Only the latest impression is kept. Each new impression overwrites it, and it is
                // read when a rewarded video grants its reward or an interstitial closes.
                mCurrentImpressionData = impressionData;
            }
        });

        //插屏广告监听
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            // A pending INTERSTITIAL availability check is answered from onAdReady with true and
            // from onAdLoadFailed with false. The other events go to the interstitial callback.
            @Override
            public void onAdReady(AdInfo adInfo) {
                Log.d(TAG, "onAdReady()");
                if (mCheckAvailableAdType.equals("INTERSTITIAL")) {//广告可用状态回调
                    if (mIronSourceAvailableCallback != null) {
                        mIronSourceAvailableCallback.onAvailable(mCheckAvailableAdType, true);
                    }
                }
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                Log.d(TAG, "onAdLoadFailed() code: " + ironSourceError.getErrorCode() + ";message: " + ironSourceError.getErrorMessage());
                if (mIronSourceInterstitialCallback != null) {
                    mIronSourceInterstitialCallback.onAdLoadFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
                }
                if (mCheckAvailableAdType.equals("INTERSTITIAL")) {//广告可用状态回调
                    if (mIronSourceAvailableCallback != null) {
                        mIronSourceAvailableCallback.onAvailable(mCheckAvailableAdType, false);
                    }
                }
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                Log.d(TAG, "onAdOpened()");
                if (mIronSourceInterstitialCallback != null) {
                    mIronSourceInterstitialCallback.onAdOpened();
                }
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                Log.d(TAG, "onAdShowSucceeded()");
                if (mIronSourceInterstitialCallback != null) {
                    mIronSourceInterstitialCallback.onAdShowSucceeded();
                }
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.d(TAG, "onAdShowFailed() code: " + ironSourceError.getErrorCode() + ";message: " + ironSourceError.getErrorMessage());
                if (mIronSourceInterstitialCallback != null) {
                    mIronSourceInterstitialCallback.onAdShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                Log.d(TAG, "onAdClicked()");
                if (mIronSourceInterstitialCallback != null) {
                    mIronSourceInterstitialCallback.onAdClicked();
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d(TAG, "onAdClosed()");
                if (mIronSourceInterstitialCallback != null) {
                    mIronSourceInterstitialCallback.onAdClosed();
                }
                reportImpressionRevenue();
                // Runs after every closed interstitial, whether or not revenue data was sent.
                if (mIronSourceInsideCallback != null) {
                    mIronSourceInsideCallback.onAdComplete();
                }
            }
        });

        ////////////////////////////////激励视频监听/////////////////////////////
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            // Changes in rewarded video availability are only logged. Callers learn availability
            // by polling isAvailable() or through the default branch of isAvailable(String, ...).
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                Log.d(TAG, "onAdAvailable() " + adInfo);
            }

            @Override
            public void onAdUnavailable() {
                Log.d(TAG, "onAdUnavailable()");
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                Log.d(TAG, "onAdOpened()");
                if (mIronSourceCallback != null) {
                    mIronSourceCallback.onAdOpened();
                }
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.d(TAG, "onAdShowFailed() code: " + ironSourceError.getErrorCode() + ";message: " + ironSourceError.getErrorMessage());
                if (mIronSourceCallback != null) {
                    mIronSourceCallback.onAdShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
                }
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                Log.d(TAG, "onAdRewarded()");
                if (mIronSourceCallback != null) {
                    mIronSourceCallback.onAdRewarded();
                }
                // For rewarded video, the revenue report and onAdComplete follow the reward rather
                // than onAdClosed. A video closed without a reward reports neither.
                reportImpressionRevenue();
                if (mIronSourceInsideCallback != null) {
                    mIronSourceInsideCallback.onAdComplete();
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d(TAG, "onAdClosed()");
                if (mIronSourceCallback != null) {
                    mIronSourceCallback.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                Log.d(TAG, "onAdClicked()");
                if (mIronSourceCallback != null) {
                    mIronSourceCallback.onAdClicked();
                }
            }
        });

        //////////////////////////////////////////////////////////////////

        //banner配置
        IronSourceBannerModel bannerModel = initBannerConfig(activity);
        //创建banner，暂不加载
        initBanner(activity, bannerModel, false);

        //跟踪网络状态
        IronSource.shouldTrackNetworkState(activity, true);

        // When the stored flag is on, the test-suite metadata is set before IronSource.init and
        // the test suite opens once initialization completes. The value is kept in a final local
        // so the listener below can read it.
        final boolean isShowIronSourceDev = Utils.getInstance().getIsShowIronSourceDev(activity);
        Log.d(TAG, "isShowIronSourceDev: " + isShowIronSourceDev);
        if (isShowIronSourceDev) {
            IronSource.setMetaData("is_test_suite", "enable");
        }

        // openId becomes the SDK user id before init runs.
        IronSource.setUserId(openId);

        // All three ad units are initialised together, but no ad is loaded here.
        IronSource.init(activity, appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                if (isShowIronSourceDev) {
                    //打开测试套件页面
                    IronSource.launchTestSuite(activity);
                }
            }
        }, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);

        //延迟2秒加载插屏和banner广告
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the Looper of the thread that calls init, so that thread
                // must have one, such as the main thread. After 2000 ms it loads an interstitial
                // and whatever banner mBanner holds at that moment.
                IronSource.loadInterstitial();
                IronSource.loadBanner(mBanner);
            }
        }, 2000);
    }

    /**
     * 广告收益: sends the last impression's revenue data to the inside callback, when both are there.
     */
    private void reportImpressionRevenue() {
        // Copies seven fields of the last impression into string pairs, with revenue turned into a
        // string. It does nothing if no impression has arrived or no inside callback is set. The
        // stored impression is kept after sending, so a later report repeats the same values
        // unless a newer impression has replaced them. Exceptions from building or delivering the
        // map are printed and swallowed, so the listener that called this goes on to onAdComplete.
        if (mCurrentImpressionData != null && mIronSourceInsideCallback != null) {
            try {
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("auctionId", mCurrentImpressionData.getAuctionId());
                paramsMap.put("ad_source", mCurrentImpressionData.getAdNetwork());
                paramsMap.put("ad_format", mCurrentImpressionData.getAdUnit());
                paramsMap.put("ad_unit_name", mCurrentImpressionData.getInstanceName());
                paramsMap.put("value", String.valueOf(mCurrentImpressionData.getRevenue()));
                paramsMap.put("placement", mCurrentImpressionData.getPlacement());
                paramsMap.put("encryptedCPM", mCurrentImpressionData.getEncryptedCPM());
                mIronSourceInsideCallback.onImpressionSuccess(paramsMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ironSource广告是否可用
     *
     * @return boolean 广告是否可用
     */
    public boolean isAvailable() {
        // Checks rewarded video only. Interstitial and banner availability go through
        // isAvailable(String, ...).
        boolean available = IronSource.isRewardedVideoAvailable();
        Log.d(TAG, "isAvailable(): " + available);
        return available;
    }

    /**
     * 设置userID
     *
     * @param userID 用户id
     */
    public void setDynamicUserId(String userID) {
        Log.d(TAG, "setDynamicUserId() " + userID);
        IronSource.setDynamicUserId(userID);
    }

    /**
     * 释放广告
     */
    public void onDestroy() {
        // Only the four event callbacks are cleared; the availability callback and its ad type
        // stay set. The banner is destroyed and the wrapper is detached from the container, but
        // mAdLayout still refers to it.
        mIronSourceCallback = null;
        mIronSourceBannerCallback = null;
        mIronSourceInterstitialCallback = null;
        mIronSourceInsideCallback = null;
        IronSource.destroyBanner(mBanner);
        mBanner = null;
        if (mAdContainerView != null && mAdLayout != null) {
            mAdContainerView.removeView(mAdLayout);
        }
    }

    /**
     * 当应用暂停时，调用此方法
     *
     * @param activity 应用activity
     */
    public void onPause(Activity activity) {
        // Passes the activity's pause to the SDK. Call it from the activity's onPause, paired with
        // onResume below.
        IronSource.onPause(activity);
    }

    /**
     * 激励视频广告展示
     */
    public void showRewardedVideo(IronSourceCallback iSourceCallback, IronSourceInsideCallback iSourceInsideCallback) {
        Log.d(TAG, "showRewardedVideo()");
        // The callbacks are stored before showing, because the SDK reports through the listeners
        // registered in init, which read these fields.
        mIronSourceCallback = iSourceCallback;
        mIronSourceInsideCallback = iSourceInsideCallback;
        IronSource.showRewardedVideo();
    }

    /**
     * 可用性监测
     *
     * @param adType   广告类型
     * @param callback 可用状态回调
     */
    public void isAvailable(String adType, IronSourceAvailableCallback callback) {
        // adType must not be null, because it is stored and a switch on a null String throws
        // NullPointerException. INTERSTITIAL and BANNER may be answered later by the listeners;
        // any other value, including REWARDED_VIDEO, is answered at once from the SDK. For
        // example, isAvailable("BANNER", cb) with no loaded banner recreates and loads one, and
        // onAdLoaded later calls cb.onAvailable("BANNER", true).
        mCheckAvailableAdType = adType;
        mIronSourceAvailableCallback = callback;
        switch (adType) {
            case "INTERSTITIAL":
                // If no interstitial is ready, a load starts and the answer comes later from
                // onAdReady or onAdLoadFailed. If one is ready, the callback is answered at once.
                if (!IronSource.isInterstitialReady()) {//广告不可用，尝试加载广告
                    IronSource.loadInterstitial();
                } else {
                    if (mIronSourceAvailableCallback != null) {
                        mIronSourceAvailableCallback.onAvailable(mCheckAvailableAdType, true);
                    }
                }
                break;
            case "BANNER":
                // Rebuilds the banner from the current stored configuration and loads it. If a
                // banner is on screen, the new one replaces it.
                if (!mIsBannerAvailable) {//广告不可用，尝试加载广告
                    //banner配置
                    IronSourceBannerModel bannerModel = initBannerConfig(mActivity);
                    //重新创建并加载banner
                    initBanner(mActivity, bannerModel, true);
                } else {
                    if (mIronSourceAvailableCallback != null) {
                        mIronSourceAvailableCallback.onAvailable(mCheckAvailableAdType, true);
                    }
                }
                break;
            default:
                boolean isAvailable = IronSource.isRewardedVideoAvailable();
                if (mIronSourceAvailableCallback != null) {
                    mIronSourceAvailableCallback.onAvailable(mCheckAvailableAdType, isAvailable);
                }
                break;
        }

    }

    /**
     * 插屏广告展示
     */
    public void showInterstitialVideo(IronSourceInterstitialCallback iSourceInterstitialCallback, IronSourceInsideCallback iSourceInsideCallback) {
        Log.d(TAG, "showInterstitialVideo()");
        // Follows the same pattern as showRewardedVideo. When the interstitial closes, onAdClosed
        // reports revenue to the inside callback passed here.
        mIronSourceInterstitialCallback = iSourceInterstitialCallback;
        mIronSourceInsideCallback = iSourceInsideCallback;
        IronSource.showInterstitial();
    }

    /**
     * 当应用返回前台时，调用此方法
     *
     * @param activity 应用activity
     */
    public void onResume(Activity activity) {
        // Counterpart of onPause; call it from the activity's onResume.
        IronSource.onResume(activity);
    }

    /**
     * banner配置
     *
     * @param activity 应用activity
     */
    private IronSourceBannerModel initBannerConfig(Activity activity) {
        // Reads type, width and height from Utils on each call, so a rebuild in isAvailable uses
        // the current stored values. x, y and gravity are not set here; showBannerVideo takes them
        // from its own model.
        return new IronSourceBannerModel.Builder()
                .setType(Utils.getInstance().getBannerSize(activity))
                .setWidth(Utils.getInstance().getBannerWidth(activity))
                .setHeight(Utils.getInstance().getBannerHeight(activity))
                .build();
    }

    /**
     * 初始化bannerView
     *
     * @param activity    应用activity
     * @param bannerModel banner配置
     * @param isLoad      是否立即加载
     */
    private void initBanner(Activity activity, IronSourceBannerModel bannerModel, boolean isLoad) {
        SOLogUtil.d(TAG, "initBanner() bannerModel: "+bannerModel.toString()+";isLoad: "+isLoad);
        // Any previous banner is destroyed and the availability flag reset first, so the flag
        // never reports a banner that no longer exists.
        if (mBanner != null) {
            mIsBannerAvailable = false;
            IronSource.destroyBanner(mBanner);
        }
        // Types 1 to 4 select LARGE, RECTANGLE, SMART, or a custom size from the model's width and
        // height. Any other value, such as 0, gives the standard BANNER size.
        switch (bannerModel.getType()) {
            case 1://LARGE
                mBanner = IronSource.createBanner(activity, ISBannerSize.LARGE);
                break;
            case 2://RECTANGLE
                mBanner = IronSource.createBanner(activity, ISBannerSize.RECTANGLE);
                break;
            case 3://SMART
                mBanner = IronSource.createBanner(activity, ISBannerSize.SMART);
                break;
            case 4://自定义尺寸
                mBanner = IronSource.createBanner(activity, new ISBannerSize(bannerModel.getWidth(), bannerModel.getHeight()));
                break;
            default:
                mBanner = IronSource.createBanner(activity, ISBannerSize.BANNER);
                break;
        }
        // Every banner gets the same listener instance, so its flag and callbacks carry over when
        // the banner is recreated.
        mBanner.setLevelPlayBannerListener(mLevelPlayBannerListener);
        //banner已展示时，用新建的banner替换布局中已销毁的banner
        if (mAdLayout != null) {
            // mBanner is copied to a final local so the UI-thread task adds the banner created by
            // this call, even if mBanner is replaced before the task runs.
            final IronSourceBannerLayout banner = mBanner;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdLayout.removeAllViews();
                    mAdLayout.addView(banner);
                }
            });
        }
        // The load runs at once on the calling thread, which may be before the view swap above has
        // run on the UI thread.
        if (isLoad) {
            IronSource.loadBanner(mBanner);
        }
    }

    /**
     * 关闭banner视频广告
     */
    public void hideBannerVideo() {
        Log.d(TAG, "hideBannerVideo()");
        // Only hides the wrapper; the banner stays created and loaded, and showBannerVideo makes
        // it visible again. If the banner was never shown, nothing visible changes. mActivity must
        // already be set by init.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdLayout != null) {
                    mAdLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 重置banner视频广告
     *
     * @param activity    应用activity
     * @param bannerModel banner配置数据模型
     */
    public void resetBannerVideo(Activity activity, IronSourceBannerModel bannerModel) {
        // A null model is ignored. Otherwise the banner is recreated with the model's size and
        // loaded at once, and if it is on screen the new one takes its place.
        if (bannerModel == null) {
            SOLogUtil.d(TAG, "resetBanner() bannerModel is null");
            return;
        }
        SOLogUtil.d(TAG, "resetBannerVideo() bannerModel: "+bannerModel.toString());
        initBanner(activity, bannerModel, true);
    }

    /**
     * 展示banner视频广告
     *
     * @param activity 应用activity
     */
    public void showBannerVideo(final Activity activity, final IronSourceBannerModel bannerModel, final IronSourceBannerCallback iSourceBannerCallback, final IronSourceInsideCallback iSourceInsideCallback) {
        // All the work below runs on the UI thread, so the callbacks are stored only when that
        // task runs, which may be after this method returns.
        Log.d(TAG, "showBannerVideo(): " + bannerModel + " activity: " + activity);
        //banner视图操作需在UI线程中进行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The content view is looked up on every call, but the wrapper is added only the
                // first time. Later calls just make it visible and apply the new layout params.
                // The callbacks set below replace those from earlier show calls.
                mAdContainerView = (ViewGroup) activity.findViewById(android.R.id.content);
                //设置banner回调和收益回调
                mIronSourceBannerCallback = iSourceBannerCallback;
                mIronSourceInsideCallback = iSourceInsideCallback;
                //设置banner参数
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // With a model, x and y become the left and top margins and its gravity is used as
                // given. Without one, the banner is wrap-sized with no margins or gravity set.
                if (bannerModel != null) {
                    frameLayoutParams.leftMargin = bannerModel.getX();//设置banner广告位置的左边距
                    frameLayoutParams.topMargin = bannerModel.getY();//设置banner广告位置的上边距
                    frameLayoutParams.gravity = bannerModel.getGravity();//设置banner广告位置的对齐方式
                }
                //构建ironSource广告的FrameLayout
                if (mAdLayout == null) {
                    mAdLayout = new FrameLayout(activity);
                    // Adds whichever banner exists now. Later recreations reach the screen through
                    // initBanner, because mAdLayout is then non-null.
                    mAdLayout.addView(mBanner);
                    mAdContainerView.addView(mAdLayout, frameLayoutParams);
                } else {
                    mAdLayout.setVisibility(View.VISIBLE);
                    mAdLayout.setLayoutParams(frameLayoutParams);
                }
            }
        });
    }
}
