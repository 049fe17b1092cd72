/*
 * Runs a script-driven renderer on a dedicated thread that owns an offscreen EGL context, and
 * forwards script and event calls to that renderer or to a JNI bridge. prepare records the screen
 * size, an optional EGL context and config to share, and the transparency flag, then builds a new
 * renderer and a new, unstarted GLThread. start launches that thread. The thread creates a 1x1
 * pbuffer surface and an ES 2 context, calls the renderer's created and changed callbacks, and
 * then draws frames until it is interrupted. On exit it calls the renderer's destroy callback and
 * releases the EGL objects. The thread writes the context and config it creates back into the
 * shared fields, so getSharedEGLContext returns the thread's context once setup has run. The
 * volatile isPause and isCreated flags carry pause requests and readiness between the caller's
 * thread and the GL thread.
 */
package com.tencent.qg.sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.Trace;
import android.support.annotation.NonNull;
import android.util.Log;

import com.tencent.qg.sdk.client.QGJsModule;
import com.tencent.qg.sdk.client.QGPerformanceMonitor;
import com.tencent.qg.sdk.invoke.ModuleEngine;
import com.tencent.qg.sdk.log.GLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class QGEngine implements QGRenderPresent {
    public static final String TAG = "QG.Client.QGEngine";
    private final int QG_SURFACE_WIDTH = 720;
    public QGRenderer mRenderer;
    private int mScreenWidth;
    private int mScreenHeight;
    private float gravity[] = new float[3];
    /**
     * Set by prepare from the caller and then overwritten on the GL thread with the context it
     * creates; when non-null it is passed as the share context for the next context created.
     */
    private EGLContext sharedEGLContext = null;
    /**
     * A non-null config is reused by the GL thread instead of running chooseConfig, and the config
     * actually used is written back here.
     */
    private EGLConfig sharedEGLConfig = null;

    private QGJNIBridge mQGBridge;
    /**
     * Read when an EGLControler is constructed, which picks an alpha size of 8 or 0, so prepare
     * must set it before the thread runs.
     */
    private boolean bBackGroundAlpha = false;
    private GLThread mGLThread;
    /**
     * Volatile because pause and resume write it on the caller's thread while the draw loop reads
     * it on every iteration.
     */
    private volatile boolean isPause = false;
    /**
     * True only from the end of the created and changed callbacks until the GL thread exits;
     * getCanvasTexture returns 0 at any other time.
     */
    private volatile boolean isCreated = false;//Render 是否已经初始化完成
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int sEGLContextClientVersion = 2;

    /**
     * Logs the formatted message with the calling thread's id and then throws an unchecked
     * EGLException, so callers never regain control after it.
     */
    public static void throwEglException(String function, int error) {
        String message = formatEglError(function, error);
        GLog.e(TAG, "throwEglException tid=" + Thread.currentThread().getId() + " " + message);
        throw new EGLException(message);
    }

    /**
     * For example, ("eglMakeCurrent", EGL10.EGL_BAD_MATCH) yields "eglMakeCurrent failed:
     * EGL_BAD_MATCH".
     */
    public static String formatEglError(String function, int error) {
        return function + " failed: " + getErrorString(error);
    }

    /**
     * Maps EGL10 and EGL11 error codes to their constant names; an unlisted code falls back to
     * hex, so 255 becomes "0xff".
     */
    public static String getErrorString(int error) {
        switch (error) {
            case EGL10.EGL_SUCCESS:
                return "EGL_SUCCESS";
            case EGL10.EGL_NOT_INITIALIZED:
                return "EGL_NOT_INITIALIZED";
            case EGL10.EGL_BAD_ACCESS:
                return "EGL_BAD_ACCESS";
            case EGL10.EGL_BAD_ALLOC:
                return "EGL_BAD_ALLOC";
            case EGL10.EGL_BAD_ATTRIBUTE:
                return "EGL_BAD_ATTRIBUTE";
            case EGL10.EGL_BAD_CONFIG:
                return "EGL_BAD_CONFIG";
            case EGL10.EGL_BAD_CONTEXT:
                return "EGL_BAD_CONTEXT";
            case EGL10.EGL_BAD_CURRENT_SURFACE:
                return "EGL_BAD_CURRENT_SURFACE";
            case EGL10.EGL_BAD_DISPLAY:
                return "EGL_BAD_DISPLAY";
            case EGL10.EGL_BAD_MATCH:
                return "EGL_BAD_MATCH";
            case EGL10.EGL_BAD_NATIVE_PIXMAP:
                return "EGL_BAD_NATIVE_PIXMAP";
            case EGL10.EGL_BAD_NATIVE_WINDOW:
                return "EGL_BAD_NATIVE_WINDOW";
            case EGL10.EGL_BAD_PARAMETER:
                return "EGL_BAD_PARAMETER";
            case EGL10.EGL_BAD_SURFACE:
                return "EGL_BAD_SURFACE";
            case EGL11.EGL_CONTEXT_LOST:
                return "EGL_CONTEXT_LOST";
            default:
                return "0x" + Integer.toHexString(error);
        }
    }

    /**
     * Holds one display, config, pbuffer surface and context for a single GL thread; its required
     * sizes are fixed when it is constructed: 8 bits each for RGB, 16 for depth, 0 for stencil,
     * and an alpha taken from bBackGroundAlpha.
     */
    class EGLControler {
        int depth = 16;
        int stencil = 0;
        int red = 8;
        int green = 8;
        int blue = 8;
        int alpha = (!bBackGroundAlpha) ? 0 : 8;

        EGL10 egl;
        EGLContext eglContext;
        EGLDisplay mEGLDisplay;
        EGLConfig mEGLConfig;
        EGLSurface eglSurface;

        /**
         * One-element out-parameter that findConfigAttrib reuses for every eglGetConfigAttrib
         * query.
         */
        private int[] mValue = new int[1];

        private EGLControler() {
        }

        /**
         * Order matters: display, then config, then surface, then context, then make current. The
         * config and context are published to the outer shared fields before eglMakeCurrent, so
         * they hold the new context even if that last call fails and throws.
         */
        private EGLContext attachOffScreenEGL() throws EGLException {
            egl = (EGL10) EGLContext.getEGL();
            mEGLDisplay = createEGLDisplay(egl);
            mEGLConfig = sharedEGLConfig != null ? sharedEGLConfig : chooseConfig(egl, mEGLDisplay);
            sharedEGLConfig = mEGLConfig;
            eglSurface = createEGLSurface(egl, mEGLConfig, mEGLDisplay);
            eglContext = createEGLContext(egl, mEGLConfig, mEGLDisplay);
            sharedEGLContext = eglContext;
            GLog.d(TAG, "attachOffScreenEGL: context = %s", sharedEGLContext);
            // eglMakeCurrent binds the context to the calling thread, so this must run on the
            // thread that later issues GL calls.
            if (!egl.eglMakeCurrent(mEGLDisplay, eglSurface, eglSurface, eglContext)) {
                throw new EGLException("eglMakeCurrent failed : " + getErrorString(egl.eglGetError()));
            }
            return eglContext;

        }

        private EGLDisplay createEGLDisplay(EGL10 egl) {
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY) {
                throw new EGLException("unable to get EGL display");
            }

            // eglInitialize fills this array with the EGL major and minor version, which this code
            // does not use.
            int[] version = new int[2];
            if (!egl.eglInitialize(display, version)) {
                throw new EGLException("unable to initialize EGL ");
            }
            return display;
        }

        /**
         * A 1x1 pbuffer gives eglMakeCurrent a surface without needing a window.
         */
        private EGLSurface createEGLSurface(EGL10 egl, EGLConfig config, EGLDisplay mEGLDisplay) {
            int[] surfaceAttrs = new int[]{
                    EGL10.EGL_WIDTH, 1,
                    EGL10.EGL_HEIGHT, 1,
                    EGL10.EGL_NONE
            };
            return egl.eglCreatePbufferSurface(mEGLDisplay, config, surfaceAttrs);
        }

        /**
         * Requests an ES 2 context that shares with sharedEGLContext when one is set. If
         * eglGetError then reports EGL_BAD_CONTEXT, it retries without sharing. A null result or
         * EGL_NO_CONTEXT raises EGLException.
         */
        private EGLContext createEGLContext(EGL10 egl, EGLConfig mEGLConfig, EGLDisplay mEGLDisplay) {
            EGLContext context = EGL10.EGL_NO_CONTEXT;
            EGLContext sharedContext = (sharedEGLContext != null) ? sharedEGLContext : context;
            int[] contextAttribute = new int[]{
                    EGL_CONTEXT_CLIENT_VERSION, sEGLContextClientVersion,
                    EGL10.EGL_NONE
            };
            context = egl.eglCreateContext(
                    mEGLDisplay, mEGLConfig, sharedContext, contextAttribute);// 创建上下文

            // 尝试不共享上下文
            if (egl.eglGetError() == EGL10.EGL_BAD_CONTEXT) {
                context = egl.eglCreateContext(
                        mEGLDisplay, mEGLConfig, EGL10.EGL_NO_CONTEXT, contextAttribute);
            }
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                throw new EGLException("create egl context failed:" + getErrorString(egl.eglGetError()));
            }
            return context;
        }

        /**
         * Two passes: the first eglChooseConfig call with a null array only reports the match
         * count, and the second fills an array of exactly that size. Any failed call, a zero count
         * or no exact match raises EGLException.
         */
        private EGLConfig chooseConfig(EGL10 egl, EGLDisplay mEGLDisplay) throws EGLException {
            int[] configSpec = new int[]{
                    EGL10.EGL_RED_SIZE, red,
                    EGL10.EGL_GREEN_SIZE, green,
                    EGL10.EGL_BLUE_SIZE, blue,
                    EGL10.EGL_ALPHA_SIZE, alpha,
                    EGL10.EGL_DEPTH_SIZE, depth,
                    EGL10.EGL_STENCIL_SIZE, stencil,
                    EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };

            int[] num_config = new int[1];
            if (!egl.eglChooseConfig(mEGLDisplay, configSpec, null, 0, num_config)) {
                throw new EGLException("eglChooseConfig failed");
            }
            int numConfigs = num_config[0];

            if (numConfigs <= 0) {
                throw new EGLException("No configs match configSpec");
            }

            EGLConfig[] configs = new EGLConfig[numConfigs];
            if (!egl.eglChooseConfig(mEGLDisplay, configSpec, configs, numConfigs, num_config)) {
                throw new EGLException("eglChooseConfig#2 failed");
            }
            EGLConfig config = chooseTheBestConfig(egl, mEGLDisplay, configs);
            if (config == null) {
                throw new EGLException("No config chosen");
            }

            return config;
        }

        /**
         * Returns the first config whose depth is at least 16, whose stencil is at least 0, and
         * whose RGBA sizes are exactly equal to the requested ones. For example, with alpha 0, an
         * 8/8/8/8 config with depth 24 is skipped because its a=8, while an 8/8/8/0 config with
         * depth 24 is returned. It returns null when nothing matches.
         */
        private EGLConfig chooseTheBestConfig(EGL10 egl, EGLDisplay mEGLDisplay,
                                              EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                int d = findConfigAttrib(egl, mEGLDisplay, config,
                        EGL10.EGL_DEPTH_SIZE, 0);
                int s = findConfigAttrib(egl, mEGLDisplay, config,
                        EGL10.EGL_STENCIL_SIZE, 0);
                if ((d >= depth) && (s >= stencil)) {
                    int r = findConfigAttrib(egl, mEGLDisplay, config,
                            EGL10.EGL_RED_SIZE, 0);
                    int g = findConfigAttrib(egl, mEGLDisplay, config,
                            EGL10.EGL_GREEN_SIZE, 0);
                    int b = findConfigAttrib(egl, mEGLDisplay, config,
                            EGL10.EGL_BLUE_SIZE, 0);
                    int a = findConfigAttrib(egl, mEGLDisplay, config,
                            EGL10.EGL_ALPHA_SIZE, 0);
                    if ((r == red) && (g == green) && (b == blue)
                            && (a == alpha)) {
                        return config;
                    }
                }
            }
            return null;
        }

        /**
         * Clears the buffer first and returns defaultValue when the query fails; every caller
         * passes 0, so a failed query counts as a zero-bit attribute.
         */
        private int findConfigAttrib(EGL10 egl, EGLDisplay mEGLDisplay, EGLConfig config, int attribute, int defaultValue) {
            mValue[0] = 0;
            return egl.eglGetConfigAttrib(mEGLDisplay, config, attribute, mValue) ? mValue[0] : defaultValue;
        }

        /**
         * Does nothing if setup never reached a display, and otherwise destroys only the context
         * and surface that were actually created.
         */
        private void destroyEGL() throws EGLException {
            if (egl == null || mEGLDisplay == null) return;
            if (eglContext != null) egl.eglDestroyContext(mEGLDisplay, eglContext);
            if (eglSurface != null) egl.eglDestroySurface(mEGLDisplay, eglSurface);
        }

        /**
         * Throws unless attachOffScreenEGL has already assigned a context.
         */
        public GL10 getGL() {
            if (eglContext == null) throw new EGLException("it must call attachOffScreenEGL before");
            if (eglContext == EGL10.EGL_NO_CONTEXT) ;
            return (GL10) eglContext.getGL();
        }
    }

    class GLThread extends Thread {
        // Each thread keeps the renderer that was current when it was built.
        private final QGRenderer mRenderer = QGEngine.this.mRenderer;

        public GLThread(@NonNull String name) {
            super(name);
        }

        @Override
        public void run() {
            QGPerformanceMonitor.record("GLThread", "start run", true);
            GLog.d(TAG, "run: YARKEY GLThread");
            // Built inside run, so its alpha size reflects the bBackGroundAlpha value that prepare
            // last set.
            EGLControler eglControler = new EGLControler();
            GL10 gl = null;
            try {
                if (QG_TRACE) Trace.beginSection("onSurfaceCreated");
                eglControler.attachOffScreenEGL();
                gl = eglControler.getGL();
                GLog.d(TAG, "run: YARKEY attachOffScreenEGL finish");
                QGPerformanceMonitor.record("GLThread", "egl create finish", true);

                QGPerformanceMonitor.record("GLThread", "onSurfaceCreated callBack", true);
                mRenderer.onSurfaceCreated(gl, null);
                GLog.d(TAG, "run: YARKEY onSurfaceCreated finish");

                // Receives the width and height stored by prepare.
                mRenderer.onSurfaceChanged(gl, mScreenWidth, mScreenHeight);
                GLog.d(TAG, "run: YARKEY onSurfaceChanged finish");
                // Set only after both callbacks return without throwing, so a failure during setup
                // leaves texture lookups returning 0.
                isCreated = true;

                if (QG_TRACE) Trace.endSection();

                // Runs until interrupt is called, either by stop or by a later prepare.
                // isInterrupted does not clear the flag. The loop adds no wait between frames.
                while (!isInterrupted()) {
                    // While paused, each iteration logs and skips drawing but still rechecks
                    // interruption, so stop still ends a paused thread.
                    if (isPause) {
                        GLog.d(TAG, "gl thread is pause.");
                        continue;
                    }
                    if (QG_TRACE) Trace.beginSection("onDrawFrame");
                    mRenderer.onDrawFrame(gl);
                    if (QG_TRACE) Trace.endSection();
                }

            } catch (Throwable t) {
                GLog.e(TAG, "GLThread run ERROR:", t);
            } finally {
                GLog.e(TAG, "FINISH QG ENGINE");
                // gl is non-null only if setup reached getGL, so onSurfaceDestroy is skipped when
                // EGL creation failed. It runs before destroyEGL, so the context still exists
                // during that callback.
                if (gl != null) mRenderer.onSurfaceDestroy(gl);
                isCreated = false;
                eglControler.destroyEGL();
            }
        }
    }

    /**
     * Creates only the bridge; the renderer and thread come from prepare, so the methods that use
     * mRenderer or mGLThread need prepare first.
     */
    public QGEngine(Context context) {
        mQGBridge = new QGJNIBridge(context, new ModuleEngine());

    }

    /**
     * Non-null after prepare with a non-null context, or once the GL thread has created its own;
     * otherwise this throws IllegalStateException.
     */
    public EGLContext getSharedEGLContext() {
        GLog.d(TAG, "getSharedEGLContext: context = %s", sharedEGLContext);
        if (sharedEGLContext == null) {
            throw new IllegalStateException("has not initialed");
        }
        return sharedEGLContext;
    }

    public EGLConfig getSharedEGLConfig() {
        return sharedEGLConfig;
    }

    /**
     * Replaces the renderer and the thread on each call and interrupts any previous thread, whose
     * cleanup then runs on that thread. The new thread is not started here. A null eglContext
     * means the first context-creation attempt does not share.
     */
    public void prepare(Context context, int screenWidth, int screenHeight, EGLContext eglContext, EGLConfig eglConfig, String initJsFile, boolean backgroundTransparent) {
        sharedEGLContext = eglContext;
        sharedEGLConfig = eglConfig;
        bBackGroundAlpha = backgroundTransparent;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mRenderer = new QGRenderer(context, screenWidth, screenHeight, initJsFile, backgroundTransparent);
        mRenderer.setParent(this);
        if (mGLThread != null) {
            mGLThread.interrupt();
        }
        mGLThread = new GLThread("qg_engine");

    }

    /**
     * Throws while the thread is alive. A Thread object cannot be started twice, and stop clears
     * mGLThread, so a new prepare is needed before each start.
     */
    public void start() {
        if (QG_TRACE) Trace.beginSection("QGThreadStart");
        if (mGLThread.isAlive()) throw new RuntimeException("call start illegal");
        mGLThread.start();
        if (QG_TRACE) Trace.endSection();
    }

    /**
     * Only affects the draw loop; the EGL context and surface stay alive while paused.
     */
    public void pause() {
        isPause = true;
    }

    public void resume() {
        isPause = false;
    }

    /**
     * Returns immediately; the thread unwinds and releases EGL on its own. Until the next prepare,
     * methods that use mGLThread cannot run.
     */
    public void stop() {
        mGLThread.interrupt();
        mGLThread = null;
    }

    public void reset() {
        mRenderer.reset();
    }


    public int presentRenderbuffer() {
        return GL10.GL_NO_ERROR;
    }

    public void queueEvent(Runnable r) {
        GLog.w(TAG, "QGEngine.queueEvent() has not implemented");
    }

    /**
     * Wraps the listener so that the bridge's nativeAttach runs before the caller's
     * onCanvasCreated; onDrawFrame notifications are not forwarded to the caller.
     */
    public void setQGEventListener(final QGRenderer.QGEventListener eventListener) {
        mRenderer.setOnCanvasCreatedListener(new QGRenderer.QGEventListener() {
            @Override
            public void onCanvasCreated() {
                mQGBridge.nativeAttach();
                eventListener.onCanvasCreated();
            }

            @Override
            public void onDrawFrame() {

            }
        });
    }

    public void registerJsModule(QGJsModule module) {
        mQGBridge.registerQGJsModule(module);
    }

    public void unRegisterJsModule() {
        mQGBridge.unRegisterQGJsModule();
    }

    /**
     * value must parse as a JSON object. For example, "{\"a\":1}" is dispatched, while "[1]"
     * throws IllegalArgumentException wrapping the JSONException.
     */
    public void dispatchJSEvent(int contextId, String event, String value) {
        try {
            JSONObject json = new JSONObject(value);
            mQGBridge.dispatchJSEventByHandle(contextId, event, json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("value should be a Json Object", e);
        }
    }

    public String syncCallJSFunction(int contextId, String moduleName, String params) {
        return mQGBridge.syncCallJSFunctionByHandle(contextId, moduleName, params);
    }

    /**
     * @param callbackID 回调ID
     * @param retCode    返回码
     * @param msg        错误信息描述
     * @param data       回调参数
     */
    public void invokeNativeReturn(int contextId, String callbackID, int retCode, String msg, Object data) {
        // Builds {"ret":retCode,"msg":msg} and adds "data" only when it is non-null, so retCode 0,
        // msg "ok" and data null send {"ret":0,"msg":"ok"}. The text is passed as bytes in the
        // platform default charset, together with the current time in milliseconds. On a
        // JSONException the trace is printed and nothing is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ret", retCode);
            jsonObject.put("msg", msg);
            if (data != null) jsonObject.put("data", data);
            mQGBridge.nativeInvokeCallbackByHandle(contextId, callbackID, jsonObject.toString().getBytes(),
                    System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void loadJavaScriptFile(int contextId, String filePath) {
        long threadId = Thread.currentThread().getId();
        if (threadId != mGLThread.getId()) {
        }
        // A null or empty path only logs a warning and returns.
        if (filePath == null || filePath.length() == 0) {
            Log.w("QG Warning", "loadJavaScriptFile filename is empty");
            return;
        }
        mRenderer.nativeAddJavaScriptFileByHandle(contextId, filePath);
    }

    /**
     * Must be called on the GL thread, for example from inside the renderer's callbacks; any other
     * thread gets a RuntimeException, and this check comes before the path check.
     */
    public void loadJavaScriptFileFromSDCard(int contextId, String filePath) {
        long threadId = Thread.currentThread().getId();
        if (threadId != mGLThread.getId()) {
            throw new RuntimeException("It is not allowed to call loadJS in non-GLThread");
        }
        if (filePath == null || filePath.length() == 0) {
            Log.w("QG Warning", "loadJavaScriptFile filename is empty");
            return;
        }
        mRenderer.nativeAddJavaScriptFileFromSDCardByHandle(contextId, filePath);
    }

    /**
     * Makes the same renderer call as loadJavaScriptFile but has no thread check.
     */
    public void addJavaScriptFile(int contextId, String filePath) {
        if (filePath == null || filePath.length() == 0) {
            Log.w("QG Warning", "addJavaScriptFile filename is empty");
            return;
        }

        mRenderer.nativeAddJavaScriptFileByHandle(contextId, filePath);
    }

    public void addJavaScriptFileFromSDCard(int contextId, String filePath) {
        if (filePath == null || filePath.length() == 0) {
            Log.w("QG Warning", "addJavaScriptFileFromSDCard filename is empty");
            return;
        }
        mRenderer.nativeAddJavaScriptFileFromSDCardByHandle(contextId, filePath);
    }

    /**
     * Restricted to the GL thread in the same way as loadJavaScriptFileFromSDCard.
     */
    public void loadOpenDataScriptFile(String filePath) {
        long threadId = Thread.currentThread().getId();
        if (threadId != mGLThread.getId()) {
            throw new RuntimeException("It is not allowed to call loadJS in non-GLThread");
        }
        if (filePath == null || filePath.length() == 0) {
            Log.w("QG Warning", "loadOpenDataScriptFile filename is empty");
            return;
        }
        mRenderer.nativeLoadOpenDataJavaScriptFile(filePath);
    }

    public static int getQGVersion() {
        return QGRenderer.nativeGetQGVersion();
    }

    public String getQGBuildTimeStamp() {
        return mRenderer.nativeGetQGBuildTimeStamp();
    }

    public void setOpenDataJsFile(String filePath) {
        mRenderer.setOpenDataJsFile(filePath);
    }

    /**
     * Sets the static path on QGRenderer as well as on the current renderer instance.
     */
    public void setExtResPath(String path) {
        QGRenderer.extResPath = path;
        mRenderer.setExtResPath(path);
    }

    public void clearCached() {
        mRenderer.clearCache();
    }

    /**
     * Returns 0 until the GL thread has finished setup, and again after it exits.
     */
    public int getCanvasTexture(int contextId, String canvasId) {
        return isCreated ? mRenderer.nativeGetSharedTextureByHandle(contextId, canvasId) : 0;
    }

    public QGRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * Boxed Boolean that is unboxed at every trace check; while it is false, no Trace sections are
     * opened.
     */
    public static final Boolean QG_TRACE = false;
    public static SurfaceTexture surfaceTextureTemp;
    public static int textureIdTemp;

    /**
     * Unchecked, so the throws clauses in EGLControler are not enforced by the compiler. Inside
     * run it is caught by the Throwable handler.
     */
    public static class EGLException extends RuntimeException {
        public EGLException(String errorString) {
            super(errorString);
        }
    }
}
