/*
 * The vertex shader passes positions through unchanged and multiplies texture coordinates by
 * u_TextureMatrix, keeping only xy for the fragment stage.
 */
package com.tencent.mediasdk.common.render

internal const val vertexShaderCode_no_rotate = """

    uniform mat4 u_TextureMatrix;
    attribute vec4 a_Position;
    attribute vec4 a_TextureCoordinates;
    varying vec2 v_TextureCoordinates;
    void main()
    {
        v_TextureCoordinates = (u_TextureMatrix * a_TextureCoordinates).xy;
        gl_Position = a_Position;
    }                                  
"""
