/*
 * Shared helpers for the pay tests. startLoggedIn starts the game and waits for its login. pay
 * builds a fixed role and a goods map and hands both, with the test's game activity, to HC.pay.
 * logInAgainAsGuest logs out and back in through the login dialog. purchaseReported scans the
 * analytics logs that Robolectric's ShadowLog captured.
 */
package com.ixtano.pay;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.dialog.OLoginDialog;

import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** Pay tests start the game, wait for its automatic guest login and then pay as the game would. */
abstract class PayTest extends GameTest {

    protected void startLoggedIn() {
        startGame();
        waitForCallback("loginSuccess");
    }

    /**
     * Every pay uses this one role, so tests can assert role_id r1 and server_name Server 1 on the
     * order the server receives.
     */
    protected static RoleModel role() {
        return new RoleModel.Builder().setServerid("s1").setServername("Server 1").setRoleid("r1").setRolename("Hero")
                .setRolelevel("3").setViplevel("0").setRemainder("10").build();
    }

    /**
     * Pairs the arguments as key, value, key, value. For example, goods("product_id", "gem_499",
     * "amount", "499") gives two entries, and a repeated key keeps its last value. An odd count
     * makes the last key read past the array and throw ArrayIndexOutOfBoundsException.
     */
    protected static HashMap<String, String> goods(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    protected void pay(String... goods) {
        HC.getInstance().pay(game, role(), goods(goods));
    }

    /** The player switches account and logs in again as the same guest, from the login screen. */
    protected void logInAgainAsGuest() {
        // Cleared first so that the loginSuccess waited for below comes from this login and not
        // from the start of the test.
        game.callbacks.clear();
        HC.getInstance().logout();
        waitForDialog(OLoginDialog.class);
        tap("More ways to log in");
        tap("Play as guest");
        waitForCallback("loginSuccess");
    }

    /** True once AppsFlyer's and Firebase's stand-ins logged a purchase event of this product. */
    protected static boolean purchaseReported(String productId) {
        // Both tags must have a matching log line; a match under either one alone returns false.
        return ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(log -> log.msg.startsWith("logEvent af_purchase ")
                && log.msg.contains("af_content_id=" + productId))
                && ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("logEvent purchase ")
                && log.msg.contains("item_id=" + productId));
    }
}
