/*
 * Decodes one video file with Android's MediaExtractor and MediaCodec on a dedicated thread and
 * renders each frame to a Surface. That Surface comes from a DecodeOutputSurface built from a
 * texture id and frame listener. The outer class's public methods forward speed, pause/resume,
 * range and seek requests to the current DecodeRunnable. The runnable stages those changes in
 * dirtyDecodeConfig and an AtomicLong seek slot, then applies them between single decode steps on
 * its own thread. It rewrites presentation timestamps per speed type and paces output against the
 * wall clock. Call startDecode first: until then, and after stopDecode, the control methods only
 * log a failure.
 */
package com.tencent.mobileqq.richmedia.mediacodec.videodecoder;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.shortvideo.utils.Utils;
import com.tencent.mobileqq.shortvideo.util.VideoUtil;
import com.tencent.sveffects.SdkContext;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

@TargetApi(16)
public class HWVideoDecoderEx {
    private static final String TAG = HWVideoDecoderEx.class.getSimpleName();

    /**
     * getPresentationTime switches on these values: fast halves each sample gap, slow doubles it,
     * and reverse subtracts it so timestamps still grow while samples run backwards.
     */
    public static final int SPEED_TYPE_REAL_TIME = 0;
    public static final int SPEED_TYPE_FAST = 1;//x2
    public static final int SPEED_TYPE_SLOW = 2;//x1/2
    public static final int SPEED_TYPE_REVERSE = 3;

    /**
     * Replaced by every startDecode and nulled by stopDecode; the control methods below check the
     * runnable for null before forwarding.
     */
    private DecodeRunnable currentDecodeRunnable;
    private Thread currentDecodeThread;

    private DecodeOutputSurface decodeOutputSurface;

