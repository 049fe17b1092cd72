/*
 * Holds the one storage module behind the static facade, created only when initialize runs. Until
 * then getStorageModule returns null.
 */
package com.tencent.component.core.multiprocessstorage;

import android.content.Context;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.PreferencesProvider;
import com.tencent.component.core.multiprocessstorage.preferencesprovider.PreferencesStorageModule;

public class MultiProcessStorageImpl {
    private PreferencesStorageModule storageModule;

    public void initialize(Context context) {
        // The provider authority is set before the module and its helper are constructed.
        PreferencesProvider.setAuthority("com.tencent.nowod.preferencesprovider.provider");
        storageModule = new PreferencesStorageModule(context, "NowMultiProStorageModule");
    }

    public PreferencesStorageModule getStorageModule() {
        return storageModule;
    }
}
