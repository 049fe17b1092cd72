/*
 * EGL window surface bound to an Android Surface, which it can also release on teardown.
 */
package com.tencent.egl;

import android.view.Surface;

public class WindowSurface extends EglSurfaceBase {
    /**
     * When true, releaseWindow also releases the Android Surface.
     */
    private boolean releaseSurface;
    private Surface surface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    /**
     * The EGL surface is released first, then the Surface it was built on; clearing the field
     * makes a second call skip the Surface.
     */
    public void releaseWindow() {
        release();
        Surface surface = this.surface;
        if (surface != null) {
            if (this.releaseSurface) {
                surface.release();
            }
            this.surface = null;
        }
    }
}
