/*
 * Logs in, then runs four failing payments and checks the callback each one sends to the game. A
 * missing product id fails before third/pay. An unknown product fails on an empty product lookup.
 * A known product ends in payCancel without googleNotify. useThirdSDKPay with an empty or absent
 * out_trade_no fails for lack of an order number.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

/** J38: a cancelled purchase, a missing or unknown product and a missing order number reach the game. */
public class GooglePayFailureTest extends PayTest {

    @Test
    public void cancelAndFailuresReachTheGame() {
        startLoggedIn();
        pay("amount", "499");
        waitForCallback("payFailure Payment failed: no product id was given");
        assertTrue(StubServer.requests("v1/third/pay").isEmpty());

        pay("product_id", "gem_unknown", "amount", "499");
        waitForCallback("payFailure  Find product details size: 0");

        // Only after this product is registered with BillingClient does the purchase get as far as
        // a cancel.
        BillingClient.addTestProduct("gem_499", "inapp", "$4.99", 4990000, "USD");
        pay("product_id", "gem_499", "amount", "499");
        waitForCallback("payCancel");
        assertTrue(StubServer.requests("v1/third/googleNotify").isEmpty());

        // what third/pay answers decides the order number
        OSDK.getInstance().useThirdSDKPay(game, goods("out_trade_no", ""));
        waitForCallback("payFailure Payment failed: the order number is empty");
        OSDK.getInstance().useThirdSDKPay(game, goods());
        waitForCallback("payFailure Payment failed: no order number");
    }
}
