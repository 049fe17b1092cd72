/*
 * Renders native content through a non-opaque TextureView. When the view's SurfaceTexture becomes
 * available, the nested EglHelper wraps it in an EGL window surface and makes it current with a
 * shared context, either default ES 2 or caller-supplied. The listener's onBindNativeSurface then
 * gets the size, and the surface is unbound. Size changes are only logged, so one EGL surface
 * serves each SurfaceTexture for its whole life. On destruction the EGL surface is released, the
 * listener hears onUnBindNativeSurface, and returning true lets the view release the texture.
 * EglHelper builds display, config and context once, on the first bind, and keeps them until
 * finish().
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Trace;
import android.util.Log;
import android.view.TextureView;

import com.tencent.qg.sdk.QGEngine;
import com.tencent.qg.sdk.log.GLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class QGNativeTextureView extends TextureView
        implements TextureView.SurfaceTextureListener, INativeSurfaceHolder
{
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    public static String TAG = "QG.Client.QGNativeTextureView";
    /**
     * EGL surface wrapping the current SurfaceTexture. It is null before availability and after
     * destruction, and may be null or EGL_NO_SURFACE when creation failed.
     */
    public EGLSurface eglSurface;
    public INativeSurfaceListener mNativeSurfaceListener;
    /**
     * Display, config and context live here across successive SurfaceTextures.
     */
    EglHelper mEglHelper;

    public QGNativeTextureView(Context paramContext, GLSurfaceView.EGLContextFactory paramEGLContextFactory, GLSurfaceView.EGLConfigChooser paramEGLConfigChooser)
    {
        super(paramContext);
        // Registering in the constructor means the first onSurfaceTextureAvailable reaches this
        // view.
        setSurfaceTextureListener(this);
        // Non-opaque, so transparent pixels show what lies behind the view.
        setOpaque(false);
        this.mEglHelper = new EglHelper(paramEGLContextFactory, paramEGLConfigChooser);
    }

    /**
     * eglSurface is overwritten without destroying a previous one, relying on
     * onSurfaceTextureDestroyed to release the surface built on the old texture.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture paramSurfaceTexture, int width, int height)
    {
        if (QGEngine.QG_TRACE)
            Trace.beginSection("QGViewSurfaceAvailable");
        GLog.d(this.TAG, "onSurfaceTextureAvailable YARKEY %s", new Object[] { paramSurfaceTexture });
        // The SurfaceTexture itself is the native window handed to eglCreateWindowSurface; the
        // first call also runs start().
        this.eglSurface = this.mEglHelper.bindSurfaceTextureToEGLContext(paramSurfaceTexture);
        // Runs even when surface creation failed; otherwise the new surface is current on this
        // thread during the callback.
        if (this.mNativeSurfaceListener != null) {
            this.mNativeSurfaceListener.onBindNativeSurface(width, height);
        }
        // Leaves no context current on this thread once the listener is done.
        this.mEglHelper.unBindCurrentSurface();
        if (QGEngine.QG_TRACE)
            Trace.endSection();
    }

    /**
     * No rebind happens: the existing EGL surface stays on the same SurfaceTexture, and the
     * listener is not told the new width and height.
     */
    public void onSurfaceTextureSizeChanged(SurfaceTexture paramSurfaceTexture, int width, int height)
    {
        GLog.d(this.TAG, "onSurfaceTextureSizeChanged YARKEY %s", new Object[] { paramSurfaceTexture });
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture paramSurfaceTexture)
    {
        // A null field passes this check as well, but destroySurface ignores null.
        if (!EGL10.EGL_NO_SURFACE.equals(this.eglSurface))
        {
            this.mEglHelper.destroySurface(this.eglSurface);
            this.eglSurface = null;
        }
        GLog.d(this.TAG, "onSurfaceTextureDestroyed");
        if (this.mNativeSurfaceListener != null) {
            this.mNativeSurfaceListener.onUnBindNativeSurface();
        }
        // True tells TextureView to release the SurfaceTexture itself, which is why the EGL
        // surface built on it is destroyed first.
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture paramSurfaceTexture)
    {
    }

    public void setNativeSurfaceListener(INativeSurfaceHolder.INativeSurfaceListener paramINativeSurfaceListener) {
        this.mNativeSurfaceListener = paramINativeSurfaceListener;
    }

    public void dispatchDraw(Canvas paramCanvas)
    {
        super.dispatchDraw(paramCanvas);
        GLog.i(this.TAG, "dispatchDraw: ");
    }

    /**
     * Lifecycle is start() once, then any number of createSurface/destroySurface pairs, then
     * finish(). mEgl, mEglDisplay and mEglContext receive values only in start().
     */
    static class EglHelper
    {
        EGL10 mEgl;
        EGLConfig mEglConfig;
        EGLContext mEglContext;
        EGLDisplay mEglDisplay;
        /**
         * When null, the context is made with eglCreateContext and freed with eglDestroyContext;
         * otherwise both go through this factory.
         */
        GLSurfaceView.EGLContextFactory mEGLContextFactory;
        /**
         * When null, the fixed attribute list from getConfig is matched instead.
         */
        GLSurfaceView.EGLConfigChooser mEGLConfigChooser;

        /**
         * A new context is created only when none is current on this thread and none was created
         * before; otherwise fields from an earlier start() are used. If they were never set,
         * createSurface throws.
         */
        public EGLSurface bindSurfaceTextureToEGLContext(Object paramObject)
        {
            EGL10 egl = (EGL10)EGLContext.getEGL();
            EGLContext localEGLContext = egl.eglGetCurrentContext();
            if (localEGLContext.equals(EGL10.EGL_NO_CONTEXT) && this.mEglContext == null)
            {
                start();
            }
            return createSurface(paramObject);
        }

        public void unBindCurrentSurface()
        {
            // Drops surface and context from this thread; throws NullPointerException if start()
            // never ran, because mEgl is unset.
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
            // A caller's chooser wins when set; otherwise the first match for getConfig's list is
            // taken, or null when nothing matches.
            if (this.mEGLConfigChooser == null)
            {
                int[] numConfigs = new int[1];
                EGLConfig[] arrayOfEGLConfig = new EGLConfig[1];
                int[] configSpec = getConfig();
                // A failing eglChooseConfig throws with the readable EGL error name, while zero
                // matches only yields null.
                if (!this.mEgl.eglChooseConfig(this.mEglDisplay, configSpec, arrayOfEGLConfig, 1, numConfigs))
                {
                    throw new IllegalArgumentException("eglChooseConfig failed " + GLUtils.getEGLErrorString(this.mEgl.eglGetError()));
                }
                if (numConfigs[0] > 0)
                {
                    localEGLConfig = arrayOfEGLConfig[0];
                }
                else
                {
                    localEGLConfig = null;
                }
            }
            else
            {
                localEGLConfig = this.mEGLConfigChooser.chooseConfig(this.mEgl, this.mEglDisplay);
            }
            return localEGLConfig;
        }

        // OpenGL ES 2.0 renderable, RGBA8888, no depth or stencil buffer
        private static int[] getConfig()
        {
            // Attribute/value pairs fill indexes 0 to 13, and a single closing entry sits at index
            // 14.
            int[] arrayOfInt = new int[15];
            arrayOfInt[0] = 12352;
            arrayOfInt[1] = 4;
            arrayOfInt[2] = 12324;
            arrayOfInt[3] = 8;
            arrayOfInt[4] = 12323;
            arrayOfInt[5] = 8;
            arrayOfInt[6] = 12322;
            arrayOfInt[7] = 8;
            arrayOfInt[8] = 12321;
            arrayOfInt[9] = 8;
            arrayOfInt[10] = 12325;
            arrayOfInt[11] = 0;
            arrayOfInt[12] = 12326;
            arrayOfInt[13] = 0;
            arrayOfInt[14] = 12344;
            return arrayOfInt;
        }

        /**
         * With a factory, the context's attributes are the factory's choice; without one, no
         * shared context is passed.
         */
        EGLContext createContext(EGL10 paramEGL10, EGLDisplay paramEGLDisplay, EGLConfig paramEGLConfig)
        {
            EGLContext localEGLContext;
            if (this.mEGLContextFactory == null)
            {
                // request an OpenGL ES 2 context
                int[] value = new int[3];
                value[0] = 12440;
                value[1] = 2;
                value[2] = 12344;
                localEGLContext = paramEGL10.eglCreateContext(paramEGLDisplay, paramEGLConfig, EGL10.EGL_NO_CONTEXT, value);
            }
            else
            {
                localEGLContext = this.mEGLContextFactory.createContext(paramEGL10, paramEGLDisplay, paramEGLConfig);
            }
            return localEGLContext;
        }

        public void start()
        {
            // Each stage fails fast with RuntimeException: no display, failed initialize, or no
            // context.
            this.mEgl = ((EGL10)EGLContext.getEGL());
            this.mEglDisplay = this.mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.mEglDisplay == EGL10.EGL_NO_DISPLAY)
            {
                throw new RuntimeException("eglGetDisplay failed");
            }
            // eglInitialize writes the major and minor version into these two slots.
            int[] value = new int[2];
            boolean success = this.mEgl.eglInitialize(this.mEglDisplay, value);
            if (!success)
            {
                throw new RuntimeException("eglInitialize failed");
            }
            // The config may be null here; only createSurface checks it.
            this.mEglConfig = chooseEglConfig();
            this.mEglContext = createContext(this.mEgl, this.mEglDisplay, this.mEglConfig);
            // Both null and EGL_NO_CONTEXT count as failure, covering either way a factory may
            // report it.
            if ((this.mEglContext == null) || (this.mEglContext.equals(EGL10.EGL_NO_CONTEXT)))
            {
                // Reset so that a null mEglContext lets the next bind retry start().
                this.mEglContext = null;
                throwEglException("createContext");
            }
        }

        /**
         * Creates no context itself; it throws RuntimeException naming the first of mEgl,
         * mEglDisplay or mEglConfig still missing.
         */
        public EGLSurface createSurface(Object paramObject)
        {
            EGLSurface localEGLSurface = null;
            if (this.mEgl == null)
            {
                throw new RuntimeException("egl not initialized");
            }
            if (this.mEglDisplay == null)
            {
                throw new RuntimeException("eglDisplay not initialized");
            }
            if (this.mEglConfig == null)
            {
                throw new RuntimeException("mEglConfig not initialized");
            }
            // A null native window skips EGL and the method returns null.
            if (paramObject != null)
            {
                localEGLSurface = this.mEgl.eglCreateWindowSurface(this.mEglDisplay, this.mEglConfig, paramObject, null);
            }
            if ((localEGLSurface == null) || (localEGLSurface == EGL10.EGL_NO_SURFACE))
            {
                // eglGetError also clears the pending error; only the bad-native-window case is
                // logged, others are dropped.
                if (this.mEgl.eglGetError() == 12299) {
                    Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
            }
            else if (!this.mEgl.eglMakeCurrent(this.mEglDisplay, localEGLSurface, localEGLSurface, this.mEglContext))
            {
                logEglErrorAsWarning("EGLHelper", "eglMakeCurrent", this.mEgl.eglGetError());
            }
            return localEGLSurface;
        }

        public GL10 createGL()
        {
            // Wraps the helper's context; throws NullPointerException before start() or after
            // finish().
            return (GL10)this.mEglContext.getGL();
        }

        public int swap(EGLSurface paramEGLSurface)
        {
            int i;
            // The result is 12288 after a successful swap, otherwise the EGL error code read
            // straight after the failure.
            if (!this.mEgl.eglSwapBuffers(this.mEglDisplay, paramEGLSurface)) {
                i = this.mEgl.eglGetError();
            } else {
                i = 12288;
            }
            return i;
        }

        public void destroySurface(EGLSurface paramEGLSurface)
        {
            // Null and EGL_NO_SURFACE are ignored by destroySurfaceImp.
            destroySurfaceImp(paramEGLSurface);
        }

        public void makeCurrent(EGLSurface paramEGLSurface)
        {
            // The same surface serves as draw and read target; failure is logged rather than
            // thrown.
            if (!this.mEgl.eglMakeCurrent(this.mEglDisplay, paramEGLSurface, paramEGLSurface, this.mEglContext)) {
                logEglErrorAsWarning("EGLHelper", "eglMakeCurrent", this.mEgl.eglGetError());
            }
        }

        private void destroySurfaceImp(EGLSurface paramEGLSurface)
        {
            if ((paramEGLSurface != null) && (paramEGLSurface != EGL10.EGL_NO_SURFACE))
            {
                // Clears the current binding first so the surface is not destroyed while current
                // on this thread.
                this.mEgl.eglMakeCurrent(this.mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                this.mEgl.eglDestroySurface(this.mEglDisplay, paramEGLSurface);
            }
        }

        public void finish()
        {
            // The context is released the way it was made, through the factory if one was given;
            // then the display is terminated. Null fields are skipped, so repeated calls do
            // nothing.
            if (this.mEglContext != null)
            {
                if (this.mEGLContextFactory == null)
                {
                    this.mEgl.eglDestroyContext(this.mEglDisplay, this.mEglContext);
                }
                else
                {
                    this.mEGLContextFactory.destroyContext(this.mEgl, this.mEglDisplay, this.mEglContext);
                }
                this.mEglContext = null;
            }
            if (this.mEglDisplay != null)
            {
                this.mEgl.eglTerminate(this.mEglDisplay);
                this.mEglDisplay = null;
            }
        }

        private void throwEglException(String paramString)
        {
            // Must come straight after the failing EGL call, because the next call replaces the
            // error value.
            throwEglException(paramString, this.mEgl.eglGetError());
        }

        public static void throwEglException(String paramString, int paramInt)
        {
            String str = formatEglError(paramString, paramInt);
            throw new RuntimeException(str);
        }

        public static void logEglErrorAsWarning(String tag, String function, int paramInt)
        {
            Log.w(tag, formatEglError(function, paramInt));
        }

        public static String formatEglError(String paramString, int paramInt)
        {
            // For example, ("eglMakeCurrent", 7) becomes "eglMakeCurrent failed: 7".
            return paramString + " failed: " + paramInt;
        }
    }
}
