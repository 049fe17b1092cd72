package com.tencent.component.account.impl.channel;

import com.tencent.wns.client.WnsClient;

/**
 * Holds the one WNS client of the process.
 */
public class WnsClientAgent
{
    private static WnsClient client;

    public static synchronized WnsClient getClient()
    {
        if (client == null)
        {
            client = new WnsClient();
        }
        return client;
    }
}
