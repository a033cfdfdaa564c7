/*
 * A returning player, with osdk_first_login false, starts the game and must get OLoginDialog
 * listing the configured methods. The first three methods of the sort appear in order between the
 * title and the More and Customer service entries. More then lists the remaining two, still in
 * sort order, and nothing logs in meanwhile.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OLoginDialog;

import org.junit.Test;

import java.util.List;

/** J12: a player who has logged in before gets OLoginDialog, its methods in the order the config gives. */
public class LoginChooserTest extends OLoginGameTest {

    @Test
    public void chooserShowsTheConfiguredMethodsInOrder() {
        System.out.println("T0 " + System.currentTimeMillis());
        StubServer.setLoginSort("line", "email", "google", "guest", "facebook");
        // This is set before startGame because the start chooses between guest auto-login and the
        // chooser.
        SPUtil.getInstance().put("osdk_first_login", false);

        startGame();
        System.out.println("T1 " + System.currentTimeMillis());
        OLoginDialog dialog = waitForDialog(OLoginDialog.class);
        System.out.println("T2 " + System.currentTimeMillis());
        assertEquals(List.of("Choose how to log in", "Sign in with LINE", "Email login", "Sign in with Google",
                "More ways to log in", "Customer service"), texts(dialog.getWindow().getDecorView()));

        tap("More ways to log in");
        List<String> more = texts(dialog.getWindow().getDecorView());
        assertEquals(List.of("More ways to log in", "Play as guest", "Sign in with Facebook"), more);
        // Opening More changes nothing else: no login request has been sent and the game has no
        // callback.
        assertTrue(StubServer.requests("v1/user/login").isEmpty());
        assertTrue(game.callbacks.isEmpty());
    }
}
