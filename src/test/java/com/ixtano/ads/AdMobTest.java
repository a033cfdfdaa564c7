/*
 * Shows an AdMob rewarded ad and an interstitial, each called twice in a row. The first caller
 * must hear the full sequence of events, and the second, which calls while the first ad plays,
 * must get only a not-loaded failure. Then a banner is shown, its AdView is found in the
 * activity's content, and hiding must hide the banner's parent. Every callback writes labelled
 * strings into a list, so event order can be compared.
 */
package com.ixtano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;

import com.google.android.gms.ads.AdView;
import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.comon.admob.c.InterstitialAdCallback;
import com.ixtano.comon.admob.c.RewardedAdCallback;
import com.ixtano.comon.admob.m.AdMobBannerModel;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J45: AdMob rewarded, interstitial and banner ads with the config's unit ids, heard by the game's callbacks. */
public class AdMobTest extends GameTest {

    /**
     * Builds a rewarded callback that records each event, with the failure message, into the given
     * list; separate lists keep the two callers' events apart.
     */
    private static RewardedAdCallback rewarded(List<String> heard) {
        return new RewardedAdCallback() {
            public void onAdOpened() { heard.add("rewarded opened"); }
            public void onAdShowFailed(int code, String message) { heard.add("rewarded failed " + message); }
            public void onAdRewarded() { heard.add("rewarded reward"); }
            public void onAdClosed() { heard.add("rewarded closed"); }
        };
    }

    /**
     * The interstitial counterpart of the rewarded helper; it has no reward event.
     */
    private static InterstitialAdCallback interstitial(List<String> heard) {
        return new InterstitialAdCallback() {
            public void onAdOpened() { heard.add("interstitial opened"); }
            public void onAdShowFailed(int code, String message) { heard.add("interstitial failed " + message); }
            public void onAdClosed() { heard.add("interstitial closed"); }
        };
    }

    @Test
    public void adsShowAndTheGameHearsOfThem() {
        startGame();
        waitForCallback("loginSuccess");
        List<String> heard = new ArrayList<>();

        // a second show while the first ad plays: nothing is loaded, and only its own caller hears so
        List<String> second = new ArrayList<>();
        OSDK.getInstance().showRewardedAd(game, rewarded(heard));
        // Issued at once after the first call, before its ad has closed.
        OSDK.getInstance().showRewardedAd(game, rewarded(second));
        waitUntil("the rewarded ad closed", () -> heard.contains("rewarded closed"));
        assertEquals(List.of("rewarded opened", "rewarded reward", "rewarded closed"), heard);
        assertEquals(List.of("rewarded failed rewarded ad is not loaded"), second);
        // Both lists are cleared, so each ad type is checked only on its own events.
        heard.clear();
        second.clear();

        OSDK.getInstance().showInterstitialAd(game, interstitial(heard));
        OSDK.getInstance().showInterstitialAd(game, interstitial(second));
        waitUntil("the interstitial closed", () -> heard.contains("interstitial closed"));
        assertEquals(List.of("interstitial opened", "interstitial closed"), heard);
        assertEquals(List.of("interstitial failed interstitial ad is not loaded"), second);
        heard.clear();

        OSDK.getInstance().showBannerAd(game, new BannerAdCallback() {
            public void onAdLoaded() { heard.add("banner loaded"); }
            public void onAdLoadFailed(int code, String message) { heard.add("banner failed " + message); }
        }, new AdMobBannerModel.Builder().setTypeAd(AdMobBannerModel.TYPE_BANNER).build());
        waitUntil("the banner loaded", () -> heard.contains("banner loaded"));
        AdView banner = find(game.findViewById(android.R.id.content), AdView.class);
        // Visibility is checked on the AdView's parent container, the view whose state
        // hideBannerAd is expected to change.
        assertTrue(((View) banner.getParent()).isShown());
        OSDK.getInstance().hideBannerAd();
        waitUntil("the banner hidden", () -> !((View) banner.getParent()).isShown());
    }
}
