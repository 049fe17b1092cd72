// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run; no network, no native engine.
package com.tencent.av.sdk;

public class AVQualityStats {
}
