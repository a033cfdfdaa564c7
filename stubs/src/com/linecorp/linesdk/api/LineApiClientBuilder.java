// Stand-in for the LINE SDK's LineApiClientBuilder: builds the stand-in LineApiClient.
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
    /**
     * The context and channel id are ignored here, unlike the real builder.
     */
    public LineApiClientBuilder(Context context, String channelId) {
    }

    public LineApiClient build() {
        return new LineApiClient();
    }
}
