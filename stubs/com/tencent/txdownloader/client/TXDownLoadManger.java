// Stand-in for the maker's download SDK (com.tencent.txdownloader): hands out the app's download client.
package com.tencent.txdownloader.client;

import android.content.Context;

public class TXDownLoadManger {
    private static TXDownLoadManger instance;
    private final DownLoaderClient client;

    private TXDownLoadManger(Context context) {
        client = new DownLoaderClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized TXDownLoadManger getInstance(Context context) {
        if (instance == null) {
            instance = new TXDownLoadManger(context);
        }
        return instance;
    }

    public DownLoaderClient getDownLoaderClient() {
        return client;
    }
}
