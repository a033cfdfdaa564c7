/*
 * Buys a subscription through pay with product_type subs. It checks that the server saw the order
 * and its micros price, that no googleNotify was sent, and that analytics reported the purchase.
 * It then builds a second billing client on the game and queries owned subs purchases to confirm
 * the one just bought was acknowledged.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J39: a subscription is bought through Google Play and paid at once and acknowledged, with no notify and no consume. */
public class SubscriptionTest extends PayTest {

    @Test
    public void subscriptionIsPaidAndReported() {
        startLoggedIn();
        BillingClient.addTestProduct("vip_month", "subs", "$9.99", 9990000, "USD");
        BillingClient.payNextPurchase();
        pay("product_id", "vip_month", "amount", "999", "product_type", "subs");
        waitForCallback("paySuccess");

        assertEquals("vip_month", StubServer.requests("v1/third/pay").get(0).get("product_id"));
        assertEquals("9990000", StubServer.requests("v1/h5pay/trade_locale").get(0).get("locale_price"));
        // Subscriptions skip the notify path that one-time products go through.
        assertTrue(StubServer.requests("v1/third/googleNotify").isEmpty());
        assertTrue(purchaseReported("vip_month"));

        // Google Play keeps it only once acknowledged
        List<Purchase> owned = new ArrayList<>();
        // The builder needs a purchases listener, so an empty one is set; the query's own callback
        // fills owned.
        BillingClient.newBuilder(game).setListener((result, purchases) -> { }).build().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(), (result, purchases) -> owned.addAll(purchases));
        waitUntil("the subscription", () -> !owned.isEmpty());
        assertTrue(owned.get(0).isAcknowledged());
    }
}
