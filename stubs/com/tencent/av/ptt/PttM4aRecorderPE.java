// Stand-in for the audio-video SDK (com.tencent.av): a plain local device that lets the app's media code run;
// no network and no native engine.
package com.tencent.av.ptt;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The SDK's voice message recorder. The stand-in has no microphone: start makes the target file
 * and stop leaves it empty.
 */
public class PttM4aRecorderPE {
	private Context context;
	private String path;
	private boolean running = false;

	public PttM4aRecorderPE(Context context) {
		this.context = context;
	}

	public void initParams(String path) {
		this.path = path;
	}

	public void start() throws IOException {
		if (path == null) {
			throw new IOException("no path");
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		file.createNewFile();
		running = true;
	}

	public boolean isRunning() {
		return running;
	}

	public void stop() {
		running = false;
	}

	public void release() {
		running = false;
	}
}
