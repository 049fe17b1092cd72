/*
 * Server-side ApiException, carrying the same code and formatted message.
 */
package com.tencent.mtt.log.internal.error;

/**
 * @description: 服务端错误
 */
public class ServerException extends ApiException {

    public ServerException(int code, String message) {
        super(code, message);
    }
}
