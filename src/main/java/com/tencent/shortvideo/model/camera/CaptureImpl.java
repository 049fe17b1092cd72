/*
 * Records video in cuts from the preview texture and joins the cuts into one file.
 * startCaptureVideo and stopCaptureVideo open and close a Cut under lock on the caller's thread.
 * frameToMediaCodec, on the GL thread, lazily creates a TextureEncoder for the open cut, feeds it
 * each frame, and finishes it on the first frame after the cut closes, which marks the cut
 * finished and wakes waiters. overCuts snapshots the closed cuts and, on an io thread, waits for
 * each one before merging their files. Camera size events on RxBus set the size of the next
 * encoder.
 */
package com.tencent.shortvideo.model.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.richmedia.capture.util.Mp4Merge;
import com.tencent.mobileqq.richmedia.capture.view.FilterProcessTex;
import com.tencent.mobileqq.richmedia.capture.view.OnCaptureViewCaptureListener;
import com.tencent.shortvideo.common.RxBus;
import com.tencent.shortvideo.event.CameraSizeSelectedEvent;
import com.tencent.shortvideo.event.OverCutsEvent;
import com.tencent.shortvideo.event.VideoCapturedEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The capture recorder. The filtered preview texture of each drawn frame (frameToMediaCodec, on the
 * GL thread) is drawn into an H.264 encoder's input surface while a cut records; every cut is its
 * own mp4 in the capture dir. overCuts joins the cuts into one video (Mp4Merge) and posts the
 * result as an OverCutsEvent. The capture speed scales the recorded time (fast = shorter video).
 */
public class CaptureImpl {

    private static final String TAG = CaptureImpl.class.getSimpleName();
    private static final String MIME = "video/avc";
    /**
     * FRAME_RATE and BIT_RATE only feed the encoder's MediaFormat; BIT_RATE is 4 × 1024 × 1024 =
     * 4,194,304 bits per second.
     */
    private static final int FRAME_RATE = 30;
    private static final int BIT_RATE = 4 * 1024 * 1024;

    private CaptureParam captureParam;
    private Handler cameraHandler;
    private OnCaptureViewCaptureListener captureListener;
    /**
     * The speed is read when a cut starts, so changing it in the middle of a cut only affects the
     * next cut.
     */
    private int captureSpeed = CaptureConstants.SpeedType.NORMAL;
    private int orientation;
    /**
     * These defaults apply until a CameraSizeSelectedEvent arrives; an encoder already running
     * keeps the size it was created with.
     */
    private int videoWidth = 720;
    private int videoHeight = 1280;
    /**
     * The closed cuts, in recording order. They are guarded by lock, which is also the monitor
     * that overCuts waits on for cuts to finish.
     */
    private final List<Cut> cuts = new ArrayList<Cut>();
    private final Object lock = new Object();
    /**
     * Volatile so that isRecording and the unlocked check in overCuts read the latest value;
     * writes happen under lock together with currentCut.
     */
    private volatile boolean recording;
    /**
     * The open cut, or null between cuts; the GL thread compares it with encoder.cut to decide
     * when to finish the encoder.
     */
    private Cut currentCut;
    /** GL thread only. */
    private TextureEncoder encoder;
    private AudioRecord audioRecord;
    private Disposable sizeDisposable;

    /**
     * One recorded segment; its flags are written under lock by the recording thread and by the GL
     * thread.
     */
    private static class Cut {
        String videoPath;
        /**
         * Fixed when the cut starts; it scales both the cut's stored duration and its frame
         * timestamps.
         */
        float speedScale;
        /** wall clock, as the capture button counts the recorded time */
        long startTime;
        long duration;
        /** set once the cut's file is complete (or no frame came for it) */
        boolean finished;
        /**
         * Set on the first frame after start even when encoder creation fails, so creation is
         * tried only once per cut.
         */
        boolean encoderStarted;
    }

    public CaptureImpl() {
        // No scheduler is given, so the handler runs on whichever thread posts the event; it only
        // stores the size used by the next encoder.
        sizeDisposable = RxBus.get().toObservable(CameraSizeSelectedEvent.class)
                .subscribe(new Consumer<CameraSizeSelectedEvent>() {
                    @Override
                    public void accept(CameraSizeSelectedEvent event) {
                        // H.264 encoders want even sizes
                        videoWidth = event.videoWidth / 2 * 2;
                        // Dividing and then multiplying by 2 in integer math rounds down to an
                        // even number, e.g. 721 / 2 * 2 = 720.
                        videoHeight = event.videoHeight / 2 * 2;
                    }
                });
    }

