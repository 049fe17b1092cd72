// Stand-in for the short-video effect component's doodle model (com.tencent.mobileqq.shortvideo.ptvfilter.doodles,
// outside code the first commit lacks): a plain stroke point: its colour, whether it
// follows the face (status 0: kept relative to the face anchor, with the face width and angles when drawn) or the
// screen (the touch point).
package com.tencent.mobileqq.shortvideo.ptvfilter.doodles;

import java.util.List;

public class DoodlePurePoint extends DoodleBasePoint {
    public int color;
    public int status;
    public float relativeX;
    public float relativeY;
    public float touchX;
    public float touchY;
    public float faceWidth;
    public List<Float> faceAngles;
}
