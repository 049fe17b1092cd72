/*
 * Plays an RTMP stream through the video and audio receivers of RtmpPlayerWrapper. Each arriving
 * frame is repacked into a reused MediaBuffer and passed synchronously to the connected render or
 * audio-record element. Control comes through applyDictionary keys and the start, stop, pause and
 * resume methods. Start and resume act only after SetParam has stored param, with eventCallback
 * from SetEventCallBack passed along. The first video frame after each start posts
 * FIRST_VIDEO_FRAME.
 */
package com.tencent.pe.impl.rtmp;

import android.util.Log;

import com.rtmpwrapper.collector.RtmpPlayerWrapper;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.common.AudioFrame;
import com.tencent.mediasdk.interfaces.IAVCoreEventCallback;
import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.IAudioReceiver;
import com.tencent.mediasdk.interfaces.IParam;
import com.tencent.mediasdk.interfaces.IRtmpController;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.interfaces.IVideoReceiver;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rtmp receive data from media server, and render to view.
 */
public class RtmpReceiverElement extends MediaElement {
	
	static {
	    // Runs once per class load and serves every instance: native debug, info and error logs go
	    // to LogUtil, and other levels are dropped.
	    RtmpPlayer.setNativeLogListener(new RtmpPlayer.OnRtmpNativeLogListener(){

            @Override
            public void onNativeLog(int level, String tag, String info) {
                switch (level) {
                case Log.DEBUG:
                    LogUtil.d(tag, info);
                    break;
                case Log.INFO:
                    LogUtil.i(tag, info);
                    break;
                case Log.ERROR:
                    LogUtil.e(tag, info);
                    break;
                default:
                    break;
                }
            }
	        
	    });
	}
	
	/**
	 * Holder supplied by the caller and filled in place by the GetRtmpCurInfo key.
	 */
	public static class RtmpInfo {
        public int curLevel;

        public String curUrl;
    }
    
	private static final Logger logger = LoggerFactory.getLogger("MediaPESdk|" + RtmpReceiverElement.class.getName());
	private RtmpPlayerWrapper player = null;

	private MediaBuffer videoBuffer = null;
    private MediaBuffer audioBuffer = null;
	private MediaElement renderElement = null;
    private MediaElement audioRecordElement = null;
	private IParam param;
	private IAVCoreEventCallback eventCallback;
	private RtmpReceiverElement self = null;
	/**
	 * Set true by each start so exactly one first-frame event is posted, and cleared by stop.
	 */
	private boolean waitingFirstFrame = true;

	private IVideoReceiver videoReceiver;
	private IAudioReceiver audioReceiver;

	public RtmpReceiverElement(){
		// The receivers are taken from this player; SetPlayer replaces the player and fetches the
		// receivers again.
		player = new RtmpPlayerWrapper(false);
		videoReceiver = player.getVideoReceiver();
		audioReceiver = player.getAudioReceiver();
		videoBuffer = new MediaBuffer();
		videoBuffer.setType(35);

		audioBuffer = new MediaBuffer();
        audioBuffer.setType(129);
		self = this;
		waitingFirstFrame = true;
	}
	
	/**
	 * Clears the shared buffer before filling it, so no key from the previous frame remains. The
	 * cast throws ClassCastException for frames that are not VideoFrame. It returns false only
	 * when videoBuffer is null.
	 */
	IStreamPacket videoReceiveListener = new IStreamPacket() {
		@Override
		public boolean onDataArrived(IAVFrame data) {
			boolean ret = false;
			if (videoBuffer != null) {
				videoBuffer.clear();
				VideoFrame videoFrame = (VideoFrame) data;

				videoBuffer.put("videoWidth", videoFrame.width);
				videoBuffer.put("videoHeight", videoFrame.height);
				videoBuffer.put("mediaData", videoFrame.data);
				// The event is posted before the first frame is rendered, and the flag is then
				// cleared so later frames skip this.
				if (waitingFirstFrame) {
                    fireEvent2(PEConst.EVENTS.FIRST_VIDEO_FRAME, null);
					waitingFirstFrame = false;
				}
				if (renderElement != null) {
					renderElement.process(videoBuffer);
				}
				ret = true;
			}
			return ret;
		}
	};

