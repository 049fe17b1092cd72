package com.tencent.egl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Draws one bitmap over the whole current surface (the encoder's input surface).
 */
public class TextureHelper {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = aTextureCoord;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    /**
     * Bitmap rows run top-down, GL's texture rows bottom-up: the texture coordinates flip them.
     */
    private static final float[] TEX_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private final Drawable2d rectangle = new Drawable2d(Drawable2d.Shape.FULL_RECTANGLE);
    private int programHandle;
    private int textureId = -1;

    public TextureHelper() {
        programHandle = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        if (programHandle == 0) {
            throw new RuntimeException("Unable to create program");
        }
    }

    public void loadBitmap(Bitmap bitmap) {
        if (textureId == -1) {
            textureId = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GlUtil.checkGlError("texImage2D");
    }

    public void draw() {
        int positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        int textureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        GLES20.glUseProgram(programHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, rectangle.getCoordsPerVertex(), GLES20.GL_FLOAT, false,
                rectangle.getVertexStride(), rectangle.getVertexArray());
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, rectangle.getTexCoordStride(),
                Drawable2d.floatBuffer(TEX_COORDS));
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, rectangle.getVertexCount());
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (textureId != -1) {
            GlUtil.deleteTexture(textureId);
            textureId = -1;
        }
        GLES20.glDeleteProgram(programHandle);
        programHandle = -1;
    }
}
