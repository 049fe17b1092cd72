package com.tencent.mediasdk.common;

import android.util.SparseArray;

import com.tencent.mediasdk.interfaces.IDeviceManager;
import com.tencent.mediasdk.interfaces.ILinkMicManager;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.ISenderManager;

/**
 * The entry to one media SDK: its receiver, sender and device managers. One foundation per SDK
 * type (NOW_SDK, OPEN_SDK, RTMP_SDK), made on first use; the implementations are loaded by name
 * so this class builds without them.
 */
public abstract class AVMediaFoundation {
	public static final int NOW_SDK = 0;
	public static final int OPEN_SDK = 1;
	public static final int RTMP_SDK = 2;

	/**
	 * The SDK type last asked for through getInstance.
	 */
	public static int sdkType = NOW_SDK;
	/**
	 * The AV profile handed in by the player; OpenSdkMediaFoundation loads its config once it is set.
	 */
	public static Object mProfile = null;
	public static final CameraStatus cameraStatus = new CameraStatus();

	private static final SparseArray<AVMediaFoundation> foundations = new SparseArray<>();

	public static class CameraStatus {
		public boolean isBackCamera = false;
	}

	public static synchronized AVMediaFoundation getInstance(int type) {
		sdkType = type;
		AVMediaFoundation foundation = foundations.get(type);
		if (foundation == null) {
			try {
				switch (type) {
					case OPEN_SDK:
						foundation = (AVMediaFoundation) Class.forName("talvarix.internal.OpenSdkMediaFoundation").newInstance();
						break;
					case RTMP_SDK:
						foundation = (AVMediaFoundation) Class.forName("talvarix.internal.RtmpMediaFoundation")
								.getConstructor(boolean.class).newInstance(true);
						break;
					default:
						foundation = (AVMediaFoundation) Class.forName("talvarix.internal.NowMediaFoundation").newInstance();
						break;
				}
			} catch (Exception e) {
				Logger.e("AVMediaFoundation", "create foundation " + type + " error: " + e);
				return null;
			}
			foundations.put(type, foundation);
		}
		return foundation;
	}

	public static void setProfile(Object profile) {
		mProfile = profile;
	}

	public abstract void loadAVConfig();

	public abstract IReceiverManager getReceiverManager();

	public abstract ISenderManager getSenderManager();

	public abstract IDeviceManager getDeviceManager();

	public ILinkMicManager getLinkMicManager() {
		return null;
	}

	public abstract String getVersion();
}
