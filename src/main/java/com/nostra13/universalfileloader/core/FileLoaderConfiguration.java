/*
 * Builder collects the thread, queue, disk cache, downloader and default-options settings, and
 * build() turns them into an immutable FileLoaderConfiguration that the loader reads. The
 * configuration derives the rest itself. The processor for the disk cache is always null, the
 * slow-network downloader is the same as the plain one, and the network-denied downloader wraps
 * that one to refuse http and https URIs. Unset default options become
 * DisplayFileOptions.createSimple(), while an unset disk cache or downloader stays null.
 */
package com.nostra13.universalfileloader.core;

import android.content.Context;
import android.content.res.Resources;

import com.nostra13.universalfileloader.cache.disc.DiskCache;
import com.nostra13.universalfileloader.core.assist.QueueProcessingType;
import com.nostra13.universalfileloader.core.download.ImageDownloader;
import com.nostra13.universalfileloader.core.process.FileProcessor;

import java.io.IOException;
import java.io.InputStream;

/**
 * The loader's settings: threads, queue order, disk cache, downloaders and default options.
 */
public final class FileLoaderConfiguration {

    public final Resources resources;
    public final int threadPoolSize;
    public final int threadPriority;
    public final QueueProcessingType tasksProcessingType;
    public final DiskCache diskCache;
    public final ImageDownloader downloader;
    public final ImageDownloader networkDeniedDownloader;
    public final ImageDownloader slowNetworkDownloader;
    public final FileProcessor processorForDiskCache;
    public final DisplayFileOptions defaultDisplayFileOptions;

    private FileLoaderConfiguration(Builder builder) {
        // Resources come from the application context that the Builder stored.
        resources = builder.context.getResources();
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        tasksProcessingType = builder.tasksProcessingType;
        diskCache = builder.diskCache;
        downloader = builder.downloader;
        defaultDisplayFileOptions = builder.defaultDisplayFileOptions;
        processorForDiskCache = null;
        // This wraps the same downloader given to the Builder.
        networkDeniedDownloader = new NetworkDeniedDownloader(downloader);
        slowNetworkDownloader = downloader;
    }

    public static class Builder {
        private final Context context;
        /**
         * The default is three threads at NORM_PRIORITY - 2, which is 5 - 2 = 3.
         */
        private int threadPoolSize = 3;
        private int threadPriority = Thread.NORM_PRIORITY - 2;
        private QueueProcessingType tasksProcessingType = QueueProcessingType.FIFO;
        private DiskCache diskCache;
        private ImageDownloader downloader;
        private DisplayFileOptions defaultDisplayFileOptions;

        public Builder(Context context) {
            // Only the application context is kept, so the configuration does not hold an
            // activity.
            this.context = context.getApplicationContext();
        }

        /** Thread pool size. */
        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        /** Thread priority, between Thread.MIN_PRIORITY and Thread.MAX_PRIORITY. */
        public Builder threadPriority(int threadPriority) {
            // The value is clamped into range, so 20 becomes 10 (MAX_PRIORITY) and 0 becomes 1
            // (MIN_PRIORITY).
            this.threadPriority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority));
            return this;
        }

        public Builder tasksProcessingType(QueueProcessingType type) {
            this.tasksProcessingType = type;
            return this;
        }

        public Builder diskCache(DiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public Builder defaultDisplayFileOptions(DisplayFileOptions options) {
            this.defaultDisplayFileOptions = options;
            return this;
        }

        public Builder imageDownloader(ImageDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        /** Builds the configuration. */
        public FileLoaderConfiguration build() {
            if (defaultDisplayFileOptions == null) {
                // A missing default is filled here, so displayFile always has options to fall back
                // on.
                defaultDisplayFileOptions = DisplayFileOptions.createSimple();
            }
            return new FileLoaderConfiguration(this);
        }
    }

    /** Refuses network URIs while network downloads are denied. */
    private static class NetworkDeniedDownloader implements ImageDownloader {
        private final ImageDownloader wrapped;

        NetworkDeniedDownloader(ImageDownloader wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public InputStream getStream(String uri, Object extra) throws IOException {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                throw new IllegalStateException();
            }
            return wrapped.getStream(uri, extra);
        }
    }
}
