/*
 * With the NO_THIRD_LOGIN switch set, a returning player's start must open OXiPuLoginDialog. Its
 * user-name login sends the typed name and password to user/login.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;

import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OXiPuLoginDialog;

import org.junit.Test;

import java.util.Map;

/** J22: with third-party sign-in off in the config (switch_third "0"), OXiPuLoginDialog logs in by user/login. */
public class XiPuLoginTest extends OLoginGameTest {

    @Test
    public void userNameLoginWhenThirdSignInIsOff() {
        // The switch is set before the start, so the config the game reads already has third-party
        // sign-in off.
        StubServer.set(StubServer.Switch.NO_THIRD_LOGIN, true);
        StubServer.addAccount("xp_dan", "xp-secret");
        SPUtil.getInstance().put("osdk_first_login", false);
        startGame();
        waitForDialog(OXiPuLoginDialog.class);
        assertEquals("Log in", texts(screen()).get(0));
        type("Enter your user name", "xp_dan");
        type("Password", "xp-secret");
        tap("Log in");
        waitForCallback("loginSuccess");
        Map<String, String> login = StubServer.requests("v1/user/login").get(0);
        assertEquals("xp_dan", login.get("username"));
        assertEquals("xp-secret", login.get("password"));
    }
}
