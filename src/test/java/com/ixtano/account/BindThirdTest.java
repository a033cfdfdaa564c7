/*
 * Checks that guests can bind three third-party accounts in turn through the upgrade dialog. Test
 * accounts are set on the Google, Facebook and LINE sign-in libraries before the game starts. Each
 * loop binds one, checks the bind request and the user model, then logs out and starts a new
 * guest, so the next bind again begins from a guest.
 */
package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.tsdk.common.dialog.OAccUpgradeDialog;
import com.ixtano.tsdk.common.dialog.OGuestHintDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.osdk.OSDK;
import com.linecorp.linesdk.auth.LineLoginApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J25: guests bind a Google, a Facebook and a LINE account from OAccUpgradeDialog (third/bind). */
public class BindThirdTest extends AccountTest {

    @Test
    public void guestsBindGoogleFacebookAndLine() {
        GoogleSignIn.setTestAccount("g-42", "Player G", "g@example.com");
        LoginManager.setTestAccount("fb-42", "Player F", "fb-token");
        LineLoginApi.setTestAccount("line-42", "Player L", "line-token");
        startGame();
        // Each row holds the button text, the expected third_type and the expected third_openid.
        String[][] binds = {{"Bind Google", "google", "g-42"}, {"Bind Facebook", "facebook", "fb-42"}, {"Bind LINE", "line", "line-42"}};
        for (int i = 0; i < binds.length; i++) {
            // The first login comes from startGame and each earlier loop adds one guest login, so
            // loop i waits for i + 1.
            int logins = i + 1;
            waitUntil("a guest's login", () -> heard("loginSuccess") == logins);
            assertEquals("guest", HCUtils.getUserModel().getAccount_type());
            String openid = HCUtils.getUserModel().getOpenid();

            OSDK.getInstance().showHCAccUpgradeDialog(game, () -> { });
            OAccUpgradeDialog dialog = waitForDialog(OAccUpgradeDialog.class);
            // The bind button may sit behind the expander, which is opened only when the button is
            // not already visible.
            if (!shows(binds[i][0])) {
                tap("More ways to bind");
            }
            tap(binds[i][0]);
            answerSignIn();
            waitUntil("the toast", () -> "Account bound.".equals(toast()));

            // Bind requests are counted over the whole test, so the i-th one belongs to this loop.
            Map<String, String> bind = StubServer.requests("v1/third/bind").get(i);
            assertEquals(binds[i][1], bind.get("third_type"));
            assertEquals(binds[i][2], bind.get("third_openid"));
            assertEquals(HCUtils.getAccesstoken(), bind.get("accesstoken"));
            // Binding keeps the same openid and changes only the account type.
            assertEquals(openid, HCUtils.getUserModel().getOpenid());
            assertEquals(binds[i][1], HCUtils.getUserModel().getAccount_type());
            assertFalse(dialog.isShowing());

            // the next guest: log out and play as a new guest
            ShadowToast.reset();
            // With toasts reset, the next loop's wait needs a new "Account bound." toast rather
            // than matching this one.
            HC.getInstance().logout();
            waitForDialog(OLoginDialog.class);
            tap("More ways to log in");
            tap("Play as guest");
            waitForDialog(OGuestHintDialog.class);
            // The hint dialog has its own Play as guest button; tapping it logs in the next guest.
            tap("Play as guest");
        }
    }
}
