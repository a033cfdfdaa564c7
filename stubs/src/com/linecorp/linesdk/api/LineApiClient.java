// Stand-in for the LINE SDK's LineApiClient. It answers from the session a successful LineLoginApi
// login left (none by default); verifyToken, getCurrentAccessToken and getProfile each answer a
// failed response without a session.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineApiClient {
    private static volatile LineProfile sProfile;
    private static volatile LineAccessToken sAccessToken;

    /** Kept by LineLoginApi after a login (nulls: no session). */
    public static synchronized void keepSession(LineProfile profile, LineAccessToken accessToken) {
        sProfile = profile;
        sAccessToken = accessToken;
    }

    public LineApiResponse<LineCredential> verifyToken() {
        return new LineApiResponse<>(sAccessToken == null ? null : new LineCredential(sAccessToken));
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        return new LineApiResponse<>(sAccessToken);
    }

    public LineApiResponse<LineProfile> getProfile() {
        return new LineApiResponse<>(sProfile);
    }

    public void logout() {
        keepSession(null, null);
    }
}
