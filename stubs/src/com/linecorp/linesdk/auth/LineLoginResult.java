// Stand-in for the LINE SDK's LineLoginResult. Minified names: k() = getResponseCode,
// i() = getLineProfile, g() = getLineCredential, e() = getErrorData.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineCredential lineCredential;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineCredential lineCredential, LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.lineCredential = lineCredential;
        this.errorData = errorData;
    }

    public LineApiResponseCode k() {
        return responseCode;
    }

    public LineProfile i() {
        return lineProfile;
    }

    public LineCredential g() {
        return lineCredential;
    }

    public LineApiError e() {
        return errorData;
    }
}
