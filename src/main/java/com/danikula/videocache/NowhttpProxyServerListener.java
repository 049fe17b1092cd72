package com.danikula.videocache;

import java.io.File;

/**
 * Told of the cache proxy's task progress, completed cache files and errors.
 */
public interface NowhttpProxyServerListener {

    void onProgress(String url, double percent, long totalLength);

    void onCacheCompleted(String url, File file);

    void onError(Exception e);
}
