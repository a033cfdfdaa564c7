/*
 * Runs one complete one-time purchase through the test billing client and then reads, from the
 * stub server, what each endpoint received: the order sent to third/pay, the micros price sent to
 * trade_locale, the query_order lookup and two googleNotify calls. It then checks that both
 * per-game pending lists are empty and that analytics saw the purchase. Finally it buys the same
 * product again, which works only if the first purchase was consumed.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J38: a one-time product bought through Google Play is notified, consumed, found paid and reported. */
public class GooglePayTest extends PayTest {

    @Test
    public void purchaseIsNotifiedConsumedAndPaid() {
        startLoggedIn();
        // The product must be registered before pay is called, and payNextPurchase lets the next
        // billing flow complete. Its micros price, 4990000, is the value trade_locale later
        // receives as locale_price.
        BillingClient.addTestProduct("gem_499", "inapp", "$4.99", 4990000, "USD");
        BillingClient.payNextPurchase();
        pay("product_id", "gem_499", "amount", "499");
        waitForCallback("paySuccess");

        Map<String, String> order = StubServer.requests("v1/third/pay").get(0);
        assertEquals("gem_499", order.get("product_id"));
        assertEquals("r1", order.get("role_id"));
        // The order number is read from the query_order request so that the first notify can be
        // matched against the same order.
        String outTradeNo = StubServer.requests("v1/h5pay/query_order").get(0).get("out_trade_no");
        assertEquals("4990000", StubServer.requests("v1/h5pay/trade_locale").get(0).get("locale_price"));
        // notified once on purchase and again once consumed, then the order is queried
        List<Map<String, String>> notify = StubServer.requests("v1/third/googleNotify");
        assertEquals(2, notify.size());
        assertEquals(outTradeNo, notify.get(0).get("out_trade_no"));
        assertTrue(notify.get(0).get("originalJson").contains("\"productId\":\"gem_499\""));
        assertEquals("true", notify.get(1).get("isQueryOrder"));
        // nothing is left to consume or notify
        assertTrue(OSDKUtils.getInstance().getGoogleOrderInfoList(game).isEmpty());
        assertTrue(HCUtils.getSendPaySuccessOrderNoList(game).isEmpty());
        // This is polled with waitUntil rather than asserted at once, so the analytics logs may
        // land after the paySuccess callback.
        waitUntil("the purchase events", () -> purchaseReported("gem_499"));

        // the consumed product can be bought again
        game.callbacks.clear();
        BillingClient.payNextPurchase();
        pay("product_id", "gem_499", "amount", "499");
        waitForCallback("paySuccess");
    }
}
