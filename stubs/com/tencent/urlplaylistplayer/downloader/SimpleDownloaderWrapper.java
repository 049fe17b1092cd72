// Stands in for the url-playlist player library's downloader (com.tencent.urlplaylistplayer, the maker's library,
// served by no registry): one instance per process that the start sets up; init(useHttps) only records the setting,
// as the player that would download through it is not in this build.
package com.tencent.urlplaylistplayer.downloader;

import android.content.Context;

public class SimpleDownloaderWrapper {
    private static SimpleDownloaderWrapper instance;
    private final Context context;
    private boolean initialized;
    private boolean useHttps;

    private SimpleDownloaderWrapper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SimpleDownloaderWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleDownloaderWrapper(context);
        }
        return instance;
    }

    public void init(boolean useHttps) {
        this.useHttps = useHttps;
        this.initialized = true;
    }
}
