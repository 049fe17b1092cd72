/*
 * Compiles a shader program in the constructor that samples an external OES texture, caches its
 * attribute and uniform locations, and lets draw render a triangle strip of that texture. The
 * caller gets textures from getTextureId, fills position and texture-coordinate buffers, and calls
 * draw while the GL context is current. release deletes the program, so draw must not follow it.
 */
package com.tencent.egl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A shader program that draws a texture of its target (the decoder's external OES texture) through
 * a vertex and a texture matrix.
 */
public class TextureHolder {

    public enum TextureTarget {
        TEXTURE_EXT
    }

    /**
     * Texture coordinates are multiplied by uTexMatrix, so the caller can flip or crop the source
     * through texMatrix without rewriting texBuffer.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = uMVPMatrix * aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * The extension line has to come first. samplerExternalOES reads only textures bound to
     * GL_TEXTURE_EXTERNAL_OES, which is why textureTarget is fixed to that target.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";

    private final int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    private int programHandle;
    private final int mvpMatrixLoc;
    private final int texMatrixLoc;
    private final int positionLoc;
    private final int textureCoordLoc;

    public TextureHolder(TextureTarget target) {
        programHandle = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        // A handle of 0 is treated as failure, and the constructor throws rather than keep an
        // unusable program.
        if (programHandle == 0) {
            throw new RuntimeException("Unable to create program");
        }
        // The lookups use the variable names in the shader strings. Renaming a shader variable
        // needs the same change here, or GL returns -1 and that input is never fed.
        positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
    }

    /**
     * A new texture of this program's target.
     */
    public int getTextureId() {
        return GlUtil.createTexture(textureTarget);
    }

    /**
     * vertexStride and texStride are in bytes. For example, two packed floats per vertex give a
     * stride of 8. Texture coordinates are always read as two floats per vertex.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount, int coordsPerVertex,
            int vertexStride, float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride) {
        GLES20.glUseProgram(programHandle);
        // sTexture is never set, so it keeps its default unit 0, and the texture has to be bound
        // on GL_TEXTURE0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        // Disables the arrays and unbinds the texture and program this call set up, so later draws
        // on the same context don't inherit them.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(programHandle);
        programHandle = -1;
    }
}
