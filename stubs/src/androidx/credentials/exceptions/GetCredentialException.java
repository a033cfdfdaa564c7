// Stand-in for Credential Manager's GetCredentialException: a request that got no credential.
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {
    protected GetCredentialException(String message) {
        super(message);
    }
}
