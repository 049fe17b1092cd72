/*
 * Pull interface from which the encoder takes video and audio frames.
 */
package com.tencent.mobileqq.shortvideo.hwcodec;

public interface SVHwDataSource
{
	public SVHwEncoder.HwFrame getVideoFrame(int timeOut);
	public SVHwEncoder.HwFrame getAudioFrame();
}
