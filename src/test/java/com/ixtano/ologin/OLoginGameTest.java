package com.ixtano.ologin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.dialog.OLoginDialog;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Taps the oversea login dialogs' buttons (the listener sits on the button's layout) and types into their fields. */
public abstract class OLoginGameTest extends GameTest {

    /** Taps the button showing this text on the dialog on top (of stacked layers, the upper one). */
    protected static void press(String text) {
        View view = last(top(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            fail("no button \"" + text + "\" on screen: " + texts(top()));
        }
        view.performClick();
    }

    /** Types into the field showing this hint on the dialog on top. */
    protected static void type(String hint, String text) {
        EditText field = (EditText) last(top(), v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
        if (field == null) {
            fail("no field \"" + hint + "\" on screen: " + texts(top()));
        }
        field.setText(text);
    }

    /** Waits until the dialog on top shows this text or hint. */
    protected static void waitToShow(String text) {
        waitUntil("\"" + text + "\" on screen", () -> shownDialog() != null && last(top(), v -> v instanceof TextView
                && (text.contentEquals(((TextView) v).getText()) || text.equals(String.valueOf(((TextView) v).getHint())))) != null);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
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
        press(button);
        Intent signIn = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, signIn);
        waitForCallback("loginSuccess");
        assertNotEquals(thirdId, loginOpenid());
        startAgainAsTheSamePlayer();
        List<Map<String, String>> logins = StubServer.requests("v1/third/login");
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
        Matcher m = Pattern.compile("openid=(\\w+)").matcher(last);
        return m.find() ? m.group(1) : null;
    }

    private static View top() {
        Dialog dialog = shownDialog();
        if (dialog == null) {
            fail("no dialog on screen");
        }
        return dialog.getWindow().getDecorView();
    }

    /** The last visible view in drawing order that matches, or null. */
    private static View last(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = match.test(view) ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = last(((ViewGroup) view).getChildAt(i), match);
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
