/*
 * Callback that receives a view together with its MotionEvent and returns a boolean.
 */
package com.telrezo.sampling;

import android.view.MotionEvent;
import android.view.View;

public interface TouchCallback {
    boolean onTouch(View view, MotionEvent me);
}
