// Stand-in for the media SDK (com.tencent.mediasdk, outside part): whether the device has an H.264 (video/avc)
// decoder, asked of the platform's codec list.
package com.tencent.mediasdk.nowsdk.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class AVCDecoderHelper {
	public static boolean isSupportAVCCodec() {
		for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
			if (info.isEncoder()) {
				continue;
			}
			for (String type : info.getSupportedTypes()) {
				if ("video/avc".equalsIgnoreCase(type)) {
					return true;
				}
			}
		}
		return false;
	}
}
