// Stand-in for the ttpic effect SDK's matrix helpers (com.tencent.ttpic.util.MatrixUtil, not served):
// getMVPMatrix(eyeZ, near, far) is a square perspective projection times a camera at (0, 0, eyeZ) looking at the
// origin.
package com.tencent.ttpic.util;

import android.opengl.Matrix;

public class MatrixUtil {

    public static float[] getMVPMatrix(float eyeZ, float near, float far) {
        float[] projection = new float[16];
        float[] view = new float[16];
        float[] mvp = new float[16];
        Matrix.frustumM(projection, 0, -1, 1, -1, 1, near, far);
        Matrix.setLookAtM(view, 0, 0, 0, eyeZ, 0, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
        return mvp;
    }
}
