/*
 * Message handler that, for message code 1, calls back into its owner through static accessors;
 * null messages and other codes are ignored.
 */
package talvarix.internal;

import android.os.Handler;
import android.os.Message;

import com.tencent.mapsdk.rastercore.d.a$1;

public final class MapRefreshHandler extends Handler {

	private a$1 owner;

	public MapRefreshHandler(a$1 owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1:
				a$1.b(owner).a(a$1.a(owner));
				break;
			}
		}
	}
}
