// Stand-in for the media SDK's interfaces (com.tencent.mediasdk, outside part): the API the app's media code is written against.
package com.tencent.mediasdk.interfaces;

import android.graphics.Bitmap;

/**
 * Parameters of the SDK's capture, send and source parts.
 */
public class CommonParam {
	public static class CaptureParameter {
		public int width;
		public int height;
		public int fps;

		@Override
		public String toString() {
			return "CaptureParameter{" + width + "x" + height + "@" + fps + "}";
		}
	}

	public static class BmpVideoSourceParameter {
		public Bitmap bitmap;
		public Bitmap secondaryBitmap;
		public Bitmap bgBitmap;
		public String path;
		public int width;
		public int height;
	}

	public static class MicrophoneCaptureParameter {
		public long uin;
	}

	public static class SenderParameter {
		public long uin;
		public long roomId;
		public byte[] sig;
		public long authFlag;
		public byte[] authData;
		public int appId;
		public Room room;
	}

	public static class AudioConfigParameterForOpensdk {
		public String params;
		public boolean enableAec;

		@Override
		public String toString() {
			return String.valueOf(params);
		}
	}

	public enum CameraIdStatus {
		FRONT, BACK
	}
}
