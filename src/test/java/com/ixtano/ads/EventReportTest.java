/*
 * Checks analytics by counting log lines under the AppsFlyer and FirebaseAnalytics tags. A guest
 * login must log activation, registration and login once each. Three more logins after moving the
 * stub's clock must add one day-2 and one day-7 retention event and no second registration.
 * Creating a role and two level-ups must give one role event and only the level-10 event. A
 * tutorial completion and a Google Play purchase must then log their role, server, currency, order
 * and revenue fields.
 */
package com.ixtano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** J47: AppsFlyer and Firebase hear of activation, registration, logins, retention, roles, the tutorial and a purchase. */
public class EventReportTest extends GameTest {

    @Test
    public void eventsReachAppsFlyerAndFirebase() {
        startGame();
        waitForCallback("loginSuccess");
        String openId = HCUtils.getOpenID();
        assertEquals(1, count("AppsFlyer", "logEvent af_activate {af_app_id=1002, af_kid="));
        assertEquals(1, count("FirebaseAnalytics", "logEvent activate"));
        assertEquals(1, count("AppsFlyer", "logEvent af_complete_registration {af_registration_method=guest, af_customer_user_id=" + openId));
        assertEquals(1, count("FirebaseAnalytics", "logEvent sign_up"));
        // The login event may be logged after loginSuccess, so it is waited for rather than
        // asserted at once.
        waitUntil("the login report", () -> count("AppsFlyer", "logEvent af_login {af_customer_user_id=" + openId) == 1);
        assertEquals(1, count("FirebaseAnalytics", "logEvent login"));

        // the player comes back a day later, then on the seventh day twice
        for (int days : new int[]{1, 5, 0}) {
            StubServer.passDays(days);
            // The callback count is taken before each login, because the wait below needs that
            // count to grow.
            int logins = game.callbacks.size();
            HC.getInstance().login(game);
            waitUntil("a login", () -> game.callbacks.size() > logins);
        }
        assertEquals(1, count("AppsFlyer", "logEvent af_retention_day2 {af_customer_user_id=" + openId));
        assertEquals(1, count("FirebaseAnalytics", "logEvent retention_day2"));
        assertEquals(1, count("AppsFlyer", "logEvent af_retention_day7 "));
        assertEquals(1, count("FirebaseAnalytics", "logEvent retention_day7"));
        // Still one, so returning logins are not registered again.
        assertEquals(1, count("AppsFlyer", "logEvent af_complete_registration "));

        RoleModel role = new RoleModel.Builder().setServerid("s1").setServername("Server 1").setRoleid("r1").setRolename("Hero")
                .setRolelevel("1").setViplevel("0").setRemainder("0").build();
        HC.getInstance().createRole(game, role);
        // The same role object is changed and passed again, so both upgrades carry the same role
        // and server ids.
        role.setRolelevel("9");
        HC.getInstance().upgradeRole(game, role);
        role.setRolelevel("10");
        // The levels go 9, then 10; only reaching 10 counts as an event.
        HC.getInstance().upgradeRole(game, role);
        assertEquals(1, count("AppsFlyer", "logEvent af_create_role "));
        assertTrue(loggedWith("AppsFlyer", "af_role_id=r1, af_server_id=s1}"));
        assertEquals(1, count("FirebaseAnalytics", "logEvent createRole"));
        // only level 10 is an event
        assertEquals(1, count("AppsFlyer", "logEvent af_achieve_level_"));
        assertEquals(1, count("AppsFlyer", "logEvent af_achieve_level_10 "));
        assertEquals(1, count("FirebaseAnalytics", "logEvent achieve_level_"));
        assertEquals(1, count("FirebaseAnalytics", "logEvent achieve_level_10 "));

        OSDK.getInstance().reportAFTutorialCompletion(game, "r1", "s1");
        assertTrue(logged("AppsFlyer", "logEvent af_tutorial_completion "));
        assertTrue(logged("FirebaseAnalytics", "logEvent tutorial_complete"));

        // The price is 4990000 micros, which is 4.99 USD, matching the revenue and currency that
        // the purchase report must carry.
        BillingClient.addTestProduct("gem100", BillingClient.ProductType.INAPP, "$4.99", 4990000, "USD");
        // Lets the next purchase go through, so pay completes and paySuccess reaches the game.
        BillingClient.payNextPurchase();
        HashMap<String, String> goods = new HashMap<>();
        goods.put("product_id", "gem100");
        goods.put("amount", "499");
        HC.getInstance().pay(game, role, goods);
        waitForCallback("paySuccess");
        waitUntil("the purchase report", () -> logged("AppsFlyer", "logEvent af_purchase "));
        // Only the order id's prefix is checked, because the rest varies with each purchase.
        assertTrue(loggedWith("AppsFlyer", "af_currency=USD, af_order_id=GPA"));
        assertTrue(loggedWith("AppsFlyer", "af_revenue=4.99, af_content_id=gem100}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent purchase"));
        assertTrue(loggedWith("FirebaseAnalytics", "value=4.99"));
    }

    /**
     * Matches a fragment anywhere in any message under the tag; this checks fields that sit inside
     * a logged event's parameters.
     */
    private static boolean loggedWith(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(part));
    }
}
