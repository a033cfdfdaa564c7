/*
 * Groups the callback contract for HTTP requests with the exception that reports a non-200 status.
 * SOHttpConnection calls one of onSuccess, onHttpError or onCodeError and then onFinished, all on
 * the main thread.
 */
package com.ixtano.util.http;

/**
 * 网络请求回调
 */
public interface SOCallBack {

    interface SOCommonCallBack<T> {
        void onSuccess(T result);

        void onHttpError(Throwable e, boolean isOnCallback);

        void onCodeError(CodeErrorException e);

        void onFinished();
    }

    /**
     * 服务器返回非 200 的状态码
     */
    class CodeErrorException extends Exception {
        private final int mCode;

        public CodeErrorException(int code, String message) {
            super(message);
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }
}
