/*
 * RpcClient subclass for the local side that adds nothing and inherits all of its behavior.
 */
package com.tencent.sdk.rpc.localclient;

import com.tencent.sdk.rpc.clientInterface.RpcClient;

public class LocalRpcClient extends RpcClient {
}
