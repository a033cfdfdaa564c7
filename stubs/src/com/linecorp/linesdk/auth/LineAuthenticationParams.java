// Stand-in for the LINE SDK's LineAuthenticationParams: the stand-in login asks for nothing, so the
// scopes and bot prompt only have to be given.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineAuthenticationParams {
    public enum BotPrompt {
        normal
    }

    private LineAuthenticationParams() {
    }

    public static final class Builder {
        /**
         * Ignored here; the real builder keeps the scopes for the login request.
         */
        public Builder scopes(List<Scope> scopes) {
            return this;
        }

        public Builder botPrompt(BotPrompt botPrompt) {
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams();
        }
    }
}
