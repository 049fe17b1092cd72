/*
 * Off-screen EGL surface whose constructor immediately creates a pbuffer of the given size.
 */
package com.tencent.egl;

public class OffscreenSurface extends EglSurfaceBase {
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        createPbuffer(width, height);
    }

    public void releaseOffscreen() {
        release();
    }
}
