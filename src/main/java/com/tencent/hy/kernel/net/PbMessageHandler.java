/*
 * Empty interface that declares no methods.
 */
package com.tencent.hy.kernel.net;

public interface PbMessageHandler {

}
