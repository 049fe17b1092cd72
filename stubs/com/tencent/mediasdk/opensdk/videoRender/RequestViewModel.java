// Stand-in for the media SDK's view-request model (com.tencent.mediasdk.opensdk.videoRender, outside code): the
// remote views asked of the room; reset forgets them.
package com.tencent.mediasdk.opensdk.videoRender;

import java.util.ArrayList;
import java.util.List;

public class RequestViewModel {
	private static RequestViewModel instance;

	private final List<String> requested = new ArrayList<String>();

	public static synchronized RequestViewModel getInstance() {
		if (instance == null) {
			instance = new RequestViewModel();
		}
		return instance;
	}

	public synchronized void reset() {
		requested.clear();
	}
}
