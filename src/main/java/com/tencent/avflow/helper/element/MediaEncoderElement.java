/*
 * Feeds raw frames into an Android MediaCodec encoder and forwards its encoded output to the next
 * handler. initHandler creates and configures the codec from MediaEncoderParams, startHandler
 * starts it, and stopHandler and releaseHandler shut it down. checkQueueOut drains pending output
 * and reserves an input buffer index, which doConsumer fills with the incoming frame after
 * draining again. drainEncoder turns each output-format change into a format buffer (type 2 audio,
 * 5 video) and each encoded frame into a data buffer. A data buffer shares the codec's memory
 * (types 1, 4) when the next handler is synchronous, and otherwise gets a copy (types 0, 3).
 */
package com.tencent.avflow.helper.element;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.byteUtils;

import java.nio.ByteBuffer;

public class MediaEncoderElement<T extends AVBuffer> extends ConsumerHandler {
	private MediaCodec 		mMediaEncoder;
	private MediaCodec.BufferInfo 		bufferInfo;
	/**
	 * Presentation time in microseconds of the last frame passed on; -1 means none yet, so the
	 * first frame always passes the ordering check.
	 */
	protected long 			mOutLastPts 			= -1;
	private boolean 		mIsAudio 				= false;
	/**
	 * Scratch 7-byte header, reused by every dump call.
	 */
	byte[]                  mADTSData               =new byte[7];
	private MediaEncoderParams encoderParams;
	/**
	 * Input buffer index reserved by checkQueueOut and filled by doConsumer; a negative value
	 * means no buffer is available.
	 */
	private int 			mCurrInputBufferIndex   = -1;

	public MediaEncoderElement() {
	}

