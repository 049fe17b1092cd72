/*
 * Passes PCM audio through the AGC native routines in fixed-size frames and hands the processed
 * bytes on. initHandler derives framelen from the sample rate, frame duration, channel count and
 * bytes per sample, then sets up AGC. doConsumer accepts buffers of any length. Bytes that do not
 * fill a whole frame wait in remainPCMData until the next call completes them, so the output is
 * sized to a multiple of framelen, possibly zero. releaseHandler calls AGC.freeGC.
 */
package com.tencent.avflow.helper.element;

import com.tencent.av.audio3A.AGC;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;

public class PCMAGCElement<T extends AVBuffer> extends ConsumerHandler {
	/**
	 * Bytes per processing frame; 640 until initHandler recomputes it.
	 */
	private int framelen = 640;
	private PCMAGCParams pcmAgcParams;
    /**
     * Bytes of an incomplete frame carried between calls; the first remainByteCount of them are
     * valid, and after each call that count is below framelen.
     */
    byte[] remainPCMData = null;
    int remainByteCount  = 0;
	
	
	
	public PCMAGCElement() {
	}
	
	@Override
	public int initHandler(IParams param) {
		LogWrapper.info(TAG, " initHandler");
		if (param instanceof PCMAGCParams) {
		  pcmAgcParams = (PCMAGCParams) param;
		  AGC.createAndRestGC();
		  // Integer arithmetic: with the defaults, 16000*20*1*2/1000 = 640; a sampleRate of 44100
		  // gives 1764.
		  framelen 	= pcmAgcParams.getSampleRate() * pcmAgcParams.frameDurationMs * pcmAgcParams.getChannelNum() * pcmAgcParams.getBytesPerSample() / 1000;
          remainPCMData=new byte[framelen];
		  LogWrapper.warnArgs(TAG,"onAGC framelen=",framelen);
		  AGC.calcuGC(pcmAgcParams.getSampleRate(), pcmAgcParams.getChannelNum(), pcmAgcParams.getDynamicKind(), pcmAgcParams.getMaxGainDb(), pcmAgcParams.getFstGainDb(), pcmAgcParams.getMinGainDb(), pcmAgcParams.getDc());
		  // Clearing the carried count makes a re-init drop any stale tail.
		  remainByteCount=0;
	    }
		return super.initHandler(param);
	}

	

	@Override
	public int doConsumer(AVBuffer in, AVBuffer out) {
		super.doConsumer(in, out);
		// Exactly one frame with no carried tail is processed straight through; the carried tail is
		// not touched on this path.
		if(in.bufferLength==framelen && remainByteCount==0){
			out.initFromBuffer(in);
            AGC.processByte(in.data, out.data, framelen);
            out.bufferOffset=0;
            out.bufferLength=framelen;

		}else {
			// Output length counts only whole frames from carried plus new bytes. For example, 200
			// carried and 1000 new gives (1200/640)*640 = 640.
			out.initBufferFrom(((in.bufferLength+remainByteCount)/framelen)*framelen, in);
			int nOffset   = 0;
	        int nOutOffset=0;
	        if(remainByteCount>0){//in=20ms|20ms|5ms  20ms|13ms|20ms|20ms|7ms|20ms..
	        		// Input too short to finish the carried frame is just appended, and no bytes
	        		// are processed. For example, 200 + 300 = 500 < 640 leaves 500 carried.
	        		if(remainByteCount+in.bufferLength<framelen){
	        			System.arraycopy(in.data,0, remainPCMData, remainByteCount, in.bufferLength);
	        			remainByteCount+=in.bufferLength;
	        			return 0;
	        		}
		    		// Completes the carried frame first. With 200 carried, 440 new bytes fill it,
		    		// and whole frames are then read from offset 440.
		    		int copyCount=framelen-remainByteCount;
		            System.arraycopy(in.data,0, remainPCMData, remainByteCount, copyCount);
		            nOffset+=copyCount;
		            AGC.processByteEx(remainPCMData, 0, out.data,nOutOffset,framelen);
		            nOutOffset+=framelen;
		        }

			// Processes each whole frame left in the input. In the 1000-byte example, 440 + 640 >
			// 1000, so no frame runs here.
			while (nOffset + framelen <= in.bufferLength) {
	        	AGC.processByteEx(in.data, nOffset, out.data,nOutOffset,framelen);
	            nOffset+=framelen;
	            nOutOffset+=framelen;
	        }
			 // The leftover bytes become the next carried frame; in the example, 1000 - 440 = 560.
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
        LogWrapper.info(TAG,"releaseHandler-> AGC.freeGC ");
        AGC.freeGC();
        return super.releaseHandler();
    }

    /**
     * AGC settings. sampleRate and the gain fields are public and can be changed directly, while
     * frame duration, channel count and bytes per sample have no setters.
     */
    public static class PCMAGCParams implements IParams{
		/**
		 * 采样率
		 */
          public int sampleRate  = 16000;
		/**
		 * AGC mode
		 */
          public int dynamicKind = 0;
		/**
		 * 最大增益 (dB)
		 */
          public float maxGainDb = 29.0f;
		/**
		 * fstgaindB
		 */
          public float fstGainDb = 15.0f;
		/**
		 * mingaindB
		 */
          public float minGainDb = 0.0f;
		/**
		 * DC
		 */
          public int dc          = 1;
		/**
		 * 每帧时长
		 */
		  private int frameDurationMs = 20;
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

        public int getSampleRate() {
			return sampleRate;
		}
		public int getChannelNum() {
			return channelNum;
		}
		public int getDynamicKind() {
			return dynamicKind;
		}
		public float getMaxGainDb() {
			return maxGainDb;
		}
		public float getFstGainDb() {
			return fstGainDb;
		}
		public float getMinGainDb() {
			return minGainDb;
		}
		public int getDc() {
			return dc;
		}
		@Override
		public String toString() {
			return "PCMAGCParams{" +
					"samplerate=" + sampleRate +
					", dynamic_kind=" + dynamicKind +
					", maxgaindB=" + maxGainDb +
					", fstgaindB=" + fstGainDb +
					", mingaindB=" + minGainDb +
					", DC=" + dc +
					", frameDurationInMs=" + frameDurationMs +
					", channelnum=" + channelNum +
					", bit2ByteNum=" + bytesPerSample +
					'}';
		}
	}
}
