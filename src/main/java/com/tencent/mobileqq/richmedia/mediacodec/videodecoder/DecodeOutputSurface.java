package com.tencent.mobileqq.richmedia.mediacodec.videodecoder;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Where decoded frames go: a Surface over a SurfaceTexture bound to a GL texture; the listener hears each new frame.
 */
public class DecodeOutputSurface {

    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public DecodeOutputSurface(int textureId, SurfaceTexture.OnFrameAvailableListener listener) {
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(listener);
        surface = new Surface(surfaceTexture);
    }
}
