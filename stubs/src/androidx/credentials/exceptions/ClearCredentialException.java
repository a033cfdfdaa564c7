// Stand-in for Credential Manager's ClearCredentialException: a sign-out that failed (the stand-in's never does).
package androidx.credentials.exceptions;

public abstract class ClearCredentialException extends Exception {
}
