/*
 * Loads and shows Google Mobile Ads rewarded, interstitial and banner ads. initAdMob only starts
 * the library; initAdData must follow before any load, because the loaders read mActivity and
 * mAdMobModel, and it preloads one rewarded and one interstitial ad. A loaded full-screen ad waits
 * in its field until a show clears it, and the dismissal listener loads the next one, so at most
 * one of each is held ready. Banner work runs on the UI thread and keeps one FrameLayout inside
 * the Activity's content view, putting a new AdView into it on each show.
 */
package com.ixtano.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.comon.admob.m.AdMobModel;

import java.util.List;

/**
 * Wraps Google Mobile Ads for rewarded, interstitial and banner ads; AdMobPkgConfig reaches it by
 * reflection. Ad unit ids are the first of each list in AdMobModel. The callback fields are static, and
 * each ad that is shown replaces the previous one; a show with no ad loaded answers only its own callback.
 */
public class AdMobSDK {
    private static final String TAG = AdMobSDK.class.getName();
    /**
     * Set only when a rewarded ad is actually shown. A failed show answers its own argument and
     * leaves this field as it was.
     */
    private static RewardedAdCallback mRewardedAdCallback;//激励广告回调
    /**
     * Likewise replaced only when an interstitial is actually shown.
     */
    private static InterstitialAdCallback mInterstitialAdCallback;//插屏广告回调
    /**
     * Replaced on every showBannerAd, before the new AdView starts loading.
     */
    private static BannerAdCallback mBannerAdCallback;//banner广告回调

    /**
     * Null until initAdData runs. The show methods check it before reloading, and showBannerAd
     * checks it before reading the banner id.
     */
    private AdMobModel mAdMobModel;
    /**
     * The Activity given to initAdData. Every later load uses it as the context, even when a show
     * call passes another Activity.
     */
    private Activity mActivity;
    /**
     * Holds a loaded ad that has not been shown yet. It is null while a load is pending, after a
     * failed load and right after a show.
     */
    private RewardedAd mRewardedAd;
    /**
     * Follows the same rule as mRewardedAd, for interstitials.
     */
    private InterstitialAd mInterstitialAd;

    //banner和广告容器
    private AdView mAdView;
    /**
     * The Activity's android.R.id.content view, looked up again on each banner show. onDestroy
     * uses it to remove mAdLayout.
     */
    private ViewGroup mAdContainerView;
    /**
     * Created on the first banner show and reused afterwards. hideBannerAd only hides it;
     * onDestroy removes it and sets it to null.
     */
    private FrameLayout mAdLayout;

    ///////////////////////admob监听//////////////////////////////////////////////////