    /**
     * Throws IllegalArgumentException for a null config or surface; a null listener is allowed
     * because the runnable substitutes a no-op one.
     */
    private void startDecode(DecodeConfig decodeConfig, Surface surface, HWDecodeListener listener) {
        SvLogger.info(TAG, "startDecode decode config: " + (decodeConfig != null ? decodeConfig : ""));

        if (decodeConfig == null || surface == null) {
            throw new IllegalArgumentException("both decodeConfig and surface should not be null");
        }

        // The old thread is interrupted and then joined, so its run() has returned, including its
        // codec and extractor release, before a new runnable targets the surface.
        if (currentDecodeThread != null) {
            // Kept in a local because stopDecode nulls the field before the join.
            Thread tmp = currentDecodeThread;
            stopDecode();
            try {
                tmp.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The runnable gets the path here, and setDecodeConfig then stages speed, range, repeat,
        // noSleep and rotation before the thread starts, so run() copies them in its first step;
        // staging the range also queues a seek to the range start, or to its end when reversing.
        currentDecodeRunnable = new DecodeRunnable(decodeConfig.inputFilePath, surface, listener);
        currentDecodeRunnable.setDecodeConfig(decodeConfig);

        currentDecodeThread = new Thread(currentDecodeRunnable, "HWVideoDecoderEx-Thread");
        currentDecodeThread.start();

        SvLogger.info(TAG, "startDecode start decode thread");
    }

    /**
     * Each call builds a new DecodeOutputSurface and overwrites the previous one in the field.
     */
    public void startDecode(DecodeConfig decodeConfig, int textureId, SurfaceTexture.OnFrameAvailableListener frameAvailableListener, HWDecodeListener listener) {
        decodeOutputSurface = new DecodeOutputSurface(textureId, frameAvailableListener);
        startDecode(decodeConfig, decodeOutputSurface.surface, listener);
    }

    /**
     * Only interrupts and does not wait; the decode loop sees the interrupt at its next iteration,
     * or through interruptedFlag when a sleep, wait or frame callback caught it.
     */
    public void stopDecode() {
        SvLogger.info(TAG, "stopDecode");
        if (currentDecodeThread != null) {
            currentDecodeThread.interrupt();
        }

        currentDecodeThread = null;
        currentDecodeRunnable = null;
    }

    /**
     * The new speed is only staged in the dirty config and takes effect when the loop next copies
     * it.
     */
    public void setSpeedType(int type) {
        if (currentDecodeRunnable != null) {
            currentDecodeRunnable.setSpeedType(type);
            SvLogger.info(TAG, "setSpeedType type: " + type);
        } else {
            SvLogger.info(TAG, "setSpeedType type: " + type + " failed");
        }
    }

    /**
     * The flag is volatile; the decode loop checks it after each decode step and then blocks on
     * pauseLock.
     */
    public void pauseDecode() {
        if (currentDecodeRunnable != null) {
            currentDecodeRunnable.pauseFlag = true;
            SvLogger.info(TAG, "pauseDecode");
        } else {
            SvLogger.info(TAG, "pauseDecode failed");
        }
    }

    /**
     * Clearing the flag before notifying, while the runnable rechecks the flag under the same
     * lock, means a resume that lands just before the wait makes the runnable skip waiting instead
     * of sleeping forever.
     */
    public void resumeDecode() {
        if (currentDecodeRunnable != null) {
            currentDecodeRunnable.pauseFlag = false;
            synchronized (currentDecodeRunnable.pauseLock) {
                currentDecodeRunnable.pauseLock.notifyAll();
            }
            SvLogger.info(TAG, "resumeDecode");
        } else {
            SvLogger.info(TAG, "resumeDecode Failed");
        }
    }

    /**
     * May throw IllegalArgumentException from the runnable's range checks.
     */
    public void setPlayRange(long startTimeMs, long endTimeMs) {
        if (currentDecodeRunnable != null) {
            SvLogger.info(TAG, "setPlayRange start: " + startTimeMs + " end: " + endTimeMs);
            currentDecodeRunnable.setPlayRange(startTimeMs, endTimeMs);
        } else {
            SvLogger.info(TAG, "setPlayRange start: " + startTimeMs + " end: " + endTimeMs + " failed");
        }
    }

    /**
     * Consumed on the decode thread at its next iteration, and dropped there if it lies outside
     * the current play range.
     */
    public void seekTo(int millSec) {
        if (currentDecodeRunnable != null) {
            currentDecodeRunnable.seekTo(millSec);
            SvLogger.info(TAG, "seekTo millSec: " + millSec);
        } else {
            SvLogger.info(TAG, "seekTo millSec: " + millSec + " failed");
        }
    }

    /**
     * Set only on the current runnable, so the next startDecode needs it set again.
     */
    public void setAVeventListner(AVEventListener listener) {
        if (currentDecodeRunnable != null) {
            currentDecodeRunnable.setAVEventListener(listener);
        }
    }

    /**
     * getVideoFirstFrame receives the microsecond sample time that a seek actually landed on,
     * which may be earlier than the requested time.
     */
    public interface AVEventListener {
        void getVideoFirstFrame(long time);
    }

    /**
     * Used in place of a null listener so the decode thread can call every callback without null
     * checks.
     */
    public static class EmptyHWDecodeListener implements HWDecodeListener {
        @Override
        public void onDecodeStart() {

        }

        @Override
        public void onDecodeFrame(long presentationTimeUs) throws InterruptedException {

        }

        @Override
        public void onDecodeFinish() {

        }

        @Override
        public void onDecodeCancel() {

        }

        @Override
        public void onDecodeRepeat() {

        }

        @Override
        public void onDecodeError(int errorCode, Throwable throwable) {

        }

        @Override
        public void onDecodeSeekTo(long frameTime) {

        }
    }

    /**
     * Owns the extractor and codec, which are used on the decode thread. Other threads reach it
     * through the staged dirtyDecodeConfig, seekToTaskUs, pauseFlag with pauseLock, and the event
     * listener. run() drives one queue-and-dequeue step per loop iteration and applies staged
     * changes between steps.
     */
    static class DecodeRunnable implements Runnable {

        private static final String TAG = "HWVideoDecoderEx.DecodeRunnable";

        /**
         * Suffixed with hashCode so log lines from successive runnables can be told apart.
         */
        private String mTag = TAG;

        private final String filePath;

        private final HWDecodeListener decodeListener;
        private MediaExtractor extractor;
        private MediaCodec decoder;

        private Surface surface;

        /**
         * Set when EOS is queued or seen on output, and reset by seekInLoop; once set,
         * loopInternal skips that half of the step.
         */
        private boolean inputDone = false;
        private boolean outputDone = false;

        /**
         * Array-based codec buffers fetched in start(); info is reused for each dequeue and read
         * again after a pause to rebase the clock.
         */
        ByteBuffer[] inputBuffers;
        ByteBuffer[] outputBuffers;
        MediaCodec.BufferInfo info;

        /**
         * Catching InterruptedException clears the thread's interrupt status, so the catch blocks
         * set this flag, and the loop checks it beside Thread.interrupted().
         */
        boolean interruptedFlag = false;

        /**
         * Wall-clock origin for pacing: a frame with presentation time t µs is released no earlier
         * than startMs + t/1000.
         */
        long startMs = System.currentTimeMillis();

        /**
         * Extractor time of the last queued sample, used to get the gap to the next sample and, in
         * reverse, as the point to seek back from; the presentation value accumulates the
         * rewritten timestamps and restarts at 0 on each seek.
         */
        private long lastFrameSampleTimeUs = 0;
        private long lastFramePresentationTimeUs = 0;

        /**
         * -1 means no seek pending; written from any thread in microseconds and cleared by
         * compareAndSet in run().
         */
        private final AtomicLong seekToTaskUs = new AtomicLong(-1);

        public final long videoDurationMs;

        public int mRotation = 0;
        private volatile boolean pauseFlag = false;
        private final Object pauseLock = new Object();
        /**
         * Subtracted from a microsecond sample time, so each reverse step seeks to a sync frame
         * before a point 1000 µs before the last sample.
         */
        private long seekInterval = 1000;

        /**
         * Microsecond point a forward repeat seeks back to: the landed seek time while an
         * AVEventListener is set, otherwise the range start.
         */
        private long mRealStartTime = 0;

        private boolean isImportVideo = false;

        /**
         * Setters write the dirty copy from any thread, and run() copies it into the current copy
         * at each iteration; both start with the same defaults.
         */
        private final DecodeConfig dirtyDecodeConfig;
        private final DecodeConfig currentDecodeConfig;

        private AVEventListener mAVEventListner;

        /**
         * The duration is read synchronously while the runnable is built, on the caller's thread.
         */
        public DecodeRunnable(String filePath, Surface surface, HWDecodeListener decodeListener) {
            mTag = TAG + "." + hashCode();
            SdkContext.getInstance().getLogger().info(TAG, "create DecodeRunnable filePath: " + filePath);
            this.surface = surface;
            this.decodeListener = decodeListener != null ? decodeListener : new EmptyHWDecodeListener();
            this.filePath = filePath;
            this.videoDurationMs = VideoUtil.getDurationOfVideo(filePath);
            this.dirtyDecodeConfig = new DecodeConfig(filePath, SPEED_TYPE_REAL_TIME, true, false, 0, videoDurationMs);
            this.currentDecodeConfig = new DecodeConfig(filePath, SPEED_TYPE_REAL_TIME, true, false, 0, videoDurationMs);
        }

        public void setAVEventListener(AVEventListener listener) {
            this.mAVEventListner = listener;
        }

        /**
         * A different path only logs a warning, and the runnable keeps decoding its own file;
         * rotation is set directly rather than staged, and init reads it when the thread starts.
         */
        public void setDecodeConfig(DecodeConfig config) {
            if (!TextUtils.equals(filePath, config.inputFilePath)) {
                SdkContext.getInstance().getLogger().warn(TAG, "DecodeRunnable does not support changing the file");
            }

            setSpeedType(config.speedType);
            setPlayRange(config.startTimeMillSecond, config.endTimeMillSecond);
            setRepeat(config.repeat);
            setNoSleep(config.noSleep);
            mRotation = config.rotation;
        }

        public void setNoSleep(boolean noSleep) {
            dirtyDecodeConfig.noSleep = noSleep;
        }

        public void setRepeat(boolean repeat) {
            dirtyDecodeConfig.repeat = repeat;
        }

        public void setSpeedType(int speedType) {
            dirtyDecodeConfig.speedType = speedType;
        }

        /**
         * Example: 1500 ms is stored as 1,500,000 µs, and the next loop iteration picks it up.
         */
        public void seekTo(long videoTimeMs) {
            this.seekToTaskUs.set(videoTimeMs * 1000);
        }

        /**
         * An end of 0 means the video's end. Example with a 10,000 ms video: (2000, 0) and (2000,
         * 15000) both store 2000–10000. (12000, 0) is ignored with an error log, and (5000, 3000)
         * throws.
         */
        public void setPlayRange(long startTimeMillSecond, long endTimeMillSecond) {
            SvLogger.info(TAG, "setPlayRange startTime: " + startTimeMillSecond + " endTime: " + endTimeMillSecond + " dirtyDecodeConfig startTime: " + dirtyDecodeConfig.startTimeMillSecond + " endTime: " + dirtyDecodeConfig.endTimeMillSecond);

            if (startTimeMillSecond < 0 || endTimeMillSecond < 0) {
                throw new IllegalArgumentException("both start time and end time should not less than 0");
            }

            // This check uses the raw end, before clamping, so an end above the duration still
            // passes here.
            if (endTimeMillSecond != 0L && endTimeMillSecond < startTimeMillSecond) {
                throw new IllegalArgumentException("end time should not less than start time");
            }

            if (startTimeMillSecond >= videoDurationMs) {
                SdkContext.getInstance().getLogger().error(TAG, "setPlayRange ignore, startTimeMs=" + startTimeMillSecond + ", videoDuration=" + videoDurationMs);
                return;
            }

            if (endTimeMillSecond > videoDurationMs) {
                endTimeMillSecond = videoDurationMs;
            }

            if (endTimeMillSecond == 0L) {
                endTimeMillSecond = videoDurationMs;
            }

            // Setting the same range again does not restage anything; it only queues a seek to the
            // range start.
            if (startTimeMillSecond == dirtyDecodeConfig.startTimeMillSecond && endTimeMillSecond == dirtyDecodeConfig.endTimeMillSecond) {
                SdkContext.getInstance().getLogger().warn(TAG, "segment not changed, setPlayRange ignore, startTimeMs=" + startTimeMillSecond + ", endTimeMs=" + endTimeMillSecond);
                seekTo(startTimeMillSecond);
                return;
            }

            dirtyDecodeConfig.startTimeMillSecond = startTimeMillSecond;
            dirtyDecodeConfig.endTimeMillSecond = endTimeMillSecond;

            // 如果是倒放，需要seek到end，否则seek到start
            if (dirtyDecodeConfig.speedType == SPEED_TYPE_REVERSE) {
                seekTo(endTimeMillSecond);
            } else {
                seekTo(startTimeMillSecond);
            }
        }

        /**
         * Copies the staged config, opens and starts the codec, then repeats one decode step per
         * iteration until interrupted, until the stream ends without repeat, or until a step
         * fails. onDecodeFinish or onDecodeCancel follows a normal exit.
         */
        @Override
        public void run() {
            if (SvLogger.isEnabled()) {
                SvLogger.info(TAG, "Thread running start");
            }

            long start = System.currentTimeMillis();

            // init and start read the current config, so it is filled before them.
            currentDecodeConfig.copyFrom(dirtyDecodeConfig);

            // The && keeps start from running if init fails; the else branch still finds an
            // extractor because init creates it first.
            if (init() && start()) {
                if (SdkContext.getInstance().getLogger().isEnabled()) {
                    SdkContext.getInstance().getLogger().debug(mTag, "decode ready time cost=" + (System.currentTimeMillis() - start));
                }
                while (true) {
                    if (Thread.interrupted() || interruptedFlag) {
                        break;
                    }

                    // On switching into reverse, the anchor moves to the range end held before
                    // this iteration's copy, so backward stepping starts from the end.
                    if (dirtyDecodeConfig.speedType != currentDecodeConfig.speedType) {
                        // 倒放
                        if (dirtyDecodeConfig.speedType == SPEED_TYPE_REVERSE) {
                            lastFrameSampleTimeUs = currentDecodeConfig.endTimeMillSecond * 1000;
                        }
                    }

                    currentDecodeConfig.copyFrom(dirtyDecodeConfig);
                    long startTimeUs = currentDecodeConfig.startTimeMillSecond * 1000;
                    long endTimeUs = currentDecodeConfig.endTimeMillSecond * 1000;
                    long seekTargetTimeUs = seekToTaskUs.get();
                    boolean seek = false;
                    // Example: with a 2000–5000 ms range, a seek to 6000 ms is 6,000,000 µs, above
                    // the 5,000,000 µs end, so no seek happens and the compareAndSet below drops
                    // it.
                    if (seekTargetTimeUs >= 0 && seekTargetTimeUs >= startTimeUs && seekTargetTimeUs <= endTimeUs) {
                        seek = true;
                        mRealStartTime = seekInLoop(seekTargetTimeUs);
                        if (mAVEventListner != null) {
                            isImportVideo = true;
                            mAVEventListner.getVideoFirstFrame(mRealStartTime);
                        } else {
                            isImportVideo = false;
                        }
                    } else {
                        seek = false;
                    }
                    // Without a listener, the repeat point is reset to the range start on every
                    // iteration.
                    if (!isImportVideo) {
                        mRealStartTime = startTimeUs;
                    }
                    // Clears only the value read above, so a seekTo that arrives during this
                    // iteration survives for the next one.
                    seekToTaskUs.compareAndSet(seekTargetTimeUs, -1);
                    long start1 = System.currentTimeMillis();

                    try {
                        // Each step queues at most one input sample and takes at most one output
                        // buffer, and each codec call waits up to 10 ms.
                        loopInternal(true);
                    } catch (Throwable throwable) {
                        // Thread.interrupted() both tests and clears the status. A real failure
                        // reports error code 3, releases, and returns without onDecodeFinish or
                        // onDecodeCancel. An interrupted step is only logged, and the loop carries
                        // on.
                        if (!Thread.interrupted()) {
                            Throwable exception = new RuntimeException(throwable);
                            decodeListener.onDecodeError(3, exception);
                            SdkContext.getInstance().getLogger().error(mTag, "decode configure error", throwable);
                            try {
                                decoder.release();
                                extractor.release();
                            } catch (Exception e) {
                                SvLogger.error(TAG, "decoder release error " + Utils.getStackTraceAsString(e));
                            }
                            return;
                        } else {
                            SdkContext.getInstance().getLogger().error(mTag, "Thread is interrupted.", throwable);
                        }
                    }

                    if (seek && SdkContext.getInstance().getLogger().isEnabled()) {
                        SdkContext.getInstance().getLogger().debug(mTag, "decode ready time cost=" + (System.currentTimeMillis() - start1));
                    }

                    // When output reaches EOS, a repeat seeks back to the range end in reverse, or
                    // to mRealStartTime otherwise, and continues; without repeat the loop ends.
                    if (outputDone) {
                        if (SdkContext.getInstance().getLogger().isEnabled()) {
                            SdkContext.getInstance().getLogger().debug(mTag, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                        }
                        if (currentDecodeConfig.repeat) {
                            seekInLoop(currentDecodeConfig.speedType == SPEED_TYPE_REVERSE ? endTimeUs : mRealStartTime);
                            decodeListener.onDecodeRepeat();
                        } else {
                            break;
                        }
                    }

                    // After waking, startMs is rebased so the last frame's time maps to now.
                    // Example: pts 4,000,000 µs sets startMs to now minus 4000 ms, so a next frame
                    // at 4,033,000 µs waits about 33 ms. An interrupted wait sets interruptedFlag
                    // so the loop exits.
                    if (pauseFlag && !interruptedFlag) {
                        try {
                            synchronized (pauseLock) {
                                if (pauseFlag) {
                                    pauseLock.wait();
                                }
                            }
                            startMs = System.currentTimeMillis() - (info.presentationTimeUs / 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            interruptedFlag = true;
                        }
                    }
                }

                // Reports a finish only when the stream reached EOS; an interrupt or stop before
                // then reports a cancel.
                try {
                    decoder.stop();
                    decoder.release();
                    extractor.release();
                } catch (Exception e) {
                    SvLogger.error(TAG, "decoder stop error " + Utils.getStackTraceAsString(e));
                }
                if (outputDone) {
                    decodeListener.onDecodeFinish();
                } else {
                    decodeListener.onDecodeCancel();
                }
            } else {
                if (decoder != null) {
                    decoder.release();
                }
                extractor.release();
            }

            if (SvLogger.isEnabled()) {
                SvLogger.info(TAG, "Thread running end");
            }
        }

        /**
         * Returns false on an unreadable source, which reports nothing to the listener, or on a
         * codec setup failure, which reports error code 1 unless the thread was interrupted. Only
         * the first video track is selected and configured to render straight to the surface.
         */
        private boolean init() {
            extractor = new MediaExtractor();
            try {
                extractor.setDataSource(filePath);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // Select the first video track we find, ignore the rest.
            for (int index = 0; index < extractor.getTrackCount(); ++index) {
                MediaFormat format = extractor.getTrackFormat(index);
                String mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("video/")) {
                    extractor.selectTrack(index);

                    // Asks the codec to rotate its rendered output by the configured rotation in
                    // degrees.
                    format.setInteger("rotation-degrees", mRotation);

                    // Create codec for this track.
                    try {
                        decoder = MediaCodec.createDecoderByType(mime);
                        if (surface.isValid()) {
                            decoder.configure(format, surface, null, 0);
                        } else {
                            throw new RuntimeException("surface is not valid.");
                        }
                    } catch (Throwable e) {
                        SvLogger.logThrowableWithTag(mTag, e);
                        if (!Thread.interrupted()) {
                            SvLogger.error(mTag, "init decode configure error");
                            decodeListener.onDecodeError(1, e);
                            return false;
                        } else {
                            SvLogger.error(mTag, "init thread is interrupted");
                            return false;
                        }
                    }
                    break;
                }
            }

            // Without a video track the decoder stays null and start() reports it.
            return true;
        }

        /**
         * Reports error code 2 when the codec fails to start or its buffers can't be fetched.
         * onDecodeStart fires before decoder.start, so a listener can see a start followed by an
         * error.
         */
        private boolean start() {
            if (decoder == null) {
                SvLogger.error(mTag, "Can't find video info!");
                return false;
            }

            // Start decode
            decodeListener.onDecodeStart();

            // Start codec
            try {
                decoder.start();
            } catch (Throwable e) {
                if (!Thread.interrupted()) {
                    RuntimeException exception = new RuntimeException(e);
                    decodeListener.onDecodeError(2, exception);
                    SvLogger.logThrowableWithTag(mTag, exception);
                    return false;
                } else {
                    SvLogger.logThrowableWithTag(mTag, e);
                    return false;
                }
            }


            // Fetch codec buffers
            try {
                inputBuffers = decoder.getInputBuffers();
                outputBuffers = decoder.getOutputBuffers();
            } catch (Exception e) {
                decodeListener.onDecodeError(2, e);
                SvLogger.logThrowableWithTag(mTag, e);
                return false;
            }

            info = new MediaCodec.BufferInfo();
            // The pacing clock starts here, so the first frame at presentation 0 is released at
            // once.
            startMs = System.currentTimeMillis();
            // 倒放
            if (currentDecodeConfig.speedType == SPEED_TYPE_REVERSE) {
                lastFrameSampleTimeUs = currentDecodeConfig.endTimeMillSecond * 1000;
            }
            return true;
        }

        /**
         * Flushes pending codec buffers, then moves the extractor to the sync frame at or before
         * the target, so decoding restarts on a keyframe. Example: a target of 3,200,000 µs with
         * keyframes every 2 s lands at 2,000,000 µs, which is returned; getSampleTime gives -1
         * when no sample is left.
         */
        private long seekInLoop(long seekTargetTimeUs) {
            long startSeekTime = System.currentTimeMillis();
            try {
                decoder.flush();
            } catch (IllegalStateException e) {
                SvLogger.logThrowableWithTag(TAG, e);
            } catch (Exception e) {
                SvLogger.logThrowableWithTag(TAG, e);
            }
            extractor.seekTo(seekTargetTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long realTimeUs = extractor.getSampleTime();
            if (realTimeUs < 0) {
                SvLogger.error(mTag, "seekInLoop seekTargetTime failed");
            }
            decodeListener.onDecodeSeekTo(realTimeUs / 1000);
            startMs = System.currentTimeMillis();
            inputDone = false;
            outputDone = false;
            // With the presentation value reset to 0 and the sample anchor at the landed time, the
            // first sample after the seek gets a gap of 0 and presentation 0, matching the
            // restarted clock.
            lastFrameSampleTimeUs = realTimeUs;
            // 倒放
            if (currentDecodeConfig.speedType == SPEED_TYPE_REVERSE) {
                lastFrameSampleTimeUs = currentDecodeConfig.endTimeMillSecond * 1000;
            }
            lastFramePresentationTimeUs = 0;

            SvLogger.info(mTag, "seekInLoop time cost=" + (System.currentTimeMillis() - startSeekTime) + " seekTargetTimeUs:" + seekTargetTimeUs + " realStartTime:" + realTimeUs);
            return realTimeUs;
        }

        private void loopInternal(boolean render) {
            if (!inputDone) {
                queueSampleToCodec();
            }
            if (!outputDone) {
                dequeueDataFromCodec(render);
            }
        }

        /**
         * Returns whether an input buffer was free within 10 ms. In reverse, every call first
         * seeks the extractor back from the last sample to a sync frame, so reverse playback is
         * fed sync frames only, stepping backwards; a few specific device models use the next sync
         * frame instead.
         */
        private boolean queueSampleToCodec() {
            boolean ret = false;

            int inIndex = decoder.dequeueInputBuffer(10000);
            if (inIndex >= 0) {
                ret = true;
                ByteBuffer buffer = inputBuffers[inIndex];
                if (currentDecodeConfig.speedType == SPEED_TYPE_REVERSE && (("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && ("MI 6".equalsIgnoreCase(Build.MODEL) || "MIX 2".equalsIgnoreCase(Build.MODEL))) || ("OnePlus".equalsIgnoreCase(Build.MANUFACTURER) && "ONEPLUS A3000".equalsIgnoreCase(Build.MODEL)))) {
                    extractor.seekTo(lastFrameSampleTimeUs - seekInterval, MediaExtractor.SEEK_TO_NEXT_SYNC);
                } else if (currentDecodeConfig.speedType == SPEED_TYPE_REVERSE) {
                    extractor.seekTo(lastFrameSampleTimeUs - seekInterval, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                }
                int sampleSize = extractor.readSampleData(buffer, 0);
                long presentationTimeUs = extractor.getSampleTime();
                long remoteTimeUs = currentDecodeConfig.startTimeMillSecond * 1000;
                long endTimeUs = currentDecodeConfig.endTimeMillSecond * 1000;
                // EOS is queued when no sample is left, a sample passes the range end, or, in
                // reverse, a sample falls below the range start (or below 10,000 µs when the start
                // is 0). For example, a reverse sample at 0 µs with start 0 ends input.
                if (sampleSize < 0 || (endTimeUs > 0 && presentationTimeUs > endTimeUs) || (currentDecodeConfig.speedType == SPEED_TYPE_REVERSE && (presentationTimeUs < (remoteTimeUs > 0 ? remoteTimeUs : 10000)))) {
                    if (SdkContext.getInstance().getLogger().isEnabled()) {
                        SdkContext.getInstance().getLogger().debug(mTag, "InputBuffer BUFFER_FLAG_END_OF_STREAM" + " sampleTime=" + presentationTimeUs + " endTime=" + endTimeUs + " startTime=" + remoteTimeUs + " sampleSize=" + sampleSize);
                    }
                    // End of stream -- send empty frame with EOS flag set.
                    decoder.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                } else {
                    // In reverse the gap is negative. Example: last 5,000,000 µs, next 4,000,000
                    // µs gives a gap of -1,000,000, which getPresentationTime subtracts, so
                    // presentation still advances by 1 s.
                    long sampleTimeUs = presentationTimeUs - lastFrameSampleTimeUs;
                    lastFrameSampleTimeUs = presentationTimeUs;
                    lastFramePresentationTimeUs = getPresentationTime(currentDecodeConfig.speedType, lastFramePresentationTimeUs, sampleTimeUs);
                    decoder.queueInputBuffer(inIndex, 0, sampleSize, lastFramePresentationTimeUs, 0);
                    extractor.advance();
                }
            } else {
                if (SdkContext.getInstance().getLogger().isEnabled()) {
                    SdkContext.getInstance().getLogger().warn(mTag, "queueSampleToCodec inIndex = " + inIndex);
                }
            }

            return ret;
        }

        /**
         * Handles one dequeue result: a buffer-set change refreshes outputBuffers, a format change
         * or timeout only logs, and a real buffer is paced, released to the surface, and reported.
         */
        private boolean dequeueDataFromCodec(boolean render) {
            boolean ret = true;
            int outIndex = MediaCodec.INFO_TRY_AGAIN_LATER;
            outIndex = decoder.dequeueOutputBuffer(info, 10000);
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    if (SdkContext.getInstance().getLogger().isEnabled()) {
                        SdkContext.getInstance().getLogger().debug(mTag, "INFO_OUTPUT_BUFFERS_CHANGED");
                    }
                    outputBuffers = decoder.getOutputBuffers();
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    if (SdkContext.getInstance().getLogger().isEnabled()) {
                        SdkContext.getInstance().getLogger().debug(mTag, "New format " + decoder.getOutputFormat());
                    }
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    if (SdkContext.getInstance().getLogger().isEnabled()) {
                        SdkContext.getInstance().getLogger().debug(mTag, "dequeueOutputBuffer timed out!");
                    }
                    break;
                default:
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (SdkContext.getInstance().getLogger().isEnabled()) {
                            SdkContext.getInstance().getLogger().debug(mTag, "output EOS");
                        }
                        outputDone = true;
                    }

                    // Sleeps in 10 ms steps until elapsed wall time since startMs reaches the
                    // frame's presentation time in milliseconds; noSleep releases frames as fast
                    // as the codec produces them.
                    if (!currentDecodeConfig.noSleep && render) {
                        while ((info.presentationTimeUs / 1000) > (System.currentTimeMillis() - startMs)) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                interruptedFlag = true;
                            }
                        }
                    }

                    // Zero-size buffers, such as an empty EOS buffer, are released without
                    // rendering and not reported.
                    boolean doRender = (render && info.size != 0);

                    decoder.releaseOutputBuffer(outIndex, doRender);

                    if (doRender) {
                        // 获取解码后帧
                        try {
                            // The listener gets the microsecond presentation time multiplied by
                            // 1000, e.g. 33,333 µs is passed as 33,333,000.
                            decodeListener.onDecodeFrame(info.presentationTimeUs * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            interruptedFlag = true;
                        }
                    }
                    break;
            }

            return ret;
        }

        /**
         * Example with a 33,333 µs sample gap starting from 0: fast gives 16,666, slow gives
         * 66,666, real time gives 33,333, and reverse subtracts the gap, which is negative while
         * reversing.
         */
        private long getPresentationTime(int speedType, long lastFramePresentationTimeUs, long sampleTimeUs) {
            switch (speedType) {
                case SPEED_TYPE_FAST:
                    lastFramePresentationTimeUs += (sampleTimeUs / 2);
                    break;
                case SPEED_TYPE_SLOW:
                    lastFramePresentationTimeUs += (2 * sampleTimeUs);
                    break;
                case SPEED_TYPE_REVERSE:
                    lastFramePresentationTimeUs -= sampleTimeUs;
                    break;
                case SPEED_TYPE_REAL_TIME:
                default:
                    lastFramePresentationTimeUs += sampleTimeUs;
                    break;
            }

            return lastFramePresentationTimeUs;
        }
    }
}
