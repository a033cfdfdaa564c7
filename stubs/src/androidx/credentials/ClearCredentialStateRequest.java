// Stand-in for Credential Manager's ClearCredentialStateRequest (sign-out).
package androidx.credentials;

public class ClearCredentialStateRequest {
}
