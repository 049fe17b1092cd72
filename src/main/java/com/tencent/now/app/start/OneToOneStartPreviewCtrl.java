/*
 * A FrameLayout whose three constructors only forward to FrameLayout. It stores a camera listener
 * set from outside and returns its AVPlayer field; neither is used by any other code in this
 * class.
 */
package com.tencent.now.app.start;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.component.interfaces.av.AVPlayer;

public class OneToOneStartPreviewCtrl extends FrameLayout {
    private AVPlayer avPlayer;
    private IPreviewCameraListener cameraListener;

    public OneToOneStartPreviewCtrl(Context context) {
        super(context);
    }

    public OneToOneStartPreviewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneToOneStartPreviewCtrl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCameraListener(IPreviewCameraListener listener) {
        cameraListener = listener;
    }

    public AVPlayer getAVPlayer() {
        return avPlayer;
    }

}
