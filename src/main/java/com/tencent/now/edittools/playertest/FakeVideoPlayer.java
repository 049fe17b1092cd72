/*
 * GLSurfaceView that renders with TriangleGlRenderer on an OpenGL ES 2 context.
 */
package com.tencent.now.edittools.playertest;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import talvarix.internal.TriangleGlRenderer;

/**
 * 用于模拟视频画面等播放器相关内容，可用于说明滤镜处理逻辑
 */
class FakeVideoPlayer extends GLSurfaceView {

    public FakeVideoPlayer(Context context) {
        super(context);
        // This call must come before setRenderer, as GLSurfaceView requires.
        setEGLContextClientVersion(2);
        TriangleGlRenderer renderer = new TriangleGlRenderer(context);
        this.setRenderer(renderer);
    }

    public FakeVideoPlayer(Context context, AttributeSet attrs) {
        // XML inflation uses the same setup as the one-argument constructor.
        this(context);
    }
}
