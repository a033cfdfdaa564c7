/*
 * Acts as the host side of the SDK. onCreate registers the callback first, then forwards onCreate
 * with the launching Intent, calls init with a fresh AppModel and asks for a login, in that order.
 * Each callback method records its event through heard. switchAccount also starts a new login with
 * this same Activity, so a switch leads back into the login flow. Every later lifecycle method
 * calls super first and then the matching HC.getInstance() method, so the SDK sees the events in
 * the order the Activity gets them.
 */
package com.ixtano.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixtano.hc.base.HC;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.u.HCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An example game's Activity: the host's part and no more. It registers its HCCallback, initialises the SDK through
 * HC, forwards its lifecycle and asks for a login; on a switch of account it asks for a login again.
 */
public class ExampleGameActivity extends Activity {

    /** What the SDK called back, in order. */
    public final List<String> callbacks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every method of this callback only records what arrived, except switchAccount, which
        // also starts a login.
        HCUtils.setHCCallback(new HCCallback() {
            @Override
            public void loginSuccess(HashMap<String, Object> loginDataMap) {
                heard("loginSuccess " + loginDataMap);
            }

            @Override
            public void loginFailure(String msg) {
                heard("loginFailure " + msg);
            }

            @Override
            public void switchAccount() {
                heard("switchAccount");
                // ExampleGameActivity.this is needed because a plain this inside the anonymous
                // class would be the HCCallback, not the Activity that login requires.
                HC.getInstance().login(ExampleGameActivity.this);
            }

            @Override
            public void exit() {
                heard("exit");
            }

            @Override
            public void paySuccess() {
                heard("paySuccess");
            }

            @Override
            public void payFailure(String msg) {
                heard("payFailure " + msg);
            }

            @Override
            public void payCancel() {
                heard("payCancel");
            }

            @Override
            public void queryH5Success(String url) {
                heard("queryH5Success " + url);
            }

            @Override
            public void queryH5Failure() {
                heard("queryH5Failure");
            }

            @Override
            public void shareSuccess(String msg) {
                heard("shareSuccess " + msg);
            }

            @Override
            public void shareFailure(String msg) {
                heard("shareFailure " + msg);
            }
        });
        // onCreate is forwarded before init, and login comes last, after init has been given the
        // AppModel.
        HC.getInstance().onCreate(this, getIntent());
        HC.getInstance().init(this, new AppModel());
        HC.getInstance().login(this);
    }

    /**
     * Prints the event with a [game] prefix and appends the same string to callbacks. For example,
     * a failed payment with message m adds "payFailure m".
     */
    private void heard(String callback) {
        System.out.println("[game] " + callback);
        callbacks.add(callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HC.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HC.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HC.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HC.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HC.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HC.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HC.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so by default the Activity has already started finishing when the SDK
        // hears of the back press.
        super.onBackPressed();
        HC.getInstance().onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The SDK is told only after the Activity's own teardown, keeping the super-first order of
        // every forwarded lifecycle method.
        super.onDestroy();
        HC.getInstance().onDestroy(this);
    }
}