    public void setCaptureListener(OnCaptureViewCaptureListener listener) {
        this.captureListener = listener;
    }

    public void setCaptureParam(CaptureParam captureParam, Handler cameraHandler) {
        this.captureParam = captureParam;
        this.cameraHandler = cameraHandler;
    }

    /** speed: a CaptureConstants.SpeedType. */
    public void setCaptureSpeed(int speed) {
        this.captureSpeed = speed;
    }

    /**
     * Turns the speed type into a time factor. Fast speeds shrink time: DOUBLE gives 0.5, so 4 s
     * filmed becomes 2 s. Slow speeds stretch it: ONE_FIFTH gives 5. Any unknown type counts as 1.
     */
    private float speedScale() {
        switch (captureSpeed) {
            case CaptureConstants.SpeedType.DOUBLE:
                return 0.5f;
            case CaptureConstants.SpeedType.QUADRUPLE:
                return 0.25f;
            case CaptureConstants.SpeedType.HALF:
                return 2f;
            case CaptureConstants.SpeedType.QUARTER:
                return 4f;
            case CaptureConstants.SpeedType.ONE_FIFTH:
                return 5f;
            default:
                return 1f;
        }
    }

    /** Kept in 90 degree steps; an unknown orientation (flat device) keeps the last one. */
    public void onOrientationChanged(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Adding 45 before the integer division rounds to the nearest multiple of 90, and % 360
        // folds 360 back to 0. So 44 gives 0, 46 gives 90, and 316 gives 360 and then 0. The
        // result is always 0, 90, 180 or 270, the values MediaMuxer.setOrientationHint accepts.
        this.orientation = (orientation + 45) / 90 * 90 % 360;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Takes the microphone while the capture screen shows. */
    public void openMic() {
        // A repeated call while the mic is open does nothing.
        if (audioRecord != null) {
            return;
        }
        try {
            // The buffer is twice the larger of the device minimum and 4096 bytes; if
            // getMinBufferSize returns a negative error code, the max still yields 8192 bytes.
            int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096) * 2);
            // A record that did not initialize is released at once and audioRecord stays null, so
            // a later openMic call tries again.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return;
            }
            record.startRecording();
            audioRecord = record;
        } catch (RuntimeException e) {
            SvLogger.logThrowableWithTag(TAG, e);
        }
    }

    public void closeMic() {
        if (audioRecord != null) {
            try {
                // stop throws IllegalStateException when the record cannot be stopped; catching it
                // lets release still run.
                audioRecord.stop();
            } catch (IllegalStateException e) {
                SvLogger.logThrowableWithTag(TAG, e);
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /** Starts a new cut; its frames come with the next drawn frames. */
    public void startCaptureVideo() {
        // Under lock, the recording check and the setting of the new currentCut happen as one step
        // relative to stopCaptureVideo and to the GL thread's read in frameToMediaCodec.
        synchronized (lock) {
            if (recording) {
                return;
            }
            // Without a CaptureParam, or without its dir, the cut is written under the working
            // dir.
            String dir = captureParam != null && captureParam.captureDir != null ? captureParam.captureDir : ".";
            new File(dir).mkdirs();
            Cut cut = new Cut();
            // The name joins the start time in ms with the count of closed cuts, e.g.
            // cut_<ms>_2.mp4 for the third cut.
            cut.videoPath = dir + "/cut_" + System.currentTimeMillis() + "_" + cuts.size() + ".mp4";
            cut.speedScale = speedScale();
            cut.startTime = System.currentTimeMillis();
            // No encoder is created here: it needs the GL thread's current EGL context, so
            // frameToMediaCodec creates it on the next drawn frame.
            currentCut = cut;
            recording = true;
        }
        SvLogger.info(TAG, "startCaptureVideo " + currentCut.videoPath);
    }

    /**
     * Ends the cut being recorded; full means the maximal length was reached, which ends the
     * capture too (the cuts are joined).
     */
    public void stopCaptureVideo(boolean full) {
        Cut cut;
        synchronized (lock) {
            if (!recording) {
                return;
            }
            recording = false;
            cut = currentCut;
            currentCut = null;
            // The duration is wall time times the speed factor: 3000 ms at DOUBLE speed gives 1500
            // ms.
            cut.duration = (long) ((System.currentTimeMillis() - cut.startTime) * cut.speedScale);
            // If no frame arrived since the start, there is no file to wait for, so the cut is
            // marked finished at once and overCuts will not wait on it.
            if (!cut.encoderStarted) {
                cut.finished = true;
            }
            // The cut joins the list even without frames; overCuts later skips it because its file
            // does not exist.
            cuts.add(cut);
            lock.notifyAll();
        }
        SvLogger.info(TAG, "stopCaptureVideo " + cut.videoPath + " duration: " + cut.duration);
        // Posted outside lock; the file at this path may still be incomplete until the GL thread
        // finishes the encoder.
        RxBus.get().post(new VideoCapturedEvent(cut.videoPath, cut.duration));
        if (full) {
            // overCuts itself calls stopCaptureVideo(false), so this path does not loop.
            overCuts();
        }
    }

    /**
     * Called on the GL thread for every drawn frame with the filtered texture. While a cut records
     * the frame goes to the encoder; the first frame after a stop completes the cut's file.
     */
    public void frameToMediaCodec(int textureType, int textureId, float[] textureMatrix, float[] mvpMatrix, long timestampNanos) {
        Cut cut;
        synchronized (lock) {
            // The GL thread reads currentCut once under lock; the rest of the frame uses this
            // local copy even if the cut is stopped in the meantime.
            cut = currentCut;
            // An encoder is created only for an open cut that has no earlier creation attempt and
            // only when no encoder exists; while an old cut's encoder is still alive, a new cut
            // waits until that encoder is finished.
            if (cut != null && encoder == null && !cut.encoderStarted) {
                try {
                    encoder = new TextureEncoder(cut, videoWidth, videoHeight, orientation);
                } catch (Exception e) {
                    SvLogger.logThrowableWithTag(TAG, e);
                    encoder = null;
                    // On failure the cut is marked finished so that overCuts does not wait for it.
                    cut.finished = true;
                }
                cut.encoderStarted = true;
            }
        }
        if (encoder == null) {
            return;
        }
        // A frame for the encoder's own cut is drawn. Anything else (the cut was stopped, so cut
        // is null, or a new cut started) finishes the encoder instead, and that frame is not
        // recorded. Example: a stop followed by a start before the next frame; the first frame
        // then finishes the old cut and the second creates the new cut's encoder.
        if (cut != null && cut == encoder.cut) {
            encoder.drawFrame(textureType, textureId, timestampNanos);
        } else {
            finishEncoder();
        }
    }

    /**
     * Runs on the GL thread. The slow drain in finish happens outside lock; only afterwards is the
     * cut marked finished and the waiters woken, so a waiting overCuts merges a complete file.
     */
    private void finishEncoder() {
        Cut done = encoder.cut;
        encoder.finish();
        encoder = null;
        synchronized (lock) {
            done.finished = true;
            lock.notifyAll();
        }
    }

    /**
     * Joins the recorded cuts (a cut still recording is stopped first). An OverCutsEvent with
     * showLoading goes out at once, the one with the joined video (or null) when the join is over.
     */
    public void overCuts() {
        if (recording) {
            // Stops the open cut with full set to false, so this call does not re-enter overCuts.
            stopCaptureVideo(false);
        }
        // The loading event goes out on the calling thread before any waiting, so subscribers
        // receive it at once.
        RxBus.get().post(new OverCutsEvent(true));
        final List<Cut> joined;
        synchronized (lock) {
            // A snapshot of the closed cuts; cuts closed after this point are not part of this
            // join.
            joined = new ArrayList<Cut>(cuts);
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                OverCutsEvent result = new OverCutsEvent(false);
                Vector<String> files = new Vector<String>();
                long duration = 0;
                synchronized (lock) {
                    for (Cut cut : joined) {
                        // Each cut gets its own 2000 ms deadline, so n unfinished cuts can delay
                        // the join by up to 2n seconds. wait releases lock, which lets
                        // finishEncoder mark the cut and notify.
                        long deadline = System.currentTimeMillis() + 2000;
                        while (!cut.finished && System.currentTimeMillis() < deadline) {
                            try {
                                lock.wait(100);
                            } catch (InterruptedException e) {
                                // An interrupt ends the wait for this cut only; the loop still
                                // checks this cut's file and goes on to the next cut.
                                break;
                            }
                        }
                        // Cuts without a file, such as those with no frames, are left out, and so
                        // is their duration.
                        if (new File(cut.videoPath).exists()) {
                            files.add(cut.videoPath);
                            duration += cut.duration;
                        }
                    }
                }
                if (!files.isEmpty()) {
                    // The joined file is placed next to the first cut and named with the current
                    // time in ms.
                    String target = new File(files.get(0)).getParent() + "/capture_" + System.currentTimeMillis() + ".mp4";
                    // Success needs both a true result from the merge and an existing target file.
                    // Only then are the joined cuts removed and their files deleted; on failure
                    // they stay, and videoPath stays null.
                    if (Mp4Merge.mergeMutiMP4filesVideo(files, target) && new File(target).exists()) {
                        result.videoPath = target;
                        result.duration = duration;
                        synchronized (lock) {
                            // removeAll drops only the snapshot's cuts, keeping any cut closed
                            // while the join ran.
                            cuts.removeAll(joined);
                        }
                        for (Cut cut : joined) {
                            new File(cut.videoPath).delete();
                        }
                    }
                }
                SvLogger.info(TAG, "overCuts result: " + result.videoPath);
                // Posted from the io thread in every outcome; videoPath is null when no cut had a
                // file or the merge failed.
                RxBus.get().post(result);
            }
        });
    }

    /** Drops every recorded cut. */
    public void cancelCuts() {
        List<Cut> dropped;
        synchronized (lock) {
            // Only closed cuts are dropped; a cut still recording is not in the list and is kept.
            dropped = new ArrayList<Cut>(cuts);
            cuts.clear();
        }
        for (Cut cut : dropped) {
            new File(cut.videoPath).delete();
        }
    }

    /**
     * Removes the most recently closed cut and its file; does nothing on an empty list and does
     * not touch the open cut.
     */
    public void deleteLastCut() {
        Cut last = null;
        synchronized (lock) {
            if (!cuts.isEmpty()) {
                last = cuts.remove(cuts.size() - 1);
            }
        }
        if (last != null) {
            new File(last.videoPath).delete();
        }
    }

    public void onDestroy() {
        synchronized (lock) {
            recording = false;
            // With currentCut cleared, the next frameToMediaCodec call finishes a running encoder;
            // closed cuts and their files are kept.
            currentCut = null;
        }
        closeMic();
        if (sizeDisposable != null) {
            sizeDisposable.dispose();
        }
    }

    /**
     * H.264 encoder fed through its input surface: a window surface on it in an EGL context
     * sharing the GL thread's one, so the preview texture can be drawn into it.
     */
    private static class TextureEncoder {
        /**
         * Pass-through shaders: the vertex shader copies the position and the texture coordinate,
         * and the fragment shader samples uTexture unchanged.
         */
        private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
                + "varying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n";
        private static final String FRAGMENT = "precision mediump float;\nvarying vec2 vTexCoord;\n"
                + "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
        /**
         * Four vertices, each an x, y followed by a texture s, t, ordered bottom-left,
         * bottom-right, top-left, top-right; they map the whole texture onto the whole viewport.
         */
        private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

        final Cut cut;
        private final int width;
        private final int height;
        private final MediaCodec codec;
        private final MediaMuxer muxer;
        private final Surface inputSurface;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        private EGLDisplay display;
        private EGLContext context;
        private EGLSurface surface;
        private int program;
        /**
         * track stays -1 and muxing stays false until the encoder reports its output format; no
         * sample is written before that.
         */
        private int track = -1;
        private boolean muxing;
        /**
         * The timestamp of the first drawn frame, -1 until then; later timestamps are measured
         * from it, so each cut starts at 0.
         */
        private long firstTimestamp = -1;
        private final FloatBuffer quad;

        /**
         * Must run on the GL thread, because setUpEgl shares whatever context is current when it
         * runs.
         */
        TextureEncoder(Cut cut, int width, int height, int orientation) throws IOException {
            this.cut = cut;
            this.width = width;
            this.height = height;
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            // COLOR_FormatSurface is used because frames arrive through the input surface, not
            // through input buffers; an I-frame interval of 1 gives a key frame every second.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires createInputSurface to be called after configure and before
            // start.
            inputSurface = codec.createInputSurface();
            codec.start();
            // Creating the muxer creates the cut's file right away, which is what overCuts checks
            // for; the track is added later, in drain.
            muxer = new MediaMuxer(cut.videoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(orientation);
            // A direct buffer in native byte order with 4 bytes per float, since GL reads vertex
            // data from native memory.
            quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(QUAD).position(0);
            setUpEgl();
        }

        private void setUpEgl() {
            // The encoder's context shares objects with the GL thread's current context, so the
            // preview's texture id is valid in it.
            EGLContext shared = EGL14.eglGetCurrentContext();
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            // EGL_RECORDABLE_ANDROID asks for a config that can render into an encoder's input
            // surface; only the first matching config is used.
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
            context = EGL14.eglCreateContext(display, configs[0], shared,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            // The window surface wraps the codec's input surface, so each swap sends one frame to
            // the encoder.
            surface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        }

        void drawFrame(int textureType, int textureId, long timestampNanos) {
            // The GL thread's current display, context and surfaces are saved before drawing and
            // restored afterwards, so its own rendering carries on.
            EGLDisplay oldDisplay = EGL14.eglGetCurrentDisplay();
            EGLContext oldContext = EGL14.eglGetCurrentContext();
            EGLSurface oldDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface oldRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            EGL14.eglMakeCurrent(display, surface, surface, context);
            // The program is built on the first draw, because it has to be created while the
            // encoder's context is current.
            if (program == 0) {
                program = FilterProcessTex.createProgram(VERTEX, FRAGMENT);
            }
            GLES20.glViewport(0, 0, width, height);
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureType, textureId);
            FilterProcessTex.drawQuad(program, quad);
            if (firstTimestamp < 0) {
                firstTimestamp = timestampNanos;
            }
            // The presentation time is the time since the first frame, scaled by the cut's speed:
            // a frame 1 s after the first at DOUBLE speed is stamped 500,000,000 ns.
            EGLExt.eglPresentationTimeANDROID(display, surface,
                    (long) ((timestampNanos - firstTimestamp) * cut.speedScale));
            EGL14.eglSwapBuffers(display, surface);
            if (oldDisplay != null && oldContext != null) {
                EGL14.eglMakeCurrent(oldDisplay, oldDraw, oldRead, oldContext);
            }
            // A non-blocking drain after each frame keeps the encoder's output from backing up.
            drain(false);
        }

        private void drain(boolean end) {
            int waits = 0;
            while (true) {
                // With end false, each poll returns at once and the loop stops on the first empty
                // poll. With end true, each poll waits up to 10,000 µs and the loop gives up after
                // 51 empty polls, unless end of stream comes first.
                int index = codec.dequeueOutputBuffer(info, end ? 10000 : 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // at the end, up to half a second for the end of stream
                    if (!end || ++waits > 50) {
                        return;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The format change arrives once, before the first encoded data; the muxer
                    // needs the format before it can add the track and start.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxing = true;
                } else if (index >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(index);
                    // Codec config data is not written as a sample: its size is zeroed so the
                    // write below is skipped, because the format given to addTrack already carries
                    // it.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        info.size = 0;
                    }
                    if (info.size > 0 && muxing && data != null) {
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(track, data, info);
                    }
                    // Every dequeued buffer is handed back, written or not; otherwise the encoder
                    // would run out of output buffers.
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                }
            }
        }

        /**
         * Ends the input and drains up to end of stream, then frees the codec, the muxer, the GL
         * program, the EGL surface and context, and the input surface; a failed drain is logged so
         * the release steps still run.
         */
        void finish() {
            try {
                codec.signalEndOfInputStream();
                drain(true);
            } catch (RuntimeException e) {
                SvLogger.logThrowableWithTag(TAG, e);
            }
            codec.stop();
            codec.release();
            // MediaMuxer.stop throws if the muxer was never started, so it is called only once a
            // track has been added.
            if (muxing) {
                muxer.stop();
            }
            muxer.release();
            if (program != 0) {
                GLES20.glDeleteProgram(program);
            }
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            inputSurface.release();
        }
    }
}
