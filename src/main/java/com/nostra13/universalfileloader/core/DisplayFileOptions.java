/*
 * Holds the immutable settings of a single file load, and each should... method turns one field
 * into a yes-or-no check for the loader. In the code shown, createSimple builds the only
 * instances, through the private constructor, so the processors are null, the failure resource and
 * delay are 0, and loading is asynchronous.
 */
package com.nostra13.universalfileloader.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.nostra13.universalfileloader.core.process.FileProcessor;

/**
 * Options of one file load: processors, a delay before loading, synchronous loading, the extra
 * handed to the downloader and the drawable shown on failure.
 */
public final class DisplayFileOptions {

    private final int fileResOnFail;
    private final int delayBeforeLoading;
    private final Object extraForDownloader;
    private final FileProcessor preProcessor;
    private final FileProcessor postProcessor;
    private final boolean isSyncLoading;

    private DisplayFileOptions(int fileResOnFail, int delayBeforeLoading, Object extraForDownloader,
                               FileProcessor preProcessor, FileProcessor postProcessor, boolean isSyncLoading) {
        this.fileResOnFail = fileResOnFail;
        this.delayBeforeLoading = delayBeforeLoading;
        this.extraForDownloader = extraForDownloader;
        this.preProcessor = preProcessor;
        this.postProcessor = postProcessor;
        this.isSyncLoading = isSyncLoading;
    }

    /** Plain options: no processors, no delay, asynchronous, nothing shown on failure. */
    public static DisplayFileOptions createSimple() {
        return new DisplayFileOptions(0, 0, null, null, null, false);
    }

    public boolean shouldShowFileOnFail() {
        // A resource id of 0 means no failure drawable.
        return fileResOnFail != 0;
    }

    public Drawable getFileOnFail(Resources res) {
        // The id is resolved against the given Resources at call time, and null is returned when
        // no id is set.
        return fileResOnFail != 0 ? res.getDrawable(fileResOnFail) : null;
    }

    public boolean shouldPreProcess() {
        return preProcessor != null;
    }

    public boolean shouldPostProcess() {
        return postProcessor != null;
    }

    public boolean shouldDelayBeforeLoading() {
        // Any delay of zero or less means the load starts without waiting.
        return delayBeforeLoading > 0;
    }

    public int getDelayBeforeLoading() {
        return delayBeforeLoading;
    }

    public Object getExtraForDownloader() {
        return extraForDownloader;
    }

    public FileProcessor getPreProcessor() {
        return preProcessor;
    }

    public FileProcessor getPostProcessor() {
        return postProcessor;
    }

    public boolean isSyncLoading() {
        return isSyncLoading;
    }
}
