/*
 * Registers a one-time product and a subscription with the test billing client, then queries
 * prices through OSDK.querySkuListDetails. One callback collects the answers into two lists. The
 * first query names both ids with no type and gets only the one-time product. The second passes
 * subs and gets the subscription. The third is made to fail, and its message must carry the
 * billing code. Each step waits on the lists, so found is cleared between queries.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.hc.m.OSkuDetails;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J42: the game asks for its products' prices, each under its product id, one-time or subscription, and hears of a failed query. */
public class ProductListTest extends PayTest {

    /**
     * Filled by the callback and read by the waits below. Failures are kept apart so that a failed
     * query can never satisfy a wait for products.
     */
    private final List<OSkuDetails> found = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private final HCOSkuDetailsCallBack callBack = new HCOSkuDetailsCallBack() {
        @Override
        public void onSkuDetailsResponse(List<OSkuDetails> skuDetailsList) {
            found.addAll(skuDetailsList);
        }

        @Override
        public void onSkuDetailsFailed(String msg) {
            failures.add(msg);
        }
    };

    @Test
    public void pricesOrFailure() {
        startLoggedIn();
        BillingClient.addTestProduct("gem_499", "inapp", "$4.99", 4990000, "USD");
        BillingClient.addTestProduct("vip_month", "subs", "$9.99", 9990000, "USD");

        OSDK.getInstance().querySkuListDetails(List.of("gem_499", "vip_month"), callBack);
        waitUntil("the products", () -> !found.isEmpty());
        // Only one result comes back although both ids were asked for: the query without a type
        // leaves out the subs product.
        assertEquals(1, found.size());
        assertEquals("gem_499 inapp", found.get(0).getProductId() + " " + found.get(0).getProductType());
        assertEquals("$4.99", found.get(0).getPrice());
        // Micros arrive as a string; 4990000 is $4.99 at one million micros per unit.
        assertEquals("4990000", found.get(0).getPrice_amount_micros());
        assertEquals("USD", found.get(0).getPrice_currency_code());

        found.clear();
        OSDK.getInstance().querySkuListDetails(List.of("vip_month"), "subs", callBack);
        waitUntil("the subscriptions", () -> !found.isEmpty());
        assertEquals("vip_month subs", found.get(0).getProductId() + " " + found.get(0).getProductType());
        assertEquals("$9.99", found.get(0).getPrice());
        assertEquals("9990000", found.get(0).getPrice_amount_micros());

        // Response code 2 and its text apply to the next query only. The callback's message
        // carries the code in parentheses but drops the text.
        BillingClient.failNextQuery(2, "Service unavailable");
        OSDK.getInstance().querySkuListDetails(List.of("gem_499"), callBack);
        waitUntil("the failure", () -> !failures.isEmpty());
        assertEquals("Product query failed(2)", failures.get(0));
    }
}
