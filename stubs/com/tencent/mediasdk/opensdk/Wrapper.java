// Stand-in for the media SDK's open-SDK wrapper (com.tencent.mediasdk.opensdk.Wrapper, outside code, loaded by name by
// OpenSdkMediaFoundation): the devices of the local audio-video SDK stand-in (com.tencent.av). The stream receivers
// enter the AV room through AVRoomManager; the room's video reaches the app through the SDK's remote-frame callback.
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

	private final VideoReceiver videoReceiver = new VideoReceiver();
	private final AudioReceiver audioReceiver = new AudioReceiver();

	/**
	 * The room's video: start enters the room of the request key through AVRoomManager; the anchor's
	 * frames go to the listener set, or to the renderer when there is none.
	 */
	static class VideoReceiver implements IVideoReceiver, com.tencent.mediasdk.interfaces.IStreamPacket {
		private com.tencent.mediasdk.interfaces.IStreamPacket listener;
		private android.graphics.Bitmap cover;

		@Override
		public void setOnReceiveListener(com.tencent.mediasdk.interfaces.IStreamPacket listener) {
			this.listener = listener;
		}

		@Override
		public boolean onDataArrived(com.tencent.mediasdk.interfaces.IAVFrame frame) {
			if (listener != null) {
				return listener.onDataArrived(frame);
			}
			VideoRender.drawFrame(frame);
			return true;
		}

		@Override
		public void start(com.tencent.mediasdk.interfaces.IParam param,
				com.tencent.mediasdk.interfaces.IAVCoreEventCallback callback) {
			if (param instanceof com.tencent.mediasdk.nowsdk.video.RequestKey) {
				AVRoomManager.getInstance().setRoomKey((com.tencent.mediasdk.nowsdk.video.RequestKey) param, callback);
			}
			AVRoomManager.getInstance().setVideoReceiveListener(this);
			AVRoomManager.getInstance().enterRoom();
		}

		@Override
		public void resume(com.tencent.mediasdk.interfaces.IParam param,
				com.tencent.mediasdk.interfaces.IAVCoreEventCallback callback) {
			AVRoomManager.getInstance().resumeVideo(param);
		}

		@Override
		public void pause() {
			AVRoomManager.getInstance().pauseAudioVideo();
		}

		@Override
		public void stop() {
			AVRoomManager.getInstance().exitRoom();
		}

		@Override
		public void setRoomCoverBmp(android.graphics.Bitmap cover) {
			this.cover = cover;
		}
	}

	/**
	 * The room's audio comes with the room the video receiver entered; pausing mutes what is received.
	 */
	static class AudioReceiver implements IAudioReceiver {
		private com.tencent.mediasdk.interfaces.IStreamPacket listener;
		private String anchorUin = "";

		@Override
		public void setOnReceiveListener(com.tencent.mediasdk.interfaces.IStreamPacket listener) {
			this.listener = listener;
		}

		@Override
		public void start(com.tencent.mediasdk.interfaces.IParam param,
				com.tencent.mediasdk.interfaces.IAVCoreEventCallback callback) {
			anchorUin = String.valueOf(AVRoomManager.getInstance().getAnchorUin());
			AVRoomManager.getInstance().enableRecvAudio(anchorUin, true);
		}

		@Override
		public void resume(com.tencent.mediasdk.interfaces.IParam param,
				com.tencent.mediasdk.interfaces.IAVCoreEventCallback callback) {
			AVRoomManager.getInstance().enableRecvAudio(anchorUin, true);
		}

		@Override
		public void pause() {
			AVRoomManager.getInstance().enableRecvAudio(anchorUin, false);
		}

		@Override
		public void stop() {
			AVRoomManager.getInstance().enableRecvAudio(anchorUin, false);
		}
	}

	@Override
	public IVideoReceiver getVideoReceiver() {
		return videoReceiver;
	}

	@Override
	public IAudioReceiver getAudioReceiver() {
		return audioReceiver;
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
