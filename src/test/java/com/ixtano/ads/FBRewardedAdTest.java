/*
 * Shows an Audience Network rewarded ad after login and waits until the game's reward callback
 * fires. It then checks the log to see that the ad was loaded with the placement id from the
 * config.
 */
package com.ixtano.ads;

import static org.junit.Assert.assertTrue;

import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** J57: showFBRewardedAd shows the config's Audience Network rewarded ad and tells the game of the reward. */
public class FBRewardedAdTest extends GameTest {

    @Test
    public void rewardReachesTheGame() {
        startGame();
        waitForCallback("loginSuccess");
        List<String> heard = new ArrayList<>();
        OSDK.getInstance().showFBRewardedAd(game, () -> heard.add("rewarded"));
        waitUntil("the reward", () -> heard.contains("rewarded"));
        assertTrue(ShadowLog.getLogsForTag("AudienceNetwork").stream().anyMatch(l -> l.msg.equals("loadAd fb-rewarded-placement")));
    }
}
