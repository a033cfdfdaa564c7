/*
 * Walks through the ironSource features after login: the SDK's init log with the config's app key,
 * a rewarded video, an availability query answered through a callback, an interstitial, and a
 * banner. The rewarded video's callback order and its AppsFlyer and Firebase reports are checked.
 * The banner is shown, resized, hidden and shown again. Each stage's events go into one list that
 * is cleared between stages, and the banner is found by searching the activity's content for an
 * IronSourceBannerLayout.
 */
package com.ixtano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ixtano.comon.ironsource.c.IronSourceBannerCallback;
import com.ixtano.comon.ironsource.c.IronSourceCallback;
import com.ixtano.comon.ironsource.c.IronSourceInterstitialCallback;
import com.ixtano.comon.ironsource.m.IronSourceBannerModel;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J46: IronSource starts at login with the config's app key; rewarded, interstitial and banner ads, availability. */
public class IronSourceTest extends GameTest {

    @Test
    public void adsShowAndAreReported() {
        startGame();
        waitForCallback("loginSuccess");
        assertTrue(logged("com.ixtano.ironsource.IronSourceSDK", "1: init appKey: ironsource-app-key"));
        // The rewarded video is shown only after this check is true, so the show below has an ad
        // to play.
        waitUntil("a rewarded video", () -> OSDK.getInstance().isAvailableIronSourceAd());

        List<String> heard = new ArrayList<>();
        OSDK.getInstance().showIronSourceRewardedVideo(new IronSourceCallback() {
            public void onAdOpened() { heard.add("opened"); }
            public void onAdShowFailed(int code, String message) { heard.add("failed " + message); }
            public void onAdRewarded() { heard.add("rewarded"); }
            public void onAdClosed() { heard.add("closed"); }
            public void onAdClicked() { heard.add("clicked"); }
        });
        waitUntil("the video closed", () -> heard.contains("closed"));
        // There is no clicked entry, because nothing taps the ad.
        assertEquals(List.of("opened", "rewarded", "closed"), heard);
        // the first completed ad of the activation day, and the impression's revenue
        assertTrue(logged("AppsFlyer", "logEvent af_ads_start "));
        assertTrue(logged("AppsFlyer", "logEvent af_complete_ads "));
        assertTrue(logged("AppsFlyer", "logEvent af_ads01_D0 "));
        assertTrue(logged("FirebaseAnalytics", "logEvent ads01_D0 "));
        assertTrue(logged("AppsFlyer", "logAdRevenue "));
        assertTrue(logged("FirebaseAnalytics", "logEvent ad_impression "));
        heard.clear();

        // the check reaches ironSource and is answered through the callback
        assertTrue(OSDK.getInstance().isAvailableIronSourceAd("INTERSTITIAL", (type, available) -> heard.add(type + " " + available)));
        waitUntil("the interstitial's availability", () -> !heard.isEmpty());
        assertEquals(List.of("INTERSTITIAL true"), heard);
        heard.clear();
        OSDK.getInstance().showIronSourceInterstitialVideo(new IronSourceInterstitialCallback() {
            public void onAdLoadFailed(int code, String message) { heard.add("load failed " + message); }
            public void onAdOpened() { heard.add("opened"); }
            public void onAdShowSucceeded() { heard.add("shown"); }
            public void onAdShowFailed(int code, String message) { heard.add("failed " + message); }
            public void onAdClicked() { heard.add("clicked"); }
            public void onAdClosed() { heard.add("closed"); }
        });
        waitUntil("the interstitial closed", () -> heard.contains("closed"));
        assertEquals(List.of("opened", "shown", "closed"), heard);
        // the interstitial's revenue and completion are reported as the video's were
        assertEquals(2, count("AppsFlyer", "logAdRevenue "));
        assertEquals(2, count("AppsFlyer", "logEvent af_complete_ads "));
        heard.clear();

        // A Y of 40 places the banner; the callback records any event, and the test expects none
        // by the end.
        OSDK.getInstance().showIronSourceBannerVideo(game, new IronSourceBannerModel.Builder().setY(40).build(), new IronSourceBannerCallback() {
            public void onAdClicked() { heard.add("clicked"); }
            public void onAdShowFailed(int code, String message) { heard.add("failed " + message); }
            public void onAdScreenPresented() { heard.add("presented"); }
            public void onAdScreenDismissed() { heard.add("dismissed"); }
        });
        waitUntil("the banner", () -> banner() != null && banner().isShown());
        // Type 1 is the model that the next wait requires to be taller than 50 dp, converted to
        // pixels with the display density.
        OSDK.getInstance().resetIronSourceBannerVideo(game, new IronSourceBannerModel.Builder().setType(1).build());
        waitUntil("the large banner", () -> banner() != null && banner().getMinimumHeight() > 50 * density());
        OSDK.getInstance().hideIronSourceBannerVideo();
        // Hiding takes the layout out of the content, so the search finds nothing.
        waitUntil("the banner hidden", () -> banner() == null);
        // shown again with no model: at the frame's default place
        OSDK.getInstance().showIronSourceBannerVideo(game, null, null);
        waitUntil("the banner shown again", () -> banner() != null);
        // No banner callback fired through the show, resize, hide and second show.
        assertTrue(heard.isEmpty());
    }

    /**
     * Pixels per dp on the game's display, used to turn the 50 dp threshold into pixels.
     */
    private float density() {
        return game.getResources().getDisplayMetrics().density;
    }

    /**
     * Searches the activity's content for the banner layout; it is null once the layout has been
     * removed.
     */
    private IronSourceBannerLayout banner() {
        return find(game.findViewById(android.R.id.content), IronSourceBannerLayout.class);
    }
}
