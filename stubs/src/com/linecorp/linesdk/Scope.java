// Stand-in for the LINE SDK's Scope: c is the profile scope, the one the code asks for.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope c = new Scope();

    private Scope() {
    }
}
