/*
 * Batches events on the worker thread and writes them to the log through EventController, either
 * in a flush or one at a time. enqueue adds to bufferQueue and drains all of it once more than 15
 * events are held or the last flush is over 15 seconds old. dispatch skips the queue.
 */
package com.tencent.eventcon.core;

import android.util.Log;

import com.tencent.eventcon.events.EventBase;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EventBuffer {

	public static final String TAG = EventBuffer.class.getSimpleName();
	
	public final int MODE_BUFFERED = 1;
	public final int MODE_IMMEDIATE = 2;

	private long lastFlushTime = System.currentTimeMillis();

	static class EventBufferHolder {
		private static final EventBuffer INSTANCE = new EventBuffer();
	}

	private Queue<EventBase> spareQueue = new ConcurrentLinkedQueue<EventBase>();
	private Queue<EventBase> bufferQueue = new ConcurrentLinkedQueue<EventBase>();

	private EventBuffer() {

	}

	public static EventBuffer getInstance() {
		return EventBufferHolder.INSTANCE;
	}

	public void enqueue(EventBase eventObj) {
		
		bufferQueue.offer(eventObj);
		int size = bufferQueue.size();
		Log.d(TAG, "log size 2:" + size);
		// For example, the 16th pending event makes size 16, so this block is skipped and all 16
		// are flushed. The 15-second timeout is only checked when an event arrives.
		if (size <= 15) {
			if (!isFlushTimeout()) {
				Log.d(TAG, "go on 2");
				return;
			}
			Log.d(TAG, "overtime ! :" + size);
		}

		while (!bufferQueue.isEmpty()) {
			EventController.writeEventToLog(bufferQueue.poll());
		}
		lastFlushTime = System.currentTimeMillis();
	}

	public void dispatch(EventBase eventObj) {
		EventController.writeEventToLog(eventObj);
	}

	private boolean isFlushTimeout() {
		return System.currentTimeMillis() - lastFlushTime > 15000;
	}

}
