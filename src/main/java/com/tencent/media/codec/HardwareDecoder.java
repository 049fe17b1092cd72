/*
 * Wraps an Android MediaCodec decoder that draws decoded frames to a Surface. open picks a codec
 * according to the optional "codetype" key, then configures and starts it, and caches its buffer
 * arrays. decode copies one compressed frame into a free input buffer and queues it, polling one
 * output buffer per attempt through drainOutput. The shared codec, cached buffers and frame
 * counters mean open must succeed before decode is useful, and release must come last. A one-shot
 * watchdog in decode returns -8 if nothing has been rendered once the timeout and input-buffer
 * count are both exceeded.
 */
package com.tencent.media.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.media.utils.MediaCodecUtils;
import com.tencent.media.utils.TraceLog;

import java.nio.ByteBuffer;

public class HardwareDecoder {

    /**
     * Null until open succeeds and again after release; decode returns -1 while it is null. Its
     * monitor guards configure/start in open and the whole input loop in decode.
     */
    private MediaCodec codec;
    /**
     * Filled by dequeueOutputBuffer in drainOutput; a new instance is made on every open.
     */
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * Cached after start and indexed by the index dequeueInputBuffer returns; its length is also
     * the frame-count threshold of the watchdog.
     */
    private ByteBuffer[] inputBuffers;
    /**
     * Stays 0 until the first output-format change is seen in drainOutput.
     */
    private int stride;
    private MediaFormat outputFormat;
    /**
     * Refreshed when the codec reports its output buffers changed; here it is only read for log
     * messages.
     */
    private ByteBuffer[] outputBuffers;
    /**
     * Wall-clock time of the first decode call since open; 0 means decoding has not started yet.
     */
    private long startTimeMs;
    /**
     * Window in milliseconds after which the watchdog in decode may fire.
     */
    private final long timeoutMs;
    /**
     * Number of decode calls since startTimeMs was set; the first call counts as 1.
     */
    private int inputFrameCount;
    /**
     * True until the watchdog fires; while true, every rendered output buffer increments
     * renderFrameCount.
     */
    private boolean renderEnabled;
    private int renderFrameCount;
    /**
     * -1 until an output-format change supplies the real size.
     */
    private int height, width;
    private String codecName;

    public HardwareDecoder() {
        bufferInfo = null;
        startTimeMs = 0;
        timeoutMs = 2000;
        inputFrameCount = 1;
        renderEnabled = true;
        renderFrameCount = 0;
        stride = 0;
        height = width = -1;
        codecName = "";
    }

    public int getStride() {
        return this.stride;
    }

