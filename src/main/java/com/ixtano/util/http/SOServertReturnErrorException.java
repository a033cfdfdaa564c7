/*
 * Checked exception thrown by SOJsonMapper.fromJson when errcode is not "0", carrying the server's
 * msg.
 */
package com.ixtano.util.http;

/**
 * 服务器返回 errcode 不为 0，message 为服务器的 msg
 */
public class SOServertReturnErrorException extends Exception {

    public SOServertReturnErrorException(String message) {
        super(message);
    }
}
