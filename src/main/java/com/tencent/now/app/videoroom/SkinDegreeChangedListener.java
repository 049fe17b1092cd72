/*
 * Callbacks for beauty, eye, skin, face and mode changes, plus onDialogClose, which
 * LinkMicSettingFragment calls from onDestroy.
 */
package com.tencent.now.app.videoroom;

public interface SkinDegreeChangedListener
{
    void onBeautyChange(int value);

    void onBigEyeChange(int value);

    void onSkinChange(int value);

    void onSmallFaceChange(int value);

    void onFaceChange(int value);

    void onChangeMode(boolean isAdvance);

    void onDialogClose();
}
