package com.tencent.now.framework.uls;

/**
 * Receives each message that ULS logMessage forwards while a delegate is set.
 */
public interface UlsDelegate
{

    void onMessage(String msg);

}
