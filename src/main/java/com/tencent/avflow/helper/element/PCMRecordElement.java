/*
 * Captures microphone audio as raw PCM with Android's AudioRecord and pushes it into the pipeline
 * one frame at a time as a producer. initHandler works out the frame size and recorder buffer size
 * from PCMRecordParams and then builds the recorder. startHandler starts capture and registers a
 * thread callback that reads one frame per call into a single reused array and hands it on through
 * onProductRun. doProduct copies that frame into the downstream buffer, stopHandler stops capture,
 * and releaseHandler frees the recorder and resets the audio mode to MODE_NORMAL. A peak level
 * from 0 to 99 is refreshed on every 25th frame and exposed through getRecordLevel.
 */
package com.tencent.avflow.helper.element;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.KeyValuePair;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.HandlerThread;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.core.handler.ProductorHandler;
import com.tencent.avflow.logutils.LogWrapper;

/**
 * 基于 Android AudioRecord 的 PCM 录音元素
 */
public class PCMRecordElement<T extends AVBuffer> extends ProductorHandler {
    private static final int FRAME_LENGTH_160 = 160;

    /**
     * Null until initRecording succeeds, and set back to null when the recorder fails to
     * initialize or is released; startHandler and the read callback check it before use.
     */
    AudioRecord record = null;

    /**
     * Obtained from the params' Context and kept so that releaseHandler can reset the audio mode
     * that initRecording set.
     */
    AudioManager audioManager = null;

    /**
     * Single frame buffer of framelen bytes, filled by every read and handed downstream as the
     * buffer's data, so each new read overwrites the previous frame's bytes.
     */
    byte[] pcmByte = null;

    /**
     * Latest result of calcLevel, written on the recording thread and read through getRecordLevel.
     */
    public int recordLevel = 0;
    private final static int INVALID_VALUE = -1;
    private final static int ABNORMAL_NO_DATA = 0;
    //设备的检测
    private String deviceInfo = "";
    public static final int VOLUME_STATE_INIT = 0;
    public static final int VOLUME_STATE_LOW = 1;
    public static final int VOLUME_STATE_NORMAL = 2;
    private int MAX_NO_DATA_TIME_MS = 1000;
    /**
     * Holds INVALID_VALUE until initRecording runs, and both setMode calls are skipped while it
     * holds that value.
     */
    private int mMode = INVALID_VALUE;
    private PCMRecordParams mRecordParams;
    private String DEVICE_VIVO = "vivo";
    private String DEVICE_OPPO = "oppo";
    private String DEVICE_BBK = "bbk";
    private String DEVICE_MEIZU = "meizu";
    private int IGNORE_DATA_FRAME_NORMAL = 10;
    private int IGNORE_DATA_FRAME_MEIZU = 10 + 5;

    public static class PCMRecordParams implements IParams {
        private int sampleRate = 16000;//原语音序列（即压缩前）的采样频率
        private int frameDurationInMs = 20;//一帧数据的时长（单位毫秒）
        private int channelNum = 1;//通道数
        private int bit2ByteNum = 2; //量化位数
        /**
         * 0 is MediaRecorder.AudioSource.DEFAULT.
         */
        private int audioSource = 0;

        /**
         * A value of -1 makes initHandler size the buffer from AudioRecord.getMinBufferSize
         * instead.
         */
        private int recorderInitBufSize = 20 * 1024;

        public int getMinBufSizeRatio() {
            return minBufSizeRatio;
        }

        /**
         * Multiplier applied to the platform minimum buffer size when recorderInitBufSize is -1.
         */
        private int minBufSizeRatio = 10;
        private Context context;

        public int getAudioSource() {
            return audioSource;
        }

        public int getRecorderInitBufSize() {
            return recorderInitBufSize;
        }

        public PCMRecordParams setRecorderInitBufSize(int recorderInitBufSize) {
            this.recorderInitBufSize = recorderInitBufSize;
            return this;
        }


        public int getSampleRate() {
            return sampleRate;
        }


        public int getChannelNum() {
            return channelNum;
        }


