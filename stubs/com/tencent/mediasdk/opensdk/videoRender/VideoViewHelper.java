// Stand-in for the media SDK's video view helper (com.tencent.mediasdk.opensdk.videoRender, outside code): which
// member's video has the focus (the big view) and which members send video; the stand-in renderer draws no sub-views.
package com.tencent.mediasdk.opensdk.videoRender;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class VideoViewHelper {
	private static VideoViewHelper instance;
	private static View localView;

	private String focusUin = "";
	private final Set<String> uploadingUins = new HashSet<String>();

	public static synchronized VideoViewHelper getInstance() {
		if (instance == null) {
			instance = new VideoViewHelper();
		}
		return instance;
	}

	/**
	 * The view of the local camera, null while none is shown.
	 */
	public static View getLocalView() {
		return localView;
	}

	public synchronized void clearViews() {
		focusUin = "";
		uploadingUins.clear();
	}

	public synchronized void setFocusUin(String uin) {
		focusUin = uin == null ? "" : uin;
	}

	/**
	 * A member's sending changed: event 8 is the return to audience (no more video from it).
	 */
	public synchronized void onUploadMicEvent(int event, int value, String uin) {
		if (event == 8) {
			uploadingUins.remove(uin);
		} else {
			uploadingUins.add(uin);
		}
	}
}
