// Stand-in for the LINE SDK's LineApiClientBuilder: builds the stand-in lineapi.LineApiClient.
package com.linecorp.linesdk.api;

import android.content.Context;

import lineapi.LineApiClient;

public class LineApiClientBuilder {
    public LineApiClientBuilder(Context context, String channelId) {
    }

    public LineApiClient build() {
        return new LineApiClient();
    }
}
