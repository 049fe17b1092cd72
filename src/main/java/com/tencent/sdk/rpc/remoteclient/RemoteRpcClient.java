/*
 * RpcClient subclass for the remote side that adds nothing and inherits all of its behavior.
 */
package com.tencent.sdk.rpc.remoteclient;

import com.tencent.sdk.rpc.clientInterface.RpcClient;

public class RemoteRpcClient extends RpcClient{
}
