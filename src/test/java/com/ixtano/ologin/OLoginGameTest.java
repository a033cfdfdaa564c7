/*
 * Shared steps for the overseas login tests built on GameTest. startAtLoginScreen marks the player
 * as returning before startGame. signInThenStartAgain completes a third-party sign-in by feeding
 * its activity result back to the game. startAgainAsTheSamePlayer restarts and compares the openid
 * that loginOpenid takes from the last loginSuccess callback.
 */
package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.dialog.OLoginDialog;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The oversea login jobs: start at the login screen, sign in with a third account, start again as the same player. */
public abstract class OLoginGameTest extends GameTest {

    /** Waits until the dialog on top shows this text or hint. */
    protected static void waitToShow(String text) {
        // Matches either a TextView's text or its hint, so empty input fields can be found by
        // their hint; String.valueOf turns a null hint into text rather than throwing.
        waitUntil("\"" + text + "\" on screen", () -> shownDialog() != null && find(screen(), v -> v instanceof TextView
                && (text.contentEquals(((TextView) v).getText()) || text.equals(String.valueOf(((TextView) v).getHint())))) != null);
    }

    /** A player who has logged in before starts the game: the login screen shows. */
    protected void startAtLoginScreen() {
        SPUtil.getInstance().put("osdk_first_login", false);
        startGame();
        waitForDialog(OLoginDialog.class);
    }

    /**
     * Signs in with this login screen button (the sign-in stand-in's screen answers with the test's account), then the
     * game starts again and must log in by the same method by itself. Both third/login requests carry the account.
     */
    protected Map<String, String> signInThenStartAgain(String button, String type, String thirdId, String name) {
        startAtLoginScreen();
        tap(button);
        // The button started the sign-in activity for a result; its intent is handed back as the
        // result data, with RESULT_OK.
        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, signIn);
        waitForCallback("loginSuccess");
        // The openid the game receives must not be the third-party id itself.
        assertNotEquals(thirdId, loginOpenid());
        startAgainAsTheSamePlayer();
        List<Map<String, String>> logins = StubServer.requests("v1/third/login");
        // Two requests: the tapped sign-in and the restart's silent one.
        assertEquals(2, logins.size());
        for (Map<String, String> login : logins) {
            assertEquals(type, login.get("third_type"));
            assertEquals(thirdId, login.get("third_openid"));
            assertEquals(name, login.get("third_name"));
        }
        return logins.get(0);
    }

    /** The game's Activity starts again (the next start) and must log the same player in by itself, no screen tapped. */
    protected void startAgainAsTheSamePlayer() {
        // Read before startGame, because the restart adds a new loginSuccess callback.
        String openid = loginOpenid();
        startGame();
        waitForCallback("loginSuccess");
        assertEquals(openid, loginOpenid());
    }

    /** The openid the game's last loginSuccess carried. */
    protected String loginOpenid() {
        String last = "";
        for (String callback : game.callbacks) {
            if (callback.startsWith("loginSuccess")) {
                last = callback;
            }
        }
        // \\w+ stops at the first non-word character, so "loginSuccess openid=ab12&x=1" yields
        // ab12. With no loginSuccess callback, last stays empty and null is returned.
        Matcher m = Pattern.compile("openid=(\\w+)").matcher(last);
        return m.find() ? m.group(1) : null;
    }

}
