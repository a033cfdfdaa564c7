/*
 * Drives the register page's agreement link through to HCProtocolDialog and back. It checks that
 * exactly one agreement request reaches StubServer, that the fetched page's text is on screen, and
 * that dismissing leaves the register dialog on top. A second dialog, built directly from the
 * builder, checks that a message given whole is shown unchanged.
 */
package com.ixtano.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtano.hc.d.HCProtocolDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.stubserver.StubServer;

import org.junit.Test;

/** J36: the register page's agreement link shows the agreement the config names, and closes. */
public class ProtocolTest extends Domestic {

    @Test
    public void showsTheAgreement() {
        openLogin();
        click("hc_tv_login_phone_register");
        waitForDialog(HCRegisterDialog.class);
        click("hc_tv_register_phone_agree_protocol2");
        HCProtocolDialog protocol = waitForDialog(HCProtocolDialog.class);
        assertEquals(1, StubServer.requests("agreement").size());
        assertTrue(texts(protocol.getWindow().getDecorView()).contains("Stand-in page: agreement"));
        click("hc_protocol_dialog_dismiss");
        assertFalse(protocol.isShowing());
        // shownDialog must be the register dialog again, so dismissing closed only the agreement
        // and not the page under it.
        assertTrue(shownDialog() instanceof HCRegisterDialog);

        // an agreement that names the term once shows whole
        HCProtocolDialog once = new HCProtocolDialog.DiaLogBuilder(game).setMessage("请阅读用户协议").create();
        assertTrue(texts(once.getWindow().getDecorView()).contains("请阅读用户协议"));
    }
}
