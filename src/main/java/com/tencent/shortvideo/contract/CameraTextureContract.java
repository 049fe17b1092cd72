package com.tencent.shortvideo.contract;

import com.tencent.shortvideo.ttpic.VideoMaterialWrapper;

/**
 * Contract between the capture GL view and CameraTexturePresenter.
 */
public interface CameraTextureContract {

    /**
     * What the presenter asks of the view: running work on the GL thread, asking for a frame, and
     * telling about camera events, the first drawn frame and the sticker in use.
     */
    interface CameraPresenterView {

        void glQueueEvent(Runnable runnable);

        void glRequestRender();

        void onCameraNotify(Object source, int event, Object... args);

        void onFirstFrameShown();

        /**
         * sticker is null when no sticker is in use.
         */
        void onStickerChanged(VideoMaterialWrapper sticker);
    }
}
