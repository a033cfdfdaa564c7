// Stand-in for the LINE SDK's LineApiResponse. Minified names: h() = isSuccess,
// e() = getResponseData (null when it failed).
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final R responseData;

    public LineApiResponse(R responseData) {
        this.responseData = responseData;
    }

    public boolean h() {
        return responseData != null;
    }

    public R e() {
        return responseData;
    }
}
