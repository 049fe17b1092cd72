package com.tencent.extroom.ksong.room.bizplugin.kroommoreoperplugin.interf;

/**
 * Changes made in the K-song room's beauty panel (KFilterFragment).
 */
public interface CameraSkinDegreeListener {
    void setSkinLevel(int skinLevel);

    /**
     * 1 with the beauty filter on, 0 with it off.
     */
    void setSkinEnabled(int enabled);

    void onFilterDismissed();
}
