// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): callbacks of one file load.
package com.nostra13.universalfileloader.core.listener;

import android.view.View;

import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;

import java.io.File;

public interface FileLoadingListener {

    void onLoadingStarted(String uri, View view);

    void onLoadingFailed(String uri, View view, FailReason failReason, LoadedFrom loadedFrom);

    void onLoadingComplete(String uri, View view, File file, LoadedFrom loadedFrom);

    void onLoadingCancelled(String uri, View view, LoadedFrom loadedFrom);
}
