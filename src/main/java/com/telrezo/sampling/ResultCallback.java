package com.telrezo.sampling;

/**
 * Receives the outcome of a request: code 0 with the response bytes, or an error code.
 */
public interface ResultCallback {
    boolean onResult(int code, byte[] data);
}
