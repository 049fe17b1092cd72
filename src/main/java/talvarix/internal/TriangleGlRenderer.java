/*
 * Copies three interleaved vertices into a direct buffer at construction and builds the shader
 * program when the surface is created. Each frame, it draws the triangle by pointing both
 * attributes into that same buffer at different offsets. The vertex shader passes positions
 * straight through and hands each vertex colour on, and GL blends the colours across the triangle.
 */
package talvarix.internal;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The editor test player's picture: a coloured triangle on a black background, drawn with
 * GLES 2, standing in for video frames so filters can be shown on it.
 */
public class TriangleGlRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aColor;\n"
                    + "varying vec4 vColor;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vColor = aColor;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec4 vColor;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = vColor;\n"
                    + "}\n";
    /**
     * Three rows of six floats, so the stride is 24 bytes and colour starts 2 floats in; positions
     * are already in clip space, so no matrix is needed.
     */
    private static final float[] VERTICES = {
            // x, y, r, g, b, a
            0f, 0.6f, 1f, 0f, 0f, 1f,
            -0.6f, -0.5f, 0f, 1f, 0f, 1f,
            0.6f, -0.5f, 0f, 0f, 1f, 1f,
    };

    private final FloatBuffer vertices;
    private int program;

    public TriangleGlRenderer(Context context) {
        // GL needs direct memory in native byte order to read the floats; 18 floats times 4 bytes
        // gives 72 bytes.
        vertices = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put moves the position to the end; resetting it to 0 lets the reads start at the first
        // vertex.
        vertices.put(VERTICES).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // GL calls need the surface's context, so the program is built here rather than in the
        // constructor; its id is kept for every frame.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int color = GLES20.glGetAttribLocation(program, "aColor");
        // Position 0 is the first vertex's x; with the 24-byte stride, each next vertex is read 6
        // floats on.
        vertices.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 6 * 4, vertices);
        GLES20.glEnableVertexAttribArray(position);
        // Offset 2 skips x and y, so the colour pointer starts at r.
        vertices.position(2);
        GLES20.glVertexAttribPointer(color, 4, GLES20.GL_FLOAT, false, 6 * 4, vertices);
        GLES20.glEnableVertexAttribArray(color);
        // Draws vertices 0 to 2 as one triangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(color);
    }

    /**
     * Returns the compiled shader's id for onSurfaceCreated to attach to the program.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
