/*
 * Calls exit twice on a logged-in game. The first call checks the quit prompt and that setMessage
 * changes only this dialog, even with another HCDialog built after it; Cancel must then dismiss it
 * with no exit callback. The second call checks that Confirm delivers exit to the game.
 */
package com.ixtano.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.testing.GameTest;

import org.junit.Test;

/** J6: exit(activity) asks first; cancel keeps the game going, confirm ends it through HCCallback.exit. */
public class ExitDialogTest extends GameTest {

    @Test
    public void exitAsksBeforeTheGameEnds() {
        startGame();
        waitForCallback("loginSuccess");

        HC.getInstance().exit(game);
        HCDialog dialog = waitForDialog(HCDialog.class);
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Do you want to quit the game?"));
        // a text set on it shows on it, though another tip dialog was built since
        HCDialog other = new HCDialog.Builder(game).setMessage("Other").create();
        dialog.setMessage("Quit now?");
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Quit now?"));
        assertTrue(texts(other.getWindow().getDecorView()).contains("Other"));
        tap("Cancel");
        assertFalse(dialog.isShowing());
        assertFalse(game.callbacks.contains("exit"));

        HC.getInstance().exit(game);
        waitForDialog(HCDialog.class);
        tap("Confirm");
        waitForCallback("exit");
    }
}
