/*
 * Encodes raw video with an Android MediaCodec encoder. configure records the size, color format,
 * frame rate and bitrate from the format and sizes a staging buffer. It then has createEncoder
 * pick a codec through the same "codetype" rules the decoder uses, fix the color format for byte
 * input, create the input surface if needed, and start the codec. queueInput converts a frame
 * where required and queues it without waiting. readOutput polls one encoded buffer without
 * waiting and copies it into a CodecBuffer. configure must run before queueInput, readOutput or
 * getInputSurface, and release afterwards clears the codec.
 */
package com.tencent.media.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.movie.DecodeConfig;
import com.tencent.media.utils.CodecBuffer;
import com.tencent.media.utils.MediaCodecUtils;
import com.tencent.media.utils.TraceLog;

import java.nio.ByteBuffer;

/**
 * Wraps a MediaCodec encoder. "rendertype" selects the input: byte arrays through queueInput when
 * it equals DecodeConfig.STATE_STOPPED, otherwise an input Surface. Output comes from readOutput,
 * with the saved codec config placed before each key frame.
 */
public class HardwareEncoder {

    private MediaCodec codec;
    /**
     * Set once, from the first output buffer whose first four bytes are 0,0,0,1; after that
     * hasConfig stops further checks.
     */
    private byte[] configData;
    private Surface inputSurface;
    /**
     * Sized width*height*3/2 by configure, e.g. 640x480 gives 460800 bytes. queueInput converts
     * into it for formats that need reordering.
     */
    private byte[] yuvBuffer;
    /**
     * First taken from the format, then replaced in byte-input mode by what the codec supports. It
     * decides whether queueInput copies raw bytes or converts.
     */
    private int colorFormat;
    /**
     * Set on the first key frame; until then drainOutput returns the buffer index instead of a
     * byte count.
     */
    private boolean configSent;
    private int bitrate;
    private int frameRate;
    private MediaFormat outputFormat;
    private String codecName;
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * 0 until configure reads them; they size yuvBuffer and the conversion in queueInput.
     */
    private int width, height;

    public HardwareEncoder() {
        configData = null;
        yuvBuffer = null;
        colorFormat = 0;
        configSent = false;
        outputFormat = null;
        codecName = "";
        bufferInfo = new MediaCodec.BufferInfo();
        this.height = 0;
        this.width = 0;
    }

