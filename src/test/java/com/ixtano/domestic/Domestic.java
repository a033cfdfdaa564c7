/*
 * Base for the tests of the SDK's own account login: openLogin and switchAccount bring up the
 * user-name login dialog, and logIn, typeIn and click work on whatever dialog is on top. view
 * finds views by resource name after waiting out the progress dialog, and click first idles the
 * main looper for a second. Every helper therefore works on the dialog shown at that moment, so
 * calls must follow the order in which the screens appear.
 */
package com.ixtano.domestic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ixtano.hc.base.BSDK;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.d.HCProgressDialog;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.dialog.OXiPuLoginDialog;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.util.common.SOCommonUtil;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the game with the SDK's own login (config switch_third "0") and opens its user-name login (HCLoginDialog) the
 * way BSDK does: message 15508 on its loginHandler.
 */
public abstract class Domestic extends GameTest {

    protected HCLoginDialog openLogin() {
        StubServer.set(StubServer.Switch.NO_THIRD_LOGIN, true);
        // a player who has logged in before: no automatic guest login
        SPUtil.getInstance().put("osdk_first_login", false);
        startGame();
        // Waiting for this dialog first means the SDK has finished starting before its handler
        // gets the message.
        waitForDialog(OXiPuLoginDialog.class);
        loginHandler().sendEmptyMessage(15508);
        return waitForDialog(HCLoginDialog.class);
    }

    /** The player logs out; the game asks for a login again and the user-name login opens anew. */
    protected HCLoginDialog switchAccount() {
        // Clearing the recorded callbacks lets the waits below see only callbacks from this round.
        game.callbacks.clear();
        HC.getInstance().logout();
        waitForCallback("switchAccount");
        waitForDialog(OXiPuLoginDialog.class);
        loginHandler().sendEmptyMessage(15508);
        return waitForDialog(HCLoginDialog.class);
    }

    protected static void logIn(String name, String password) {
        typeIn("hc_et_login_username", name);
        typeIn("hc_et_login_password", password);
        click("hc_tv_login_now_login");
    }

    private static Handler loginHandler() {
        try {
            Field f = BSDK.class.getDeclaredField("loginHandler");
            f.setAccessible(true);
            // The field is declared on BSDK but read from the OSDK instance, which must therefore
            // be a BSDK.
            return (Handler) f.get(OSDK.getInstance());
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of leaving a null handler.
            throw new AssertionError(e);
        }
    }

    /** The view of this id name on the dialog on top, once the SDK's spinner is gone. */
    @SuppressWarnings("unchecked")
    protected static <T extends android.view.View> T view(String id) {
        waitUntil("the spinner to go", () -> !(shownDialog() instanceof HCProgressDialog));
        Dialog d = shownDialog();
        return (T) d.findViewById(SOCommonUtil.getRes4Id(d.getContext(), id));
    }

    protected static void typeIn(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Taps after a player's pause (the SDK's buttons refuse a second tap within a second). */
    protected static void click(String id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(id).performClick();
    }
}
