// Stands in for the JCE/WUP codec's exception (com.qq.jce), which no registry serves: thrown when
// a decoded object cannot be created.
package com.qq.jce.wup;

public class ObjectCreateException extends RuntimeException {

    public ObjectCreateException(Exception cause) {
        super(cause);
    }
}
