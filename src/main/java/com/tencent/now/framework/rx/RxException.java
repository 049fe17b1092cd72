package com.tencent.now.framework.rx;

/**
 * The error an Rx stream of the app ends with: a result code and, where there is one, its message.
 */
public class RxException extends Exception {
    public final int code;
    public final String msg;

    public RxException(int code) {
        this(code, "");
    }

    public RxException(int code, String msg) {
        super("code " + code + (msg == null || msg.isEmpty() ? "" : ": " + msg));
        this.code = code;
        this.msg = msg;
    }
}
