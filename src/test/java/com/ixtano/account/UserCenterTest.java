/*
 * Opens the user center from the float ball after a guest login and checks its header texts and
 * the guest's menu. It also checks that backing out of the upgrade dialog returns to the center.
 * It then finishes the activity, starts a new one, and checks that the new center is built on the
 * new activity.
 */
package com.ixtano.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.common.dialog.OAccUpgradeDialog;
import com.ixtano.tsdk.common.dialog.OUserCenterDialog;

import org.junit.Test;

import java.util.List;

/** J26: the float ball opens the user center: UID, account type and the menu for that type; also in the next activity. */
public class UserCenterTest extends AccountTest {

    @Test
    public void ballOpensTheUserCenter() {
        startGame();
        waitForCallback("loginSuccess");

        OUserCenterDialog center = openUserCenter();
        assertEquals(List.of("User center", "UID:", HCUtils.getUserModel().getOpenid(), "Account type:", "Guest"),
                texts(center.getWindow().getDecorView()));
        assertEquals(List.of("Upgrade account", "Customer service", "Delete account", "Log out"), menu());

        tapMenu("Upgrade account");
        OAccUpgradeDialog upgrade = waitForDialog(OAccUpgradeDialog.class);
        // Backing out of the upgrade dialog must leave the center beneath it still showing.
        upgrade.onBackPressed();
        assertTrue(center.isShowing());

        // the game's activity ends; the ball of the next one opens a user center on that one
        center.dismiss();
        game.finish();
        startGame();
        waitForCallback("loginSuccess");
        // The dialog's context is a wrapper, so its base context is compared with the current game
        // activity.
        assertSame(game, ((ContextWrapper) openUserCenter().getContext()).getBaseContext());
    }
}
