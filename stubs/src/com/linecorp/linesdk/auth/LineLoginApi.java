// Stand-in for the LINE SDK's LineLoginApi. No LINE account exists here: a login is cancelled
// unless a test's own call LineLoginApi.setTestAccount(userId, displayName, accessToken) has set the
// account it returns. The code starts getLoginIntent(...) for result; that Intent carries the
// answer, so a test hands it back as the result data (e.g. ShadowActivity.receiveResult
// (intent, RESULT_OK, intent)) and getLoginResultFromIntent(data) reads it. A successful login is
// kept as the session of LineApiClient until its logout().
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;

public class LineLoginApi {
    private static String[] sTestAccount;

    /** Test call: the account a login returns (null userId: none); no session is kept afterwards. */
    public static synchronized void setTestAccount(String userId, String displayName, String accessToken) {
        sTestAccount = userId == null ? null : new String[]{userId, displayName, accessToken};
        LineApiClient.keepSession(null, null);
    }

    public static synchronized Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        // The real getLoginIntent opens the LINE app or a browser login; this one only carries the
        // test account as extras and shows nothing.
        Intent intent = new Intent("com.linecorp.linesdk.auth.LOGIN");
        if (sTestAccount != null) {
            intent.putExtra("userId", sTestAccount[0]);
            intent.putExtra("displayName", sTestAccount[1]);
            intent.putExtra("accessToken", sTestAccount[2]);
        }
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        // A missing userId extra always reads as a cancel here, while the real SDK can also report
        // errors with other codes.
        if (data == null || !data.hasExtra("userId")) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("login canceled"));
        }
        LineProfile profile = new LineProfile(data.getStringExtra("userId"), data.getStringExtra("displayName"));
        LineAccessToken accessToken = new LineAccessToken(data.getStringExtra("accessToken"));
        LineApiClient.keepSession(profile, accessToken);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, new LineCredential(accessToken), new LineApiError(null));
    }
}
