/*
 * IServerProxy variant that holds only a Handler bound to the Looper of the thread that constructs
 * it.
 */
package com.tencent.sdk.server;

import android.os.Handler;

public class RemoteServerProxy implements  IServerProxy {
    private Handler handler = new Handler();

}