	IStreamPacket audioReceiveListener = new IStreamPacket() {
		@Override
		public boolean onDataArrived(IAVFrame audioFrame) {
            boolean ret = false;
            if (audioBuffer != null) {
                // Clearing first matters because the payload keys are written only when present;
                // otherwise an old buffer could stay next to new bytes. The keys match those read
                // by RtmpAudioRecordElement.
                audioBuffer.clear();
                AudioFrame audioFrame2 = (AudioFrame) audioFrame;
                if(audioFrame2.dataBuffer != null) {
                    audioBuffer.put("AUDIO_DATA_BUFFER", audioFrame2.dataBuffer);
                }
                if(audioFrame2.dataBytes != null) {
                    audioBuffer.put("AUDIO_DATA_BYTES", audioFrame2.dataBytes);
                }
                audioBuffer.put("AUDIO_DATA_SIZE", audioFrame2.dataSize);

                if (audioRecordElement != null) {
                    audioRecordElement.process(audioBuffer);
                }
                ret = true;
            }
            return ret;

        }
    };


	@Override
	public MediaDictionary queryDictionary(MediaArray keys) {
		return super.queryDictionary(keys);
	}


	/**
	 * Keys run in the dictionary's iteration order, and true is always returned. If SetParam and
	 * RtmpStart arrive in one dictionary, RtmpStart may still see the old or null param.
	 */
	@Override
	public boolean applyDictionary(MediaDictionary dictionary) {
		Set<Map.Entry<String, Object>> entries = dictionary.entrySet();
		for (Map.Entry<String, Object> entry : entries) {
			String entryKey = entry.getKey();
			Object entryValue = entry.getValue();
			switch (entryKey) {
				case "pipeline_pause":
					videoReceiver.pause();
					audioReceiver.pause();
					break;
				case "speaker_enable":
					// Non-Boolean values are ignored, and only audio is paused or resumed.
					if(!(entryValue instanceof Boolean))
						break;
					if((Boolean)entryValue){
						audioReceiver.resume(null, null);
					} else {
						audioReceiver.pause();
					}
					break;
				case "pipeline_resume":
					if (this.param != null) {
						videoReceiver.setOnReceiveListener(videoReceiveListener);
						videoReceiver.resume(param, eventCallback);
						audioReceiver.setOnReceiveListener(audioReceiveListener);
						audioReceiver.resume(null, null);
					}
					break;
				// Same steps as start(), but a missing param is only logged rather than reported
				// through a return value.
				case "RtmpStart":
					if (this.param != null) {
						waitingFirstFrame = true;
						videoReceiver.setOnReceiveListener(videoReceiveListener);
						videoReceiver.start(param, eventCallback);
						audioReceiver.setOnReceiveListener(audioReceiveListener);
						audioReceiver.start(null, null);

					} else {
						logger.error(" MEDIA_DESC_KEY_RTMP_RtmpStart, rmtp element start error, param = null");
					}
					break;
				case "SetParam":
					param = (IParam) entryValue;
					break;
				case "SetEventCallBack":
					eventCallback = (IAVCoreEventCallback) entryValue;
					break;
				case "RtmpStop":
					waitingFirstFrame = false;
					videoReceiver.stop();
					audioReceiver.stop();
					break;
				case "SetPlayer":
					player = (RtmpPlayerWrapper) entryValue;
					// A null player leaves the old receivers in use; listeners are installed on
					// new receivers only at the next start or resume.
					if(player!=null){
						videoReceiver = player.getVideoReceiver();
						audioReceiver = player.getAudioReceiver();
					}
					break;
				case "RtmpPause":
					videoReceiver.pause();
					audioReceiver.pause();
					break;
				case "RtmpResume":
					if (this.param != null) {
						videoReceiver.setOnReceiveListener(videoReceiveListener);
						videoReceiver.resume(param, eventCallback);
						audioReceiver.setOnReceiveListener(audioReceiveListener);
						audioReceiver.resume(null, null);
					}
					break;
				// Falls through, so RtmpReConnect and reselect_server behave the same. The cast
				// throws ClassCastException if the video receiver does not implement
				// IRtmpController.
				case "RtmpReConnect":

				case "reselect_server":
					videoReceiver.setOnReceiveListener(videoReceiveListener);
				    ((IRtmpController) videoReceiver).reconnect();
				    break;
				case "RtmpSwitchUrl":
					videoReceiver.setOnReceiveListener(videoReceiveListener);
                    ((IRtmpController) videoReceiver).switchUrl((int) entryValue);
                    break;
				case "SetRtmpFreeFlowListner":
				    ((IRtmpController) videoReceiver).setRtmpControllerListener((IRtmpController.IRtmpControllerListener) entryValue);
				    break;
				case "GetRtmpCurInfo":
				    // The null check is already implied by instanceof.
				    if (entryValue != null && entryValue instanceof RtmpInfo) {
				        RtmpInfo rtmpInfo = ((RtmpInfo) entryValue);
				        rtmpInfo.curLevel = ((IRtmpController) videoReceiver).getCurLevel();
				        rtmpInfo.curUrl = ((IRtmpController) videoReceiver).getCurUrl();
				    }
				    break;
				default:
					break;
			}
		}
		return true;
	}

