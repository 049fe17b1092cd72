// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

/**
 * A frame of audio or video handed between the SDK and the app.
 */
public interface IAVFrame {
}
