/*
 * Stand-in for the media SDK's audio configuration object (com.tencent.mediasdk, the audio-video SDK).
 * The project only holds a reference to it (Room.audioConfig); no member of it is used.
 */
package com.tencent.mediasdk.nowsdk.voice;

public class AudioConfig {
}
