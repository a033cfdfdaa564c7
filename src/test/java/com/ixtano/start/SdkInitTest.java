/*
 * Drives one startup of the example game against StubServer and checks its effects: the app id the
 * SDK settled on, the endpoints it called and with which params, and the device id it reported.
 * The test presets a stored flag and a device-id listener, starts the game and waits for the login
 * dialog. The later checks read state that this start left behind, such as the recorded requests
 * and the activated flag, so their order matters. The last part edits the live meta-data and inits
 * again to check the case with no app id.
 */
package com.ixtano.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.ixtano.hc.base.BSDK;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.dialog.OLoginDialog;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J2: init and onResume → config from meta-data, upgrade check, activation, device id, guest fetch, app config → login screen. */
public class SdkInitTest extends GameTest {

    @Test
    public void initActivatesTheDeviceAndOpensTheLoginScreen() {
        List<String> deviceIds = new ArrayList<>();
        // Collects every device id the SDK hands to this callback; the list must equal exactly one
        // getKid value at the end, so a second call or a different id fails the test.
        HCUtils.setDevicesIdCallback(deviceIds::add);
        // a player who has logged in before, so no automatic guest login
        SPUtil.getInstance().put("osdk_first_login", false);

        startGame();
        waitForDialog(OLoginDialog.class);

        // meta-data: multi-language on, English → the "xinjiapo" version's app id from language.json
        assertEquals("1002", HCUtils.getAppID());
        assertFalse(StubServer.requests("v1/app/upgrade").isEmpty());
        assertFalse(StubServer.requests("v1/user/get_kid_account").isEmpty());
        assertFalse(StubServer.requests("v1/app/config").isEmpty());
        assertNotNull(HCUtils.getConfigModel());

        waitUntil("activation", () -> HCUtils.isActivate(game));
        // get(0) takes the oldest recorded activation, since StubServer.requests(path) returns
        // params oldest first.
        Map<String, String> activate = StubServer.requests("v1/third/activate").get(0);
        assertEquals("1002", activate.get("app_id"));
        assertFalse(HCUtils.getDevice_id(game).isEmpty());
        assertEquals(List.of(HCUtils.getKid(game)), deviceIds);

        // an H5 game asks for its channel and hears of its game URL once
        ((BSDK) HC.getInstance()).queryChannel();
        waitForCallback("queryH5Success");
        // waitForCallback stops at the first match; this count fails if a second queryH5Success
        // had also arrived by then.
        assertEquals(1, game.callbacks.stream().filter(c -> c.startsWith("queryH5Success")).count());

        // a one-language game whose meta-data names no app id: not activated under it, and no crash
        Bundle meta = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        meta.remove("hc_appid");
        meta.putBoolean("hc_multi_language", false);
        // Inits again on the same Activity with an empty AppModel; the two assertions below read
        // the app id and the activated flag as this second init left them.
        HC.getInstance().init(game, new AppModel());
        assertEquals("", HCUtils.getAppID());
        assertFalse(HCUtils.isActivate(game));
    }
}
