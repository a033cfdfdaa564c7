/*
 * Base class for the end-to-end tests. Before each test it starts StubServer with nothing stored
 * and stops it after; a test builds the example Activity through Robolectric and then drives it
 * only through what is on screen. The SDK works on its own threads, while Robolectric's main
 * looper moves only when told, so every wait goes through waitUntil, which advances the looper and
 * polls a condition. Dialog lookups start from shownDialog, the topmost showing dialog, and the
 * view helpers walk its decor view; tap and type need such a dialog.
 */
package com.ixtano.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.example.ExampleGameActivity;
import com.ixtano.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the example game against the server stand-in, as a player would: starts it, waits for the SDK's answers and
 * reads or taps what the SDK shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    /**
     * The Activity from the latest startGame. Starting again replaces it, so checks on
     * game.callbacks or on a dialog's context refer to the newest instance.
     */
    protected ExampleGameActivity game;

    @Before
    public void startServer() throws Exception {
        // start() clears all stored accounts, orders, requests and switches even when the server
        // is already running, so each test begins from an empty server.
        StubServer.start();
    }

    @After
    public void stopServer() {
        // Does nothing if the server is not running.
        StubServer.stop();
    }

    /** The host starts the game's Activity; the game inits the SDK and asks for a login. */
    protected ExampleGameActivity startGame() {
        // setup() runs create, start, postCreate, resume and visible in turn, so the Activity's
        // onCreate and onResume have run on the main thread when this returns.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        return game;
    }

    /** Lets the main thread and the clock run until the condition holds (the SDK's threads run on their own). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A 20-second wall-clock deadline, checked only between polls; a condition that itself
        // blocks is not cut short.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idleFor moves Robolectric's main-looper clock on by 100 ms and runs every task due,
            // so delayed posts fire. The short sleep then gives the SDK's background threads real
            // time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // waitUntil declares no checked exceptions, so an interrupt becomes an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
        }
    }

    protected void waitForCallback(String prefix) {
        // A prefix match, so the callback name matches whatever follows it in the recorded string.
        waitUntil("the game's callback " + prefix, () -> game.callbacks.stream().anyMatch(c -> c.startsWith(prefix)));
    }

    /** The dialog on top, or null. */
    public static Dialog shownDialog() {
        // getShownDialogs lists every dialog shown during the test, oldest first, including ones
        // since dismissed. Scanning from the end returns the most recently shown dialog that is
        // still up: if A and then B were shown and B was dismissed, the result is A.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static <T extends Dialog> T waitForDialog(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(shownDialog()));
        // Calls shownDialog again; the cast throws ClassCastException if another dialog came on
        // top between the wait and this call.
        return type.cast(shownDialog());
    }

    /** The texts a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone subtrees are skipped whole, so texts inside a hidden layout never
        // appear, even when their own visibility is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are collected as well; empty
        // texts add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible view showing this text, or null. */
    public static TextView withText(View view, String text) {
        // contentEquals compares against the shown CharSequence, so styled text matches its plain
        // characters.
        return (TextView) find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The last visible view in drawing order (of stacked layers, the upper one) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Children are visited in index order, the order they are drawn in, and each later match
        // replaces the one found before it, so a match in a child beats its parent. If two stacked
        // layers both hold "OK", the view in the second child is returned.
        View found = match.test(view) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = find(((ViewGroup) view).getChildAt(i), match);
            found = child != null ? child : found;
        }
        return found;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        // type.cast(null) returns null, so when nothing matches the result is null rather than an
        // exception.
        return type.cast(find(view, type::isInstance));
    }

    /** The dialog on top, as the player sees it. */
    protected static View screen() {
        Dialog dialog = shownDialog();
        // fail throws, so the line below is reached only when a dialog is showing.
        if (dialog == null) {
            fail("no dialog on screen");
        }
        return dialog.getWindow().getDecorView();
    }

    /** Taps the text on the dialog on top, or the button or row around it where that takes the tap. */
    protected static void tap(String text) {
        // Waits for the text first, since the dialog may still be on its way, then looks it up
        // again on whatever dialog is on top at that moment.
        waitUntil("\"" + text + "\" on screen", () -> shownDialog() != null && withText(screen(), text) != null);
        View view = withText(screen(), text);
        // Climbs to the nearest ancestor that has a click listener; if none has one, the loop ends
        // at the root, where performClick finds no listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Types into the field showing this hint on the dialog on top. */
    protected static void type(String hint, String text) {
        // String.valueOf turns a missing hint into "null", which never equals a real hint; if
        // several fields show the hint, the last in drawing order is used.
        EditText field = (EditText) find(screen(), v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
        if (field == null) {
            // fail throws, and its message lists the texts that were on the dialog instead.
            fail("no field \"" + hint + "\" on screen: " + texts(screen()));
        }
        field.setText(text);
    }

    protected static String toast() {
        // The text of the latest toast shown in the whole test, or null if none was shown; earlier
        // toasts cannot be read through this.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A page in the SDK's web view follows a link, e.g. "kwsdk://close_window" (web views load no pages here). */
    protected static void follow(WebView page, String url) {
        // Calls the WebViewClient that the SDK set, with no page load, so only the client's own
        // link handling runs; its boolean result is dropped.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** The page meets two certificates that aren't trusted, one after the other: how many of the two loads were cancelled. */
    protected static int cancelledOnSslErrors(WebView page) {
        // A one-element array lets the anonymous handler below bump the count through a reference
        // that stays effectively final.
        int[] cancelled = {0};
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("h5.example", "h5.example", "", ""), "https://h5.example/");
        for (int i = 0; i < 2; i++) {
            // Each error gets a new handler that counts only cancel(); proceed() is not
            // overridden, so a client that proceeds or does nothing leaves the count unchanged. A
            // result of 2 means both loads were cancelled, and 1 means one of them was not.
            shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
                @Override
                public void cancel() {
                    cancelled[0]++;
                }
            }, error);
        }
        return cancelled[0];
    }

    /** How many lines starting so were logged under this tag (by the SDK or a stand-in). */
    public static long count(String tag, String start) {
        // ShadowLog keeps every android.util.Log call made during the test; this counts the lines
        // under exactly this tag whose message begins with start.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    public static boolean logged(String tag, String start) {
        return count(tag, start) > 0;
    }
}
