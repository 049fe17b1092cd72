package com.tencent.offline.component;

import android.content.Context;

/**
 * A piece of the offline package work, given the context it runs with and released when done.
 */
public interface IComponent {
    void setContext(Context context);

    void release();
}
