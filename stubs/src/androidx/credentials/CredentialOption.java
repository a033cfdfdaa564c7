// Stand-in for Credential Manager's CredentialOption: one kind of credential a request asks for.
package androidx.credentials;

public abstract class CredentialOption {
}
