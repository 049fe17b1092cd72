/*
 * Turns string commands into Android broadcasts whose action joins the command, plugin id and host
 * type with '|'. init must run first, since registerReceiver and sendBroadcast use the context and
 * ids it stores. Receivers from another package hold this bridge and use commandOf and dispatch to
 * strip the suffix and pass messages to each listener.
 */
package com.tencent.intervideo.xstub.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talvarix.internal.BridgeReceiver;
import talvarix.internal.HostMessageReceiver;

public class BroadcastBridge{

	BroadcastReceiver receiver = new BridgeReceiver(this);
	List listeners = new ArrayList();
	private Context context;
	private String pluginId;
	private String hostType;
	private int pendingCount = 0;
	private Map registry = new HashMap();

	// Entry points for the receivers, which live in another package
	public static String commandOf(BroadcastBridge bridge, String action){
		return bridge.extractCommand(action);
	}

	public static void dispatch(BroadcastBridge bridge, String cmd, Bundle bundle){
		bridge.notifyListeners(cmd, bundle);
	}

	/**
	 * For command login, plugin id p1 and host type h this yields login|p1|h; a null id is
	 * appended as the text null.
	 */
	private String buildAction(String paramString){
		return new StringBuffer(paramString).append("|").append(this.pluginId).append("|").append(this.hostType).toString();
	}

	/**
	 * Keeps the text before the first '|', so login|p1|h gives login; an action without '|' makes
	 * indexOf return -1 and substring throw.
	 */
	private String extractCommand(String paramString){
		return paramString.substring(0, paramString.indexOf("|"));
	}

	private void notifyListeners(String paramString, Bundle paramBundle){
		Iterator localIterator = this.listeners.iterator();
		while (true){
			if (!localIterator.hasNext())
				return;
			RemoteMsgListener localRemoteMsgListener = (RemoteMsgListener)localIterator.next();
			if (localRemoteMsgListener != null)
				localRemoteMsgListener.onMessage(paramString, paramBundle);
		}
	}

	public void init(Context paramContext, String pluginId, String hostType){
		this.context = paramContext;
		IntentFilter localIntentFilter = new IntentFilter();
		this.pluginId = pluginId;
		this.hostType = hostType;
	}

	public void registerReceiver(String paramString, RemoteMsgListener paramRemoteMsgListener){
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(buildAction(paramString));
		Log.i("XStub", "注册来自宿主的广播，cmd = " + buildAction(paramString));
		// From Android 13 a runtime receiver must declare whether it is exported; each call
		// registers a new receiver instance for its command.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			this.context.registerReceiver(new HostMessageReceiver(this, paramRemoteMsgListener, paramString), localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			this.context.registerReceiver(new HostMessageReceiver(this, paramRemoteMsgListener, paramString), localIntentFilter);
	}

	/**
	 * A null or empty command returns false without sending; a null bundle is swapped for an empty
	 * one so receivers always get extras.
	 */
	public boolean sendBroadcast(String paramString, Bundle paramBundle){
		if (TextUtils.isEmpty(paramString))
			return false;
		Intent localIntent = new Intent(buildAction(paramString));
		if (paramBundle != null)
			localIntent.putExtras(paramBundle);
		else
			localIntent.putExtras(new Bundle());
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.sendBroadcast(localIntent);
		return true;
	}
}
