package com.tencent.mobileqq.richmedia.capture.view;

import com.tencent.shortvideo.ttpic.VideoMaterialWrapper;

/**
 * Hears the capture view's effect changes: the sticker in use (null for none) and whether the
 * chosen filter wants music.
 */
public interface OnCaptureViewEffectListener {

    void onSelectFaceEffect(VideoMaterialWrapper sticker);

    void filterNeedMusic(boolean need);
}
