/*
 * Wraps one EGL surface held through an EglCore, which performs the actual create, make-current,
 * swap and release calls. A surface is created once, as either a pbuffer or a window surface, and
 * the EGL_NO_SURFACE sentinel blocks creating a second. Release hands it back and restores the
 * sentinel so a new one may be made.
 */
package com.tencent.egl;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.media.utils.TraceLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EglSurfaceBase {
    protected EglCore eglCore;
    /**
     * EGL_NO_SURFACE means no surface is held; width and height stay -1 unless a pbuffer was made,
     * since the window path never records a size.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int height = -1;
    private int width = -1;

    protected EglSurfaceBase(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    /**
     * Resetting to the sentinel and -1 lets createPbuffer or createWindowSurface run again; the
     * EglCore reference is kept.
     */
    public void release() {
        this.eglCore.releaseSurface(this.eglSurface);
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.height = -1;
        this.width = -1;
    }

    public void createPbuffer(int w, int h) {
        if (this.eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        this.eglSurface = this.eglCore.createOffscreenSurface(w, h);
        this.width = w;
        this.height = h;
    }

    public void setPresentationTime(long nsecs) {
        this.eglCore.setPresentationTime(this.eglSurface, nsecs);
    }

    public void createWindowSurface(Object o) {
        if (this.eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        this.eglSurface = this.eglCore.createWindowSurface(o);
    }

    /**
     * Reads a width by height block from the lower-left of the current read framebuffer into a new
     * ARGB_8888 bitmap at four bytes per pixel, so 640x480 needs 1,228,800 bytes. A surface that
     * is not current is only logged, not refused. Failures are caught, and one before createBitmap
     * leaves the result null.
     */
    public Bitmap saveFrame(int width, int height) {
        Bitmap frameBitmap = null;
        try {
            try {
                if (!this.eglCore.isCurrent(this.eglSurface)) {
                    TraceLog.logAvTrace("Expected EGL context/surface is not current");
                }
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                GLES20.glReadPixels(0, 0, width, height, 6408, 5121, byteBuffer);
                GlUtil.checkGlError("glReadPixels");
                // Rewinding sets the position back to zero so the copy starts at the first pixel.
                byteBuffer.rewind();
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frameBitmap.copyPixelsFromBuffer(byteBuffer);
            } catch (Exception e) {
                ThrowableExtension.a(e);
            }
        } catch (Throwable ignored) {
            // any other failure is swallowed; whatever bitmap was created is still returned
        }
        TraceLog.logInfo("Grafika", "Saved Frame To " + width + "x" + height + " Bitmap=" + frameBitmap);
        return frameBitmap;
    }

    public void makeCurrent() {
        this.eglCore.makeCurrent(this.eglSurface);
    }

    /**
     * Returns the EglCore result unchanged; a failure is only logged, so callers must check the
     * boolean.
     */
    public boolean swapBuffers2() {
        boolean result = this.eglCore.swapBuffers(this.eglSurface);
        if (!result) {
            TraceLog.logInfo("Grafika", "WARNING: swapBuffers() failed");
        }
        return result;
    }
}
