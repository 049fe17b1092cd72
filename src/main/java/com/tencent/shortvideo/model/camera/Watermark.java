package com.tencent.shortvideo.model.camera;

/** The watermark the host channel puts on captured videos. */
public class Watermark {
}
