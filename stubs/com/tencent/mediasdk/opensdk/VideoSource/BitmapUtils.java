// Stand-in for the media SDK's bitmap helper (com.tencent.mediasdk.opensdk.VideoSource, outside code): makes the
// picture a video source sends, an ARGB_8888 copy with even sides (what the encoders take).
package com.tencent.mediasdk.opensdk.VideoSource;

import android.graphics.Bitmap;

public class BitmapUtils {
	public static Bitmap createScaleNewBitmap(Bitmap bitmap) {
		int width = Math.max(2, bitmap.getWidth() & ~1);
		int height = Math.max(2, bitmap.getHeight() & ~1);
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (scaled.getConfig() != Bitmap.Config.ARGB_8888 || scaled == bitmap) {
			scaled = scaled.copy(Bitmap.Config.ARGB_8888, false);
		}
		return scaled;
	}
}