    private FullScreenContentCallback mRewardedContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            Log.d(TAG, "rewarded onAdShowedFullScreenContent()");
            if (mRewardedAdCallback != null) {
                mRewardedAdCallback.onAdOpened();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Unlike a dismissal, a failure to show starts no new load. Because mRewardedAd was
            // already cleared by the show, the next showRewardedAd reports failure and starts the
            // load then.
            Log.d(TAG, "rewarded onAdFailedToShowFullScreenContent() code: " + adError.getCode() + ";message: " + adError.getMessage());
            if (mRewardedAdCallback != null) {
                mRewardedAdCallback.onAdShowFailed(adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d(TAG, "rewarded onAdDismissedFullScreenContent()");
            if (mRewardedAdCallback != null) {
                mRewardedAdCallback.onAdClosed();
            }
            //关闭后加载下一个广告
            loadRewardedAd();
        }
    };

    /**
     * Follows the same pattern as the rewarded content callback, reporting open, failed-show and
     * close to the static interstitial callback.
     */
    private FullScreenContentCallback mInterstitialContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            Log.d(TAG, "interstitial onAdShowedFullScreenContent()");
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onAdOpened();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // A failure here starts no reload either; the next showInterstitialAd finds no ad,
            // reports -1 and loads.
            Log.d(TAG, "interstitial onAdFailedToShowFullScreenContent() code: " + adError.getCode() + ";message: " + adError.getMessage());
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onAdShowFailed(adError.getCode(), adError.getMessage());
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d(TAG, "interstitial onAdDismissedFullScreenContent()");
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onAdClosed();
            }
            // Reloading after dismissal lets the next showInterstitialAd find an ad ready without
            // first answering a failure.
            loadInterstitialAd();
        }
    };

    /**
     * This single listener is set on every AdView that showBannerAd creates, so its events always
     * go to the most recent mBannerAdCallback.
     */
    private AdListener mBannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "banner onAdLoaded()");
            if (mBannerAdCallback != null) {
                mBannerAdCallback.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // A failed banner load is not retried here; a new request is made only by the next
            // showBannerAd.
            Log.d(TAG, "banner onAdFailedToLoad() code: " + loadAdError.getCode() + ";message: " + loadAdError.getMessage());
            if (mBannerAdCallback != null) {
                mBannerAdCallback.onAdLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
            }
        }
    };

    /**
     * 初始化 admob sdk
     */
    public void initAdMob(Context context) {
        Log.d(TAG, "initAdMob()");
        // Stores nothing and loads no ads; initAdData must still be called before any show can
        // succeed.
        MobileAds.initialize(context);
    }

    /**
     * 保存广告位配置，预加载激励广告和插屏广告
     */
    public void initAdData(Activity activity, AdMobModel adMobModel) {
        Log.d(TAG, "initAdData() " + adMobModel);
        // Both fields are set before the two loads below, which read them when they build their
        // requests.
        mActivity = activity;
        mAdMobModel = adMobModel;
        loadRewardedAd();
        loadInterstitialAd();
    }

    /**
     * Takes the first id in the list, so ["a", "b"] gives "a". An empty list gives an empty id and
     * the load still goes ahead; a null list throws.
     */
    private String getAdUnitId(List<String> adUnitIds) {
        return adUnitIds.isEmpty() ? "" : adUnitIds.get(0);
    }

    private void loadRewardedAd() {
        // The result arrives later through the load callback. Until then mRewardedAd keeps
        // whatever it held, which after a show is null.
        RewardedAd.load(mActivity, getAdUnitId(mAdMobModel.getRewarded()), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.d(TAG, "rewarded onAdLoaded()");
                mRewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "rewarded onAdFailedToLoad() code: " + loadAdError.getCode() + ";message: " + loadAdError.getMessage());
                // After a failed load no ad is held, so the next showRewardedAd reports failure
                // and tries to load again.
                mRewardedAd = null;
            }
        });
    }

    private void loadInterstitialAd() {
        InterstitialAd.load(mActivity, getAdUnitId(mAdMobModel.getInterstitial()), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.d(TAG, "interstitial onAdLoaded()");
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "interstitial onAdFailedToLoad() code: " + loadAdError.getCode() + ";message: " + loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * 激励广告展示，未加载完成时回调展示失败并重新加载
     */
    public void showRewardedAd(Activity activity, RewardedAdCallback rewardedAdCallback) {
        Log.d(TAG, "showRewardedAd()");
        // Without a loaded ad, it answers the given callback with code -1 and leaves the static
        // callback alone. It starts a new load only if initAdData has stored a model, since the
        // loader reads mAdMobModel.
        if (mRewardedAd == null) {
            if (rewardedAdCallback != null) {
                rewardedAdCallback.onAdShowFailed(-1, "rewarded ad is not loaded");
            }
            if (mAdMobModel != null) {
                loadRewardedAd();
            }
            return;
        }
        // Stored before show, so that the content callback and the reward listener report this
        // ad's events to this caller.
        mRewardedAdCallback = rewardedAdCallback;
        mRewardedAd.setFullScreenContentCallback(mRewardedContentCallback);
        // onAdRewarded comes from this listener, separately from the open and close events that
        // the content callback delivers.
        mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(TAG, "onUserEarnedReward()");
                if (mRewardedAdCallback != null) {
                    mRewardedAdCallback.onAdRewarded();
                }
            }
        });
        //广告只能展示一次
        mRewardedAd = null;
    }

    /**
     * 插屏广告展示，未加载完成时回调展示失败并重新加载
     */
    public void showInterstitialAd(Activity activity, InterstitialAdCallback interstitialAdCallback) {
        Log.d(TAG, "showInterstitialAd()");
        if (mInterstitialAd == null) {
            if (interstitialAdCallback != null) {
                interstitialAdCallback.onAdShowFailed(-1, "interstitial ad is not loaded");
            }
            if (mAdMobModel != null) {
                loadInterstitialAd();
            }
            return;
        }
        // Uses the same order as showRewardedAd: store the callback, attach the content callback,
        // show, then clear the field so the same ad is never shown twice.
        mInterstitialAdCallback = interstitialAdCallback;
        mInterstitialAd.setFullScreenContentCallback(mInterstitialContentCallback);
        mInterstitialAd.show(activity);
        mInterstitialAd = null;
    }

    /**
     * 展示banner广告，每次展示重新创建AdView
     *
     * @param activity    应用activity
     * @param bannerModel banner尺寸与位置
     */
    public void showBannerAd(final Activity activity, final BannerAdCallback bannerAdCallback, final AdMobBannerModel bannerModel) {
        Log.d(TAG, "showBannerAd() activity: " + activity);
        //banner视图操作需在UI线程中进行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Looked up inside the UI-thread task, because view access must happen on that
                // thread.
                mAdContainerView = (ViewGroup) activity.findViewById(android.R.id.content);
                mBannerAdCallback = bannerAdCallback;
                // Both sizes are WRAP_CONTENT. With a bannerModel, x and y become left and top
                // margins in pixels within its gravity, so x=20 and y=100 shift the banner 20 px
                // right and 100 px down.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                if (bannerModel != null) {
                    frameLayoutParams.leftMargin = bannerModel.getX();
                    frameLayoutParams.topMargin = bannerModel.getY();
                    frameLayoutParams.gravity = bannerModel.getGravity();
                }
                // The first show adds the layout to the content view. Later shows make it visible
                // again, apply the new params, and remove and destroy the previous AdView before
                // the new one replaces it.
                if (mAdLayout == null) {
                    mAdLayout = new FrameLayout(activity);
                    mAdContainerView.addView(mAdLayout, frameLayoutParams);
                } else {
                    mAdLayout.setVisibility(View.VISIBLE);
                    mAdLayout.setLayoutParams(frameLayoutParams);
                    mAdLayout.removeView(mAdView);
                    mAdView.destroy();
                }
                // A new AdView is built for every show, sized by getAdSize and given the first
                // banner id.
                mAdView = new AdView(activity);
                mAdView.setAdSize(getAdSize(activity, bannerModel));
                // Before initAdData this gives an empty unit id rather than throwing.
                mAdView.setAdUnitId(mAdMobModel == null ? "" : getAdUnitId(mAdMobModel.getBanner()));
                mAdView.setAdListener(mBannerAdListener);
                mAdLayout.addView(mAdView);
                // Load results arrive through mBannerAdListener, which forwards them to the
                // callback stored above.
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * banner尺寸，未配置时为标准BANNER
     */
    private AdSize getAdSize(Activity activity, AdMobBannerModel bannerModel) {
        // A null model, like any unknown getTypeAd value, gives the standard AdSize.BANNER.
        if (bannerModel == null) {
            return AdSize.BANNER;
        }
        switch (bannerModel.getTypeAd()) {
            case AdMobBannerModel.TYPE_FULL_BANNER:
                return AdSize.FULL_BANNER;
            case AdMobBannerModel.TYPE_LARGE_BANNER:
                return AdSize.LARGE_BANNER;
            case AdMobBannerModel.TYPE_MEDIUM_RECTANGLE:
                return AdSize.MEDIUM_RECTANGLE;
            case AdMobBannerModel.TYPE_LEADER_BOARD:
                return AdSize.LEADERBOARD;
            case AdMobBannerModel.TYPE_SMART_BANNER:
                return AdSize.SMART_BANNER;
            case AdMobBannerModel.TYPE_CUSTOMIZE://自定义尺寸
                // Width and height are passed as given; AdSize treats them as dp.
                return new AdSize(bannerModel.getWidth(), bannerModel.getHeight());
            case AdMobBannerModel.TYPE_ANCHORED_ADAPTIVE://屏幕宽度的自适应banner
                // Converts the screen width from pixels to dp for the adaptive size. For example,
                // 1080 px at density 2.75 gives 392.7, which the cast truncates to 392 dp.
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
            default:
                return AdSize.BANNER;
        }
    }

    /**
     * 隐藏banner广告
     */
    public void hideBannerAd() {
        Log.d(TAG, "hideBannerAd()");
        // The field is copied so that the posted task hides the layout that exists now, even if
        // onDestroy sets the field to null before the task runs.
        final FrameLayout adLayout = mAdLayout;
        if (adLayout != null) {
            // post runs the change on the layout's UI thread. The AdView inside is neither paused
            // nor destroyed, so it keeps its ad.
            adLayout.post(new Runnable() {
                @Override
                public void run() {
                    adLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public void onPause() {
        // Only the current banner is paused or resumed; the full-screen ads have no pause or
        // resume call here.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * 释放广告，之后到达的广告事件不再回调
     */
    public void onDestroy() {
        mRewardedAdCallback = null;
        mInterstitialAdCallback = null;
        mBannerAdCallback = null;
        // The AdView is destroyed before its layout leaves the content view.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        // Removal needs both views. If showBannerAd never ran, neither exists and nothing is
        // removed.
        if (mAdContainerView != null && mAdLayout != null) {
            mAdContainerView.removeView(mAdLayout);
            mAdLayout = null;
        }
    }
}
