package com.tencent.mediasdk.common;

import com.tencent.mediasdk.interfaces.IAVFrame;

/**
 * A picture of the live video handed to the recorder.
 */
public class ImageData implements IAVFrame {
}
