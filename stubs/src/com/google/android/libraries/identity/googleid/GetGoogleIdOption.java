// Stand-in for Google Identity's GetGoogleIdOption: asks Credential Manager for a Google ID token;
// the stand-in answers every such option alike, so the settings only have to be given.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {
    private GetGoogleIdOption() {
    }

    public static final class Builder {
        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            return this;
        }

        /**
         * Ignored here; the real option sends this client id with its token request.
         */
        public Builder setServerClientId(String serverClientId) {
            return this;
        }

        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption();
        }
    }
}
