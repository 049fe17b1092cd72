/*
 * Single-method callback that receives the view a click occurred on.
 */
package com.telrezo.sampling;

import android.view.View;

public interface ClickCallback {
    void onViewClick(View view);
}
