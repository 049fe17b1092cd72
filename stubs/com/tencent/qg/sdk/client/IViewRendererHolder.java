// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// a view that runs a GL renderer on demand.
package com.tencent.qg.sdk.client;

import android.opengl.GLSurfaceView;

public interface IViewRendererHolder {
    void setRenderer(GLSurfaceView.Renderer renderer);

    void render();
}
