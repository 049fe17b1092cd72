// Stand-in for the RTMP player SDK's collector wrapper (com.rtmpwrapper.collector, outside code): the same player as
// the media SDK's RTMP wrapper stand-in (receivers playing the room's stream through the RtmpPlayer stand-in).
package com.rtmpwrapper.collector;

import com.tencent.mediasdk.opensdkrtmp.OpenSdkRtmpWrapper;

public class RtmpPlayerWrapper extends OpenSdkRtmpWrapper {
	public RtmpPlayerWrapper(boolean enablePlayerMgr) {
		super(enablePlayerMgr);
	}
}
