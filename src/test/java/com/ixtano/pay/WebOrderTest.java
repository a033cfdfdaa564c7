/*
 * Seeds one web order on the stub server and logs in. Polling of query_web_order must report the
 * order once and log the analytics purchase, keep polling without reporting it again, and stop
 * after logout.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.base.HC;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;

/** J44: after login the SDK polls the server's web orders, reports their purchase events and says so; logout stops it. */
public class WebOrderTest extends PayTest {

    private static int polls() {
        return StubServer.requests("v1/h5pay/query_web_order").size();
    }

    @Test
    public void webOrderIsReportedUntilLogout() throws Exception {
        StubServer.setWebOrder("gem_999", "999");
        startLoggedIn();
        waitUntil("the report", () -> !StubServer.requests("v1/h5pay/report_web_order").isEmpty());
        assertTrue(StubServer.requests("v1/h5pay/report_web_order").get(0).get("out_trade_no").startsWith("WEB"));
        waitUntil("the purchase events", () -> purchaseReported("gem_999"));
        // Waiting for at least three polls before counting reports shows that later polls do not
        // report the same order a second time.
        waitUntil("more polls", () -> polls() >= 3);
        assertEquals(1, StubServer.requests("v1/h5pay/report_web_order").size());

        HC.getInstance().logout();
        waitForCallback("switchAccount");
        int polled = polls();
        // The poll counts taken before and after a 2.5 second pause must match; any poll still
        // scheduled would raise the count.
        Thread.sleep(2500);
        assertEquals(polled, polls());
    }
}
