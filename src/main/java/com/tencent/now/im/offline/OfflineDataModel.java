/*
 * Turns offline push payloads into app screens. Vendor receivers pass either a raw JSON array
 * string to handleMessage or an already parsed type and content object to dispatchMessage.
 * dispatchMessage routes by numeric type: live tips and subscription pushes are flattened into a
 * Bundle and then into an activity intent by handlePush, while a private-message push opens a deep
 * link directly. All methods are static and keep no state, and every failure is caught and logged
 * so no exception reaches the calling receiver.
 */
package com.tencent.now.im.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineDataModel
{
	/**
	 * Expects a JSON array whose first element carrying an "ext" key holds the actual payload;
	 * later elements are ignored once it is found.
	 */
	public static void handleMessage(Context context, String message)
	{
		try
		{
			// A message that is not a JSON array throws here and ends in the catch below with
			// nothing dispatched.
			JSONArray localJSONArray = new JSONArray(message);
			LogUtil.i("OfflineDataModel", "handleMessage,message: " + message);
			String typeKey = "ext";
			JSONObject ext = null;
			int i = 0;
			while (true)
			{
				if (i >= localJSONArray.length())
					break;
				// An element that is not a JSON object throws a ClassCastException, which the
				// outer catch also absorbs, so one bad element aborts the whole message.
				JSONObject localJSONObject3 = (JSONObject)localJSONArray.get(i);
				if (localJSONObject3.has(typeKey))
				{
					// getString also returns the text of a nested object, so "ext" may be either a
					// JSON-encoded string or an inline object.
					ext = new JSONObject(localJSONObject3.getString(typeKey));
					break;
				}
				i++;
			}

			// No element had "ext", so there is nothing to dispatch.
			if (ext == null)
			{
				return;
			}
			else
			{
				// A missing type becomes 0, which matches no case in dispatchMessage, so the
				// message is dropped silently.
				int type = ext.optInt("type", 0);
				// "content" is required here; if absent, getString throws and the message is
				// logged and dropped. Example: [{"ext":"{\"type\":3,\"content\":{\"uin\":5}}"}]
				// reaches dispatchMessage with type 3 and content {"uin":5}.
				JSONObject contentObj = new JSONObject(ext.getString("content"));
				dispatchMessage(context, type, contentObj);
				return;
			}
		}
		catch (Exception e)
		{
			LogUtil.e("OfflineDataModel", e.getLocalizedMessage());
		}
	}

	/**
	 * Does nothing for a null content object or an unknown type; each handled case has its own
	 * catch so a failure is logged instead of propagating to the receiver.
	 */
	public static void dispatchMessage(Context context, int type, JSONObject contentObj)
	{
		if (contentObj != null)
		{
			switch (type)
			{
				// Types 100 and 1 share the live-tips path and differ only in the svrPushType
				// value passed through to the intent.
				case 100:
				{
					try
					{
						handleLiveTips(context, 100, contentObj);
						return;
					}
					catch (Exception e)
					{
						LogUtil.e("OfflineDataModel", e.getLocalizedMessage());
						return;
					}
				}
				case 4:
				{
					try
					{
						handleSubscribe(context, contentObj);
						return;
					}
					catch (Exception e)
					{
						LogUtil.e("OfflineDataModel", e.getLocalizedMessage());
						return;
					}
				}
				case 1:
				{
					try
					{
						handleLiveTips(context, 1, contentObj);
						return;
					}
					catch (Exception e)
					{
						LogUtil.e("OfflineDataModel", e.getLocalizedMessage());
						return;
					}
				}
				// Type 3 skips handlePush and opens the private-message page through a URI, so
				// whichever activity handles that scheme receives it.
				case 3:
				{
					try
					{
						// optLong yields 0 when "uin" is missing, so the link is still opened with
						// uid=0.
						long friendUin = contentObj.optLong("uin");
						LogUtil.i("OfflineDataModel", "handleMessage friend id " + friendUin);
						String url = "tnow://openpage/privateMsg?uid=" + friendUin;
						Intent localIntent1 = new Intent("android.intent.action.VIEW", Uri.parse(url));
						// The new-task flag is required because the context here is usually a
						// receiver or application context, not an activity.
						localIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						localIntent1.putExtra("come_from", 4);
						context.startActivity(localIntent1);
						return;
					}
					catch (Exception localException15)
					{
						LogUtil.e("OfflineDataModel", localException15.getLocalizedMessage());
						return;
					}
				}

			}
		}
	}

	/**
	 * Builds the same Bundle as handleLiveTips but with a different default title and without the
	 * svr_push_type and ext_push_* keys.
	 */
	private static void handleSubscribe(Context context, JSONObject pushContent)
	{
		LogUtil.i("OfflineDataModel", "handleSubscribe,pushContent:" + pushContent);
		String content = pushContent.optString("alert");
		long roomId = pushContent.optLong("roomid");
		String large_pic_url = pushContent.optString("push_pic");
		String title = pushContent.optString("title");
		// Falls back from "alert" to "desc", then to an empty string, so content is never null.
		if (TextUtils.isEmpty(content))
		{
			content = pushContent.optString("desc");
			if (TextUtils.isEmpty(content))
				content = "";
		}
		String jump_url = pushContent.optString("notifyJumpUrl");
		int notifyType = pushContent.optInt("notifyType");
		int room_type = pushContent.optInt("roomtype");
		long timeStamp = pushContent.optLong("timestamp");
		Bundle bundle = new Bundle();
		bundle.putLong("room_id", roomId);
		bundle.putLong("time_stamp", timeStamp);
		bundle.putString("content", content);
		// A missing or empty title is replaced by a fixed default title string.
		bundle.putString("title", TextUtils.isEmpty(title) ? "NOW活动提醒" : title);
		bundle.putString("start_source", "");
		bundle.putInt("referer", 3);
		bundle.putString("big_icon_url", TextUtils.isEmpty(large_pic_url) ? "" : large_pic_url);
		bundle.putString("jump_url", jump_url);
		bundle.putInt("push_type", notifyType);
		bundle.putInt("room_type", room_type);
		handlePush(context, bundle);
	}

	/**
	 * svrPushType is copied into the bundle so handlePush can forward which dispatch case produced
	 * the push.
	 */
	private static void handleLiveTips(Context context, int svrPushType, JSONObject pushContent)
	{
		LogUtil.i("OfflineDataModel", "handleLiveTips,pushContent:" + pushContent);
		String str = pushContent.optString("alert");
		String content = str;
		long roomId = pushContent.optLong("roomid");
		String large_pic_url = pushContent.optString("push_pic");
		String title = pushContent.optString("title");
		if (TextUtils.isEmpty(content))
		{
			content = pushContent.optString("desc");
			if (TextUtils.isEmpty(content))
				content = "";
		}
		// push_type and push_id stay empty unless ext_push_info supplies them.
		String push_type = "";
		String jump_url = pushContent.optString("notifyJumpUrl");
		int notifyType = pushContent.optInt("notifyType");
		int room_type = pushContent.optInt("roomtype");
		long timeStamp = pushContent.optLong("timestamp");
		LogUtil.i("OfflineDataModel", "mOnlinePushReceiver timeStamp= " + timeStamp);
		String push_id = "";
		try
		{
			// getJSONObject throws when "ext_push_info" is missing or not an object; the catch
			// logs it and the push still proceeds with empty ext values.
			JSONObject extPushInfo = pushContent.getJSONObject("ext_push_info");
			if (extPushInfo != null)
			{
				push_type = extPushInfo.getString("push_type");
				// If push_type is read but push_id is missing, push_type keeps its value while
				// push_id stays empty.
				push_id = extPushInfo.getString("push_id");
			}
		}
		catch (Exception e)
		{
			LogUtil.logException("OfflineDataModel", e);
		}
		Bundle bundle = new Bundle();
		bundle.putLong("room_id", roomId);
		bundle.putLong("time_stamp", timeStamp);
		bundle.putString("content", content);
		// Same fallback as in handleSubscribe, but with a different default title string.
		bundle.putString("title", TextUtils.isEmpty(title) ? "开播提醒" : title);
		bundle.putString("start_source", "");
		bundle.putInt("referer", 3);
		bundle.putString("big_icon_url", TextUtils.isEmpty(large_pic_url) ? "" : large_pic_url);
		bundle.putString("jump_url", jump_url);
		bundle.putInt("push_type", notifyType);
		bundle.putInt("room_type", room_type);
		bundle.putInt("svr_push_type", svrPushType);
		bundle.putString("ext_push_type", push_type);
		bundle.putString("ext_push_id", push_id);
		handlePush(context, bundle);
	}

	/**
	 * Repacks the bundle into an activity intent limited to this app's package; "type" is always 2.
	 */
	@SuppressLint("CheckResult")
	private static void handlePush(Context context, Bundle bundle)
	{
		LogUtil.i("OfflineDataModel", "handlePush,bundle:" + bundle);
		Intent localIntent = new Intent();
		localIntent.setAction("handle.push.od");
        // Restricting the intent to the app's own package keeps it from resolving to activities in
        // other apps that declare the same action.
        localIntent.setPackage(context.getApplicationContext().getPackageName());
		// Needed because startActivity is called from a non-activity context, as in the deep-link
		// case.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		long roomId = bundle.getLong("room_id");
		long timeStamp = bundle.getLong("time_stamp");
		String content = bundle.getString("content");
		String title = bundle.getString("title");
		String jump_url = bundle.getString("jump_url");
		String startSource = bundle.getString("start_source");
		String bigIconUrl = bundle.getString("big_icon_url");
		int referer = bundle.getInt("referer");
		int push_type = bundle.getInt("push_type");
		int room_type = bundle.getInt("room_type");
        LogUtil.e("OfflineDataModel","need showNotification");
		localIntent.putExtra("content", content);
		localIntent.putExtra("title", title);
		localIntent.putExtra("big_icon_url", bigIconUrl);
		localIntent.putExtra("type", 2);
		localIntent.putExtra("room_id", roomId);
		localIntent.putExtra("time_stamp", timeStamp);
		localIntent.putExtra("referer", referer);
		localIntent.putExtra("jump_url", jump_url);
		localIntent.putExtra("push_type", push_type);
		localIntent.putExtra("room_type", room_type);
		// Bundles from handleSubscribe carry no svr_push_type or ext_push_* keys, so these extras
		// become 0 and null for subscription pushes.
		localIntent.putExtra("svr_push_type", bundle.getInt("svr_push_type"));
		localIntent.putExtra("ext_push_type", bundle.getString("ext_push_type"));
		localIntent.putExtra("ext_push_id", bundle.getString("ext_push_id"));
		// The extra is added only for a non-empty start source; both builders in this class store
		// an empty one.
		if (!TextUtils.isEmpty(startSource))
			localIntent.putExtra("KEY_START_SRC", startSource);
        context.startActivity(localIntent);
	}
}
