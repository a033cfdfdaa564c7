/*
 * Sets the login sort so the LINE button is reachable and gives LineLoginApi a test account.
 * signInThenStartAgain then checks both third/login requests for the type line, this id and this
 * name.
 */
package com.ixtano.ologin;

import com.ixtano.stubserver.StubServer;
import com.linecorp.linesdk.auth.LineLoginApi;

import org.junit.Test;

/** J20: LINE button → the logged-in account → third/login → login success; J15: the next start logs in by LINE silently. */
public class LineLoginTest extends OLoginGameTest {

    @Test
    public void lineButtonLogsInAndTheNextStartSilently() {
        // LINE is on the main login screen when the config puts it among the first three
        StubServer.setLoginSort("line", "google", "email", "guest", "facebook");
        LineLoginApi.setTestAccount("line-3003", "Lin", "line-token-3003");
        signInThenStartAgain("Sign in with LINE", "line", "line-3003", "Lin");
    }
}
