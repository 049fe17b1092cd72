package com.tencent.now.app.update.download;

import com.tencent.now.app.update.download.impl.ProxyDownloader;

import java.io.File;

/**
 * Downloads one file at a time (the update package) and reports through its Callback.
 */
public interface DownloadService
{
    void setCallback(Callback callback);

    void download(String url, File path);

    boolean isDownloading(String url);

    void cancel();

    void setReportValue(long value);

    interface Callback
    {
        void onDownloadStart(String url);

        void onDownloadProgress(String url, int progress);

        void onDownloadFinish(String url, boolean success);

        void onDownloadCancel();
    }

    /**
     * The app installs its Factor (notification icon and title) at start; getInstance gives the
     * shared downloader.
     */
    abstract class Factor
    {
        private static Factor factor;
        private static DownloadService instance;

        public abstract int getIconResId();

        public abstract String getAppName();

        public static void setFactor(Factor f)
        {
            factor = f;
        }

        public static Factor getConfig()
        {
            return factor;
        }

        public static synchronized DownloadService getInstance()
        {
            if (instance == null)
                instance = new ProxyDownloader();
            return instance;
        }
    }
}
