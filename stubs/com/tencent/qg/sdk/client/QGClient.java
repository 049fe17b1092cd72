// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// one view's client of a runtime context: it asks the context for a client key when started and hands it its
// size, scripts, events, modules and surface.
package com.tencent.qg.sdk.client;

import android.content.Context;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

public class QGClient {
    final String IDENTITY_CODE = "" + (System.identityHashCode(this) % 1000);
    private final Context context;
    private final QGRuntimeContext runtimeContext;
    private boolean started;
    private QGReadyListener readyListener;

    public QGClient(Context context, QGRuntimeContext runtimeContext) {
        this.context = context;
        this.runtimeContext = runtimeContext;
    }

    public boolean isStarted() {
        return started;
    }

    public void start(int width, int height) {
        runtimeContext.request(this);
        started = true;
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.ClientOnMeasure(width, height));
    }

    public void stop() {
        started = false;
        readyListener = null;
        runtimeContext.release(this);
    }

    public void markNativeSurface() {
        runtimeContext.markSurface(this);
    }

    public void updateNativeSurface(boolean unbind) {
        if (unbind) {
            runtimeContext.unbindSurface(this);
        } else {
            runtimeContext.bindSurface(this);
        }
    }

    public void setQGReadyListener(QGReadyListener listener) {
        // the context keeps it weakly, so the client holds it
        readyListener = listener;
        runtimeContext.setWeakRefQGReadyListener(new WeakReference<>(listener));
    }

    public EGLContext getSharedEGLContext() {
        return runtimeContext.getSharedEGLContext();
    }

    public EGLConfig getSharedEGLConfig() {
        return runtimeContext.getSharedEGLConfig();
    }

    public int getCanvasTexture() {
        return runtimeContext.getCanvasTexture(this);
    }

    public void invalidate() {
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.InvalidateEvent());
    }

    public void dispatchEvent(String eventName, String eventData) {
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.NormalEvent(eventName, eventData));
    }

    @SuppressWarnings("unchecked")
    public <T> T syncCallJSFunction(String functionName, String args, Class<T> type) throws QGException {
        String result = runtimeContext.syncCallJSFunction(this, new QGRuntimeContext.NormalEvent(functionName, args));
        if (type == boolean.class || type == Boolean.class) {
            return (T) Boolean.valueOf(result);
        }
        if (type == int.class || type == Integer.class) {
            try {
                return (T) Integer.valueOf(result);
            } catch (NumberFormatException e) {
                throw new QGException("not a number: " + result, e);
            }
        }
        return (T) result;
    }

    public void loadJs(String urlOrFile, String urlOrData) {
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.RunJsEvent(urlOrFile, urlOrData));
    }

    public void loadAssetsJs(String urlOrFile, String urlOrData) {
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.RunJsEvent(urlOrFile, urlOrData));
    }

    public void registerJsModule(BaseJsModule module) {
        runtimeContext.registerJsModule(this, module);
    }

    public void unRegisterJsModule(BaseJsModule module) {
        runtimeContext.unRegisterJsModule(this);
    }
}
