/*
 * Drives the example game activity through a Robolectric controller rather than startGame, so the
 * test itself calls pause, resume, new intent and destroy. Each step is checked through the log
 * lines the ad SDKs write and through the saved push messages. The last step installs a
 * SecurityManager that turns System.exit into an exception, so the test survives onDestroy and can
 * read the exit status back.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ixtano.comon.admob.c.BannerAdCallback;
import com.ixtano.example.ExampleGameActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

/**
 * J11: the game's lifecycle calls reach AdMob and IronSource (pause, resume, destroy) and CMSDK (new intent
 * with a push); onDestroy ends in System.exit(0), refused here.
 */
public class LifecycleTest extends GameTest {

    /** Logged by the ad stand-ins (IronSource's through the SDK's log listener). */
    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(message));
    }

    @Test
    @SuppressWarnings("removal") // SecurityManager: Java 17 still lets a test refuse System.exit with it
    public void lifecycleReachesTheAdsTheManagersAndCmsdk() {
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
        waitForCallback("loginSuccess");
        OSDK.getInstance().showBannerAd(game, new BannerAdCallback() {
            @Override
            public void onAdLoaded() {
                game.callbacks.add("banner loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
            }
        }, null);
        waitForCallback("banner loaded");

        // Only lines logged from here on count, so a log from setup can't satisfy the checks.
        ShadowLog.clear();
        controller.pause();
        assertTrue(logged("pause banner-unit"));
        // The line ends with the activity's toString, which ties it to this very activity.
        assertTrue(logged("onPause " + game));
        controller.resume();
        assertTrue(logged("resume banner-unit"));
        assertTrue(logged("onResume " + game));

        // a new intent carrying a push for this player
        String openid = HCUtils.getUserModel().getOpenid();
        controller.newIntent(new Intent().putExtra("type", "3").putExtra("open_id", openid));
        String messages = game.getSharedPreferences("hc_info", Context.MODE_PRIVATE).getString("osdk_cloud_message", "");
        // Pushed messages are kept under osdk_cloud_message, and the expected entry starts with
        // the player's openid.
        assertTrue(messages.contains(openid + "upgrade_acc"));

        // onDestroy releases the ads and ends the process: the exit is refused here
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        };
        System.setSecurityManager(noExit);
        Throwable exit = null;
        try {
            controller.pause().stop().destroy();
        } catch (Throwable e) {
            exit = e;
        } finally {
            // Runs even when destroy throws, so the refusal does not outlast this test.
            System.setSecurityManager(null);
        }
        // The refusal may come wrapped in other exceptions from the lifecycle calls, so the cause
        // chain is walked to the SecurityException; if there is none, exit ends as null and the
        // assertion fails.
        while (exit != null && !(exit instanceof SecurityException)) {
            exit = exit.getCause();
        }
        assertEquals("exit 0", exit == null ? null : exit.getMessage());
        assertTrue(logged("destroy banner-unit"));
        assertTrue(logged("destroyBanner"));
    }
}
