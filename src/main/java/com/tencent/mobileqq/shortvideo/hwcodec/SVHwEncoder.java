package com.tencent.mobileqq.shortvideo.hwcodec;

/**
 * The short video hardware encoder's types: HwFrame is one video or audio frame an SVHwDataSource hands it.
 */
public class SVHwEncoder {

    public static class HwFrame {
    }
}
