/*
 * Checks what happens when the application starts, before any Activity. Robolectric builds the
 * manifest's Application, and the test checks that it is a QUICKSDKApplication and that the SDK
 * type it settled on is TYPE_OSDK. It then searches ShadowLog for startup lines under the
 * third-party SDK tags, using GameTest.logged, and waits for the advertising id flag before
 * reading the id.
 */
package com.ixtano.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.ixtano.hc.c.HCConfigInfo;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.quick.QUICKSDKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the host creates QUICKSDKApplication, which picks OSDK by hc_sdk_type and runs OSDKApplication.initApp. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsTheOverseaSdkAndItsThirdServices() {
        // RuntimeEnvironment.getApplication() is the Application that Robolectric created from the
        // manifest, so this fails if the manifest names any other class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof QUICKSDKApplication);
        assertEquals(HCConfigInfo.TYPE_OSDK, HCUtils.getSDKType());
        // AdMob, analytics and AppsFlyer are started
        assertTrue(GameTest.logged("MobileAds", "initialize"));
        assertTrue(GameTest.logged("AppsFlyer", "init devKey: hcgameAfDevKey1001"));
        assertTrue(GameTest.logged("AppsFlyer", "start"));
        // the advertising id arrives off the main thread
        GameTest.waitUntil("the advertising id", HCUtils::isLoadOverseaAdsId);
        assertFalse(TextUtils.isEmpty(HCUtils.getGoogleAdsId()));
    }
}
