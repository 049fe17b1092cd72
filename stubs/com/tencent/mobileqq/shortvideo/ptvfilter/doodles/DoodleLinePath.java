// Stand-in for the short-video effect component's doodle model (com.tencent.mobileqq.shortvideo.ptvfilter.doodles,
// outside code the first commit lacks): a fireworks stroke: the points recorded for it
// and the frame they are drawn on.
package com.tencent.mobileqq.shortvideo.ptvfilter.doodles;

import com.tencent.aekit.openrender.internal.Frame;
import com.tencent.mobileqq.shortvideo.ptvfilter.DoodleMagicAlgoHandler;

import java.util.ArrayList;
import java.util.List;

public class DoodleLinePath {
    public List<DoodleMagicAlgoHandler.RenderPoint> mRenderPoints = new ArrayList<>();
    public Frame mRenderFrame;
}
