/*
 * Logs the same account in three times, each with a different kind of announcement set on the stub
 * server, and checks that the login is held until the announcement is dealt with. closeShown plays
 * the part of the system for the two activity kinds. It takes the intent the game started for a
 * result, builds that activity itself, presses its close button and hands the result back to the
 * game, after which the login completes.
 */
package com.ixtano.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.util.common.SOCommonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** J37: the login answer's announcement: text in an HCDialog, an image in ImageNotifyActivity, a page in WebNotifyActivity. */
public class AnnouncementTest extends Domestic {

    /** The announcement activity the SDK started: it is shown, closed by its button, and its result returns to the game. */
    private <T extends Activity> T closeShown(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The login must still be held while the announcement is open.
        assertFalse(game.callbacks.stream().anyMatch(c -> c.startsWith("loginSuccess")));
        // Robolectric only records started activities, so the announcement activity is built here
        // from the same intent.
        T shown = Robolectric.buildActivity(type, started.intent).setup().get();
        shown.findViewById(SOCommonUtil.getRes4Id(shown, "hc_notify_ib_close")).performClick();
        assertTrue(shown.isFinishing());
        // The game learns that the announcement closed only through this result; the loginSuccess
        // waits after each call depend on it.
        shadowOf(game).receiveResult(started.intent, shadowOf(shown).getResultCode(), null);
        return shown;
    }

    @Test
    public void showsEachKindThenGoesOn() {
        StubServer.addAccount("player4", "pw4");
        StubServer.setAnnouncement("{\"type\":\"txt\",\"title\":\"News\",\"content\":\"Server opens at 10\","
                + "\"can_close\":\"1\",\"url\":\"https://h5.example/news\"}");
        openLogin();
        logIn("player4", "pw4");
        HCDialog text = waitForDialog(HCDialog.class);
        assertEquals("[News, Server opens at 10, Confirm]", texts(text.getWindow().getDecorView()).toString());
        // Nothing reaches the game while the text announcement is open.
        assertTrue(game.callbacks.isEmpty());
        tap("Confirm");
        // Confirm on a text announcement that has a url starts an activity for that url.
        assertEquals("https://h5.example/news", shadowOf(game).getNextStartedActivityForResult().intent.getDataString());
        waitForCallback("loginSuccess");

        StubServer.setAnnouncement("{\"type\":\"img\",\"image\":\"https://h5.example/news.png\",\"width\":\"300\","
                + "\"height\":\"200\",\"can_close\":\"1\"}");
        switchAccount();
        logIn("player4", "pw4");
        closeShown(ImageNotifyActivity.class);
        waitForCallback("loginSuccess");

        StubServer.setAnnouncement("{\"type\":\"html\",\"url\":\"https://h5.example/notice?id=5\",\"width\":\"300\","
                + "\"height\":\"200\",\"can_close\":\"1\"}");
        switchAccount();
        logIn("player4", "pw4");
        WebNotifyActivity page = closeShown(WebNotifyActivity.class);
        String url = shadowOf((WebView) page.findViewById(SOCommonUtil.getRes4Id(page, "hc_notify_wv_content"))).getLastLoadedUrl();
        // The page is loaded with the player's access token added to its query, while its own id
        // parameter is kept, as the next check shows.
        assertTrue(url, url.startsWith("https://h5.example/notice?") && url.contains("accesstoken=" + HCUtils.getAccesstoken()));
        assertEquals("5", Uri.parse(url).getQueryParameter("id"));
        waitForCallback("loginSuccess");
    }
}
