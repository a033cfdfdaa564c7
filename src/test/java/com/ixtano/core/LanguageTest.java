/*
 * Switches the SDK's language twice after login and follows the effects on the stub server: the
 * stored language and nation, the app id and channel, and the config and upgrade requests sent
 * again with them. last picks the newest request on a path. pass spins until wall-clock time has
 * gone by, so the heartbeat rate is measured over real seconds.
 */
package com.ixtano.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.util.lang.LocaleHelper;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J7: updateLanguage switches the SDK's language and, by language.json, the app id and channel, then loads the config again; the heartbeat goes on alone. */
public class LanguageTest extends GameTest {

    private static Map<String, String> last(String path) {
        List<Map<String, String>> requests = StubServer.requests(path);
        return requests.get(requests.size() - 1);
    }

    private static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil("the time to pass", () -> System.currentTimeMillis() >= end);
    }

    @Test
    public void languageSwitchLoadsTheConfigOfThatVersion() {
        StubServer.setStatusInterval(1);
        startGame();
        waitForCallback("loginSuccess");

        HC.getInstance().updateLanguage("th", "taiguo");
        assertEquals("th", LocaleHelper.getInstance().getLanguage(game));
        assertEquals("taiguo", LocaleHelper.getInstance().getNation(game));
        assertEquals("1004", HCUtils.getAppID());
        assertEquals("th", HCUtils.getChannel());
        waitUntil("the config again", () -> HCUtils.getConfigModel() != null);
        assertEquals("1004", last("v1/app/config").get("app_id"));
        Map<String, String> upgrade = last("v1/app/upgrade");
        assertEquals("1004 th th", upgrade.get("app_id") + " " + upgrade.get("channel") + " " + upgrade.get("lang"));

        // "default": back to the manifest's app id
        HC.getInstance().updateLanguage("en", "default");
        assertEquals("hcgame1001", HCUtils.getAppID());
        waitUntil("the default config", () -> HCUtils.getConfigModel() != null);
        assertEquals("hcgame1001", last("v1/app/config").get("app_id"));

        // still one heartbeat a second (a beat that found no config waits 10 s)
        pass(11_000);
        int beats = StubServer.requests("v1/user/heartbeat").size();
        pass(3_000);
        // At one beat a second, 3 s gives about 3 beats; allowing up to 4 covers one falling at
        // the window's edge.
        assertTrue(StubServer.requests("v1/user/heartbeat").size() - beats <= 4);
    }
}
