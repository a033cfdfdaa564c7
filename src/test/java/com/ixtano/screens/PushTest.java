/*
 * After login, the float ball is shown, and HCFirebaseMessagingService is started through
 * Robolectric with intents whose extras carry the message data. A message counts only when its
 * open_id matches the logged-in account. Such a message is then stored under osdk_cloud_message in
 * SPUtil, and the ball's red dot shows. A NEW_TOKEN intent must lead to a push/token upload
 * carrying both the token and the account's open_id.
 */
package com.ixtano.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.stubserver.StubServer;
import com.ixtano.testing.GameTest;
import com.ixtano.tsdk.common.manager.OFloatMenuManager;
import com.ixtano.tsdk.common.service.HCFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J50: a push message is stored and lights the float ball's red dot; a new token goes to push/token. */
public class PushTest extends GameTest {

    private static void deliver(Intent intent) {
        // Each delivery builds a new service instance and runs onStartCommand once, with start id
        // 1.
        Robolectric.buildService(HCFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void messageLightsTheRedDotAndTokenReachesTheServer() {
        startGame();
        waitForCallback("loginSuccess");
        String openId = HCUtils.getOpenID();
        HC.getInstance().showBallMenu(game, OFloatMenuManager.LEFT_CENTER);
        // The ball's view may not exist at once, so the red dot is read only after the view
        // appears.
        waitUntil("the float ball", () -> OFloatMenuManager.getInstance().getMenuView() != null);
        assertFalse(OFloatMenuManager.getInstance().getMenuView().isShowRedDot());

        // a message without open_id is dropped
        deliver(new Intent().putExtra("type", "1"));
        assertFalse(OFloatMenuManager.getInstance().getMenuView().isShowRedDot());

        deliver(new Intent().putExtra("type", "1").putExtra("open_id", openId));
        // The stored text is checked only for the open id joined to service, not for its full
        // layout.
        assertTrue(((String) SPUtil.getInstance().get("osdk_cloud_message", "")).contains(openId + "service"));
        assertTrue(OFloatMenuManager.getInstance().getMenuView().isShowRedDot());

        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"));
        // Any push/token request may match, but the token and the open_id must be in the same
        // request.
        waitUntil("the token upload", () -> StubServer.requests("v1/push/token").stream()
                .anyMatch(p -> "token-2".equals(p.get("token")) && openId.equals(p.get("open_id"))));
    }
}
