package com.tencent.now.app.pushpump;

import android.os.Bundle;

import com.tencent.lcs.module.push.OnPushListener;
import com.tencent.now.app.AppRuntime;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 新来的推送注册OnPushCallback即可
 *
 */
public class PushPumpMgr implements OnPushListener {

	/**
	 * One callback per push type; registering the same type again replaces the earlier callback.
	 */
	private ConcurrentHashMap<PushType, OnPushCallback> callbacks = new ConcurrentHashMap<>();
	
	public void register() {
		AppRuntime.getLcsClient().setPushListener(this);
	}
	
	private final static PushPumpMgr instance = new PushPumpMgr();
	
	public static PushPumpMgr getInstance() {
		return instance;
	}
	
	private PushPumpMgr() {
	}
	
	public void registerCallback(PushType pushtype, OnPushCallback callback) {
		if (pushtype != null && callback != null) {
			callbacks.put(pushtype, callback);
		}
	}
	
	public void unregisterCallback(PushType pushtype) {
		if (pushtype != null) {
			callbacks.remove(pushtype);
		}
	}
	
	@Override
	public void onPush(Bundle extras) {
		
		// A missing command key reads as 0, which falls through to the old-push branch.
		byte[] buffer = extras.getByteArray("KEY_PUSH_DATA");
		int pushcmd = extras.getInt("KEY_PUSH_CMD");
		
		OnPushCallback callback = null;
		
		// 65520 maps to live tips, 65521 to the red point and 65 without a room to pull; any other
		// command is an old push, split on whether rid is 0 or missing (a room's 65 is a room push).
		switch (pushcmd) {
		case 65520:
			callback = callbacks.get(PushType.LIVE_TIPS);
			break;
		case 65521:
			callback = callbacks.get(PushType.REDPOINT);
			break;
		default:
			int rid = extras.getInt("rid", 0);
			if (pushcmd == 65 && rid == 0) {
				callback = callbacks.get(PushType.PULL);	
			} else {
				if (rid == 0) {
					callback = callbacks.get(PushType.OLDPUSH_NOROOMID);
				}else{
					callback = callbacks.get(PushType.OLDPUSH);
				}
			}
			break;
		}
		
		// A push with no registered callback is dropped; KICKOFF is never looked up here.
		if (callback != null) {
			callback.callback(pushcmd, buffer, extras);
		}
	}
	
}
