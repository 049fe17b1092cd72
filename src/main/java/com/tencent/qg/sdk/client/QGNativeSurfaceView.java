/*
 * Hosts native rendering on a SurfaceView that sits above its window. Each surfaceChanged builds a
 * fresh EGL window surface from the holder. The nested EglHelper makes that surface current with
 * its own context just long enough for the listener's onBindNativeSurface to run, then unbinds it.
 * EglHelper sets up display, config and context lazily on the first bind, using the caller's
 * factory and chooser when given and fixed ES 2 defaults otherwise, and keeps them across rebinds.
 * On surfaceDestroyed the EGL surface is released before the listener hears onUnBindNativeSurface.
 * Bind, listener call and unbind all run synchronously on the thread that delivers the holder
 * callback.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Trace;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.qg.sdk.QGEngine;
import com.tencent.qg.sdk.log.GLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class QGNativeSurfaceView extends SurfaceView implements SurfaceHolder.Callback, INativeSurfaceHolder
{
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    public static String TAG = "QG.Client.QGNativeSurfaceView";
    /**
     * EGL window surface for the holder's current size. It is null before the first surfaceChanged
     * and after surfaceDestroyed, and may be null or EGL_NO_SURFACE when creation failed.
     */
    public EGLSurface eglSurface;
    public INativeSurfaceListener mNativeSurfaceListener;
    /**
     * Display, config and context in here outlive single window surfaces and are reused on every
     * rebind.
     */
    EglHelper mEglHelper;

    public QGNativeSurfaceView(Context paramContext, GLSurfaceView.EGLContextFactory paramEGLContextFactory, GLSurfaceView.EGLConfigChooser paramEGLConfigChooser)
    {
        super(paramContext);
        this.mEglHelper = new EglHelper(paramEGLContextFactory, paramEGLConfigChooser);
        // Keeps this surface above the rest of the window's content.
        setZOrderOnTop(true);
        SurfaceHolder localSurfaceHolder = getHolder();
        localSurfaceHolder.setFormat(1);
        localSurfaceHolder.addCallback(this);
    }

    public void setNativeSurfaceListener(INativeSurfaceHolder.INativeSurfaceListener paramINativeSurfaceListener) {
        this.mNativeSurfaceListener = paramINativeSurfaceListener;
    }

    /**
     * No EGL work here; binding waits for surfaceChanged, which follows surfaceCreated at least
     * once and supplies the size the listener needs.
     */
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        if (QGEngine.QG_TRACE) {
            Trace.beginSection("surfaceCreated");
        }
        GLog.d(this.TAG, "surfaceCreated");
        if (QGEngine.QG_TRACE)
            Trace.endSection();
    }

    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int format, int width, int height)
    {
        // A null field also passes this test, because equals(null) is false, but destroySurface
        // ignores null, so the first change simply creates a surface.
        if (!EGL10.EGL_NO_SURFACE.equals(this.eglSurface))
        {
            // The old surface must go before a surface for the new size is created; destroySurface
            // unbinds it first.
            this.mEglHelper.destroySurface(this.eglSurface);
            this.eglSurface = null;
        }
        GLog.d(this.TAG, "surfaceChanged YARKEY");
        // Creates the surface and makes it current with the helper's context; the very first call
        // also runs start().
        this.eglSurface = this.mEglHelper.bindSurfaceTextureToEGLContext(paramSurfaceHolder);
        // Called even when surface creation failed; otherwise the listener runs with the new
        // surface current on this thread and learns its size.
        if (this.mNativeSurfaceListener != null) {
            this.mNativeSurfaceListener.onBindNativeSurface(width, height);
        }
        // Once the listener returns, this thread has no current context, while display and context
        // stay alive for the next bind.
        this.mEglHelper.unBindCurrentSurface();
    }

    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
        // If the field is EGL_NO_SURFACE nothing is destroyed, and a null field is ignored inside
        // destroySurface.
        if (!EGL10.EGL_NO_SURFACE.equals(this.eglSurface))
        {
            this.mEglHelper.destroySurface(this.eglSurface);
            this.eglSurface = null;
        }
        GLog.d(this.TAG, "surfaceDestroyed");
        // The listener hears about the unbind only after the EGL surface is gone and nothing is
        // current.
        if (this.mNativeSurfaceListener != null)
            this.mNativeSurfaceListener.onUnBindNativeSurface();
    }

    /**
     * One EGL display, config and context, set up by start() and reused for every window surface
     * created through it; finish() releases the context and display.
     */
    static class EglHelper
    {
        EGL10 mEgl;
        EGLConfig mEglConfig;
        EGLContext mEglContext;
        EGLDisplay mEglDisplay;
        /**
         * Optional; when null, createContext and finish fall back to plain eglCreateContext and
         * eglDestroyContext.
         */
        GLSurfaceView.EGLContextFactory mEGLContextFactory;
        /**
         * Optional; when null, chooseEglConfig matches the fixed list from getConfig.
         */
        GLSurfaceView.EGLConfigChooser mEGLConfigChooser;

        public EGLSurface bindSurfaceTextureToEGLContext(Object paramObject)
        {
            EGL10 localEGL10 = (EGL10)EGLContext.getEGL();
            EGLContext localEGLContext = localEGL10 .eglGetCurrentContext();
            // start runs only when no context is current on this thread and none was made before.
            // If a foreign context is current while mEglContext is still null, start is skipped
            // and createSurface throws because mEgl was never set.
            if(localEGLContext.equals(EGL10.EGL_NO_CONTEXT) && this.mEglContext == null) start();
            return createSurface(paramObject);
        }

        /**
         * Requires start() to have run, since mEgl is null before that.
         */
        public void unBindCurrentSurface() {
            this.mEgl.eglMakeCurrent(this.mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        }

        public EglHelper(GLSurfaceView.EGLContextFactory paramEGLContextFactory, GLSurfaceView.EGLConfigChooser paramEGLConfigChooser)
        {
            this.mEGLContextFactory = paramEGLContextFactory;
            this.mEGLConfigChooser = paramEGLConfigChooser;
        }

        private EGLConfig chooseEglConfig()
        {
            EGLConfig localEGLConfig;
            if (this.mEGLConfigChooser == null)
            {
                int[] numConfigs = new int[1];
                EGLConfig[] arrayOfEGLConfig = new EGLConfig[1];
                int[] configSpec = getConfig();
                // Asks for at most one matching config; numConfigs[0] receives how many matched,
                // so zero matches returns null instead of throwing.
                if (!this.mEgl.eglChooseConfig(this.mEglDisplay, configSpec, arrayOfEGLConfig, 1, numConfigs))
                    throw new IllegalArgumentException("eglChooseConfig failed " + GLUtils.getEGLErrorString(this.mEgl.eglGetError()));
                if (numConfigs[0] > 0)
                    localEGLConfig = arrayOfEGLConfig[0];
                else
                    localEGLConfig = null;
            }
            else
            {
                localEGLConfig = this.mEGLConfigChooser.chooseConfig(this.mEgl, this.mEglDisplay);
            }

            return localEGLConfig;
        }

        // OpenGL ES 2.0 renderable, RGBA8888, no depth or stencil buffer
        private static int[] getConfig() {
            return new int[] { 12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12326, 0, 12344 };
        }

        /**
         * A supplied factory replaces the default request, and finish later destroys the context
         * through that same factory.
         */
        EGLContext createContext(EGL10 paramEGL10, EGLDisplay paramEGLDisplay, EGLConfig paramEGLConfig) {
            EGLContext localEGLContext;
            if (this.mEGLContextFactory == null) {
                // request an OpenGL ES 2 context
                int[] i = { 12440, 2, 12344 };
                localEGLContext = paramEGL10.eglCreateContext(paramEGLDisplay, paramEGLConfig, EGL10.EGL_NO_CONTEXT, i);
            }
            else
            {
                localEGLContext = this.mEGLContextFactory.createContext(paramEGL10, paramEGLDisplay, paramEGLConfig);
            }

            return localEGLContext;
        }

        public void start()
        {
            this.mEgl = ((EGL10)EGLContext.getEGL());
            this.mEglDisplay = this.mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.mEglDisplay == EGL10.EGL_NO_DISPLAY) throw new RuntimeException("eglGetDisplay failed");
            int[] arrayOfInt = new int[2];
            // The two-int array receives the EGL major and minor version.
            if (!this.mEgl.eglInitialize(this.mEglDisplay, arrayOfInt)) throw new RuntimeException("eglInitialize failed");
            // A null config from chooseEglConfig is stored as is; createSurface later rejects it.
            this.mEglConfig = chooseEglConfig(); this.mEglContext = createContext(this.mEgl, this.mEglDisplay, this.mEglConfig);
            // Resetting to null before throwing lets a later bind retry start() instead of using a
            // failed context.
            if ((this.mEglContext == null) || (this.mEglContext.equals(EGL10.EGL_NO_CONTEXT))) { this.mEglContext = null; throwEglException("createContext"); }
        }

        public EGLSurface createSurface(Object paramObject)
        {
            // These guards catch a bind that skipped start().
            if (this.mEgl == null) throw new RuntimeException("egl not initialized");
            if (this.mEglDisplay == null) throw new RuntimeException("eglDisplay not initialized");
            if (this.mEglConfig == null) throw new RuntimeException("mEglConfig not initialized");
            EGLSurface localEGLSurface = null;
            // A null native window makes no EGL call and returns null.
            if (paramObject != null) localEGLSurface = this.mEgl.eglCreateWindowSurface(this.mEglDisplay, this.mEglConfig, paramObject, null);
            if ((localEGLSurface != null) && (localEGLSurface != EGL10.EGL_NO_SURFACE))
            {
                // A failed eglMakeCurrent is only logged, so the caller still gets the surface.
                if (!this.mEgl.eglMakeCurrent(this.mEglDisplay, localEGLSurface, localEGLSurface, this.mEglContext)) logEglErrorAsWarning("EGLHelper", "eglMakeCurrent", this.mEgl.eglGetError());
            }
            else
            {
                // Reading eglGetError also clears the pending error; only the bad-native-window
                // case is reported.
                if (this.mEgl.eglGetError() == 12299) {
                    Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
            }
            return localEGLSurface;
        }

        public GL10 createGL() {
            // Throws NullPointerException if start() never produced a context.
            return (GL10)this.mEglContext.getGL();
        }

        public int swap(EGLSurface paramEGLSurface)
        {
            int i;
            // Returns 12288 after a successful swap, otherwise the error code read right after the
            // failure.
            if (!this.mEgl.eglSwapBuffers(this.mEglDisplay, paramEGLSurface))
                i = this.mEgl.eglGetError();
            else
                i = 12288;

            return i;
        }

        public void destroySurface(EGLSurface paramEGLSurface)
        {
            destroySurfaceImp(paramEGLSurface);
        }

        public void makeCurrent(EGLSurface paramEGLSurface)
        {
            // Binds the same surface for drawing and reading; failure is logged, not thrown.
            if (!this.mEgl.eglMakeCurrent(this.mEglDisplay, paramEGLSurface, paramEGLSurface, this.mEglContext))
                logEglErrorAsWarning("EGLHelper", "eglMakeCurrent", this.mEgl.eglGetError());
        }

        private void destroySurfaceImp(EGLSurface paramEGLSurface)
        {
            if ((paramEGLSurface != null) && (paramEGLSurface != EGL10.EGL_NO_SURFACE))
            {
                // Unbinding first keeps the surface from being destroyed while current, and also
                // drops the context from this thread.
                this.mEgl.eglMakeCurrent(this.mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                this.mEgl.eglDestroySurface(this.mEglDisplay, paramEGLSurface);
            }
        }

        public void finish()
        {
            // Each step is skipped when its field is already null, so a second call does nothing.
            if (this.mEglContext != null) {
                if (this.mEGLContextFactory == null)
                    this.mEgl.eglDestroyContext(this.mEglDisplay, this.mEglContext);
                else {
                    this.mEGLContextFactory.destroyContext(this.mEgl, this.mEglDisplay, this.mEglContext);
                }

                this.mEglContext = null;
            }
            if (this.mEglDisplay != null) {
                this.mEgl.eglTerminate(this.mEglDisplay);
                this.mEglDisplay = null;
            }
        }

        private void throwEglException(String paramString) {
            // Must follow the failing EGL call directly, since the next EGL call replaces the
            // error value.
            throwEglException(paramString, this.mEgl.eglGetError());
        }

        public static void throwEglException(String paramString, int paramInt) {
            String str = formatEglError(paramString, paramInt);
            throw new RuntimeException(str);
        }

        public static void logEglErrorAsWarning(String tag, String function, int paramInt) {
            Log.w(tag, formatEglError(function, paramInt));
        }

        public static String formatEglError(String paramString, int paramInt) {
            // For example, ("createContext", 5) yields "createContext failed: 5".
            return paramString + " failed: " + paramInt;
        }
    }
}
