/*
 * With the stub server's REPAY_OPEN switch on, the login stops at a replenish-pay dialog. Its
 * WebView is checked for its url, access token, SSL handling and mixed-content setting. The test
 * then follows kwsdk links on that page: jump_url starts a browsable intent, or nothing when no
 * app can open it; google_pay buys with role data taken from the link's query; close_window lets
 * the held login finish. The same dialog is then shown again through OSDK, and its switch_account
 * link ends the session and closes it.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OReplenishPayDialog;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J43: an open replenish-pay page holds the login; its links pay, go on with the login or switch account. */
public class ReplenishPayTest extends PayTest {

    @Test
    public void pagePaysThenLetsTheLoginGoOn() {
        StubServer.set(StubServer.Switch.REPAY_OPEN, true);
        startGame();
        OReplenishPayDialog dialog = waitForDialog(OReplenishPayDialog.class);
        // No loginSuccess has arrived yet: the open page holds the login until close_window is
        // followed.
        assertFalse(game.callbacks.stream().anyMatch(c -> c.startsWith("loginSuccess")));
        WebView page = dialog.getWebView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://h5.example/repay?"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("accesstoken="));
        // The helper must count 2, meaning the page cancels each SSL error it is handed instead of
        // proceeding.
        assertEquals(2, cancelledOnSslErrors(page));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // a jump link opens in a browsable app; one that no installed app opens leaves the page as it is
        follow(page, "kwsdk://jump_url?url=https%3A%2F%2Fh5.example%2Fnews");
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no installed app resolves. Following the weixin link therefore passes only if the
        // page handles that case without failing. Checking is switched off again right after.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        follow(page, "kwsdk://jump_url?url=weixin%3A%2F%2Fdl");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        BillingClient.addTestProduct("gem_499", "inapp", "$4.99", 4990000, "USD");
        BillingClient.payNextPurchase();
        // Every role field comes from the link's query, and Server%201 reaches the order decoded
        // as Server 1.
        follow(page, "kwsdk://google_pay?product_id=gem_499&server_id=s1&server_name=Server%201&role_id=r1"
                + "&role_name=Hero&role_level=3&vip_level=0&remainder=10");
        waitForCallback("paySuccess");
        Map<String, String> order = StubServer.requests("v1/third/pay").get(0);
        assertEquals("gem_499", order.get("product_id"));
        assertEquals("Server 1", order.get("server_name"));

        follow(page, "kwsdk://close_window");
        waitForCallback("loginSuccess");
        assertFalse(dialog.isShowing());

        // opened by the game later, the page can switch account
        OSDK.getInstance().showOReplenishPayDialog(game);
        // The very same dialog object is shown again, so the earlier reference still sees its
        // state.
        assertTrue(dialog.isShowing());
        follow(dialog.getWebView(), "kwsdk://switch_account");
        waitForCallback("switchAccount");
        assertFalse(dialog.isShowing());
    }
}
