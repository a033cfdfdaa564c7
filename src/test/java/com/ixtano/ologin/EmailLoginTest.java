/*
 * Runs the email login in OPlatformLoginDialog twice, first with a wrong password and then with
 * the right one, then restarts the game. The correct login stores a JSON object under
 * osdk_keep_paw in SPUtil. The restart logs in with that stored email and password, without
 * showing any screen.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OPlatformLoginDialog;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * J16: email login in OPlatformLoginDialog; a wrong password shows the server's message, the right one logs in and
 * the remembered password is kept in "osdk_keep_paw". J15: the next start logs in by email silently.
 */
public class EmailLoginTest extends OLoginGameTest {

    @Test
    public void emailLoginKeepsThePasswordAndTheNextStartLogsInSilently() {
        StubServer.addEmailAccount("ann@example.com", "secret1");
        startAtLoginScreen();
        tap("Email login");
        waitForDialog(OPlatformLoginDialog.class);
        type("Email address", "ann@example.com");
        type("Password", "wrong-one");
        tap("Log in");
        waitUntil("the server's answer", () -> "Wrong password".equals(toast()));
        // The refusal produces only a toast; the game gets no callback.
        assertTrue(game.callbacks.isEmpty());

        type("Password", "secret1");
        tap("Log in");
        waitForCallback("loginSuccess");
        JSONObject kept = JSON.parseObject((String) SPUtil.getInstance().get("osdk_keep_paw", ""));
        assertEquals("ann@example.com", kept.getString("email"));
        assertEquals("secret1", kept.getString("paw"));
        // keepPaw must be true, marking the password as remembered for the next start.
        assertTrue(kept.getBooleanValue("keepPaw"));

        // next start: the kept email and password log in, no screen shown
        startAgainAsTheSamePlayer();
        List<Map<String, String>> logins = StubServer.requests("v1/user/login/email");
        // Three email logins: the wrong password, the right one, and the restart's silent one at
        // index 2, which must reuse the kept password.
        assertEquals(3, logins.size());
        assertEquals("secret1", logins.get(2).get("password"));
    }
}
