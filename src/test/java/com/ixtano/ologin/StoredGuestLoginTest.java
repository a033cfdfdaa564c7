/*
 * Puts a guest account on the server and its JSON under osdk_guest_acc, then starts the game. It
 * expects that account to log in by user/login, with no anonymous_account or register request.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;

/** J13: a player whose guest account is stored on the device is logged in with it by user/login at the first start. */
public class StoredGuestLoginTest extends OLoginGameTest {

    @Test
    public void storedGuestLogsIn() {
        StubServer.addAccount("g777001", "pw777001");
        // The stored user name and password are the ones just added to the server.
        SPUtil.getInstance().put("osdk_guest_acc", "{\"username\":\"g777001\",\"password\":\"pw777001\"}");
        startGame();
        waitForCallback("loginSuccess");
        assertEquals("g777001", StubServer.requests("v1/user/login").get(0).get("username"));
        assertTrue(StubServer.requests("v1/user/anonymous_account").isEmpty());
        assertTrue(StubServer.requests("v1/user/register").isEmpty());
    }
}
