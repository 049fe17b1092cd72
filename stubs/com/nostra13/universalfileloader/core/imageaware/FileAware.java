// Stand-in for the file loader library (com.nostra13.universalfileloader, a file-loading fork of
// Universal Image Loader; not served): the target a loaded file is bound into (usually a view).
package com.nostra13.universalfileloader.core.imageaware;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

public interface FileAware {

    View getWrappedView();

    boolean isCollected();

    int getId();

    boolean bindUI(File file);

    boolean bindUI(Drawable drawable);
}
