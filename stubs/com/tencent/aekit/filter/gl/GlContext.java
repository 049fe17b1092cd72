// Stand-in for the AEKit render SDK's EGL context holder (com.tencent.aekit.filter.gl.GlContext, not served): the
// EGL display, context and surface the render thread draws with.
package com.tencent.aekit.filter.gl;

import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class GlContext {
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
}
