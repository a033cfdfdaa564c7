// Stand-in for Credential Manager's GetCredentialRequest: the stand-in answers every request alike,
// so the options only have to be given.
package androidx.credentials;

public class GetCredentialRequest {
    private GetCredentialRequest() {
    }

    public static final class Builder {
        /**
         * Drops the option; the real builder keeps it.
         */
        public Builder addCredentialOption(CredentialOption credentialOption) {
            return this;
        }

        public GetCredentialRequest build() {
            return new GetCredentialRequest();
        }
    }
}
