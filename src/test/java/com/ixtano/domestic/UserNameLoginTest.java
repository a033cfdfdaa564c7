/*
 * Walks the domestic user-name login through a refused password, two successful logins and the
 * saved-account list, then checks that the list persists. savedNames reads HCUtils' in-memory
 * account list, openList opens the drop-down and lets its rows lay out, and row finds a row by its
 * text. Order matters: each switchAccount reopens the login screen holding the accounts saved by
 * the logins before it.
 */
package com.ixtano.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J31: log in by user name (a wrong password is refused); pick a saved account, delete one after confirming. */
public class UserNameLoginTest extends Domestic {

    /**
     * User names come back in HCUtils' list order, and the test compares them with List.of, so
     * order counts as well as content.
     */
    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        for (UserModel u : HCUtils.getUserModelList()) {
            names.add(u.getUsername());
        }
        return names;
    }

    /** Opens the saved-account list; its rows, laid out. */
    private static ListView openList() {
        click("hc_ib_login_userlist");
        // Until the main looper idles, the ListView has not laid out its rows and getChildCount
        // would be 0.
        shadowOf(Looper.getMainLooper()).idle();
        return view("hc_lv_login_userlist");
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // withText searches the whole row, and the row is returned rather than the matching
            // text view because the row also holds the delete button used later.
            if (withText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void logsInAndKeepsTheSavedAccounts() throws Exception {
        StubServer.addAccount("player1", "secret1");
        StubServer.addAccount("player2", "secret2");
        HCLoginDialog dialog = openLogin();
        logIn("player1", "wrong");
        waitUntil("the refusal", () -> "Wrong password".equals(toast()));
        assertTrue(dialog.isShowing());
        logIn("player1", "secret1");
        waitForCallback("loginSuccess");
        assertFalse(dialog.isShowing());

        // the last account comes filled in; another logs in and is saved too
        switchAccount();
        assertEquals("player1", ((TextView) view("hc_et_login_username")).getText().toString());
        logIn("player2", "secret2");
        waitForCallback("loginSuccess");

        // pick player1 from the list: its saved password logs in
        switchAccount();
        ListView list = openList();
        assertEquals(2, list.getChildCount());
        row(list, "player1").performClick();
        assertEquals("secret1", ((TextView) view("hc_et_login_password")).getText().toString());
        click("hc_tv_login_now_login");
        waitForCallback("loginSuccess");
        // Index 3 is the fourth user/login request: the wrong password, player1, player2, then
        // this pick from the list, so it must carry player1.
        assertEquals("player1", StubServer.requests("v1/user/login").get(3).get("username"));

        // delete player2: asked first; Cancel keeps it, Delete takes it off the list and the accounts file
        switchAccount();
        list = openList();
        // The delete button is kept in a variable so the same view can be clicked twice, once to
        // be cancelled and once to be confirmed.
        View delete = row(list, "player2").findViewById(SOCommonUtil.getRes4Id(game, "hc_ib_userlist_del"));
        delete.performClick();
        waitForDialog(HCDialog.class);
        tap("Cancel");
        assertEquals(List.of("player1", "player2"), savedNames());
        delete.performClick();
        waitForDialog(HCDialog.class);
        tap("Delete");
        assertEquals(List.of("player1"), savedNames());
        // The list redraws only after the main looper runs, so its child count is read after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("player1", ((TextView) view("hc_et_login_username")).getText().toString());

        String file = new String(Files.readAllBytes(new File(game.getFilesDir(), "qq_acc.info").toPath()));
        // The file begins with the header and holds neither player1 nor its password as plain
        // text.
        assertTrue(file.startsWith("log_msg:[v1]"));
        assertFalse(file.contains("player1") || file.contains("secret1"));
        // the SDK reads the same list back from the file
        HCUtils.getUserModelList().clear();
        // The static list was emptied first, so getting player1 back proves loadUserList rebuilds
        // it from the file alone.
        HCUtils.loadUserList(game);
        assertEquals(List.of("player1"), savedNames());

        // the game opened again on top: its login screen opens on that screen
        HCLoginDialog again = openLogin();
        // The dialog's context is a wrapper, and its base must be the game activity itself.
        assertSame(game, ((ContextWrapper) again.getContext()).getBaseContext());
    }
}
