// Stand-in for the media SDK's tools (com.tencent.mediasdk.tools, outside code): a fixed pool of frames handed to a
// draw callback. The stand-in draws on the pushing thread.
package com.tencent.mediasdk.tools;

import java.util.ArrayList;
import java.util.List;

public class DrawList<T> {
	/**
	 * Callers implement either name; onDrawFrame is the one called.
	 */
	public interface IDrawCallBack<T> {
		default void onDrawFrame(T frame) {
			onDraw(frame);
		}

		default void onDraw(T frame) {
		}
	}

	private final List<T> free = new ArrayList<T>();
	private final List<T> all = new ArrayList<T>();
	private final IDrawCallBack<T> callback;

	public DrawList(Class<T> frameClass, int size, IDrawCallBack<T> callback) {
		this.callback = callback;
		for (int i = 0; i < size; i++) {
			try {
				T frame = frameClass.newInstance();
				all.add(frame);
				free.add(frame);
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot make frames of " + frameClass, e);
			}
		}
	}

	/**
	 * A free frame of the pool, or null when all are in use.
	 */
	public synchronized T obtainFrame() {
		return free.isEmpty() ? null : free.remove(free.size() - 1);
	}

	public T getFreeFrame() {
		return obtainFrame();
	}

	public void addFrame(T frame, long timestamp) {
		pushFrame(frame, timestamp);
	}

	/**
	 * Draws the frame, then gives it back to the pool.
	 */
	public void pushFrame(T frame, long timestamp) {
		try {
			if (callback != null) {
				callback.onDrawFrame(frame);
			}
		} finally {
			synchronized (this) {
				if (!free.contains(frame)) {
					free.add(frame);
				}
			}
		}
	}

	public synchronized void clear() {
		free.clear();
		free.addAll(all);
	}
}
