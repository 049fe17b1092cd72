/*
 * Empty interface with no methods or constants.
 */
package com.tencent.hy.kernel.protocol;

public interface TID {
}
