// Stand-in for the QQ capture SDK's gesture dispatcher (com.tencent.mobileqq.richmedia.capture.gesture.GLGestureProxy,
// not served): hands capture-screen touches to the GL preview's gesture handlers (pinch zoom and the like). No such
// handler is registered on this build's capture screen, so no touch is taken (false).
package com.tencent.mobileqq.richmedia.capture.gesture;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

public class GLGestureProxy {
    private static final GLGestureProxy INSTANCE = new GLGestureProxy();

    public static GLGestureProxy getInstance() {
        return INSTANCE;
    }

    public boolean onTouchEvent(MotionEvent event, boolean fromCaptureButton, View view, GLSurfaceView glView) {
        return false;
    }
}
