/*
 * Empty interface that declares no methods and adds no behaviour.
 */
package com.tencent.lcs.ipc;

public interface OnLcsTimeout {
}
