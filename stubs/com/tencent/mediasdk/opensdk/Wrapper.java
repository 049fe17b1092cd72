// Stand-in for the media SDK's open-SDK wrapper (com.tencent.mediasdk.opensdk.Wrapper, outside code, loaded by name by
// OpenSdkMediaFoundation): the devices of the local audio-video SDK stand-in (com.tencent.av). Room video reaches the
// app through the SDK's remote-frame callback, so there are no stream receivers here.
package com.tencent.mediasdk.opensdk;

import com.tencent.mediasdk.interfaces.IAudioReceiver;
import com.tencent.mediasdk.interfaces.IBeautyRender;
import com.tencent.mediasdk.interfaces.ICameraCapture;
import com.tencent.mediasdk.interfaces.IDeviceManager;
import com.tencent.mediasdk.interfaces.ILinkMicManager;
import com.tencent.mediasdk.common.recorder.MovieRecorder;
import com.tencent.mediasdk.interfaces.IMicrophone;
import com.tencent.mediasdk.interfaces.IRecorder;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.mediasdk.interfaces.ISenderManager;
import com.tencent.mediasdk.interfaces.ISpeaker;
import com.tencent.mediasdk.interfaces.IVideoReceiver;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyRenderWrapper;

public class Wrapper implements IReceiverManager, ISenderManager, IDeviceManager {
	private final VideoRender render = new VideoRender();
	private final MovieRecorder recorder = new MovieRecorder();
	private final IMicrophone microphone = new AudioCapture();
	private final Speaker speaker = new Speaker();

	/**
	 * The room's audio output: on or off; the stand-in plays nothing, so volumes are 0.
	 */
	static class Speaker implements ISpeaker {
		private boolean running;
		private long audioTime;
		private long dubTime;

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
			this.audioTime = audioTime;
			this.dubTime = dubTime;
		}

		@Override
		public long getCurrLrcTimeStamp(String uin) {
			return audioTime;
		}
	}

	@Override
	public IVideoReceiver getVideoReceiver() {
		return null;
	}

	@Override
	public IAudioReceiver getAudioReceiver() {
		return null;
	}

	@Override
	public String getQualityTips() {
		return "";
	}

	@Override
	public void stop() {
		speaker.stop();
	}

	@Override
	public Object getVideoSender() {
		return this;
	}

	@Override
	public void loadAVConfig() {
	}

	@Override
	public ISpeaker getSpeaker() {
		return speaker;
	}

	@Override
	public IMicrophone getMicrophone() {
		return microphone;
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

	public ILinkMicManager getLinkManager() {
		return null;
	}

	public String getAVSdkVer() {
		return "stand-in";
	}
}
