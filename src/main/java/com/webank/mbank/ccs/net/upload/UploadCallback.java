/*
 * Receives one success result, or a failure code and message, for an upload.
 */
package com.webank.mbank.ccs.net.upload;

public interface UploadCallback<T> {
    void onSuccess(T result);

    void onFailure(String messageId, int errCode, String msg);
}
