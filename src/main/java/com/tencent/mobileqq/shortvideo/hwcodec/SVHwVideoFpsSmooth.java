/*
 * Builds microsecond timestamps from millisecond times. The first video frame seeds both time
 * bases. Each audio call adds its step, so a first frame at 5000 ms returns 5,000,000, and an
 * audio step of 20 then returns 5,020,000. startFpsSmooth derives a per-frame step from fps, and
 * resetTimeStamp clears all state.
 */
package com.tencent.mobileqq.shortvideo.hwcodec;

public class SVHwVideoFpsSmooth
{
	private long mVideoTimeBase = 0;
	private long mAudioTimeBase = 0;
	
	private long mLastFrameTime = 0;
	
	private float mFrameStepTime = 0;
	private float mStepUpLimit = 0;
	private float mStepLowLimit = 0;

	public void startFpsSmooth(float fps){
		// Example: at 25 fps the step is 40 ms, the upper limit 40.3 and the lower limit 39.3.
		mFrameStepTime = (float)(1000.0 / fps);
		mStepUpLimit = mFrameStepTime + 0.3f;
		mStepLowLimit = mFrameStepTime - 0.7f;
	}

	public long getVideoTimeStampUs(long frameTime){
		// The bases are seeded only while zero, so a frame time of 0 leaves them unseeded.
		if(mVideoTimeBase == 0){
			mVideoTimeBase = frameTime * 1000;
			mAudioTimeBase = frameTime * 1000;
			
			mLastFrameTime = frameTime;
		}

		return frameTime * 1000;
	}

	public long getAudioTimeStampUs(float frameStep){
		mAudioTimeBase += (long)(frameStep * 1000);
		return mAudioTimeBase;
	}
	
	public void resetTimeStamp(){
		mVideoTimeBase = 0;
		mAudioTimeBase = 0;
		
		mLastFrameTime = 0;
		
		mFrameStepTime = 0;
		mStepUpLimit = 0;
		mStepLowLimit = 0;
	}
}
