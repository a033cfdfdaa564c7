/*
 * Pairs a base URL with a parameter map and renders the map as a URL-encoded query string for
 * SOHttpConnection.
 */
package com.ixtano.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求地址与参数
 */
public class SORequestParams {

    private final String mUrl;
    private final Map<String, ?> mParams;

    public SORequestParams(String url, Map<String, ?> params) {
        mUrl = url;
        mParams = params;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * url 编码后的 k=v&k=v，不带 ?
     */
    public String getParamsStr() {
        // A null map gives null, which the caller treats as having no query; an empty map gives an
        // empty string.
        if (mParams == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, ?> entry : mParams.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys and values go through URLEncoder in UTF-8, so a value "a b&c" becomes a+b%26c;
            // pairs follow the map's own iteration order.
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(Object value) {
        try {
            // A null value becomes empty, e.g. key k with a null value gives k=.
            return URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value.toString();
        }
    }
}
