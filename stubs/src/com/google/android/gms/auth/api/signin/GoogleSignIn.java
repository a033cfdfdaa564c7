// Stand-in for Google Sign-In's GoogleSignIn. No Google account exists here: nobody is signed in
// and a sign-in is cancelled (ApiException 12501) unless a test's own call
// GoogleSignIn.setTestAccount(id, displayName, email) has set the account a sign-in returns.
// The code starts GoogleSignInClient.getSignInIntent() for result; that Intent carries the answer,
// so a test hands it back as the result data (e.g. ShadowActivity.receiveResult(intent, RESULT_OK,
// intent)) and getSignedInAccountFromIntent(data) reads it. A successful read is remembered as the
// last signed-in account until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount sTestAccount;
    private static GoogleSignInAccount sSignedIn;

    private GoogleSignIn() {
    }

    /** Test call: the account a sign-in returns (null id: none); nobody is signed in afterwards. */
    public static synchronized void setTestAccount(String id, String displayName, String email) {
        sTestAccount = id == null ? null : new GoogleSignInAccount(id, displayName, email);
        sSignedIn = null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // Ignores the activity and options; Google's client uses them for the sign-in it starts.
        return new GoogleSignInClient();
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Held only in memory here, so it is lost with the process; Google Sign-In keeps the last
        // account across launches.
        return sSignedIn;
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        sSignedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"), data.getStringExtra("email"));
        return Tasks.forResult(sSignedIn);
    }

    static synchronized Intent signInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (sTestAccount != null) {
            intent.putExtra("id", sTestAccount.getId());
            intent.putExtra("displayName", sTestAccount.getDisplayName());
            intent.putExtra("email", sTestAccount.getEmail());
        }
        return intent;
    }

    static synchronized void signOut() {
        sSignedIn = null;
    }
}
