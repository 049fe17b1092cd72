package com.qq.im.capture;

import com.tencent.mobileqq.shortvideo.AdvancedManager;

import android.util.SparseArray;

/**
 * The capture module's managers by id, each made and set up (onInit) on first use: 11 the
 * advanced beauty manager.
 */
public class QIMManager {
    private static final SparseArray<IQIMManager> MANAGERS = new SparseArray<>();

    public static synchronized IQIMManager getManager(int id) {
        IQIMManager manager = MANAGERS.get(id);
        if (manager == null) {
            if (id == 11) {
                manager = new AdvancedManager();
            }
            if (manager != null) {
                MANAGERS.put(id, manager);
                manager.onInit();
            }
        }
        return manager;
    }
}
