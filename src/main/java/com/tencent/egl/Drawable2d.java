package com.tencent.egl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The vertices and texture coordinates of a shape to draw with a triangle strip.
 */
public class Drawable2d {
    private static final int SIZEOF_FLOAT = 4;

    public enum Shape {
        FULL_RECTANGLE
    }

    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;
    private final int coordsPerVertex = 2;
    private final int vertexCount;

    public Drawable2d(Shape shape) {
        vertexArray = floatBuffer(FULL_RECTANGLE_COORDS);
        texCoordArray = floatBuffer(FULL_RECTANGLE_TEX_COORDS);
        vertexCount = FULL_RECTANGLE_COORDS.length / coordsPerVertex;
    }

    static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getVertexStride() {
        return coordsPerVertex * SIZEOF_FLOAT;
    }

    public int getTexCoordStride() {
        return 2 * SIZEOF_FLOAT;
    }

    public int getCoordsPerVertex() {
        return coordsPerVertex;
    }
}