        /**
         * Only a channel count of 2 selects stereo; any other value records mono.
         */
        public int getChannelConfig() {
            return channelNum == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        }

        /**
         * A byte count of 1 selects 8-bit PCM; every other value falls back to 16-bit.
         */
        public int getAudioFormat() {
            return bit2ByteNum == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;

        }

        public int getBit2ByteNum() {
            return bit2ByteNum;
        }

        public Context getContext() {
            return context;
        }

        public PCMRecordParams setContext(Context context) {
            this.context = context;
            return this;
        }


        @Override
        public String toString() {
            return "PCMRecordParams{" +
                    "sampleRate=" + sampleRate +
                    ", frameDurationInMs=" + frameDurationInMs +
                    ", channelNum=" + channelNum +
                    ", bit2ByteNum=" + bit2ByteNum +
                    ", audioSource=" + audioSource +
                    ", context=" + context +
                    ", recorderInitBufSize=" + recorderInitBufSize +
                    ", minBufSizeRatio=" + minBufSizeRatio +
                    '}';
        }
    }


    @Override
    public int initHandler(IParams params) {
        printKeyFlowItem("initHandler");
        if (params instanceof PCMRecordParams) {
            mRecordParams = (PCMRecordParams) params;
            // Bytes per frame = rate × ms × channels × bytes per sample / 1000; with the defaults,
            // 16000 × 20 × 1 × 2 / 1000 = 640 bytes, which is 320 mono samples.
            framelen = ((mRecordParams.getSampleRate() * mRecordParams.frameDurationInMs) * mRecordParams.getChannelNum() * mRecordParams.getBit2ByteNum()) / 1000;
            pcmByte = new byte[framelen];
            // For example, a platform minimum of 1280 bytes with ratio 10 gives 12800; if the
            // query returns an error code, the size stays -1 and the 20 KB fallback below is used.
            if (mRecordParams.getRecorderInitBufSize() == -1) {
                int minBufferSize = AudioRecord.getMinBufferSize(mRecordParams.getSampleRate(), mRecordParams.getChannelConfig(), mRecordParams.getAudioFormat());
                if (minBufferSize != AudioRecord.ERROR_BAD_VALUE && minBufferSize != AudioRecord.ERROR) {
                    mRecordParams.setRecorderInitBufSize(minBufferSize * mRecordParams.getMinBufSizeRatio());
                }
                if (mRecordParams.getRecorderInitBufSize() == -1) {
                    mRecordParams.setRecorderInitBufSize(20 * 1024);
                }
            }
            //初始化录音
            initRecording();
        }
        // Params of any other type skip frame sizing and recorder creation, which leaves pcmByte
        // and record null, so startHandler and the read callback report recordStartError.
        return super.initHandler(params);
    }

