package com.tencent.component.core.runtime.impl;

import android.content.Context;

/**
 * A process-wide component that RuntimeCenter creates on first use and releases.
 */
public interface RuntimeComponent {

    void onCreate(Context context);

    void onDestroy();
}