    /**
     * Returns 0 on success and -1 on any exception. With "codetype", 0 or any value other than 1
     * to 4 uses findPreferHardwareCodec, 1 findHardwareCodec, 2 findAnyCodec, and 3 and 4
     * findCodec with its last argument true or false. The second argument is false throughout,
     * while the encoder passes true. With no match, or no "codetype" key at all, the codec is made
     * from the "mime" string. nativeWindow must be a Surface (or null), since it is cast directly.
     */
    public int open(MediaFormat format,Object nativeWindow) {
        synchronized (this) {
            TraceLog.logInfo("AVCHardwareDecoder", "create.in.");
            bufferInfo = new MediaCodec.BufferInfo();
            try {
                if (format.containsKey("codetype")) {
                    int codecType = 0;
                    codecType = format.getInteger("codetype");
                    MediaCodecInfo codecinfo = null;
                    if (codecType == 0) {
                        codecinfo = MediaCodecUtils.findPreferHardwareCodec(format.getString("mime"), false);
                    } else if (codecType == 1) {
                        codecinfo = MediaCodecUtils.findHardwareCodec(format.getString("mime"), false);
                    } else if (codecType == 2) {
                        codecinfo = MediaCodecUtils.findAnyCodec(format.getString("mime"), false);
                    } else if (codecType == 3) {
                        codecinfo = MediaCodecUtils.findCodec(format.getString("mime"), false, true);
                    } else if (codecType == 4) {
                        codecinfo = MediaCodecUtils.findCodec(format.getString("mime"), false, false);
                    } else {
                        codecinfo = MediaCodecUtils.findPreferHardwareCodec(format.getString("mime"), false);
                    }
                    if (codecinfo != null) {
                        TraceLog.logError("AVCHardwareDecoder", "Create decode by codec name= " + codecinfo.getName());
                        this.codec = MediaCodec.createByCodecName(codecinfo.getName());
                    } else {
                        TraceLog.logError("AVCHardwareDecoder", "not found by codec name. createDecoderByType mime type= " + format.getString("mime"));
                        this.codec = MediaCodec.createDecoderByType(format.getString("mime"));
                    }
                } else {
                    TraceLog.logError("AVCHardwareDecoder", "Create decode by codec mime type= " + format.getString("mime"));
                    this.codec = MediaCodec.createDecoderByType(format.getString("mime"));
                }
                // If getCodecInfo returns null, codecName keeps its previous value, which is "" on
                // a fresh instance.
                if (codec.getCodecInfo() != null) {
                    this.codecName = codec.getCodecInfo().getName();
                }
                TraceLog.logError("AVCHardwareDecoder", "Create decode by codec name= " + this.codecName);
                // The codec's own lock is the one decode holds, so a decode on this codec cannot
                // interleave with configuration. The buffer arrays are fetched only after start
                // because the codec hands them out only once it is running.
                synchronized (this.codec) {
                    this.codec.configure(format, (Surface) nativeWindow, null, 0);
                    this.codec.start();
                    this.inputBuffers = this.codec.getInputBuffers();
                    this.outputBuffers = this.codec.getOutputBuffers();
                }
                // Resets the watchdog state so a reopened decoder starts a fresh timing window.
                this.startTimeMs = 0;
                this.renderFrameCount = 0;
                this.renderEnabled = true;
                return 0;
            } catch (Exception exception) {
                TraceLog.logDebug("AVCHardwareDecoder", "AVCHardwareDecode.  create" + exception.getMessage());
                exception.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Builds a video format and delegates to open. The input-size hint is half the pixel count,
     * e.g. 1280x720 gives 921600 >> 1 = 460800 bytes, and is skipped when either dimension is 0. A
     * negative decodeType leaves "codetype" unset, so open creates the codec from the mime type
     * alone.
     */
    public int openByMime(String mime, int decodeType, int width,int height,Object nativeWindow) {
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        if (width != 0 && height != 0) {
            format.setInteger("max-input-size", width * height >> 1);
        }
        if (decodeType >= 0) {
            format.setInteger("codetype", decodeType);
        }
        return open(format, nativeWindow);
    }

    /**
     * Queues size bytes of pInBuffer starting at start, with pts as the presentation time. It
     * returns -1 without a codec, -8 from the watchdog, -5 if no input buffer frees up within 2000
     * ms, -6 on IllegalStateException and -7 on other exceptions. Otherwise it returns
     * drainOutput's result: 1 if a frame was released for rendering during the final attempt, else
     * 0.
     */
    public int decode(byte[] pInBuffer, int start,  int size,  long pts)  {
        int i = 0;
        if (this.codec == null) {
            return -1;
        }
        // The first call after open only starts the clock; the watchdog is checked from the second
        // call on.
        if (this.startTimeMs == 0) {
            this.startTimeMs = System.currentTimeMillis();
            this.inputFrameCount = 1;
        } else {
            this.inputFrameCount++;
            // Nothing rendered after the timeout: report the decoder as unusable.
            if (this.renderEnabled && System.currentTimeMillis() - this.startTimeMs > this.timeoutMs && this.inputFrameCount > this.inputBuffers.length) {
                // Clearing the flag makes the watchdog fire at most once per open. For example,
                // with 4 input buffers it triggers on the first call that is both past 2000 ms and
                // at least the 5th frame. After that, rendered frames are no longer counted.
                this.renderEnabled = false;
                TraceLog.logError("AVCHardwareDecoder", "decode.mRenderFrameCount=" + this.renderFrameCount
                        + " mInputVideoFrameCount=" + this.inputFrameCount + " outputBuffers=" + this.outputBuffers.length);
                // Returns -8 only if no frame at all was rendered; otherwise decoding continues
                // normally on this call and on every later one.
                if (this.renderFrameCount == 0) {
                    return -8;
                }
            }
        }
        try {
            // The codec lock is held for the whole retry loop, so a second decode or an open on
            // the same codec waits until this frame is queued or given up.
            synchronized (this.codec) {
                long id = System.currentTimeMillis();
                while (true) {
                    // After 2000 ms without a free input slot the frame is not queued at all; the
                    // call reports -5.
                    if (System.currentTimeMillis() - id > 2000) {
                        System.currentTimeMillis();
                        TraceLog.logInfoWithTag("AVCHardwareDecoder", "AVCHardwareDecode.dequeueInputBuffer wait");
                        return -5;
                    }
                    TraceLog.logInfoWithTag("AVCHardwareDecoder", "queueInputBuffer ---> ");
                    // The timeout is in microseconds, so each attempt waits at most 1 ms; a
                    // negative index means no slot was free.
                    int inIndex = this.codec.dequeueInputBuffer(1000);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = this.inputBuffers[inIndex];
                        // clear resets position and limit so the frame is written from offset 0. A
                        // frame larger than the buffer's capacity throws and ends as -7.
                        buffer.clear();
                        buffer.put(pInBuffer, start, size);
                        TraceLog.logInfoWithTag("AVCHardwareDecoder", "queueInputBuffer  inIndex=" + inIndex + " inputBuffers=" + this.inputBuffers.length + " pts=" + pts);
                        this.codec.queueInputBuffer(inIndex, 0, size, pts, 0);
                    } else {
                        TraceLog.logError("AVCHardwareDecoder", "queueInputBuffer Err inIndex=" + inIndex);
                    }
                    // Output is polled on every attempt, even without a free input slot. This lets
                    // the codec hand back finished frames while the loop waits.
                    i = drainOutput();
                    // The loop exits only once the frame is queued, so the result reflects the
                    // single drain that followed the successful queue.
                    if (inIndex >= 0) {
                        return i;
                    }
                }
            }
        } catch (IllegalStateException exception) {
            TraceLog.logError("AVCHardwareDecoder", "AVCHardwareDecode.status.exception happed.");
            exception.printStackTrace();
            return -6;
        } catch (Exception exception2) {
            TraceLog.logError("AVCHardwareDecoder", "AVCHardwareDecode.exception happed.");
            exception2.printStackTrace();
            return -7;
        }
    }

    /**
     * Makes one dequeueOutputBuffer call with a 1 ms wait. It returns 1 when a decoded buffer was
     * released for rendering, and 0 for the three info codes or when dequeue threw. The finally
     * block returns 0 whenever outIndex is still negative. An exception after a valid index falls
     * through to return 1.
     */
    private int drainOutput() {
        int outIndex = -1;
        try {
            outIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 1000);
            switch (outIndex) {
                // -3 is the buffers-changed code (as the log says); the old array is replaced.
                case -3:
                    TraceLog.logInfo("AVCHardwareDecoder", "Render INFO_OUTPUT_BUFFERS_CHANGED");
                    this.outputBuffers = this.codec.getOutputBuffers();
                    break;
                // Output format changed: height is read first, then width, then stride twice. If
                // the format has no stride key, the exception leaves stride equal to the width. A
                // missing height key leaves all three unchanged.
                case -2:
                    this.outputFormat = this.codec.getOutputFormat();
                    try {
                        this.height = this.outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        this.width = this.outputFormat.getInteger(MediaFormat.KEY_WIDTH);
                        this.stride = this.outputFormat.getInteger(MediaFormat.KEY_WIDTH);
                        this.stride = this.outputFormat.getInteger(MediaFormat.KEY_STRIDE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    TraceLog.logInfo("AVCHardwareDecoder", "Render INFO_OUTPUT_FORMAT_CHANGED AVCDecode.Reader out format" + this.outputFormat.toString());
                    break;
                case -1:
                    TraceLog.logInfo("AVCHardwareDecoder", "Render INFO_TRY_AGAIN_LATER dequeueOutputBuffer timed out!");
                    break;
                // A non-negative value is a real output index. Releasing it with render true sends
                // the frame to the Surface given to open.
                default:
                    if (renderEnabled){
                        this.renderFrameCount++;
                    }
                    TraceLog.logInfo("AVCHardwareDecoder", "Render releaseOutputBuffer true outIndex=" + outIndex);
                    TraceLog.logInfoWithTag("AVCHardwareDecoder", "dequeueOutputBuffer  outIndex=" + outIndex + " out=" + this.outputBuffers.length + " pts=" + this.bufferInfo.presentationTimeUs);
                    this.codec.releaseOutputBuffer(outIndex, true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (outIndex < 0){
               return 0;
            }
        }finally {
            if (outIndex < 0){
                return 0;
            }
        }
        return 1;
    }


    public int getWidth() {
        return this.width;
    }


    public int getHeight() {
        return this.height;
    }

    public String getCodecName() {
        return this.codecName;
    }

    /**
     * -1 before open; the cached array is kept even after release.
     */
    public int getInputBufferCount() {
        return this.inputBuffers != null ? this.inputBuffers.length : -1;
    }

    public int getOutputBufferCount() {
        return this.outputBuffers != null ? this.outputBuffers.length : -1;
    }

    /**
     * A failing stop is caught separately so release still runs. Afterwards codec is null, so
     * decode returns -1 until open is called again.
     */
    public void release() {
        TraceLog.logInfo("AVCHardwareDecoder", "release.in.");
        try {
            if (this.codec != null) {
                try {
                    this.codec.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.codec.release();
                this.codec = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
