/*
 * Unchecked exception that carries only a detail message.
 */
package com.telrezo.sampling;

public final class ShieldException extends RuntimeException {

    public ShieldException(String detailMessage) {
        super(detailMessage);
    }
}
