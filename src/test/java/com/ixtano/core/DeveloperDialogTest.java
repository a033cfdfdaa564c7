/*
 * Logs in, then logs out to reach the login chooser, finds its four hidden corner views and clicks
 * each twice to open the developer dialog. The left list picks a page for the right list. Page 0
 * lists the common params, and a long press copies one to the clipboard. Page 1 lists the saved
 * accounts, and a long press with confirmation deletes one from both the in-memory list and
 * storage.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.m.UserModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.dialog.ODevelopDialog;
import com.ixtano.tsdk.common.dialog.OLoginDialog;
import com.ixtano.tsdk.common.utils.Utils;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J10: four corners of the login chooser, each tapped twice, open the developer dialog: common params and saved accounts. */
public class DeveloperDialogTest extends GameTest {

    /**
     * Searches the whole tree depth-first for views whose class is exactly View and that have a
     * click listener; on the login chooser these are the four corners.
     */
    private static void corners(View view, List<View> found) {
        if (view.getClass() == View.class && view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                corners(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The row of the info list starting with this text, scrolled into view, or null. */
    private static TextView row(ListView list, String start) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view, just to read its text, so
            // rows off screen are searched too.
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().startsWith(start)) {
                // Selecting the row and idling the main looper lays it out, so the visible child
                // can be returned. Its index is the adapter position minus the first visible
                // position; for example, row 12 with row 10 first visible is child 2.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return (TextView) list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /**
     * True when the stored user list holds an account with this openid.
     */
    private static boolean saved(String openid) {
        return HCUtils.getUserModelList().stream().map(UserModel::getOpenid).anyMatch(openid::equals);
    }

    @Test
    public void developerDialogListsParamsAndAccounts() {
        startGame();
        waitForCallback("loginSuccess");
        String openid = HCUtils.getUserModel().getOpenid();
        assertTrue(saved(openid));
        // Logging out brings up the login chooser, where the corners are.
        HC.getInstance().logout();
        OLoginDialog login = waitForDialog(OLoginDialog.class);

        List<View> corners = new ArrayList<>();
        corners(login.getWindow().getDecorView(), corners);
        // Exactly four corners must be found; any other number means the search matched other
        // views.
        assertEquals(4, corners.size());
        for (View corner : corners) {
            corner.performClick();
            corner.performClick();
        }
        ODevelopDialog dev = waitForDialog(ODevelopDialog.class);
        ListView menu = dev.findViewById(SOCommonUtil.getRes4Id(game, "o_dev_listview"));
        ListView info = dev.findViewById(SOCommonUtil.getRes4Id(game, "o_dev_config_listview"));

        // config: the common params; a long press copies the row
        menu.performItemClick(null, 0, 0);
        assertNotNull(row(info, "kid: " + HCUtils.getKid(game)));
        row(info, "app_id: 1002").performLongClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("app_id: 1002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // account: the saved accounts; a long press offers to delete one
        menu.performItemClick(null, 1, 1);
        // The row text begins with the openid and then its fields, so this prefix picks this
        // account's row.
        row(info, openid + ": [userName: ").performLongClick();
        tap("yes");
        // The account's row is gone from the refreshed list.
        assertNull(row(info, openid));
        assertFalse(saved(openid));
        Utils.getInstance().loadUserList(game); // and gone from storage
        assertFalse(saved(openid));
    }
}
