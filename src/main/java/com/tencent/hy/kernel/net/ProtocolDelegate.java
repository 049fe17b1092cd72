/*
 * Empty interface that declares no methods; DirServer implements it.
 */
package com.tencent.hy.kernel.net;

public interface ProtocolDelegate {

}