	@Override
	public boolean start() {
		if (this.param != null) {
			waitingFirstFrame = true;
			videoReceiver.setOnReceiveListener(videoReceiveListener);
			videoReceiver.start(param, eventCallback);
			audioReceiver.setOnReceiveListener(audioReceiveListener);
			audioReceiver.start(null, null);
		} else {
			logger.error(" rmtp element start error, param = null");
			return false;
		}
		return true;
	}

	@Override
	public boolean stop() {
		waitingFirstFrame = false;
		videoReceiver.stop();
		audioReceiver.stop();
		return true;
	}

	@Override
	public void connect(MediaElement nextElement) {
        // Targets are told apart by exact class-name strings; a later element with the same name
        // replaces the earlier one, and every element is still passed to the parent.
        if(nextElement.getName()!=null) {
            if (nextElement.getName().equals("com.tencent.pe.impl.common.RenderElement")) {
                this.renderElement = nextElement;
            } else if (nextElement.getName().equals("com.tencent.pe.impl.rtmp.RtmpAudioRecordElement")) {
                this.audioRecordElement = nextElement;
            }
        }
        super.connect(nextElement);
	}

    /**
     * 通过postEvent抛出事件。
     */
    private void fireEvent2(int eventid, Object param) {
        logger.debug(String.format("->fireEvent(int eventid =%d, Object param )", eventid));
        if (self != null) {
            self.postEvent(eventid, param);
            logger.debug(String.format("->fireEvent(int eventid =%d, Object param )->mThis.postEvent(eventid,param)",
                    eventid));
        } else {
            logger.debug(String.format("->fireEvent(int eventid =%d, Object param ).mThis.is null", eventid));
        }
    }


    @Override
    public boolean resume() {
        // Without param this returns true and does nothing, unlike start, which returns false.
        if (this.param != null) {
            videoReceiver.setOnReceiveListener(videoReceiveListener);
            videoReceiver.resume(param, eventCallback);
            audioReceiver.setOnReceiveListener(audioReceiveListener);
            audioReceiver.resume(null, null);
        }
        return true;
    }

    @Override
    public boolean pause() {
        videoReceiver.pause();
        audioReceiver.pause();
        return true;
    }
}
