/*
 * After login, HCUtils.openUrl starts BrowserActivity, which the test builds with Robolectric; the
 * WebView is found by its resource name. The loaded url keeps the given path and query and gains
 * app_id, accesstoken and a 32-character sign. The WebViewClient is then driven directly: ordinary
 * page links load inside the page, kwsdk links are taken over for refresh, jump, close and
 * switch_account, and a load error shows a bundled error page. A second browser is needed for
 * switch_account, because close_window finished the first.
 */
package com.ixtano.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtano.hc.a.BrowserActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.testing.GameTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** J48: a menu page opens in BrowserActivity with the account's params; the page's kwsdk:// links act. */
public class BrowserTest extends GameTest {

    @Test
    public void menuPageLoadsAndItsLinksAct() {
        startGame();
        waitForCallback("loginSuccess");
        HCUtils.openUrl(game, "https://h5.example/center?from=menu");
        Intent intent = shadowOf(game).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView page = find(browser);
        ShadowWebView shadow = shadowOf(page);
        Uri loaded = Uri.parse(shadow.getLastLoadedUrl());
        assertEquals("/center", loaded.getPath());
        assertEquals("menu", loaded.getQueryParameter("from"));
        assertEquals(HCUtils.getAppID(), loaded.getQueryParameter("app_id"));
        assertEquals(HCUtils.getAccesstoken(), loaded.getQueryParameter("accesstoken"));
        // Only the sign's length is checked, not its value.
        assertEquals(32, loaded.getQueryParameter("sign").length());
        WebViewClient client = shadow.getWebViewClient();
        assertEquals(2, cancelledOnSslErrors(page));

        // a page link is the page's own; refresh loads the page again
        assertFalse(client.shouldOverrideUrlLoading(page, "https://h5.example/center/help"));
        // Loaded by hand so that refresh has another page to move away from. Refresh must bring
        // back the first url with all its parameters, not this one.
        page.loadUrl("https://h5.example/center/help");
        assertTrue(client.shouldOverrideUrlLoading(page, "kwsdk://refresh_window"));
        assertEquals(loaded.toString(), shadow.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, "kwsdk://jump_url?url=https%3A%2F%2Fh5.example%2Fnews"));
        Intent jump = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, jump.getAction());
        assertEquals("https://h5.example/news", jump.getDataString());
        assertTrue(jump.hasCategory(Intent.CATEGORY_BROWSABLE));

        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", loaded.toString());
        assertEquals("file:///android_asset/error.html", shadow.getLastLoadedUrl());
        // close_window still works while the error page is showing, and it finishes the activity.
        assertTrue(client.shouldOverrideUrlLoading(page, "kwsdk://close_window"));
        assertTrue(browser.isFinishing());

        // switch account from a second page
        HCUtils.openUrl(game, "https://h5.example/center");
        browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        page = find(browser);
        // The return value is not checked; the switch shows up as the switchAccount callback and
        // the cleared user model.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kwsdk://switch_account");
        assertTrue(game.callbacks.contains("switchAccount"));
        assertNull(HCUtils.getUserModel());
        assertTrue(browser.isFinishing());
    }

    private static WebView find(BrowserActivity browser) {
        // getIdentifier returns 0 when no wv_browser id exists in the activity's package, which
        // leaves find without a WebView.
        return browser.findViewById(browser.getResources().getIdentifier("wv_browser", "id", browser.getPackageName()));
    }
}
