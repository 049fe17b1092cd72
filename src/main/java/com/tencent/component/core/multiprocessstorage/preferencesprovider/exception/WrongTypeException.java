package com.tencent.component.core.multiprocessstorage.preferencesprovider.exception;

/**
 * The stored text cannot be read as the type asked for.
 */
public class WrongTypeException extends RuntimeException {

    public WrongTypeException(String message) {
        super(message);
    }

    public WrongTypeException(Throwable cause) {
        super(cause);
    }
}
