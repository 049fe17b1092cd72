/*
 * Holds one private instance created eagerly, plus an empty OnFollow interface.
 */
package com.tencent.hy.module.room;

public class AnchorOperation {

    private static AnchorOperation instance = new AnchorOperation();

    private AnchorOperation() {}

    public interface OnFollow {

    }

}
