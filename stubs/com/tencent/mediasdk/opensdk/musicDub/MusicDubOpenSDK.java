// Stand-in for the media SDK's accompaniment player (com.tencent.mediasdk.opensdk.musicDub, outside code): no audio
// engine. It keeps the opened file and the settings; the play position runs on the clock from play to stop.
package com.tencent.mediasdk.opensdk.musicDub;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.tencent.mediasdk.interfaces.IMusicDubNotify;

public class MusicDubOpenSDK {
	private String sourcePath;
	private String targetPath;
	private int mode;
	private int loop;
	private int mix;
	private float volume = 1.0f;
	private int length;
	private long playStart = -1;
	private IMusicDubNotify notify;

	public void init() {
		playStart = -1;
	}

	/**
	 * Opens the accompaniment; its length is read from the file (0 when it cannot be read).
	 */
	public void open(String sourcePath, String targetPath) {
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
		length = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(sourcePath);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (duration != null) {
				length = Integer.parseInt(duration);
			}
		} catch (Exception e) {
			length = 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	public void switchMode(int mode) {
		this.mode = mode;
	}

	public void enableLoop(int loop) {
		this.loop = loop;
	}

	public void enableMix(int mix) {
		this.mix = mix;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void play() {
		playStart = SystemClock.elapsedRealtime();
	}

	public void stop(int mode) {
		playStart = -1;
	}

	public int getLength() {
		return length;
	}

	/**
	 * The play position in ms (0 when not playing).
	 */
	public int getTimestamp() {
		if (playStart < 0) {
			return 0;
		}
		long position = SystemClock.elapsedRealtime() - playStart;
		if (length > 0) {
			position = loop != 0 ? position % length : Math.min(position, length);
		}
		return (int) position;
	}

	public void setNotify(IMusicDubNotify notify) {
		this.notify = notify;
	}
}
