/*
 * Drives one scripted session. startGame brings the game up and the test blocks until loginSuccess
 * has been recorded. It then logs out through HC, waits until shownDialog returns a dialog, and
 * prints that dialog's class name and texts.
 */
package com.ixtano.example;

import android.app.Dialog;

import com.ixtano.hc.base.HC;
import com.ixtano.testing.GameTest;

import org.junit.Test;

/**
 * Runs the example game under Robolectric against the server stand-in and prints what the SDK shows and calls back:
 * a new player is logged in as a guest; then the player switches account and the login screen shows.
 * Run: mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
public class ExampleRun extends GameTest {

    @Test
    public void run() {
        startGame();
        waitForCallback("loginSuccess");
        System.out.println("[player] switches account");
        HC.getInstance().logout();
        waitUntil("the login screen", () -> shownDialog() != null);
        Dialog screen = shownDialog();
        // getDecorView is the root of the dialog's window, so texts covers every view the dialog
        // shows.
        System.out.println("[sdk shows] " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
    }
}
