// Stand-in for Google Sign-In's GoogleSignInClient. getSignInIntent() is the sign-in screen's
// answer: it carries the account a test set with GoogleSignIn.setTestAccount (none by default).
// signOut() and revokeAccess() forget the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent();
    }

    public Task<Void> signOut() {
        GoogleSignIn.signOut();
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        // Only signs out; Google's call also revokes the app's access to the account.
        return signOut();
    }
}
