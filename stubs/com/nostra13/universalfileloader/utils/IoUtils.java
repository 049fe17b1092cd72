// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): stream copy with a listener that reports progress and can stop the copy
// (Universal Image Loader's served IoUtils does the copying).
package com.nostra13.universalfileloader.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    private IoUtils() {
    }

    /** Copies is to os; returns false when the listener stopped the copy. */
    public static boolean copyStream(InputStream is, OutputStream os, final CopyListener listener) throws IOException {
        return com.nostra13.universalimageloader.utils.IoUtils.copyStream(is, os,
                listener == null ? null : new com.nostra13.universalimageloader.utils.IoUtils.CopyListener() {
                    @Override
                    public boolean onBytesCopied(int current, int total) {
                        return listener.onBytesCopied(current, total);
                    }
                });
    }

    public interface CopyListener {
        /** Returns false to stop the copy. */
        boolean onBytesCopied(int current, int total);
    }
}
