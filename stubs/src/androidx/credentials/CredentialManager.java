// Stand-in for Credential Manager's CredentialManager. No credential provider exists here: a
// request answers NoCredentialException unless a test's own call
// CredentialManager.setTestAccount(id, displayName) has set the Google account it returns; then it
// answers a CustomCredential of the Google ID token type (read with GoogleIdTokenCredential.createFrom).
// Callbacks run on the executor the caller passes.
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import java.util.concurrent.Executor;

public class CredentialManager {
    private static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static Bundle sTestAccount;

    private CredentialManager() {
    }

    /** Test call: the Google account a request returns (null id: none). */
    public static synchronized void setTestAccount(String id, String displayName) {
        sTestAccount = null;
        if (id != null) {
            sTestAccount = new Bundle();
            sTestAccount.putString("id", id);
            sTestAccount.putString("displayName", displayName);
        }
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * The request and cancellationSignal are ignored and no account picker is shown, unlike
     * Credential Manager, which asks the user and honors cancellation.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                   final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final Bundle account;
        synchronized (CredentialManager.class) {
            account = sTestAccount == null ? null : new Bundle(sTestAccount);
        }
        executor.execute(() -> {
            if (account == null) {
                callback.onError(new NoCredentialException("No credentials available"));
            } else {
                callback.onResult(new GetCredentialResponse(new CustomCredential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, account)));
            }
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal, Executor executor,
                                          final CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // This always succeeds, while the real call clears provider state and can fail.
        executor.execute(() -> callback.onResult(null));
    }
}
