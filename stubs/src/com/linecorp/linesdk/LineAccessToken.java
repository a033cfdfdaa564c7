// Stand-in for the LINE SDK's LineAccessToken. Minified name: d() = getTokenString.
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String d() {
        return tokenString;
    }
}
