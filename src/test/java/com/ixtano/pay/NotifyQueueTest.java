/*
 * Makes the stub server refuse Google notifies, so a purchase ends in payFailure while its order
 * number stays in the game's send-pay-success list. It then lets the server accept again and logs
 * in once more. That login must resend the kept purchase, end in paySuccess and leave the list
 * empty.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;

/** BSDK's notify queue keeps a purchase the server did not confirm ("hc_paysuccess_data") and sends it again. */
public class NotifyQueueTest extends PayTest {

    @Test
    public void unconfirmedPurchaseIsSentAgainAtLogin() {
        StubServer.set(StubServer.Switch.NOTIFY_FAIL, true);
        startLoggedIn();
        BillingClient.addTestProduct("gem_499", "inapp", "$4.99", 4990000, "USD");
        BillingClient.payNextPurchase();
        pay("product_id", "gem_499", "amount", "499");
        waitForCallback("payFailure Payment failed");
        String outTradeNo = StubServer.requests("v1/third/googleNotify").get(0).get("out_trade_no");
        // Both notifies for this purchase were refused by now, which is why its order is still
        // listed below.
        assertEquals(2, StubServer.requests("v1/third/googleNotify").size());
        assertTrue(HCUtils.getSendPaySuccessOrderNoList(game).containsKey(outTradeNo));

        StubServer.set(StubServer.Switch.NOTIFY_FAIL, false);
        logInAgainAsGuest();
        waitForCallback("paySuccess");
        // Exactly one more notify is expected, so the login resends the kept order once and does
        // not buy again.
        assertEquals(3, StubServer.requests("v1/third/googleNotify").size());
        assertEquals(outTradeNo, StubServer.requests("v1/h5pay/query_order").get(0).get("out_trade_no"));
        assertTrue(HCUtils.getSendPaySuccessOrderNoList(game).isEmpty());
    }
}
