// Stand-in for the QQ short-video SDK's camera error relay (com.tencent.mobileqq.shortvideo.mediadevice
// .CameraExceptionHandler, not served): hands camera failures to the callback on the given handler's thread.
package com.tencent.mobileqq.shortvideo.mediadevice;

import android.os.Handler;

public class CameraExceptionHandler {

    public interface Callback {
        void onDispatchThreadException(RuntimeException e);

        void onCameraException(Exception e);
    }

    private final Handler handler;
    private final Callback callback;

    public CameraExceptionHandler(Handler handler, Callback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void onCameraException(final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (e instanceof RuntimeException) {
                    callback.onDispatchThreadException((RuntimeException) e);
                } else {
                    callback.onCameraException(e);
                }
            }
        });
    }
}
