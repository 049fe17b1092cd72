/*
 * Checked exception with a message and a public code field that stays 0 unless a caller sets it.
 */
package com.tencent.shortvideo.model.cs;

/**
 * CS异常包装
 */

public class CsException extends Exception {
    public int code;

    public CsException(String message) {
        super(message);
    }
}
