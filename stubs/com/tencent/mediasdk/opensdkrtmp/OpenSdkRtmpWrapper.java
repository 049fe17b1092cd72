// Stand-in for the media SDK's RTMP wrapper (com.tencent.mediasdk.opensdkrtmp, outside code): receivers that play the
// stream through the RtmpPlayer stand-in and hand its frames on as VideoFrame; the renderer stand-in draws them.
package com.tencent.mediasdk.opensdkrtmp;

import android.graphics.Bitmap;

import com.tencent.mediasdk.interfaces.IAVCoreEventCallback;
import com.tencent.mediasdk.interfaces.IAudioReceiver;
import com.tencent.mediasdk.interfaces.IBeautyRender;
import com.tencent.mediasdk.interfaces.ICameraCapture;
import com.tencent.mediasdk.interfaces.IDeviceManager;
import com.tencent.mediasdk.common.recorder.MovieRecorder;
import com.tencent.mediasdk.interfaces.IMicrophone;
import com.tencent.mediasdk.interfaces.IRecorder;
import com.tencent.mediasdk.interfaces.IParam;
import com.tencent.mediasdk.interfaces.IReceiverManager;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.mediasdk.interfaces.IRtmpController;
import com.tencent.mediasdk.interfaces.ISpeaker;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.interfaces.IVideoReceiver;
import com.tencent.mediasdk.nowsdk.video.RequestKey;
import com.tencent.mediasdk.opensdk.VideoRender;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class OpenSdkRtmpWrapper implements IReceiverManager, IDeviceManager {
	private final boolean enablePlayerMgr;
	private final VideoReceiver videoReceiver = new VideoReceiver();
	private final AudioReceiver audioReceiver = new AudioReceiver();
	private final VideoRender render = new VideoRender();
	private final MovieRecorder recorder = new MovieRecorder();
	private final Speaker speaker = new Speaker();

	public OpenSdkRtmpWrapper(boolean enablePlayerMgr) {
		this.enablePlayerMgr = enablePlayerMgr;
	}

	/**
	 * Plays the room's stream (one url per quality level) and hands each frame on.
	 */
	class VideoReceiver implements IVideoReceiver, IRtmpController {
		private final RtmpPlayer player = new RtmpPlayer();
		private IStreamPacket listener;
		private IRtmpControllerListener controllerListener;
		private IAVCoreEventCallback callback;
		private List<String> urls = new ArrayList<>();
		private int level;
		private String curUrl;
		private Bitmap cover;

		VideoReceiver() {
			player.setVideoStreamListener(new RtmpPlayer.OnRtmpVideoStreamListener() {
				@Override
				public void onVideoData(ByteBuffer data, int format, int width, int height) {
					VideoFrame frame = new VideoFrame();
					frame.byteBuffer = data;
					frame.width = width;
					frame.height = height;
					IStreamPacket l = listener;
					if (l != null) {
						l.onDataArrived(frame);
					}
					render.draw(frame);
				}
			});
		}

		@Override
		public void setOnReceiveListener(IStreamPacket listener) {
			this.listener = listener;
		}

		@Override
		public void start(IParam param, IAVCoreEventCallback callback) {
			this.callback = callback;
			urls = new ArrayList<>();
			if (param instanceof RequestKey) {
				// the stand-in stream of the room (no network: the player makes its frames locally)
				RequestKey key = (RequestKey) param;
				urls.add("room://" + key.getRoomId() + "/" + key.getSubRoomId() + "?anchor=" + key.getUin());
			}
			level = 0;
			play();
		}

		@Override
		public void resume(IParam param, IAVCoreEventCallback callback) {
			start(param, callback);
		}

		@Override
		public void pause() {
			player.stop();
		}

		@Override
		public void stop() {
			player.stop();
		}

		@Override
		public void setRoomCoverBmp(Bitmap cover) {
			this.cover = cover;
		}

		@Override
		public void reconnect() {
			player.stop();
			play();
		}

		@Override
		public void switchUrl(int level) {
			if (level >= 0 && level < urls.size()) {
				this.level = level;
				player.stop();
				play();
			}
		}

		@Override
		public void setRtmpControllerListener(IRtmpControllerListener listener) {
			controllerListener = listener;
		}

		@Override
		public int getCurLevel() {
			return level;
		}

		@Override
		public String getCurUrl() {
			return curUrl;
		}

		private void play() {
			String url = level < urls.size() ? urls.get(level) : "";
			if (controllerListener != null) {
				String converted = controllerListener.convertUrl(url);
				if (converted != null) {
					url = converted;
				}
			}
			curUrl = url;
			try {
				player.play("", url);
			} catch (RtmpPlayer.RtmpPlayerException e) {
				if (callback != null) {
					callback.onAVError(this, 1);
				}
			}
		}
	}

	/**
	 * The stand-in stream carries no audio: the receiver only keeps its state.
	 */
	static class AudioReceiver implements IAudioReceiver {
		private IStreamPacket listener;
		private boolean running;

		@Override
		public void setOnReceiveListener(IStreamPacket listener) {
			this.listener = listener;
		}

		@Override
		public void start(IParam param, IAVCoreEventCallback callback) {
			running = true;
		}

		@Override
		public void resume(IParam param, IAVCoreEventCallback callback) {
			running = true;
		}

		@Override
		public void pause() {
			running = false;
		}

		@Override
		public void stop() {
			running = false;
		}
	}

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
		return "level=" + videoReceiver.getCurLevel() + " url=" + videoReceiver.getCurUrl();
	}

	@Override
	public void stop() {
		videoReceiver.stop();
		audioReceiver.stop();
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

	/**
	 * A played stream has no camera to make beautiful.
	 */
	@Override
	public IRecorder getRecorder() {
		return recorder;
	}

	@Override
	public IBeautyRender getBeautyRender() {
		return null;
	}

	public String getVersion() {
		return enablePlayerMgr ? "rtmp-stand-in-mgr" : "rtmp-stand-in";
	}
}
