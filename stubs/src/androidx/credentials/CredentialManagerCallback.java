// Stand-in for Credential Manager's CredentialManagerCallback: CredentialManager answers through it.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
