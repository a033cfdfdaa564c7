/*
 * Signs in with a Google test account through signInThenStartAgain, which checks the id and name
 * of both third/login requests. The first request must also carry the account's email as
 * third_email.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;

import java.util.Map;

/** J19: Google button → the signed-in account → third/login → login success; J15: the next start logs in by Google silently. */
public class GoogleLoginTest extends OLoginGameTest {

    @Test
    public void googleButtonLogsInAndTheNextStartSilently() {
        GoogleSignIn.setTestAccount("g-1001", "Gina", "gina@example.com");
        Map<String, String> login = signInThenStartAgain("Sign in with Google", "google", "g-1001", "Gina");
        assertEquals("gina@example.com", login.get("third_email"));
    }
}
