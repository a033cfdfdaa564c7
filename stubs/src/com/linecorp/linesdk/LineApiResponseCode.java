// Stand-in for the LINE SDK's LineApiResponseCode: the outcomes the stand-in gives.
package com.linecorp.linesdk;

/**
 * Only two outcomes here; the real enum also has network, server and internal errors.
 */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL
}
