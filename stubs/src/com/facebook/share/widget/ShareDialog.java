// Stand-in for the Facebook SDK's ShareDialog. show() starts the stand-in share screen for result
// (request code 64207); a test answers it (RESULT_OK: shared, anything else: cancelled) and the
// CallbackManager the code forwards onActivityResult to answers the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private static final int SHARE_REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    /**
     * Ignores the content and only starts a bare intent, where the Facebook SDK shows a share
     * dialog for that content.
     */
    public void show(ShareContent content) {
        activity.startActivityForResult(new Intent("com.facebook.share.SHARE"), SHARE_REQUEST_CODE);
    }
}
