package com.tencent.component.core.multiprocessstorage.preferencesprovider.exception;

/**
 * No value is stored for the key asked for.
 */
public class ItemNotFoundException extends Exception {

    public ItemNotFoundException(String message) {
        super(message);
    }
}
