/*
 * Receives Meizu push callbacks. Only two have behavior: registration status saves the push id to
 * multi-process storage, and notification clicks parse the self-defined payload and hand its type
 * and content to OfflineDataModel.dispatchMessage. The remaining callbacks are deliberately empty
 * so those events are ignored. The class implements ThreadCenter.HandlerKeyable but uses no
 * handler in the code shown.
 */
package com.tencent.now.im.offline.meizu;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.im.offline.OfflineDataModel;

import org.json.JSONObject;

public class MeizuPushMsgReceiver extends MzPushMessageReceiver
		implements ThreadCenter.HandlerKeyable
{
	@Override
	public void onRegister(Context paramContext, String paramString)
	{
	}

	@Override
	public void onUnRegister(Context paramContext, boolean paramBoolean)
	{
	}

	@Override
	public void onPushStatus(Context paramContext, PushSwitchStatus paramPushSwitchStatus)
	{
	}

	@Override
	public void onRegisterStatus(Context paramContext, RegisterStatus paramRegisterStatus)
	{
		LogUtil.d("MeizuPushMsgReceiver", "pushId: " + paramRegisterStatus.getPushId() + "|Expiretime: " + paramRegisterStatus.getExpireTime() + "|str: " + paramRegisterStatus.toString());
		// Saved under its own key so the Meizu id is stored separately from the HMS token.
		MultiProcessStorageCenter.putString("meizu_push_token", paramRegisterStatus.getPushId());
	}

	@Override
	public void onUnRegisterStatus(Context paramContext, UnRegisterStatus paramUnRegisterStatus)
	{
	}

	@Override
	public void onSubTagsStatus(Context paramContext, SubTagsStatus paramSubTagsStatus)
	{
	}

	@Override
	public void onSubAliasStatus(Context paramContext, SubAliasStatus paramSubAliasStatus)
	{
	}

	@Override
	public void onNotificationClicked(Context paramContext, MzPushMessage paramMzPushMessage)
	{
		// The superclass runs first; the raw content is then only logged, and dispatching relies
		// solely on the self-defined payload.
		super.onNotificationClicked(paramContext, paramMzPushMessage);
		String strContent = paramMzPushMessage.getContent();
		String selfDefinedExt = paramMzPushMessage.getSelfDefineContentString();
		LogUtil.i("MeizuPushMsgReceiver", "onNotificationClicked content: " + strContent + "|selfDefined ext: " + selfDefinedExt);
		try
		{
			// A missing or malformed self-defined payload throws here and is logged, so the click
			// opens nothing.
			JSONObject json = new JSONObject(selfDefinedExt);
			if (json.optString("ext") != null)
			{
				String extInfo = json.optString("ext");
				if (extInfo != null)
				{
					// Removes every backslash, then every newline, turning an escaped JSON string
					// into parseable JSON; for example {\"type\":3} becomes {"type":3}.
					strContent = extInfo.replaceAll("\\\\", "");
					strContent = strContent.replaceAll("\n", "");
					LogUtil.i("MeizuPushMsgReceiver", "onNotificationClicked strContent: " + strContent);
					JSONObject obj = new JSONObject(strContent);
					// A missing type becomes 0, which dispatchMessage ignores.
					int type = obj.optInt("type");
					// optJSONObject returns null when content is a JSON-encoded string rather than
					// an inline object, and dispatchMessage then does nothing.
					JSONObject content = obj.optJSONObject("content");
					OfflineDataModel.dispatchMessage(paramContext, type, content);
				}
			}
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
			LogUtil.e("MeizuPushMsgReceiver", "push content parse error.\n" + e.toString(), e);
		}
	}
}
