/*
 * Calls customerService twice, once logged in and once after logout, and inspects the VIEW intent
 * the activity started. While logged in, the page carries app_id, the account token and the kid.
 * After logout it is the bare configured page. In between, the test checks that the next
 * login/start report carries no token.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;

/** J9: customer service opens the config's service page: with the account's params once logged in, the plain one before. */
public class CustomerServiceTest extends GameTest {

    @Test
    public void servicePageCarriesTheAccountOnlyWhenLoggedIn() {
        startGame();
        waitForCallback("loginSuccess");
        String token = HCUtils.getAccesstoken();

        OSDK.getInstance().customerService(game);
        Intent service = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        Uri page = service.getData();
        // Host and path are compared without the scheme, and the query parameters are checked one
        // by one below.
        assertEquals("h5.example/service", page.getHost() + page.getPath());
        assertEquals("1002", page.getQueryParameter("app_id"));
        assertEquals(token, page.getQueryParameter("accesstoken"));
        assertEquals(HCUtils.getKid(game), page.getQueryParameter("kid"));

        // the link's params are its own: the next login screen's report carries no account
        HC.getInstance().logout();
        // The count of two comes from one login/start at game start and one from the login screen
        // after logout.
        waitUntil("the login screen's report", () -> StubServer.requests("v1/device/login/start").size() == 2);
        assertNull(StubServer.requests("v1/device/login/start").get(1).get("accesstoken"));
        OSDK.getInstance().customerService(game);
        service = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        // The whole data string is compared, so any query parameter left on the link would fail
        // here.
        assertEquals("https://h5.example/service", service.getDataString());
    }
}
