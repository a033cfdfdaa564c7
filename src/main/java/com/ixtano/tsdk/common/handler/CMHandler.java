/*
 * Dispatches Android Message codes to a single OHandlerCallback supplied at construction:
 * handleMessage switches on msg.what and calls one callback method per known code, with the four
 * binding codes sharing onBindThirdAccount and differing only in the lowercase provider name
 * passed.
 */
package com.ixtano.tsdk.common.handler;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ixtano.tsdk.common.callback.OHandlerCallback;

public class CMHandler extends Handler {

    public static final int BIND_GOOGLE_ACC   = 0x46;
    public static final int BIND_FACEBOOK_ACC = 0x47;
    public static final int BIND_LINE_ACC     = 0x48;
    public static final int BIND_OHW_ACC      = 0x49;

    public static final int UPGRADE         = 0x27;
    public static final int CHANGE_PAW_SUCCESS = 0x3C;
    public static final int LOGIN_SUCCESS      = 0x28;
    public static final int LOGOUT             = 0x2A;


    /**
     * Never reassigned after the constructor; if null is passed in, the first message carrying a
     * listed code throws NullPointerException on the handler's thread.
     */
    private       OHandlerCallback mOHandlerCallback;

    public CMHandler(OHandlerCallback oHandlerCallback) {
        this.mOHandlerCallback = oHandlerCallback;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // A what value outside the eight constants, such as 0x29, matches no case and the message
        // is dropped without any callback.
        switch (msg.what) {
            case BIND_GOOGLE_ACC:
                mOHandlerCallback.onBindThirdAccount("google");
                break;
            case BIND_FACEBOOK_ACC:
                mOHandlerCallback.onBindThirdAccount("facebook");
                break;
            case BIND_OHW_ACC:
                mOHandlerCallback.onBindThirdAccount("huawei");
                break;
            case BIND_LINE_ACC:
                mOHandlerCallback.onBindThirdAccount("line");
                break;
            case LOGOUT:
                mOHandlerCallback.onLogout();
                break;
            case LOGIN_SUCCESS:
                mOHandlerCallback.onLoginSuccess();
                break;
            case UPGRADE:
                mOHandlerCallback.onUpgrade();
                break;
            case CHANGE_PAW_SUCCESS:
                mOHandlerCallback.onChangePawSuccess();
                break;
        }
    }
}
