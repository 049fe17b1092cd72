// Stand-in for the media SDK's camera broadcast event (com.tencent.mediasdk.nowsdk.video, outside code): posted
// through NotificationCenter when the camera cannot be used, so the start pages show the camera dialog. The camera
// stand-in here always opens, so nothing posts it.
package com.tencent.mediasdk.nowsdk.video;

public class CameraBroadcastEvent {
}
