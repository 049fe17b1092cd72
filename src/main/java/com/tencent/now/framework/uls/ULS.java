/*
 * Forwards logged messages to an optional delegate; while no delegate is set, messages are
 * dropped.
 */
package com.tencent.now.framework.uls;

/**
 * uls
 */
public class ULS
{

    UlsDelegate delegate;

    public synchronized void logMessage(String msg)
    {
        if (delegate != null)
        {
            delegate.onMessage(msg);
        }
    }
}
