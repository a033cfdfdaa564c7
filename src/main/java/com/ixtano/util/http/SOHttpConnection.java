/*
 * Runs a GET on a shared cached thread pool and hands the outcome back on the main looper. The
 * worker builds the URL from SORequestParams, reads the body only for status 200, and wraps the
 * matching callback in answer, which posts it and then calls onFinished in a finally block. Each
 * request has its own worker, so callbacks from different requests can arrive in any order.
 */
package com.ixtano.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 GET 请求，结果在主线程回调，onFinished 总会回调
 */
public class SOHttpConnection {

    /**
     * Used for both connect and read, in milliseconds.
     */
    private static final int TIMEOUT = 15000;
    /**
     * A cached pool makes a new thread when all are busy and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void get(Context context, final SORequestParams params, final SOCallBack.SOCommonCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String paramsStr = params.getParamsStr();
                    String url = params.getUrl();
                    if (paramsStr != null && paramsStr.length() > 0) {
                        url += (url.contains("?") ? "&" : "?") + paramsStr;
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("GET");
                    // getResponseCode sends the request; any status other than 200, including
                    // other 2xx codes, goes to onCodeError.
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        final String result = obtainDatas(conn).toString();
                        answer(callBack, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(result);
                            }
                        });
                    } else {
                        // Code and reason phrase travel together so the callback can tell e.g. 404
                        // from 500.
                        final SOCallBack.CodeErrorException error = new SOCallBack.CodeErrorException(code, conn.getResponseMessage());
                        answer(callBack, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onCodeError(error);
                            }
                        });
                    }
                } catch (final IOException e) {
                    // Connect, timeout and body-read failures all land here, including a failure
                    // inside obtainDatas after a 200.
                    answer(callBack, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onHttpError(e, false);
                        }
                    });
                } finally {
                    if (conn != null) {
                        // Runs once the callbacks are posted, not after they run, so callbacks
                        // only see the result string already read.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static void answer(final SOCallBack.SOCommonCallBack<String> callBack, final Runnable result) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // finally makes onFinished run even when the outcome callback throws.
                try {
                    result.run();
                } finally {
                    callBack.onFinished();
                }
            }
        });
    }

    public static StringBuilder obtainDatas(HttpURLConnection conn) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Codes below 400 read the normal stream and others the error stream; getErrorStream can
        // be null, which gives an empty result.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            return builder;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with a single \n and their terminators dropped, so "a\r\nb\n"
                // becomes "a\nb".
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        } finally {
            reader.close();
        }
        return builder;
    }
}
