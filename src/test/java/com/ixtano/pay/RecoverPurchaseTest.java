/*
 * Leaves purchases unanswered by Google Play and checks that the SDK recovers them by itself,
 * first at a fresh login and then at an activity pause and resume. payUnanswered starts a purchase
 * and returns once the billing flow is reached. waitForRecovery waits for an exact notify count
 * with the send-pay-success list empty, then checks that no Google order info is left. Each
 * recovered or completed purchase adds two notifies, so the counts run 2, 4, then 6.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.BillingClient;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J41: a purchase whose answer never reached the game is notified and consumed at the next login or resume. */
public class RecoverPurchaseTest extends PayTest {

    /** The player pays, and the game is gone before Google Play answers. */
    private void payUnanswered() {
        // The count is taken before paying so the wait below notices this purchase's trade_locale
        // request even when earlier ones exist.
        int launched = StubServer.requests("v1/h5pay/trade_locale").size();
        BillingClient.payNextPurchaseUnanswered();
        pay("product_id", "gem_499", "amount", "499");
        waitUntil("the billing flow", () -> StubServer.requests("v1/h5pay/trade_locale").size() > launched);
    }

    private void waitForRecovery(int notified) {
        // The count must match exactly rather than reach a minimum, so an extra notify makes the
        // wait time out.
        waitUntil("the recovered purchase", () -> StubServer.requests("v1/third/googleNotify").size() == notified
                && HCUtils.getSendPaySuccessOrderNoList(game).isEmpty());
        assertTrue(OSDKUtils.getInstance().getGoogleOrderInfoList(game).isEmpty());
    }

    @Test
    public void recoveredAtLoginAndResume() {
        startLoggedIn();
        BillingClient.addTestProduct("gem_499", "inapp", "$4.99", 4990000, "USD");
        payUnanswered();
        logInAgainAsGuest();
        waitForRecovery(2);
        // named by Google's order id, and carrying the order it was bought for
        List<Map<String, String>> notify = StubServer.requests("v1/third/googleNotify");
        String orderNo = StubServer.requests("v1/h5pay/trade_locale").get(0).get("out_trade_no");
        // The recovered notify is keyed by an id with this prefix instead of the SDK's order
        // number, which appears only inside originalJson.
        assertTrue(notify.get(0).get("out_trade_no").startsWith("GPA."));
        assertTrue(notify.get(0).get("originalJson").contains("\"obfuscatedProfileId\":\"" + orderNo + "\""));

        payUnanswered();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        waitForRecovery(4);
        // Recovery after resume reaches only the server: no pay callback of any kind was sent to
        // the game.
        assertFalse(game.callbacks.stream().anyMatch(c -> c.startsWith("pay")));

        // consumed: the product can be bought again
        BillingClient.payNextPurchase();
        pay("product_id", "gem_499", "amount", "499");
        waitForCallback("paySuccess");
        // Two notifies for the new purchase, on top of the four for the two recovered ones.
        assertEquals(6, StubServer.requests("v1/third/googleNotify").size());
    }
}
