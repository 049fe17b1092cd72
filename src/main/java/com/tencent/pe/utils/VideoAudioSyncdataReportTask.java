/*
 * Measures audio–video sync by feeding the difference between the latest video and audio frame
 * timestamps into an AVSyncReport. The two callback fields route incoming frames into
 * processVideoFrame and processAudioFrame, which share the two timestamp fields. start opens the
 * report with the current time, and stop makes it report.
 */
package com.tencent.pe.utils;

import com.cyvalix.OpenSdkAudioDataCallbackManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.mediasdk.opensdk.AVSyncReport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoAudioSyncdataReportTask
{
    protected Logger logger = LoggerFactory.getLogger("MediaPESdk|" + VideoAudioSyncdataReportTask.class.getName());

    private String identifier = "";

    public VideoAudioSyncdataReportTask(String com)
    {
        identifier = com;
    }

    private AVSyncReport syncReport = new AVSyncReport();

    private AVSyncReport getReport()
    {
        return syncReport;
    }

    public void start()
    {
        logger.info("->start().");
        AVSyncReport report = getReport();
        if (report != null)
        {
            report.start(System.currentTimeMillis());
            logger.info("->start()->getReport()->start()");
        }
        else
        {
            logger.error("->start()->getReport() is null.");
        }
    }

    public void stop()
    {
        logger.info("->stop().");
        AVSyncReport report = getReport();
        if (report != null)
        {
            report.reportAVSync();
            logger.info("->stop()->getReport()->reportAVSync()");
        }
        else
        {
            logger.error("->stop()->getReport() is null.");
        }
    }

    private long audioTimestamp = 0;

    private long videoTimestamp = 0;

    private AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer videoCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer()
    {

        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrameWithByteBuffer)
        {
            processVideoFrame(videoFrameWithByteBuffer);
        }
    };

    private void processVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame)
    {
        if (frame == null)
        {
            logger.error("->processVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) is null.");
        }
        else
        {
            AVSyncReport report = getReport();
            // No difference is recorded until both streams have delivered a frame, because 0 marks
            // a timestamp not yet seen.
            if (report != null && audioTimestamp != 0 && videoTimestamp != 0)
            {
                // The difference uses the stored values before this frame's timestamp is saved:
                // with audio at 1000 and video at 1040, a new video frame records 40 and only then
                // stores its own timestamp.
                report.recordDiff((videoTimestamp - audioTimestamp));
            }
            videoTimestamp = frame.timeStamp;
        }
    }

    OpenSdkAudioDataCallbackManager.CallbackWrapper audioCallback = new OpenSdkAudioDataCallbackManager.CallbackWrapper()
    {
        @Override
        public int onComplete(AVAudioCtrl.AudioFrame frame, int type)
        {
            // Only callbacks with type 5 are processed; other types are ignored, and each call
            // returns 0.
            if (type == 5)
            {
                processAudioFrame(frame);
            }
            return 0;
        }
    };

    private void processAudioFrame(AVAudioCtrl.AudioFrame frame)
    {

        if (frame == null)
        {
            logger.error("->processAudioFrame(AVAudioCtrl.AudioFrame frame) is null.");
        }
        else
        {
            AVSyncReport report = getReport();
            if (report != null && audioTimestamp != 0 && videoTimestamp != 0)
            {
                report.recordDiff((videoTimestamp - audioTimestamp));
            }
            // start and stop do not reset the timestamps, so a new run compares against the last
            // frames of the previous one.
            audioTimestamp = frame.timeStamp;
        }
    }
}
