/*
 * Receives each BaseRequest result: a status or error code, plus body text.
 */
package com.tencent.mtt.log.internal.http;

public interface ResultListener {
    void onResult(int code, String body);
}
