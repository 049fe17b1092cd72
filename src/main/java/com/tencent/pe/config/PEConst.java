/*
 * Numeric event ids that elements and rooms post, with a lookup from an id back to its constant's
 * name. A static block fills a SparseArray once, when EVENTS is first used, and getName and
 * getMessage both read it.
 */
package com.tencent.pe.config;

import android.util.SparseArray;

/**
 * Constants of the media pipeline.
 */
public class PEConst {

	/**
	 * Ids of the events elements and rooms post to their observers.
	 */
	public static class EVENTS {
		/**
		 * The ids run from 1001 to 1018 with no gaps. A new constant needs its own NAMES entry, or
		 * getName returns only its number.
		 */
		public static final int ID_PE_EVENT_FIRST_FRAME = 1001;
		public static final int VIDEO_FIRST_FRAME = 1002;
		public static final int VIDEO_SIZE_CHANGED = 1003;
		public static final int BUFFERING_BEGIN = 1004;
		public static final int BUFFERING_END = 1005;
		public static final int STREAM_ERROR = 1006;
		public static final int STREAM_RECONNECTED = 1007;
		public static final int STREAM_END = 1008;
		public static final int STREAM_CONNECTED = 1009;
		public static final int STREAM_STOPPED = 1010;
		public static final int FIRST_VIDEO_BUFFER = 1011;
		public static final int FIRST_VIDEO_FRAME = 1012;
		public static final int FIRST_AUDIO_FRAME = 1013;
		public static final int RESOLUTION_CHANGED = 1014;
		public static final int WEAK_NETWORK = 1015;
		public static final int OUTER_AUDIO_PLAY = 1016;
		public static final int SWITCH_CAMERA_FAILED = 1017;
		public static final int LINK_ROOM_RESULT = 1018;

		/**
		 * Keyed by event id and filled only in the static block below; nothing else writes to it.
		 */
		private static final SparseArray<String> NAMES = new SparseArray<String>();

		static {
			NAMES.put(ID_PE_EVENT_FIRST_FRAME, "ID_PE_EVENT_FIRST_FRAME");
			NAMES.put(VIDEO_FIRST_FRAME, "VIDEO_FIRST_FRAME");
			NAMES.put(VIDEO_SIZE_CHANGED, "VIDEO_SIZE_CHANGED");
			NAMES.put(BUFFERING_BEGIN, "BUFFERING_BEGIN");
			NAMES.put(BUFFERING_END, "BUFFERING_END");
			NAMES.put(STREAM_ERROR, "STREAM_ERROR");
			NAMES.put(STREAM_RECONNECTED, "STREAM_RECONNECTED");
			NAMES.put(STREAM_END, "STREAM_END");
			NAMES.put(STREAM_CONNECTED, "STREAM_CONNECTED");
			NAMES.put(STREAM_STOPPED, "STREAM_STOPPED");
			NAMES.put(FIRST_VIDEO_BUFFER, "FIRST_VIDEO_BUFFER");
			NAMES.put(FIRST_VIDEO_FRAME, "FIRST_VIDEO_FRAME");
			NAMES.put(FIRST_AUDIO_FRAME, "FIRST_AUDIO_FRAME");
			NAMES.put(RESOLUTION_CHANGED, "RESOLUTION_CHANGED");
			NAMES.put(WEAK_NETWORK, "WEAK_NETWORK");
			NAMES.put(OUTER_AUDIO_PLAY, "OUTER_AUDIO_PLAY");
			NAMES.put(SWITCH_CAMERA_FAILED, "SWITCH_CAMERA_FAILED");
			NAMES.put(LINK_ROOM_RESULT, "LINK_ROOM_RESULT");
		}

		/**
		 * The event's name, or its number when it is not one of these.
		 */
		public static String getName(int eventId) {
			// An unknown id misses the array and falls back to the number as text: getName(1006)
			// gives STREAM_ERROR, and getName(2000) gives 2000.
			String name = NAMES.get(eventId);
			return name != null ? name : String.valueOf(eventId);
		}

		public static String getMessage(int eventId) {
			// Returns exactly what getName returns, so both lookups agree.
			return getName(eventId);
		}
	}
}
