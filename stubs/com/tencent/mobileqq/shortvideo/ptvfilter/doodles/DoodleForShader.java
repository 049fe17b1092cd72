// Stand-in for the short-video effect component's doodle model (com.tencent.mobileqq.shortvideo.ptvfilter.doodles,
// outside code the first commit lacks): one stroke point made ready for the shader.
package com.tencent.mobileqq.shortvideo.ptvfilter.doodles;

import android.graphics.PointF;

import java.util.List;

public class DoodleForShader {
    public int status;
    public List<Float> computeColor;
    public PointF drawPoint;
    public PointF touchPoint;
    public PointF texAnchor;
    public float texScale;
    public List<Float> faceAngles;
}
