// Stand-in for the Facebook SDK's LoginManager. No Facebook account exists here: a login is
// cancelled unless a test's own call LoginManager.setTestAccount(userId, name, token) has set the
// account it returns. logInWithReadPermissions starts the stand-in login screen for result
// (request code 64206); its Intent carries the answer, so a test hands it back as the result data
// (e.g. ShadowActivity.receiveResult(intent, RESULT_OK, intent)) and the CallbackManager the code
// forwards onActivityResult to answers the registered callback. A successful login sets the
// current AccessToken and Profile until logOut().
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager sInstance = new LoginManager();
    private static String[] sTestAccount;

    private LoginManager() {
    }

    /** Test call: the account a login returns (null userId: none); nobody is logged in afterwards. */
    public static synchronized void setTestAccount(String userId, String name, String token) {
        sTestAccount = userId == null ? null : new String[]{userId, name, token};
        sInstance.logOut();
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            // This stub ignores resultCode and never calls onError: any result without a userId
            // extra is a cancel.
            if (data == null || !data.hasExtra("userId")) {
                callback.onCancel();
                return true;
            }
            AccessToken accessToken = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"));
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(data.getStringExtra("name")));
            callback.onSuccess(new LoginResult(accessToken));
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The permissions are ignored here, where the Facebook SDK asks the user to grant them.
        Intent intent = new Intent("com.facebook.login.LOGIN");
        synchronized (LoginManager.class) {
            if (sTestAccount != null) {
                intent.putExtra("userId", sTestAccount[0]);
                intent.putExtra("name", sTestAccount[1]);
                intent.putExtra("token", sTestAccount[2]);
            }
        }
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
