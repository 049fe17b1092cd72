package com.tencent.mediasdk.common.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of MyGLSurfaceView: keeps the last pushed YUV frame (so the view can snapshot it), the
 * frame size, the display orientation and the remote size. Drawing only clears the surface: the
 * video shaders belong to the media engine, which this build does not have.
 */
public class MyGLRenderer implements GLSurfaceView.Renderer {

    private int orientation;
    private int yuvWidth;
    private int yuvHeight;
    private float remoteWidth;
    private float remoteHeight;
    private float viewWidth;
    private float viewHeight;
    private byte[] frame;

    public void setDisplayOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setYuvDataSize(int width, int height) {
        yuvWidth = width;
        yuvHeight = height;
    }

    public synchronized void pushFrame(byte[] data, int length) {
        byte[] copy = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, copy, 0, copy.length);
        frame = copy;
    }

    public synchronized byte[] getFrame() {
        return frame;
    }

    public void setRemoteSize(float width, float height, float viewWidth, float viewHeight) {
        remoteWidth = width;
        remoteHeight = height;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
