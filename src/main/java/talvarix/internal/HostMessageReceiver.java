/*
 * Forwards each received broadcast to a message listener, tagged with the key given at
 * construction and carrying the intent's extras.
 */
package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.intervideo.xstub.ipc.BroadcastBridge;
import com.tencent.intervideo.xstub.ipc.RemoteMsgListener;

public class HostMessageReceiver extends BroadcastReceiver {
	final BroadcastBridge stub;
	
	final String key;
	final RemoteMsgListener listener;
	public HostMessageReceiver(BroadcastBridge stub, RemoteMsgListener listener, String key) {
		super();
		this.stub = stub;
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("XStub", "收到来自宿主的，cmd = " + intent.getAction());
		// With a null listener, the broadcast is only logged.
		if(listener != null) {
			listener.onMessage(key, intent.getExtras());
		}
	}

}
