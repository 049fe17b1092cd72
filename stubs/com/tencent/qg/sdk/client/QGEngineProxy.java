// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// a context's engine: with no JS engine here it only keeps what it is given; it has no EGL context, so no ready
// listener is called and no canvas texture exists, and a synchronous JS call fails.
package com.tencent.qg.sdk.client;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

public class QGEngineProxy {
    private final Context context;
    private final String identityCode;
    private boolean started;
    private String jsPath;
    private QGJsModule jsModule;
    private final List<String> loadedJs = new ArrayList<>();
    private final List<WeakReference<QGReadyListener>> readyListeners = new ArrayList<>();

    public QGEngineProxy(Context context, String identityCode) {
        this.context = context;
        this.identityCode = identityCode;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        jsModule = null;
        loadedJs.clear();
        readyListeners.clear();
    }

    public void setJsPath(String jsPath) {
        this.jsPath = jsPath;
    }

    public void registerJsModule(QGJsModule module) {
        jsModule = module;
    }

    public void loadJs(String path) {
        loadedJs.add(path);
    }

    public void addWeakRefQGReadyListener(WeakReference<QGReadyListener> weakRef) {
        readyListeners.add(weakRef);
    }

    public EGLContext getSharedEGLContext() {
        return null;
    }

    public EGLConfig getSharedEGLConfig() {
        return null;
    }

    public int getCanvasTexture(String clientKey) {
        return 0;
    }

    public void dispatchEvent(String eventName, String param) {
    }

    public String syncCallJSFunction(String functionName, String args) throws QGException {
        throw new QGException("no JS engine for " + functionName);
    }

    public void invokeNativeReturn(String clientKey, int retCode, String message, Object data) {
    }
}
