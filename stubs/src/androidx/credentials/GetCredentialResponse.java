// Stand-in for Credential Manager's GetCredentialResponse: the credential a request got.
package androidx.credentials;

public class GetCredentialResponse {
    private final Credential credential;

    GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
