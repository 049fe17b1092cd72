/*
 * Client-side ApiException; PluginManager checks its code to decide storage cleanup.
 */
package com.tencent.mtt.log.internal.error;

/**
 * @description: Client 侧错误
 */
public class ClientException extends ApiException {

    public ClientException(int code, String message) {
        super(code, message);
    }
}
