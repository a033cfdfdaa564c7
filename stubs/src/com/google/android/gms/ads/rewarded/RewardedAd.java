/*
 * Stand-in for Google Mobile Ads' RewardedAd: loads and shows as FullScreenAdStandIn says; the show grants
 * the reward between shown and dismissed.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAdStandIn {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        answerLoad(adUnitId, loadCallback, new RewardedAd());
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        // Always rewards; Google's ad rewards only after the user watches enough.
        present(() -> rewardListener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
