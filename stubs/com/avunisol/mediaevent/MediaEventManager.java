// Stand-in for the media-group SDK (com.avunisol, the audio-video engine's group layer, not served): a plain local
// group of media users that lets the app's dating-room media code run; no native engine.
package com.avunisol.mediaevent;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands posted events to the listeners, through the handler when one is set.
 */
public class MediaEventManager {
	private static final MediaEventManager instance = new MediaEventManager();
	private final List<IMediaEventListener> listeners = new CopyOnWriteArrayList<IMediaEventListener>();
	private Handler handler;

	public static MediaEventManager getInstance() {
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void addListener(IMediaEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(IMediaEventListener listener) {
		listeners.remove(listener);
	}

	public void postEvent(final Object event) {
		Runnable dispatch = new Runnable() {
			public void run() {
				for (IMediaEventListener listener : listeners) {
					listener.onMediaEvent(event);
				}
			}
		};
		if (handler != null) {
			handler.post(dispatch);
		} else {
			dispatch.run();
		}
	}
}
