// Stand-in for the story SDK's ffmpeg runner (com.tencent.biz.qqstory.utils.ffmpeg, outside code: it runs the ffmpeg
// binary the SDK ships). There is no ffmpeg binary in this build: each command starts and fails ("ffmpeg is not
// available"), in order; a command list given while another runs waits in the queue.
package com.tencent.biz.qqstory.utils.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FFmpeg {

    public static final String TAG = "FFmpeg";

    private static FFmpeg instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<List<FFmpegCommandUnit>> queue = new LinkedList<>();
    private boolean running;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** forceNew: asked for a fresh binary check; there is no binary either way. */
    public static FFmpeg getInstance(Context context, boolean forceNew) {
        return getInstance(context);
    }

    public synchronized boolean isCommandRunning() {
        return running;
    }

    public synchronized void enqueueCommands(List<FFmpegCommandUnit> units) {
        queue.add(new ArrayList<>(units));
    }

    public synchronized void executeCommands(List<FFmpegCommandUnit> units) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("a command is already running");
        }
        running = true;
        final List<FFmpegCommandUnit> list = new ArrayList<>(units);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FFmpegCommandUnit unit : list) {
                    if (unit.callback != null) {
                        unit.callback.onStart();
                        unit.callback.onFailure("ffmpeg is not available");
                        unit.callback.onFinish(false);
                    }
                }
                List<FFmpegCommandUnit> next;
                synchronized (FFmpeg.this) {
                    running = false;
                    next = queue.poll();
                }
                if (next != null) {
                    try {
                        executeCommands(next);
                    } catch (FFmpegCommandAlreadyRunningException ignored) {
                        // another list started in between; this one waits again
                        enqueueCommands(next);
                    }
                }
            }
        });
    }
}
