// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): download progress of one file load.
package com.nostra13.universalfileloader.core.listener;

import android.view.View;

public interface FileLoadingProgressListener {

    void onProgressUpdate(String uri, View view, int current, int total);
}
