package com.tencent.mainpageshortvideo.shortvideo.bizplugin.gesturedetectorplugin;

import com.tencent.mainpageshortvideo.shortvideo.framework.BaseShortVideoUICmd;

/**
 * A gesture on a main page short video: gestureType 0 single tap, 1 double tap, 2 long press.
 */
public class GestureDetectorCmd extends BaseShortVideoUICmd {
    public int gestureType;
}
