// Stand-in for the webank ccs SDK's reflection failure (unchecked).
package com.webank.mbank.ccs.util;

public class ReflectException extends RuntimeException {

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
