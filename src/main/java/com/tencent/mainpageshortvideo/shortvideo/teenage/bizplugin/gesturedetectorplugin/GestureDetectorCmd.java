package com.tencent.mainpageshortvideo.shortvideo.teenage.bizplugin.gesturedetectorplugin;

import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoUICmd;

/**
 * A gesture on a teenage mode page: gestureType 0 single tap, 1 double tap, 2 long press.
 */
public class GestureDetectorCmd extends BaseShortVideoUICmd {
    public int gestureType;
}
