// Stands in for the loading-log listener of the maker's fork of universal-image-loader (its fork is served by no
// registry; the served library has the loading listener it builds on): told a load's uri when it completes (a),
// fails (a with the reason) or is cancelled (b). The start hands it in as the image loader's default listener.
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public abstract class ImageOnLoadingLogListener implements ImageLoadingListener {

    public abstract void a(String imageUri);

    public abstract void a(String imageUri, FailReason failReason);

    public abstract void b(String imageUri);

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        b(imageUri);
    }
}
