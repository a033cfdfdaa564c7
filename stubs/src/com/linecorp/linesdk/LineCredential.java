// Stand-in for the LINE SDK's LineCredential. Minified name: a() = getAccessToken.
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken a() {
        return accessToken;
    }
}
