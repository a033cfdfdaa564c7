// Stand-in for the LINE SDK's Scope: PROFILE is the one scope the code asks for.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope();

    private Scope() {
    }
}