	@Override
	public int initHandler(IParams param) {
		LogWrapper.info(TAG, " init ");
		if (param instanceof MediaEncoderParams) {
			this.encoderParams = (MediaEncoderParams) param;
			try {
				LogWrapper.infoArgs(TAG, "createEncoderByType:",encoderParams.getMimeType()," mediaformat:",encoderParams.getMediaFormat());
				mMediaEncoder = MediaCodec.createEncoderByType(encoderParams.getMimeType());
				mMediaEncoder.configure(encoderParams.getMediaFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				bufferInfo = new MediaCodec.BufferInfo();
				String mime = encoderParams.getMimeType();
				// Audio is detected by a case-insensitive "audio" prefix on the MIME type. If
				// codec creation throws first, mIsAudio keeps its previous value.
				if (!TextUtils.isEmpty(mime) && mime.toLowerCase().startsWith("audio")) {
					mIsAudio = true;
				} else {
					mIsAudio = false;
				}
			} catch (Exception e) {
				reportException(PEErrCode.fatal, PEErrCode.encoderCreateError, " createEncoderByType ", e);
			}
		}
		return super.initHandler(param);
	}

	@Override
	public int startHandler() {
		LogWrapper.infoArgs(TAG, mTag," startHandler  mMediaEncoder.start()");
		try {
			// If initHandler failed, mMediaEncoder is null here, and the resulting exception is
			// reported as encoderStartError.
			mMediaEncoder.start();
		} catch (Exception e) {
			reportException(PEErrCode.fatal, PEErrCode.encoderStartError, " start ", e);
		}
		return super.startHandler();
	}

	@Override
	public int stopHandler() {
		LogWrapper.info(TAG, " stopHandler mMediaEncoder.stop()");
		// STOP is set before the codec stops, so that exceptions thrown meanwhile in drainEncoder
		// or doConsumer are only logged, not reported.
		mStatus = STOP;
		try {
			mMediaEncoder.stop();
		} catch (Exception e) {
			reportException(PEErrCode.attention, PEErrCode.runException, mTag + "->stopHandler mMediaEncoder.stop", e);
		}
		return super.stopHandler();
	}

	@Override
	public int releaseHandler() {
		LogWrapper.info(TAG, "releaseHandler-> mMediaEncoder.release() ");
		if (mMediaEncoder != null) {
			mMediaEncoder.release();
			// Clearing the field makes a second release call skip the codec.
			mMediaEncoder = null;
		}
		return super.releaseHandler();
	}

	/**
	 * Pulls every ready output buffer and forwards it downstream, and returns -1 on every path.
	 * endOfStream only selects which message is logged when the codec flags end of stream.
	 */
	protected int drainEncoder(boolean endOfStream) {
		try {
			int encoderStatus = 0;
			ByteBuffer encoderOutputBuffers[] = mMediaEncoder.getOutputBuffers();
			while (true) {
                // Waits at most readTimeoutUs (5 by default) per dequeue; INFO_TRY_AGAIN_LATER
                // ends the drain.
                encoderStatus = mMediaEncoder.dequeueOutputBuffer(bufferInfo, encoderParams.getReadTimeoutUs());
				if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
					break;
				} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					encoderOutputBuffers = mMediaEncoder.getOutputBuffers();
				} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // the new output format is handed downstream as its own buffer
                    MediaFormat newFormat = mMediaEncoder.getOutputFormat();
                    AVBuffer buffer = getOutFrame(mOutQueue);
                    buffer.reset();
            		// The format buffer's pts is SystemClock.elapsedRealtime in milliseconds, not
            		// a codec timestamp.
            		buffer.pts=SystemClock.elapsedRealtime();
            		// Resetting the last pts lets the first frame after a format change pass the
            		// ordering check whatever its timestamp.
            		mOutLastPts=-1;
            		buffer.setFormat(newFormat);
            		String mime=newFormat.getString(MediaFormat.KEY_MIME);
					// 2: audio format, 5: video format
					if (!TextUtils.isEmpty(mime) && mime.toLowerCase().startsWith("audio")) {
						buffer.type=2;
					} else {
						buffer.type=5;
					}
					if(mNextHandler!=null){
						out((T) buffer);
		                LogWrapper.warnArgs(TAG, "MediaFormat: " , newFormat);
	                }
					// Draining stops after a format change; any output still pending is picked up
					// by the next drain call.
					return -1;
			} else if (encoderStatus < 0) {
				// Other negative codes are only logged, and the loop keeps polling.
				LogWrapper.infoArgs(TAG, "unexpected result from encoder.dequeueOutputBuffer: ", encoderStatus);
			} else {
				ByteBuffer encoderOutputBuffer = encoderOutputBuffers[encoderStatus];
				if (encoderOutputBuffer == null) {
					LogWrapper.warnArgs(TAG, "encoderOutputBuffer encoderStatus: ", encoderStatus, "encodedData was null!");
					return -1;
				}
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
					LogWrapper.info(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
					// Codec config data is not forwarded: a zero size skips the emit block, but
					// the buffer is still released below.
					bufferInfo.size = 0;
				}
				 // Frames whose timestamp does not increase are dropped. For example, a last pts
				 // of 40000 and a new pts of 40000 gives size 0, and mOutLastPts stays 40000.
				 if(mOutLastPts>=bufferInfo.presentationTimeUs){
					 bufferInfo.size = 0;
					 LogWrapper.error(TAG, mTag+"->aabbcc skip frame "+" out pts:"+bufferInfo.presentationTimeUs+" mlastPts:"+mOutLastPts);

				 }else {
					mOutLastPts=bufferInfo.presentationTimeUs;
					}
				if (bufferInfo.size != 0) {
					encoderOutputBuffer.position(bufferInfo.offset);
					encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);
					AVBuffer buffer = getOutFrame(mOutQueue);
					if(mNextHandler!=null&&mNextHandler.isSynchronous()){
						// synchronous: pass the codec's ByteBuffer on directly (1: audio, 4: video)
						if(mIsAudio){
							buffer.type=1;
						}else{
							buffer.type=4;
						}
						// The buffer shares the codec's BufferInfo and ByteBuffer. The ByteBuffer
						// goes back to the codec right after out returns, and the next dequeue
						// overwrites the BufferInfo, so a synchronous next handler must finish
						// with both inside that call.
						buffer.bufferInfo = bufferInfo;
						buffer.byteBuffer = encoderOutputBuffer;
						buffer.pts=bufferInfo.presentationTimeUs;
					}else{
						// asynchronous: copy the data into the buffer's byte[] (0: audio, 3: video)
						buffer.type = (mIsAudio ? 0 : 3);
						buffer.initBuffer(bufferInfo.size);
						buffer.pts=bufferInfo.presentationTimeUs;
						buffer.ready = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ? true : false;
						buffer.bufferOffset = 0;
						// The copy reads exactly bufferInfo.size bytes, starting at the position
						// set above.
						encoderOutputBuffer.get(buffer.data, 0, bufferInfo.size);
						buffer.byteBuffer.position(0);
	                    buffer.byteBuffer.limit(bufferInfo.size);
	                    buffer.bufferInfo.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
					}

					if(mNextHandler!=null){
						dump(buffer);
						out((T) buffer);
						}
			  }
                // Every data buffer is returned to the codec, including the zero-size ones that
                // were skipped.
                mMediaEncoder.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        LogWrapper.warn(TAG, "reached end of stream unexpectedly");
                    } else {
                        LogWrapper.error(TAG, "end of stream reached");
                    }
                    break;
                }
            }
		}
		} catch (Exception e) {
			// While RUNNING, failures are reported; after stopHandler has set STOP, they are only
			// logged.
			if(mStatus==RUNNING){
				reportException(PEErrCode.attention, PEErrCode.runException,mTag+"->drainEncoder "+" mStatus="+getStatus(),e);
			}else{
				LogWrapper.infoArgs(TAG,"mStatus="+getStatus() +"drainEncoder :"+mTag,"Exception:"+(e!=null?e.getLocalizedMessage(): ""));
			}
		}
		return -1;
	}

	/**
	 * Writes the frame to the blackbox dump for mTag, but only when debugging and feed dumping are
	 * on for that tag. Shared-memory buffers (types 1 and 4) are first copied into data, because
	 * the write reads the byte array.
	 */
	public void dump(AVBuffer buffer) {
		if (mBlackBox!=null&&mBlackBox.isDebug()&&mBlackBox.hasFeedDump(mTag)) {
			if (buffer.type==1||buffer.type==4) {
				buffer.copyFromByteBuffer();
			}
			// The header is filled with the total length bufferLength + 7, the payload plus the 7
			// header bytes, and is written before the payload.
			byteUtils.writeHeader(mADTSData, buffer.bufferLength+7, 2, 8, 1);
			mBlackBox.writeFeedDump(mTag,mADTSData,0,7);
			mBlackBox.writeFeedDump(mTag,buffer.data,buffer.bufferOffset,buffer.bufferLength);
		}
	}

	@Override
	public boolean checkQueueOut() {
		boolean canOut=false;
		try {
			drainEncoder(false);
            mCurrInputBufferIndex = mMediaEncoder.dequeueInputBuffer(encoderParams.getReadTimeoutUs());
            if(mCurrInputBufferIndex >= 0){
                canOut=true;
            }
			} catch (Exception e) {
				LogWrapper.warn(TAG,"checkQueueOut Exception:"+(e!=null?e.getLocalizedMessage(): ""));
			}
		return canOut;
	}
	@Override
	public int doConsumer(AVBuffer buffer, AVBuffer bufferNext) {
		super.doConsumer(buffer,bufferNext);
		try {
			// buffer.ready doubles as the end-of-stream flag, both for draining and for the flag
			// on the queued input below.
			drainEncoder(buffer.ready);

			ByteBuffer[] inputBuffers 		= mMediaEncoder.getInputBuffers();
            if(mCurrInputBufferIndex >= 0){
                ByteBuffer inputBuffer = inputBuffers[mCurrInputBufferIndex];
                inputBuffer.clear();
                // Input larger than the codec buffer's capacity makes put throw
                // BufferOverflowException, which is reported below while running.
                inputBuffer.put(buffer.data, buffer.bufferOffset,  buffer.bufferLength);
				long pts=buffer.pts;
                if (buffer.ready) {
                    LogWrapper.info(TAG, "EOS received in offerEncoder");
                    mMediaEncoder.queueInputBuffer(mCurrInputBufferIndex, 0, buffer.bufferLength, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                     mMediaEncoder.queueInputBuffer(mCurrInputBufferIndex, 0, buffer.bufferLength, pts, 0);
                }
            }
		} catch (Throwable t) {
			if(mStatus==RUNNING){
			reportException(PEErrCode.attention, PEErrCode.runException,mTag+"->doConsumer ",t);
			}else{
				LogWrapper.infoArgs(TAG,"doConsumer :"+mTag, "Exception:"+(t!=null?t.getLocalizedMessage(): ""));
			}
		}
		return 1;
	}

	/**
	 * Encoder settings: the MIME type picks the encoder and the audio flag, mediaFormat configures
	 * it, and readTimeoutUs bounds every dequeue. Setters return this so calls can be chained.
	 */
	public static class MediaEncoderParams implements IParams {

		/**
		 * 媒体格式(编码格式)
		 */
		private MediaFormat mediaFormat;
		private String mimeType;
		/**
		 * Dequeue timeout in microseconds; this class has no setter for it.
		 */
		private int readTimeoutUs = 5;

		public int getReadTimeoutUs() {
			return readTimeoutUs;
		}

		public String getMimeType() {
			return mimeType;
		}

		public MediaEncoderParams setMimeType(String mimeType) {
			this.mimeType = mimeType;
			return this;
		}

		public MediaFormat getMediaFormat() {
			return mediaFormat;
		}

		public MediaEncoderParams setMediaFormat(MediaFormat mediaFormat) {
			this.mediaFormat = mediaFormat;
			return this;
		}

		@Override
		public String toString() {
			return "MediaEncoderParams{" +
					"mediaFormat=" + mediaFormat +
					", mimeType='" + mimeType + '\'' +
					", readtimeoutUs=" + readTimeoutUs +
					'}';
		}
	}
}
