/*
 * Registers through one-tap register. The dialog is filled from one anonymous_account request, and
 * the offered name and password are read back from its fields, then matched against the register
 * request. The saved account picture is looked up by that name and the package name, and a second
 * one-tap register after switching account is refused with a toast.
 */
package com.ixtano.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCRegisterDialog;
import com.ixtano.stubserver.StubServer;
import com.ixtano.util.file.SOFileUtil;

import org.junit.Test;

import java.io.File;
import java.util.Map;

/**
 * J32: one-tap register offers a name from user/anonymous_account, needs the agreement ticked, registers, saves the
 * account's picture and logs in; with an account saved on the device it is refused.
 */
public class OneTapRegisterTest extends Domestic {

    private static String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void registersTheOfferedAccount() {
        openLogin();
        click("hc_tv_login_onekey_register");
        waitForDialog(HCRegisterDialog.class);
        // The name arrives after the request returns, so the field is polled until it is filled.
        waitUntil("the offered name", () -> !text("hc_et_register_account").isEmpty());
        assertEquals(1, StubServer.requests("v1/user/anonymous_account").size());
        String name = text("hc_et_register_account");
        String password = text("hc_et_register_account_password");

        // The first click leaves the box unticked, as the refusal below shows, so the box starts
        // ticked and the second click ticks it again.
        click("hc_cb_register_account_agree_protocol");
        click("hc_tv_register_account_register");
        assertEquals("Please agree to the user agreement first.", toast());
        assertTrue(StubServer.requests("v1/user/register").isEmpty());

        click("hc_cb_register_account_agree_protocol");
        click("hc_tv_register_account_register");
        HCDialog saved = waitForDialog(HCDialog.class);
        assertTrue(texts(saved.getWindow().getDecorView()).contains("账号密码已保存至个人相册，请注意保管"));
        File picture = new File(SOFileUtil.obtainFilePath(game, "sysgem", name + "_" + game.getPackageName() + ".png"));
        // A non-empty file shows the picture was written; a missing file would have length 0.
        assertTrue(picture.length() > 0);
        tap("Confirm");
        waitForCallback("loginSuccess");
        Map<String, String> register = StubServer.requests("v1/user/register").get(0);
        assertEquals(name, register.get("username"));
        assertEquals(password, register.get("password"));

        switchAccount();
        click("hc_tv_login_onekey_register");
        assertEquals("You already have an account on this device. Please log in with it.", toast());
    }
}
