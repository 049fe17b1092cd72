/*
 * Runtime component whose create and destroy hooks are both empty, so it holds no state and does
 * no work.
 */
package com.tencent.shortvideoplayer.datamanager;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class VideoDataPreload implements RuntimeComponent {

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }


}
