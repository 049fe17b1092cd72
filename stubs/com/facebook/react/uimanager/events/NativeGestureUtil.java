// Stand-in for the React Native engine (com.facebook.react): no JS engine runs here; tells JS's touch handling that a native view took over a gesture.
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

public class NativeGestureUtil {
    public static void notifyNativeGestureStarted(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
    }
}
