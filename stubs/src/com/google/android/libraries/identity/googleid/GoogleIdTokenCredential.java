// Stand-in for Google Identity's GoogleIdTokenCredential: reads the Google account out of the data
// of the credential the stand-in CredentialManager answered.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

public class GoogleIdTokenCredential {
    private final String id;
    private final String displayName;

    private GoogleIdTokenCredential(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /**
     * Reads only the id and name, and no ID token, unlike Google's credential.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString("id"), data.getString("displayName"));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
