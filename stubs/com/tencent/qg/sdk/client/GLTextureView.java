// Stand-in for the QG game engine SDK (com.tencent.qg.sdk, outside code: a native JavaScript/GL game engine whose
// JNI bridge and renderer the first commit does not hold): a plain stand-in with the members the client files call;
// the TextureView that draws the engine's canvas; its renderer is never run (no GL thread here).
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLTextureView extends TextureView implements IViewRendererHolder {
    private final EGLContext sharedContext;
    private final EGLConfig sharedConfig;
    private final String mode;
    private GLSurfaceView.Renderer renderer;

    public GLTextureView(Context context, EGLContext sharedContext, EGLConfig sharedConfig, String mode) {
        super(context);
        this.sharedContext = sharedContext;
        this.sharedConfig = sharedConfig;
        this.mode = mode;
    }

    @Override
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void render() {
    }

    /**
     * Makes contexts that share the engine's context.
     */
    public static class DefaultContextFactory implements GLSurfaceView.EGLContextFactory {
        private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        private final EGLContext sharedContext;
        private final EGLConfig sharedConfig;

        public DefaultContextFactory(EGLContext sharedContext, EGLConfig sharedConfig) {
            this.sharedContext = sharedContext;
            this.sharedConfig = sharedConfig;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attrs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, config, sharedContext, attrs);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * Chooses the engine's config.
     */
    public static class DefaultConfigChooser implements GLSurfaceView.EGLConfigChooser {
        private final EGLConfig config;

        public DefaultConfigChooser(EGLConfig config) {
            this.config = config;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            return config;
        }
    }
}