    /**
     * Walks the codec's color formats in the order the codec reports them. It returns the first
     * one isSupportedColorFormat accepts, or 0 when codecInfo is null or none match. An
     * unsupported mime makes getCapabilitiesForType throw, which createEncoder turns into -1.
     */
    private static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        if (codecInfo == null)
            return 0;
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int colorFormat = capabilities.colorFormats[i];
            if (HardwareEncoder.isSupportedColorFormat(colorFormat)) {
                return colorFormat;
            }
        }
        TraceLog.logError("AVCHwEncoder", "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return 0;
    }

    // Keeps the first output that starts with an Annex-B start code as codec config.
    private boolean saveConfig(byte[] pbyOutBuffer, int len) {
        // Copies exactly len bytes (bufferInfo.size) from the start of the array. It always
        // returns true, and the caller ignores the result.
        if ((pbyOutBuffer[0] == 0) &&
                (pbyOutBuffer[1] == 0) &&
                (pbyOutBuffer[2] == 0) &&
                (pbyOutBuffer[3] == 1)) {
            configData = new byte[len];
            System.arraycopy(pbyOutBuffer, 0, configData, 0, len);
        }
        return true;
    }

    /**
     * Returns 0 once the codec is started and -1 on any exception. A missing "rendertype", or a
     * missing "color-format" in byte mode, throws from getInteger and so ends as -1.
     */
    private int createEncoder(MediaFormat mediaFormat, Object nativeWindow) {
        int rc = -1;
        try {
            if (mediaFormat.containsKey("codetype")) {
                int codecType = 0;
                codecType = mediaFormat.getInteger("codetype");
                MediaCodecInfo codecinfo = null;
                if (codecType == 0) {
                    codecinfo = MediaCodecUtils.findPreferHardwareCodec(mediaFormat.getString("mime"), true);
                } else if (codecType == 1) {
                    codecinfo = MediaCodecUtils.findHardwareCodec(mediaFormat.getString("mime"), true);
                } else if (codecType == 2) {
                    codecinfo = MediaCodecUtils.findAnyCodec(mediaFormat.getString("mime"), true);
                } else if (codecType == 3) {
                    codecinfo = MediaCodecUtils.findCodec(mediaFormat.getString("mime"), true, true);
                } else if (codecType == 4) {
                    codecinfo = MediaCodecUtils.findCodec(mediaFormat.getString("mime"), true, false);
                } else {
                    codecinfo = MediaCodecUtils.findPreferHardwareCodec(mediaFormat.getString("mime"), true);
                }
                if (codecinfo != null) {
                    TraceLog.logError("AVCHwEncoder", "Create encode by codec name= " + codecinfo.getName());
                    this.codec = MediaCodec.createByCodecName(codecinfo.getName());
                } else {
                    TraceLog.logError("AVCHwEncoder", "not found by codec name. createEncoderByType mime type= " + mediaFormat.getString("mime"));
                    this.codec = MediaCodec.createEncoderByType(mediaFormat.getString("mime"));
                }
            } else {
                TraceLog.logError("AVCHwEncoder", "Create encode by codec mime type=" + mediaFormat.getString("mime"));
                this.codec = MediaCodec.createEncoderByType(mediaFormat.getString("mime"));
            }
            // codecName stays "" when the created codec reports no info.
            if (codec.getCodecInfo() != null) {
                this.codecName = codec.getCodecInfo().getName();
            }
            String nmMime = mediaFormat.getString("mime");
            int renderType = mediaFormat.getInteger("rendertype");
            // For byte-array input, the requested color format is replaced by one that the created
            // codec supports. The colorFormat field, which drives convertColor, takes that value too.
            if (renderType == DecodeConfig.STATE_STOPPED) {
                // The "color-format" key is read only in byte-input mode; surface mode never needs
                // it.
                int nFormat = mediaFormat.getInteger("color-format");
                colorFormat = HardwareEncoder.selectColorFormat(codec.getCodecInfo(), nmMime);
                if (nFormat != colorFormat) {
                    TraceLog.logError("AVCHwEncoder",
                            "ColorFormat not the same " + " mColorFormat= " + colorFormat + " SetFormat=" + nFormat);
                    mediaFormat.setInteger("color-format", colorFormat);
                }
            }
            // No output surface is passed; CONFIGURE_FLAG_ENCODE turns the codec into an encoder.
            codec.configure(mediaFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            TraceLog.logError("AVCHwEncoder", "Create encode by codec nRenderType= " + renderType);
            // The input surface has to be created after configure and before start, which is why
            // it sits between the two.
            if (renderType != DecodeConfig.STATE_STOPPED) {
                inputSurface = this.codec.createInputSurface();
            }
            codec.start();

            rc = 0;
        } catch (Exception e) {
            e.printStackTrace();
            TraceLog.logError("AVCHwEncoder", "create Exception  msg=" + ((e != null) ? e.getMessage() : ""));
        }
        return rc;
    }

    /**
     * Returns the first encoder in MediaCodecList that lists mime among its supported types
     * (compared ignoring case), or null.
     */
    private static MediaCodecInfo findEncoder(String mime) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mime)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * Accepts the values convertColor can handle, plus 133439624, which queueInput passes through
     * unconverted.
     */
    private static boolean isSupportedColorFormat(int colorFormat) {
        switch (colorFormat) {
            case 19:
            case 20:
            case 21:
            case 39:
            case 2130706688:
                return true;
            case 133439624:
                return true;
            default:
                return false;
        }
    }

    // I420 -> YV12: swaps the U and V planes.
    public int convertPlanar(byte data[], byte convertedData[], int width, int height) {
        // Reads from convertedData and writes into data. For 4x4, Y is 16 bytes and each chroma
        // plane 4: bytes 20..23 move to 16..19 and 16..19 move to 20..23. It returns -1 only when
        // convertedData is null.
        if (convertedData == null) {
            return -1;
        }
        int y_size = width * height;
        int u_v_size = y_size / 4;
        int v = y_size + u_v_size;
        System.arraycopy(convertedData, 0, data, 0, y_size);
        System.arraycopy(convertedData, v, data, y_size, u_v_size);
        System.arraycopy(convertedData, y_size, data, v, u_v_size);
        return 0;
    }

    // I420 -> NV12: interleaves the U and V planes.
    public int convertSemiPlanar(byte data[], byte convertedData[], int width, int height) {
        // Reads from convertedData and writes into data. For 4x4 with y_size 16, j=0 writes
        // data[16]=src[16] and data[17]=src[20], alternating one byte from each chroma plane. This
        // fills 2*u_v_size bytes after Y.
        if (convertedData == null) {
            return -1;
        }
        int y_size = width * height;
        int u_v_size = y_size / 4;
        int v = y_size + u_v_size;
        System.arraycopy(convertedData, 0, data, 0, y_size);
        for (int j = 0; j < u_v_size; j++) {
            data[y_size + j + j] = convertedData[y_size + j];
            data[y_size + j + j + 1] = convertedData[v + j];
        }
        return 0;
    }

    /**
     * Polls once with no wait. Example: on the first key frame, with 20 config bytes and a
     * 5000-byte frame, the config is copied first, the frame lands at offset 20, size becomes 5020
     * and 5020 is returned. Before any key frame, or when nothing was copied, it returns the
     * dequeue result (a buffer index or a negative info code). It returns -10000 if the codec
     * threw before dequeue.
     */
    private int drainOutput(CodecBuffer pbyOutBuffer) {
        int nRetSize = 0;
        int mOutputBufId = -10000;
        try {
            // The array is fetched on every call, so a buffers-changed event needs no separate
            // handling here.
            ByteBuffer[] mOutputBuffers = this.codec.getOutputBuffers();
            mOutputBufId = this.codec.dequeueOutputBuffer(this.bufferInfo, 0);
            if (mOutputBufId == -2) {
                this.outputFormat = this.codec.getOutputFormat();
                TraceLog.logInfoWithTag("AVCHwEncoder", "encoder mEncodeFormat=" + this.outputFormat);
            }
            if (mOutputBufId >= 0) {
                ByteBuffer outbuf = mOutputBuffers[mOutputBufId];
                outbuf.position(this.bufferInfo.offset);
                // While no config is saved, the whole buffer is copied into the caller's array
                // just to test its first bytes. The same bytes are copied again below.
                if (!this.hasConfig()) {
                    outbuf.get(pbyOutBuffer.data, 0, this.bufferInfo.size);
                    this.saveConfig(pbyOutBuffer.data, this.bufferInfo.size);
                }
                // Rewinds to the payload start so the later copy reads the full buffer again.
                outbuf.position(this.bufferInfo.offset);
                // Bit 1 of the flags marks a key frame.
                boolean sync = (this.bufferInfo.flags & 1) == 1;
                // Key frames are prefixed with the saved codec config.
                if (sync) {
                    if (!this.configSent) {
                        this.configSent = true;
                    }
                    if (this.configData != null) {
                        System.arraycopy(this.configData, 0, pbyOutBuffer.data, 0, this.configData.length);
                        nRetSize += this.configData.length;
                    }
                }
                outbuf.get(pbyOutBuffer.data, nRetSize, this.bufferInfo.size);
                nRetSize += this.bufferInfo.size;
                pbyOutBuffer.flags = this.bufferInfo.flags;
                // The offset field is reused as a key-frame marker: 1 for key frames, 0 otherwise.
                pbyOutBuffer.offset = sync ? 1 : 0;
                pbyOutBuffer.timestampUs = this.bufferInfo.presentationTimeUs;
                TraceLog.logError("AVCHwEncoder", "encoder stream outputBufferIndex=" + mOutputBufId
                        + " pts=" + pbyOutBuffer.timestampUs + " outputBuffers=" + mOutputBuffers.length);
                pbyOutBuffer.size = nRetSize;
                // Released without rendering, since this encoder has no output surface.
                this.codec.releaseOutputBuffer(mOutputBufId, false);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IndexOutOfBoundsException ex) {
            TraceLog.logError("AVCHwEncoder", ex.getMessage());
        } catch (Exception e) {
            TraceLog.logError("AVCHwEncoder", "inputStream Exception  msg=" + ((e != null) ? e.getMessage() : ""));
        }
        // The byte count is returned only after configSent is true and something was copied;
        // otherwise the raw index or code is returned.
        return (!this.configSent || nRetSize <= 0) ? mOutputBufId : nRetSize;
    }

    private void allocYuvBuffer() {
        yuvBuffer = new byte[this.width * this.height * 3 / 2];
    }

    private boolean hasConfig() {
        return configData != null;
    }

    /**
     * The five keys are read before any codec is created, so a missing one returns -1 with codec
     * still unset. Otherwise it returns createEncoder's result.
     */
    public int configure(MediaFormat mediaFormat, Object nativeWindow) {
        int nRet = 0;
        try {
            colorFormat = mediaFormat.getInteger("color-format");
            width = mediaFormat.getInteger("width");
            height = mediaFormat.getInteger("height");
            frameRate = mediaFormat.getInteger("frame-rate");
            bitrate = mediaFormat.getInteger("bitrate");
            allocYuvBuffer();
            nRet = createEncoder(mediaFormat, nativeWindow);
            TraceLog.logInfoWithTag("AVCHwEncoder", "create  mediaFormat=" + mediaFormat);
        } catch (Exception e) {
            e.printStackTrace();
            nRet = -1;
        }
        return nRet;
    }

    /**
     * Non-blocking; callers poll it repeatedly and treat a positive value after the first key
     * frame as a byte count.
     */
    public int readOutput(CodecBuffer pbyOutBuffer) {
        return this.drainOutput(pbyOutBuffer);
    }

    /**
     * Formats 19 and 20 go to convertPlanar, and 21, 39 and 2130706688 to convertSemiPlanar.
     * Anything else, including 133439624, returns -1 without writing.
     */
    public int convertColor(byte data[], byte convertedData[], int width, int height) {
        switch (colorFormat) {
            case 19:
            case 20:
                return convertPlanar(data, convertedData, width, height);
            case 21:
            case 39:
            case 2130706688:
                return convertSemiPlanar(data, convertedData, width, height);
        }
        return -1;
    }

    /**
     * Sets codec to null, so the buffer-count getters report -1 afterwards.
     */
    public void release() {
        try {
            codec.stop();
            codec.release();
            codec = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true once a frame is queued, and false when no input slot is free right now or the
     * codec throws, so callers can retry. Formats 133439624, 19 and 20 are copied as given. Others
     * are converted into yuvBuffer, and its full width*height*3/2 bytes are queued.
     */
    public boolean queueInput(byte[] pInBuffer, long pts) {
        try {
            ByteBuffer[] mInputBuffers = this.codec.getInputBuffers();
            int inIndex = this.codec.dequeueInputBuffer(0);
            if (inIndex >= 0) {
                ByteBuffer buffer = mInputBuffers[inIndex];
                buffer.clear();
                if ((colorFormat == 133439624) || (colorFormat == 19) || (colorFormat == 20)) {
                    buffer.put(pInBuffer, 0, pInBuffer.length);
                } else {
                    convertColor(this.yuvBuffer, pInBuffer, this.width, this.height);
                    buffer.put(this.yuvBuffer);
                }
                // The queued size is buffer.position(), i.e. exactly the bytes just written.
                this.codec.queueInputBuffer(inIndex, 0, buffer.position(), pts, 0);
                return true;
            }
        } catch (IllegalStateException ex) {
            TraceLog.logError("AVCHwEncoder", "inputStream IllegalStateException  msg=" + ((ex != null) ? ex.getMessage() : ""));
            ex.printStackTrace();
        } catch (Exception ex2) {
            TraceLog.logError("AVCHwEncoder", "inputStream Exception  msg=" + ((ex2 != null) ? ex2.getMessage() : ""));
        }
        return false;
    }

    /**
     * Asked of the codec on every call; -1 after release or before configure.
     */
    public int getInputBufferCount() {
        return this.codec != null ? this.codec.getInputBuffers().length : -1;
    }

    public int getOutputBufferCount() {
        return this.codec != null ? this.codec.getOutputBuffers().length : -1;
    }

    /**
     * Null in byte-array mode and before configure.
     */
    public Surface getInputSurface() {
        return this.inputSurface;
    }

    /**
     * Null until readOutput sees the codec's output-format change.
     */
    public MediaFormat getOutputFormat() {
        return this.outputFormat;
    }


    public String getCodecName() {
        return this.codecName;
    }

    /**
     * Ends input through the surface; MediaCodec allows this only for surface input.
     */
    public void signalEndOfStream() {
        codec.signalEndOfInputStream();
    }
}
