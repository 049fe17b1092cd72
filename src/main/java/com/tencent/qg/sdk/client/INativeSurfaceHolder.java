package com.tencent.qg.sdk.client;

/**
 * A view that holds the engine's native drawing surface and tells when it is bound and unbound.
 */
public interface INativeSurfaceHolder {

    interface INativeSurfaceListener {
        void onBindNativeSurface(int width, int height);

        void onUnBindNativeSurface();
    }

    void setNativeSurfaceListener(INativeSurfaceListener listener);
}
