package com.webank.mbank.baseui.imagepicker;

import com.webank.mbank.baseui.imagepicker.model.ImageFolder;

import java.util.ArrayList;

/**
 * Loads the local media folders; results arrive through LoadCallback.
 */
public interface FolderLoader {
    void loadImages(String path, LoadCallback callback);

    void release();

    interface LoadCallback {
        void onFoldersLoaded(ArrayList<ImageFolder> folders);
    }
}
