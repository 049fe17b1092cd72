// Stand-in for the media SDK's Now SDK (com.tencent.mediasdk.nowsdk, outside code): plain local parts that let NowMediaFoundation run.
package com.tencent.mediasdk.nowsdk.voice;

import com.tencent.mediasdk.interfaces.IBeautyRender;
import com.tencent.mediasdk.interfaces.ICameraCapture;
import com.tencent.mediasdk.interfaces.IDeviceManager;
import com.tencent.mediasdk.common.recorder.MovieRecorder;
import com.tencent.mediasdk.interfaces.IMicrophone;
import com.tencent.mediasdk.interfaces.IRecorder;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.mediasdk.interfaces.ISpeaker;
import com.tencent.mediasdk.opensdk.VideoRender;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyRenderWrapper;

/**
 * The shared devices of the Now SDK: a speaker that is on or off (the stand-in plays nothing, volumes 0) and the
 * renderer stand-in.
 */
public class DeviceMgr implements IDeviceManager {
	private static DeviceMgr instance;

	private final VideoRender render = new VideoRender();
	private final MovieRecorder recorder = new MovieRecorder();
	private final Speaker speaker = new Speaker();

	static class Speaker implements ISpeaker {
		private boolean running;

		@Override
		public void start() {
			running = true;
		}

		@Override
		public void stop() {
			running = false;
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public long getDynamicVolume(long uin) {
			return 0;
		}

		@Override
		public void onSetMusicDubLrcTime(long audioTime, long dubTime) {
		}

		@Override
		public long getCurrLrcTimeStamp(String uin) {
			return 0;
		}
	}

	public static synchronized DeviceMgr instance() {
		if (instance == null) {
			instance = new DeviceMgr();
		}
		return instance;
	}

	@Override
	public ISpeaker getSpeaker() {
		return speaker;
	}

	@Override
	public IMicrophone getMicrophone() {
		return null;
	}

	@Override
	public ICameraCapture getCapture() {
		return null;
	}

	@Override
	public IRender getRender() {
		return render;
	}

	@Override
	public IRecorder getRecorder() {
		return recorder;
	}

	@Override
	public IBeautyRender getBeautyRender() {
		return BeautyRenderWrapper.getInstance();
	}
}
