// Stand-in for the short-video effect component's doodle model (com.tencent.mobileqq.shortvideo.ptvfilter.doodles,
// outside code the first commit lacks): one recorded point of a doodle stroke.
package com.tencent.mobileqq.shortvideo.ptvfilter.doodles;

public class DoodleBasePoint {
}
