/*
 * Singleton holder whose instance is created eagerly at class load; the private constructor blocks
 * all other instantiation.
 */
package com.tencent.sdk.server;

public class ServerProxyFactory
{
    private static ServerProxyFactory instance = new ServerProxyFactory();
    private ServerProxyFactory()
    {

    }
}
