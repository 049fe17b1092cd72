/*
 * Writes encoded samples from the previous handler into an MPEG-4 file through Android's
 * MediaMuxer. initHandler opens the file named in MediaMuxerParams. doConsumer treats a format
 * buffer (type 2 or 5) as the signal to add the single track and start the muxer, and writes every
 * other buffer's ByteBuffer to that track. mAudioTrackIndex is the shared state: it gates writing
 * in doConsumer and stopping in stopHandler, and releaseHandler frees the muxer.
 */
package com.tencent.avflow.helper.element;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.dataitem.KeyValuePair;
import com.tencent.avflow.core.dataitem.PEErrCode;
import com.tencent.avflow.core.handler.ConsumerHandler;
import com.tencent.avflow.core.handler.IParams;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.utils.FileUtils;

public class MediaMuxerElement<T extends AVBuffer> extends ConsumerHandler {
    private MediaMuxer mMuxer;
    /**
     * Index of the one track this muxer writes; it is -1 until addTrack succeeds and goes back to
     * -1 if adding or starting fails.
     */
    private int mAudioTrackIndex = -1;
    private MediaMuxerParams muxeParams;

    @Override
    public int initHandler(IParams param) {
        LogWrapper.info(TAG, " initHandler  ");
        if (param instanceof MediaMuxerParams) {
            muxeParams = (MediaMuxerParams) param;
            try {
                LogWrapper.info(TAG,"SaveFileName:"+muxeParams.getSaveFileName());
                // A creation failure leaves mMuxer null and is reported as fatal.
                mMuxer = new MediaMuxer(muxeParams.getSaveFileName(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (Exception e) {
                reportException(PEErrCode.fatal, PEErrCode.muxerCreateFailed, "new MediaMuxer", e);
            }
        }
        return super.initHandler(param);
    }

    /**
     * A null format only logs; otherwise the format is added as the track and the muxer is
     * started.
     */
    public void addTrackAndStartMux(MediaFormat MuxFormat) {
        String logLine = "MuxFormat:" + MuxFormat;
        // KeyValuePair is static, so it is cleared before each use and the logged map holds only
        // this step's entries.
        KeyValuePair.clear();
        KeyValuePair.put("aMuxFormat!=null", MuxFormat != null);
        printKeyFlowItem(" addTrackAndStartMux", logLine, KeyValuePair.getMap());
        if (MuxFormat != null) {
            try {
                mAudioTrackIndex = mMuxer.addTrack(MuxFormat);
                logLine = "mAudioTrackIndex=" + mAudioTrackIndex;
                KeyValuePair.clear();
                KeyValuePair.put("mAudioTrackIndex>=0", mAudioTrackIndex < 0 ? false : true);
                printKeyFlowItem("addTrack", logLine, KeyValuePair.getMap());
                mMuxer.start();
            } catch (Exception e) {
                mAudioTrackIndex = -1;
                reportException(PEErrCode.fatal, PEErrCode.muxerStartError, "start", e);
            }
        }
    }
    @Override
    public int stopHandler() {
        // A non-negative index means both addTrack and start succeeded, since a failure in either
        // resets it to -1. MediaMuxer rejects stop on a muxer that never started.
        if(mAudioTrackIndex>=0){
            LogWrapper.error(TAG, "mMuxer stopHandler ");
            try {
                mMuxer.stop();
            } catch (Exception e) {
                reportException(PEErrCode.attention, PEErrCode.runException, mTag + "->stop", e);
            }
        }
        return super.stopHandler();
    }

    @Override
    public int doConsumer(AVBuffer inframe, AVBuffer outBuffer) {
        super.doConsumer(inframe, outBuffer);
        try {
            // 5: video format, 2: audio format
            if (inframe.type == 5 ||
                    inframe.type == 2) {
                // Types 2 and 5 are the format buffers that MediaEncoderElement emits when the
                // codec's output format changes.
                addTrackAndStartMux(inframe.getFormat());

            } else {
                // A sample that arrives before any format buffer makes the muxer fall back to the
                // MediaFormat from the params.
                if(mAudioTrackIndex<0){
                    LogWrapper.error(TAG,"mMuxer.writeSampleData but mAudioTrackIndex<0 use default mediaFormat -->addTrackAndStartMux ");
                    addTrackAndStartMux(muxeParams.getMediaFormat());
                }
                // Buffers without a ByteBuffer are dropped silently. The synchronous buffers from
                // MediaEncoderElement (types 1 and 4) carry both the ByteBuffer and the
                // BufferInfo.
                if (mAudioTrackIndex >= 0 && inframe.byteBuffer != null) {
                    mMuxer.writeSampleData(mAudioTrackIndex, inframe.byteBuffer, inframe.bufferInfo);
                }
            }
        } catch (Exception e) {
            reportException(PEErrCode.attention, PEErrCode.runException, mTag + "->writeSampleData", e);
        }
        return 0;
    }

    @Override
    public int releaseHandler() {
        LogWrapper.info(TAG, "releaseHandler-> mMuxer.release() ");
        try {
            if (mMuxer != null) {
                mMuxer.release();
                // Clearing the field makes a second release call skip the muxer.
                mMuxer = null;
            }
        } catch (Exception e) {
            reportException(PEErrCode.attention, PEErrCode.runException, mTag + "->release", e);
        }
        return super.releaseHandler();
    }

    public static class MediaMuxerParams implements IParams {

        private String saveFileName;
        private MediaFormat mediaFormat;

        public MediaFormat getMediaFormat() {
            return mediaFormat;
        }

        public MediaMuxerParams setMediaFormat(MediaFormat mediaFormat) {
            this.mediaFormat = mediaFormat;
            return this;
        }

        public String getSaveFileName() {
            return saveFileName;
        }

        public MediaMuxerParams setSaveFileName(String saveFileName) {
            this.saveFileName = saveFileName;
            // FileUtils.ensureDir runs on the path as soon as it is set, before initHandler opens
            // the file.
            FileUtils.ensureDir(this.saveFileName);
            return this;
        }

        @Override
        public String toString() {
            return "MediaMuxerParams{" +
                    "saveFileName='" + saveFileName + '\'' +
                    ", mediaFormat=" + mediaFormat +
                    '}';
        }
    }
}
