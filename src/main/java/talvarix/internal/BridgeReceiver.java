package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.intervideo.xstub.ipc.BroadcastBridge;

/**
 * The bridge's own receiver: takes the command from the action ("cmd|pluginId|hostType") and hands
 * it with the extras to the bridge's listeners.
 */
public class BridgeReceiver extends BroadcastReceiver {
	final BroadcastBridge bridge;

	public BridgeReceiver(BroadcastBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String cmd = BroadcastBridge.commandOf(bridge, intent.getAction());
		BroadcastBridge.dispatch(bridge, cmd, intent.getExtras());
	}
}