    private boolean initRecording() {
        printKeyFlowItem("initRecording");
        // The Context must be set on the params before init, because it is dereferenced here.
        audioManager = (AudioManager) mRecordParams.getContext().getSystemService(Context.AUDIO_SERVICE);
        deviceInfo = Build.MANUFACTURER;
        LogWrapper.infoArgs(TAG, "device info = ", deviceInfo);
        // mMode is forced to MODE_NORMAL, so the setMode call below runs whenever an AudioManager
        // was obtained.
        mMode = AudioManager.MODE_NORMAL;
        LogWrapper.infoArgs(TAG, "mMode = ", mMode, " | audioSource = ", mRecordParams.getAudioSource(), " | recorderBufSize = ", mRecordParams.getRecorderInitBufSize(), " | readLength = ", framelen);

        // Releasing any earlier recorder lets initRecording run again without keeping the previous
        // native instance alive.
        if (record != null) {
            record.release();
            record = null;
        }

        // The current mode is read only for the log line.
        int mode = AudioManager.MODE_NORMAL;
        if (audioManager != null) {
            mode = audioManager.getMode();
        }
        LogWrapper.infoArgs(TAG, "Record :startRecording | audio mode = ", mode);
        if (audioManager != null && mMode != INVALID_VALUE) {
            LogWrapper.infoArgs(TAG, "Record :initRecording --> SetMode ,mode = ", mMode);
            audioManager.setMode(mMode);
        }


        // record was cleared above, so a new AudioRecord is always built here.
        if (record == null) {
            LogWrapper.infoArgs(TAG, "Record: new AudioRecord --> audioSource = " + mRecordParams.getAudioSource(), " ,SAMPLE_RATE_IN_HZ =" + mRecordParams.getSampleRate(),
                    " ,CHANNEL_CONFIG = " + mRecordParams.getChannelConfig(), " ,AUDIO_FORMAT =" + mRecordParams.getAudioFormat(),
                    " ,recorderInitBufSize = " + mRecordParams.getRecorderInitBufSize());

            try {
                printKeyFlowItem("new AudioRecord", "RecordParams=" + mRecordParams);
                record = new AudioRecord(mRecordParams.getAudioSource(), mRecordParams.getSampleRate(),
                        mRecordParams.getChannelConfig(), mRecordParams.getAudioFormat(),
                        mRecordParams.getRecorderInitBufSize());
            } catch (Exception e) {
                // A constructor exception is reported as a fatal recordCreateFailed, and the
                // method returns false with record still null.
                reportException(PEErrCode.fatal, PEErrCode.recordCreateFailed, "new AudioRecord", e);
                return false;
            }
        }
        // A recorder that was constructed but did not reach STATE_INITIALIZED, for example with an
        // unsupported rate or source, is reported as fatal and released, which leaves record null
        // for the start path.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            int recorderState = record.getState();
            LogWrapper.warnArgs(TAG, "Record State = ", recorderState);

            reportException(PEErrCode.fatal, PEErrCode.recordInitFailed, "initRecording Failed", new Exception("Not AudioRecord.STATE_INITIALIZED"));
            if (record != null) {
                try {
                    if (record != null) {
                        record.release();
                    }
                    record = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public int startHandler() {
        //开始try一次
        KeyValuePair.clear();
        // Logs whether a recorder exists, as part of the key-flow trace.
        KeyValuePair.put("record!=null", record != null);
        printKeyFlowItem("startHandler->startRecording", KeyValuePair.getMap());
        try {
            if (record != null) {
                // A startRecording failure is reported but not rethrown, so the read thread is
                // still added.
                record.startRecording();
            } else {
                LogWrapper.error(TAG, "startRecording record=null");
                reportException(PEErrCode.fatal, PEErrCode.recordStartError, "start Failed", new Exception("record=null"));
            }
        } catch (Exception e) {
            reportException(PEErrCode.fatal, PEErrCode.recordStartError, "start Failed", e);
        }

        // Each call performs one read and returns -1 when there is no recorder, 2 after a 10 ms
        // back-off when read gives no data or an error code, and otherwise the result of
        // onProductRun.
        addThread("PCMRecordThread", new HandlerThread.RunFun() {
            @Override
            public int run2(Object... obj) {
                int result;
                int read = 0;
                if (record == null) {
                    reportException(PEErrCode.fatal, PEErrCode.recordStartError, "PCMRecordThread start Failed", new Exception("record=null"));
                    result = -1;
                } else {
                    int pcmSize = pcmByte.length;
                    // Reads up to one frame; a negative value is an AudioRecord error code.
                    read = record.read(pcmByte, 0, pcmSize);
                    if (read <= 0) {
                        LogWrapper.debug(TAG, "record.read size <= 0 and Sleep 10 ms");
                        try {
                            // The 10 ms pause keeps a recorder that keeps returning no data from
                            // spinning the thread.
                            Thread.sleep(10);
                        } catch (Exception e) {
                        }
                        result = 2;
                    } else {
                        //计算音量
                        recordLevel = calcLevel(pcmByte, read);
                        currFrameBuffer.reset();
                        // Microseconds on the elapsed-realtime clock, taken after the read
                        // returns.
                        currFrameBuffer.pts = SystemClock.elapsedRealtimeNanos() / 1000;
                        currFrameBuffer.bufferLength = read;
                        // The buffer points at pcmByte, not at a copy, so downstream code must
                        // consume or copy the frame before the next read.
                        currFrameBuffer.data = pcmByte;
                        currFrameBuffer.bufferOffset = 0;
                        currFrameBuffer.type = 1;
                        result = onProductRun(currFrameBuffer);
                    }
                }
                return result;
            }
        });
        return super.startHandler();
    }

    /**
     * The default of 640 bytes matches the default params, and initHandler replaces it.
     */
    private int framelen = 320 * 2;

    @Override
    public int doProduct(AVBuffer src, AVBuffer dst) {
        super.doProduct(src, dst);
        // When the destination is a different buffer, the frame is copied into it; the second
        // copyFrom argument is true if there is no next handler or the next one is not
        // synchronous. A pts of 0 is only logged, not rejected.
        if (src != dst) {//进行一次拷贝
            dst.copyFrom(src, mNextHandler == null || !mNextHandler.isSynchronous());
            if (dst.pts == 0) {
                LogWrapper.error("XXXX", "nPts=" + dst.pts);
            }
        } else if (dst.pts == 0) {
            LogWrapper.error("XXXX", "nPts=" + dst.pts);
        }
        return 0;
    }


    //停止录音
    @Override
    public int stopHandler() {
        printKeyFlowItem("stopHandler->record.stop", "record=" + record);
        try {
            if (record != null) {
                record.stop();
            }
        } catch (Exception e) {
            // A stop failure is reported as attention rather than fatal, and super.stopHandler
            // still runs.
            reportException(PEErrCode.attention, PEErrCode.runException, mTag + "->record.stop", e);
        }
        return super.stopHandler();
    }

    @Override
    public int releaseHandler() {
        printKeyFlowItem("releaseHandler->record.release", "record=" + record);
        if (record != null) {
            record.release();
        }
        record = null;
        // The mode is reset only if initRecording obtained an AudioManager; clearing the field
        // makes a second release skip this step.
        if (audioManager != null && mMode != INVALID_VALUE) {
            LogWrapper.infoArgs(TAG, "audioManager.setMode->", AudioManager.MODE_NORMAL);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager = null;
        }
        return super.releaseHandler();
    }

    public interface RECORDER_FAILED_REASON {
    }


    //用于上层获取音量
    public int getRecordLevel() {
        return recordLevel;
    }

    /**
     * Reads a big-endian 16-bit sample, so the bytes {0x01, 0x02} give 0x0102 = 258; calcLevel
     * decodes little-endian instead.
     */
    public static short getShort(byte[] data, int offset) {
        return (short) ((data[offset + 0] << 8) | (data[offset + 1] & 0xff));
    }

    int mCount = 0;
    /**
     * With 20 ms frames, 25 calls put the level refresh about every 500 ms.
     */
    int mMaxCount = 25;//值越大间隔越大
    int mCurrVolume = 0;

    //返回音量0～100
    private int calcLevel(byte[] data, int count) {
        int volume = 0;
        // A null or empty read returns 0 without advancing the counter.
        if (data == null || count == 0) {
            return volume;
        }
        // Between refreshes, the cached mCurrVolume is returned unchanged.
        mCount = mCount + 1;
        if (mCount >= mMaxCount) {
            mCount = 0;
            mCurrVolume = 0;
            if (count > 0) {
                short value = 0;
                // count >> 1 is the number of 16-bit samples, and an odd trailing byte is ignored.
                final int count2 = count >> 1;
                short maxValue = 0;
                for (int i = 0; i < count2; i += 1) {
                    try {
                        // Decodes a little-endian sample, with the high byte at data[2i+1] and the
                        // low byte at data[2i]; negative samples are made positive so the loop
                        // keeps the peak magnitude.
                        value = (short) ((data[i + i + 1] << 8) | (data[i + i] & 0xff));
                        if (value < 0) {
                            value = (short) -value;
                        }
                        if (value > maxValue) {
                            maxValue = value;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // Scales the peak to a percentage by integer division: 16384 gives 50, and the
                // largest positive sample, 32767, gives 99, so 100 is never reached.
                mCurrVolume = (maxValue * 100) / 32768;
            } else {
                mCurrVolume = 0;
            }
        }
        volume = mCurrVolume;
        return volume;
    }
}
