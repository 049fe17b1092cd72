/*
 * Runs PCM audio through the ANC native routines frame by frame, with the same whole-frame
 * buffering as PCMAGCElement. Bytes that do not fill a frame are carried in remainPCMData to the
 * next doConsumer call. initHandler sizes the frame and also sets ANC's policy and converge mode
 * from nsLevel and nsMode. releaseHandler calls ANC.freeNs.
 */
package com.tencent.avflow.helper.element;

import com.tencent.av.audio3A.ANC;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;

public class PCMANSElement<T extends AVBuffer> extends ConsumerHandler {
    /**
     * Bytes per processing frame; 640 until initHandler recomputes it.
     */
    private int  		framelen = 640;
    private PCMANSParams pcmansParams;
    /**
     * Bytes of an incomplete frame carried between calls; the first remainByteCount of them are
     * valid.
     */
    byte[] remainPCMData = null;
    int remainByteCount  = 0;
	
	@Override
	public int initHandler(IParams param) {
		LogWrapper.info(TAG," initHandler ");
		 if (param instanceof PCMANSParams) {
			 pcmansParams = (PCMANSParams) param;
			 // With the defaults, 16000*20*1*2/1000 = 640 bytes per frame.
			 framelen 	= pcmansParams.getSampleRate() * pcmansParams.frameDurationMs * pcmansParams.getChannelNum() * pcmansParams.getBytesPerSample() / 1000;
			 LogWrapper.infoArgs(TAG," init framelen=",framelen);
			 remainPCMData=new byte[framelen];
			 // init
			 ANC.createAndInitNs(pcmansParams.getSampleRate(), pcmansParams.frameDurationMs);
			 ANC.setNRpolicy(pcmansParams.getNsLevel());
			 ANC.setConvergeMode(pcmansParams.getNsMode());

			 // Clearing the carried count makes a re-init drop any stale tail.
			 remainByteCount=0;

	     }
		return super.initHandler(param);
	}
	
	@Override
	public int doConsumer(AVBuffer in, AVBuffer out) {
		super.doConsumer(in,out);
		// Input of exactly one frame with no carried tail goes straight through.
		if(in.bufferLength==framelen && remainByteCount==0){
			out.initFromBuffer(in);
            ANC.processByte(in.data, out.data, framelen);
            out.bufferOffset=0;
            out.bufferLength=framelen;

		}else {
			// For example, 300 carried and 1500 new gives (1800/640)*640 = 1280 bytes of output.
			out.initBufferFrom(((in.bufferLength+remainByteCount)/framelen)*framelen, in);
			int nOffset   = 0;
	        int nOutOffset=0;
	        if(remainByteCount>0){//in=20ms|20ms|5ms  20ms|13ms|20ms|20ms|7ms|20ms..
		    		int copyCount=framelen-remainByteCount;
		    		// Same test as remainByteCount + bufferLength < framelen. For example, 300
		    		// carried plus 200 new stays carried, as 500 bytes.
		    		if(in.bufferLength<copyCount){
		    			System.arraycopy(in.data,0, remainPCMData, remainByteCount, in.bufferLength);
		    			remainByteCount+=in.bufferLength;
		    			return 0;
		    		}
		            System.arraycopy(in.data,0, remainPCMData, remainByteCount, copyCount);
		            nOffset+=copyCount;
					ANC.processByteEx(remainPCMData, 0, out.data,nOutOffset,framelen);
		            nOutOffset+=framelen;
		        }

			// In the 300 + 1500 example, the first 340 bytes complete the carried frame, and one
			// more frame runs from offset 340.
			while (nOffset + framelen <= in.bufferLength) {
				ANC.processByteEx(in.data, nOffset, out.data,nOutOffset,framelen);
	            nOffset+=framelen;
	            nOutOffset+=framelen;
	        }
			 // The leftover becomes the next carried frame; in the example, 1500 - 980 = 520.
			 if(nOffset<in.bufferLength){
				remainByteCount=in.bufferLength-nOffset;
				System.arraycopy(in.data, nOffset, remainPCMData, 0, remainByteCount);
			}else{
				remainByteCount=0;
			}
		}
		// Returns 0 on every path, even when no bytes were processed.
		return 0;
	}
	
	@Override
	public int releaseHandler() {
		LogWrapper.info(TAG,"releaseHandler-> ANC.freeNs ");
		// Pairs with createAndInitNs in initHandler.
		ANC.freeNs();
		return super.releaseHandler();
	}
	/**
	 * ANC settings. Every field is private and this class defines no setters, so framelen works
	 * out to 640.
	 */
	public static class PCMANSParams implements IParams{

		/**
		 * 采样率
		 */
		 private int sampleRate = 16000;
		/**
		 * 每帧时长
		 */
		 private int frameDurationMs = 20;
		/**
		 * 降噪属性
		 */
		 private int nsLevel = 3;
		/**
		 * 降噪模式
		 */
		 private int nsMode  = 0;
		/**
		 * 声道数
		 */
		 private int channelNum = 1;
		/**
		 * 字节数
		 */
		 private int bytesPerSample = 2;

        public int getBytesPerSample() {
            return bytesPerSample;
        }

        public int getChannelNum() {
			return channelNum;
		}

		public int getSampleRate() {
			return sampleRate;
		}

		public int getNsLevel() {
			return nsLevel;
		}

		public int getNsMode() {
			return nsMode;
		}

        @Override
        public String toString() {
            return "PCMANSParams{" +
                    "sampleRate=" + sampleRate +
                    ", frameDurationInMs=" + frameDurationMs +
                    ", nsLevel=" + nsLevel +
                    ", nsMode=" + nsMode +
                    ", channelNum=" + channelNum +
                    ", bit2ByteNum=" + bytesPerSample +
                    '}';
        }
    }



}
