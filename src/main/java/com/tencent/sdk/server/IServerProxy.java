/*
 * Marker interface with no methods, implemented by both LocalServerProxy and RemoteServerProxy.
 */
package com.tencent.sdk.server;

public interface IServerProxy
{
}
