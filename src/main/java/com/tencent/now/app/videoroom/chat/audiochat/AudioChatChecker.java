/*
 * Reports two things to a callback: whether to show the voice-chat red dot, and whether voice chat
 * is open. The dot flag is read from storage and cleared on the first true read, so it is shown
 * only once. The open state comes from a CS request carrying the room id. Result codes other than
 * 0, timeouts and channel errors report closed, while a parse exception is only logged and the
 * callback is not called.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.voice.chat.proto.RoomAudioChatPb;

public class AudioChatChecker
{
	public interface NotifyAudioChatOpen
	{
		// showDot: 是否显示语音麦红点
		void onChatStateResult(boolean showDot, boolean audioChatOpen);
	}

	// 检测语音麦按钮红点、语音麦状态
	public static void checkAudioChat(final NotifyAudioChatOpen callback, long roomId, long uid)
	{
		// Read once before the request, so every callback path reports the same value even though
		// storage has already been cleared.
		final boolean showDot;

		// 读取是否需要显示红点
		showDot = StorageCenter.getBoolean("show_audio_chat_dot", true);

		// 红点只显示一次
		if(showDot)
			StorageCenter.putBoolean("show_audio_chat_dot", false);

		RoomAudioChatPb.GetSwitchStatusReq request = new RoomAudioChatPb.GetSwitchStatusReq();
		request.room_id.set(roomId);
		// auto_close is true only when the given uid is the current account's uid.
		request.auto_close.set((AppRuntime.getAccountInfo().getUid() == uid));

		new CsTask()
				.setCmd(14100).setSubCmd(3)
				.setRecvCallback(new OnCsRecv()
				{
					@Override
					public void onRecv(byte[] data)
					{
						try
						{
							RoomAudioChatPb.GetSwitchStatusRsp rsp = new RoomAudioChatPb.GetSwitchStatusRsp();
							rsp.mergeFrom(data);
							int result = rsp.result.get();
							// Any result code other than 0 is reported as voice chat closed.
							if(result != 0)
							{
								LogUtil.i("AudioChatChecker", "get chat state error, code is " + result);

								if(callback != null)
									callback.onChatStateResult(showDot, false);
							}
							else
							{
								boolean status = rsp.status.get();
								LogUtil.i("AudioChatChecker", "get chat state, audio chat open: " + status);

								if(callback != null)
									callback.onChatStateResult(showDot, status);
							}
						}
						catch (Exception e)
						{
							LogUtil.e("AudioChatChecker", "merge server return error");
						}
					}
				})
				.setTimeoutCallback(new OnCsTimeout()
				{
					@Override
					public void onTimeout()
					{
						LogUtil.e("AudioChatChecker", "get chat state, onTimeout");

						if(callback != null)
							callback.onChatStateResult(showDot, false);
					}
				})
				.setErrorCallback(new OnCsError()
				{
					@Override
					public void onError(int code, String msg)
					{
						LogUtil.e("AudioChatChecker", "get chat state, onError, code is " + code);

						if(callback != null)
							callback.onChatStateResult(showDot, false);
					}
				})
				.sendMessage(request);
	}
}
