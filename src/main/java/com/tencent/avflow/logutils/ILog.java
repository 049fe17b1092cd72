/*
 * Logging contract that LogWrapper forwards to and SysLog implements: each call returns an int
 * status, and the *Args variants take varargs that SysLog flattens and joins into one message.
 */
package com.tencent.avflow.logutils;

public interface ILog {

    int debug(String TAG, String msg);

    int info(String TAG, String msg);

    int infoArgs(String TAG, Object... msgAndName2Value);

    int warn(String TAG, String msg);

    int warnArgs(String TAG, Object... msgAndName2Value);

    int error(String TAG, String msg);

    int errorArgs(String TAG, Object... msgAndName2Value);

    int errorWithThrowable(String TAG, String msg, Throwable throwable);
}
