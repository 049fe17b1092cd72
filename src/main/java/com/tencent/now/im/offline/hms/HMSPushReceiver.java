/*
 * Receives HMS push callbacks and feeds their payloads into OfflineDataModel. The registration
 * token is saved to multi-process storage so other processes can read it. Pass-through messages
 * arrive as UTF-8 bytes, while notification events carry the payload as a string extra; both take
 * the same handleMessage path.
 */
package com.tencent.now.im.offline.hms;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.now.im.offline.OfflineDataModel;

public class HMSPushReceiver extends PushReceiver
{
	private static String logTag = "HMSPushReceiver";

	@Override
	public void onToken(Context context, String token, Bundle extras)
	{
		super.onToken(context, token, extras);
		// The token is stored only when extras are present; with null extras the new token is not
		// saved.
		if (extras != null)
		{
			String belongId = extras.getString("belongId");
			LogUtil.i(logTag, "[HMS]onToken belongId:" + belongId + " Token: " + token);
			MultiProcessStorageCenter.putString("hms_push_token", token);
		}
	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle)
	{
		String message;
		try
		{
			// Decoding failures and any exception from message handling are caught and printed, so
			// the callback always returns normally.
			message = new String(msg, "UTF-8");
			LogUtil.i(logTag, "[HMS]onPushMsg 收到PUSH透传消息,消息内容为:" + message);
            OfflineDataModel.handleMessage(context, message);
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
		// Always reports false to the SDK, whether or not the message was handled.
		return false;
	}

	@Override
	public void onEvent(Context context, Event event, Bundle extras)
	{
		int notifyId = 0;
		// Only open and button-click events carry a notification id to cancel; other events skip
		// straight to forwarding the message.
		if ((PushReceiver.Event.NOTIFICATION_OPENED.equals(event)) || (PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)))
		{
			notifyId = extras.getInt("pushNotifyId", 0);
			LogUtil.i(logTag, "[HMS]onEvent 收到通知栏消息点击事件,notifyId:" + notifyId);
			// A notifyId of 0 means the extra was absent, so nothing is cancelled.
			if (0 != notifyId)
			{
				NotificationManager manager = (NotificationManager)context.getSystemService("notification");
                if (manager != null)
				    manager.cancel(notifyId);
			}
		}
		// The payload is forwarded for every event type, not only for clicks, before the
		// superclass handler runs.
		String message = extras.getString("pushMsg");
		LogUtil.i(logTag, "[HMS]onEvent 收到通知栏消息,message:" + message);
        OfflineDataModel.handleMessage(context, message);
        super.onEvent(context, event, extras);
	}
}
