/*
 * Gives LoginManager a test account and hands it to signInThenStartAgain, which checks that both
 * third/login requests carry the type facebook, this id and this name.
 */
package com.ixtano.ologin;

import com.facebook.login.LoginManager;

import org.junit.Test;

/** J21: Facebook button → the logged-in account → third/login → login success; J15: the next start logs in by Facebook silently. */
public class FacebookLoginTest extends OLoginGameTest {

    @Test
    public void facebookButtonLogsInAndTheNextStartSilently() {
        LoginManager.setTestAccount("fb-2002", "Finn", "fb-token-2002");
        signInThenStartAgain("Sign in with Facebook", "facebook", "fb-2002", "Finn");
    }
}
