package com.tencent.mobileqq.richmedia.capture.view;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.shortvideo.filter.QQFilterRenderManager;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;
import com.tencent.ttpic.openapi.model.VideoMaterial;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.EnumMap;

/**
 * The capture preview's GL chain (GL thread only). The camera frames arrive in the OES texture;
 * each draw turns the camera picture upright, crops it to the clip size (mirrored for the front
 * camera) into the output texture, which goes to the screen and to the recorder. The colour filter, sticker
 * material, beauty levels and long-leg strength chosen are kept for the effect SDK's render chain
 * (the render manager), which works on the output texture.
 */
public class FilterProcessTex {

    private static final String TAG = "FilterProcessTex";
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\nvarying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;\n}\n";
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private boolean initial;
    private boolean paused;
    private boolean frontCamera;
    private int oesTextureId;
    private int oesProgram;
    private int screenProgram;
    private int frameBuffer;
    private int outTexture;
    private int outWidth;
    private int outHeight;
    private int previewWidth;
    private int previewHeight;
    private int clipWidth;
    private int clipHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private float[] transformMatrix = IDENTITY;
    private FloatBuffer quad;
    private QQFilterRenderManager renderManager;
    private int filterId;
    private VideoMaterial videoMaterial;
    private int longLegStrength;
    private final EnumMap<BeautyRealConfig.TYPE, Integer> cosmeticsLevels =
            new EnumMap<BeautyRealConfig.TYPE, Integer>(BeautyRealConfig.TYPE.class);

    /** Builds the OES texture the camera writes into and the programs. */
    public void glInit() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        oesTextureId = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        oesProgram = createProgram(VERTEX, FRAGMENT_OES);
        screenProgram = createProgram(VERTEX, FRAGMENT_2D);
        initial = true;
        SvLogger.info(TAG, "glInit oes texture: " + oesTextureId);
    }

    public boolean isInitial() {
        return initial;
    }

    public int getOESTextureId() {
        return oesTextureId;
    }

    public int getOutTex() {
        return outTexture;
    }

    public void setQqRenderManager(QQFilterRenderManager renderManager) {
        this.renderManager = renderManager;
    }

    public void setCameraType(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setTransformMatrix(float[] matrix) {
        this.transformMatrix = matrix;
    }

    /** The camera's preview size and the part of it (clip) that is shown and recorded. */
    public void updateSize(int previewWidth, int previewHeight, int clipWidth, int clipHeight) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
    }

    public void updateSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    public void changeFilter(int filterId) {
        this.filterId = filterId;
    }

    public void changeVideoFilter(VideoMaterial material) {
        this.videoMaterial = material;
    }

    public void setupCosmeticsLevel(BeautyRealConfig.TYPE type, int level) {
        cosmeticsLevels.put(type, level);
    }

    public void setLongLegStrength(int strength) {
        this.longLegStrength = strength;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /** Draws the latest camera frame into the output texture and onto the surface. */
    public void onDraw(int width, int height) {
        if (!initial || paused || clipWidth <= 0 || clipHeight <= 0) {
            return;
        }
        ensureOutput();
        // the clip is the centre of the (portrait) preview; corners in picture coordinates (v down)
        float sx = previewWidth > 0 ? (float) clipWidth / previewWidth : 1f;
        float sy = previewHeight > 0 ? (float) clipHeight / previewHeight : 1f;
        float u0 = (1f - sx) / 2f;
        float u1 = u0 + sx;
        float v0 = (1f - sy) / 2f;
        float v1 = v0 + sy;
        setQuad(new float[]{cameraS(v1), cameraT(u0), cameraS(v1), cameraT(u1),
                cameraS(v0), cameraT(u0), cameraS(v0), cameraT(u1)});
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, clipWidth, clipHeight);
        GLES20.glUseProgram(oesProgram);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(oesProgram, "uTexMatrix"), 1, false, transformMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        drawQuad(oesProgram, quad);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        setQuad(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(screenProgram);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(screenProgram, "uTexMatrix"), 1, false, IDENTITY, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outTexture);
        drawQuad(screenProgram, quad);
    }

    private void ensureOutput() {
        if (outTexture != 0 && outWidth == clipWidth && outHeight == clipHeight) {
            return;
        }
        deleteOutput();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        outTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, clipWidth, clipHeight, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                outTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        outWidth = clipWidth;
        outHeight = clipHeight;
    }

    private void deleteOutput() {
        if (outTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{outTexture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            outTexture = 0;
            frameBuffer = 0;
        }
    }

    /**
     * The camera picture is the landscape sensor image: the back camera's is turned 90 degrees
     * clockwise to stand upright, the front camera's 270 degrees and mirrored (as a mirror shows).
     * For a point (u, v) of the upright picture (v down): the sensor texture's s (from v) and t (from u).
     */
    private float cameraS(float v) {
        return frontCamera ? 1f - v : v;
    }

    private float cameraT(float u) {
        return u;
    }

    /** texCoords: s, t of the bottom-left, bottom-right, top-left and top-right corners. */
    private void setQuad(float[] texCoords) {
        float[] data = {-1f, -1f, texCoords[0], texCoords[1], 1f, -1f, texCoords[2], texCoords[3],
                -1f, 1f, texCoords[4], texCoords[5], 1f, 1f, texCoords[6], texCoords[7]};
        if (quad == null) {
            quad = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        quad.clear();
        quad.put(data).position(0);
    }

    /** Frees the GL objects; glInit must run again before drawing. */
    public void glDestroy() {
        if (!initial) {
            return;
        }
        deleteOutput();
        GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
        GLES20.glDeleteProgram(oesProgram);
        GLES20.glDeleteProgram(screenProgram);
        oesTextureId = 0;
        initial = false;
    }

    /** A linked program of the two shaders, 0 when they don't build. */
    public static int createProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        int[] shaders = {loadShader(GLES20.GL_VERTEX_SHADER, vertex), loadShader(GLES20.GL_FRAGMENT_SHADER, fragment)};
        for (int shader : shaders) {
            GLES20.glAttachShader(program, shader);
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            SvLogger.error(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** Draws quad (x, y, s, t per corner, as a strip) with the program's aPosition/aTexCoord. */
    public static void drawQuad(int program, FloatBuffer quad) {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        quad.position(0);
    }
}
