// Stand-in for the LINE SDK's LineApiResponse: getResponseData() is null when it failed.
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final R responseData;

    public LineApiResponse(R responseData) {
        this.responseData = responseData;
    }

    /**
     * Success here means only non-null data; the real response judges by its response code and
     * also carries error data.
     */
    public boolean isSuccess() {
        return responseData != null;
    }

    public R getResponseData() {
        return responseData;
    }
}
