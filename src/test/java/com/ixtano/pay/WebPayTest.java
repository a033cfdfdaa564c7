/*
 * With the WEB_PAY switch on, third/pay answers with a url, and pay opens BPActivity instead of
 * Google Play. payPage waits for that start and checks its target, and the test builds the
 * activity with Robolectric to inspect its WebView. The first page is marked paid on the server
 * and closed through its success link, which must lead to a query_order for the same order and to
 * paySuccess. The second page is left with the back key, which must report payFailure.
 */
package com.ixtano.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixtano.hc.a.BPActivity;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J40: third/pay answers a url; the pay page opens with the order, and closing it asks the server for the result. */
public class WebPayTest extends PayTest {

    private Intent payPage() {
        // The start may come after pay returns, so the queue is peeked until an intent is present,
        // and only then is it taken off.
        waitUntil("the pay page", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BPActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void paidOnThePageOrLeftUnpaid() {
        StubServer.set(StubServer.Switch.WEB_PAY, true);
        startLoggedIn();
        pay("product_id", "gem_499", "amount", "499");
        Intent intent = payPage();
        // The order number carried by the intent is the one that the page url and the later
        // query_order must share.
        String outTradeNo = intent.getStringExtra("out_trade_no");
        BPActivity page = Robolectric.buildActivity(BPActivity.class, intent).setup().get();
        WebView webView = find(page.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.example/pay?out_trade_no=" + outTradeNo + "&"));
        assertTrue(url, url.contains("product_id=gem_499") && url.contains("role_id=r1") && url.contains("accesstoken="));
        assertEquals(2, cancelledOnSslErrors(webView));
        // a jump link that no installed app opens leaves the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        follow(webView, "kwsdk://jump_url?url=weixin%3A%2F%2Fdl");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // the player pays on the page, which closes itself
        StubServer.markPaid(outTradeNo);
        follow(webView, "kwsdk://close_window_pay_success");
        waitForCallback("paySuccess");
        assertTrue(page.isFinishing());
        assertEquals(outTradeNo, StubServer.requests("v1/h5pay/query_order").get(0).get("out_trade_no"));

        // the player leaves the next page with the back key, unpaid
        pay("product_id", "gem_499", "amount", "499");
        // payPage already removed the first start, so this picks up only the intent from the
        // second pay.
        page = Robolectric.buildActivity(BPActivity.class, payPage()).setup().get();
        page.onBackPressed();
        waitForCallback("payFailure Payment failed");
        assertTrue(page.isFinishing());
    }
}
