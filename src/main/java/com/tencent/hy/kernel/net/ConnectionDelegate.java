/*
 * Empty interface with no methods; BaseConnector and DirServer implement it.
 */
package com.tencent.hy.kernel.net;

public interface ConnectionDelegate {

}
