// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// the renderer does no GPU work: the canvas is "created" with the surface, frames are counted, and no canvas
// texture is ever produced (0), so nothing draws.
package com.tencent.qg.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class QGRenderer {
    public static String extResPath;

    public interface QGEventListener {
        void onCanvasCreated();

        void onDrawFrame();
    }

    private final Context context;
    private int width;
    private int height;
    private final String initJsFile;
    private final boolean backgroundTransparent;
    private QGRenderPresent parent;
    private QGEventListener listener;
    private String openDataJsFile;
    private String resPath;
    private final List<String> jsFiles = new ArrayList<>();

    public QGRenderer(Context context, int width, int height, String initJsFile, boolean backgroundTransparent) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.initJsFile = initJsFile;
        this.backgroundTransparent = backgroundTransparent;
    }

    public void setParent(QGRenderPresent parent) {
        this.parent = parent;
    }

    public void setOnCanvasCreatedListener(QGEventListener listener) {
        this.listener = listener;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (listener != null) {
            listener.onCanvasCreated();
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onDrawFrame(GL10 gl) {
        if (listener != null) {
            listener.onDrawFrame();
        }
        if (parent != null) {
            parent.presentRenderbuffer();
        }
    }

    public void onSurfaceDestroy(GL10 gl) {
    }

    public void reset() {
        jsFiles.clear();
    }

    public void clearCache() {
        jsFiles.clear();
    }

    public void nativeAddJavaScriptFileByHandle(int contextId, String filePath) {
        jsFiles.add(filePath);
    }

    public void nativeAddJavaScriptFileFromSDCardByHandle(int contextId, String filePath) {
        jsFiles.add(filePath);
    }

    public void nativeLoadOpenDataJavaScriptFile(String filePath) {
        jsFiles.add(filePath);
    }

    public static int nativeGetQGVersion() {
        return 0;
    }

    public String nativeGetQGBuildTimeStamp() {
        return "";
    }

    public void setOpenDataJsFile(String filePath) {
        openDataJsFile = filePath;
    }

    public void setExtResPath(String path) {
        resPath = path;
    }

    public int nativeGetSharedTextureByHandle(int contextId, String canvasId) {
        return 0;
    }
}
