// Stand-in for the LINE SDK's LineProfile. Minified names: d() = getUserId, a() = getDisplayName.
package com.linecorp.linesdk;

public class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String d() {
        return userId;
    }

    public String a() {
        return displayName;
    }
}
