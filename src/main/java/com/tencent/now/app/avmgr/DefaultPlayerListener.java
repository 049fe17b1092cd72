/*
 * No-op implementation of AVPlayer.IPlayerStatusNotify; a listener can extend it and override only
 * the callbacks it needs, since every other method does nothing and onTouchEvent returns false.
 */
package com.tencent.now.app.avmgr;

import android.view.MotionEvent;

import com.tencent.component.interfaces.av.AVPlayer;

public class DefaultPlayerListener implements AVPlayer.IPlayerStatusNotify
{
	@Override
	public void onChatEvent(String who)
	{
	}

	public void onCameraError()
	{
	}

	@Override
	public void onVideoSizeChanged(int videoWidth, int videoHeight)
	{
	}

	@Override
	public void onError(int what, String extra)
	{
	}

	@Override
	public void onFirstFrame()
	{
	}

	@Override
	public void onRelease()
	{
	}

	@Override
	public void onCompletion()
	{
	}

	@Override
	public void onPrepared()
	{
	}

	@Override
	public void onProgress(long max, long current, long bufferedPosition)
	{
	}

	@Override
	public void onSizeChanged(int width, int height)
	{
	}

	@Override
	public void onReport(int what, String roomUrl, String sdkVer, String type, boolean isCousumeFlow, int traffic)
	{
	}

	@Override
	public void onAVTimeEvent(int eventId, int param1, String param2)
	{
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onUploadMicEvent(int eventId, int param1, String param2)
	{
	}

	@Override
	public void onStateChanged(int newState)
	{
	}
}
