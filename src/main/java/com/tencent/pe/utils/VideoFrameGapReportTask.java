/*
 * Builds a histogram of the gaps between consecutive video frame timestamps for one identifier and
 * sends it as a single report. start clears the counters and registers the frame callback under
 * the current identifier. Each frame then updates one bucket through onVideoFrame and recordGap.
 * stop sends the counts through cgiReportTask and unregisters. setParam with the key "identifier"
 * moves the registration to a new identifier at any time.
 */
package com.tencent.pe.utils;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.mediasdk.common.Constants;
import com.tencent.now.framework.report.cgiReportTask;
import com.tencent.pe.impl.opensdk.AudioVideoRegisterCallbackManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoFrameGapReportTask
{
    protected Logger logger = LoggerFactory.getLogger("MediaPESdk|" + VideoFrameGapReportTask.class.getName());

    private String identifier = "";

    private AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer videoCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer()
    {
        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrameWithByteBuffer)
        {
            onVideoFrame(videoFrameWithByteBuffer);
        }
    };

    public void start()
    {
        logger.info("->start().");
        // Counters are reset here, so each start-to-stop run reports only its own frames.
        clear();
        AudioVideoRegisterCallbackManager.getInstance().removeCallback(identifier, videoCallback);
        AudioVideoRegisterCallbackManager.getInstance().addCallback2(identifier, videoCallback);
    }

    public void setParam(String key, Object value)
    {
        handleParam(key, value);
    }

    public void stop()
    {
        logger.info("->stop().");
        // The report is sent before unregistering; the counters are not cleared here and keep
        // their values until the next start.
        report();
        AudioVideoRegisterCallbackManager.getInstance().removeCallback(identifier, videoCallback);
    }

    private long lastFrameTimestamp = 0; // 上一次视频帧的时间戳

    private void onVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame)
    {
        // A stored value of 0 or less means there is no previous frame, so the first frame after
        // clear only seeds the timestamp.
        if (lastFrameTimestamp <= 0)
        {
            lastFrameTimestamp = frame.timeStamp;
        }
        else
        {
            // Example: frames at 1000, 1040 and 1200 give gaps of 40 and 160, counted in gap0To50
            // and gap150To200.
            long gap = frame.timeStamp - lastFrameTimestamp;
            recordGap(gap);
            lastFrameTimestamp = frame.timeStamp;
        }
    }

    private void setIdentifier(String com)
    {
        // The callback leaves the old identifier and is registered under the new one, even when
        // start has not run yet.
        AudioVideoRegisterCallbackManager.getInstance().removeCallback(identifier, videoCallback);
        identifier = com;
        AudioVideoRegisterCallbackManager.getInstance().removeCallback(identifier, videoCallback);
        AudioVideoRegisterCallbackManager.getInstance().addCallback2(identifier, videoCallback);
        logger.info("->processSetIdentifier(uin={})", identifier);
    }

    private void handleParam(String key, Object value)
    {
        // Keys other than identifier are ignored; a null key throws from the String switch, and a
        // value that is not a String throws from the cast.
        switch (key)
        {
            case "identifier":
                setIdentifier((String) value);
                break;
            default:
        }
    }

    private void clear()
    {
        logger.info("->clear().");
        lastFrameTimestamp = 0;
        gap0To50 = 0;
        gap50To100 = 0;
        gap100To150 = 0;
        gap150To200 = 0;
        gap200To300 = 0;
        gap300To400 = 0;
        gap400To500 = 0;
        gap500To1000 = 0;
        gapOver1000 = 0;
        lastFrameTimestamp = 0;
    }

    // 各区间内相邻视频帧间隔的次数
    private long gap0To50 = 0;

    private long gap50To100 = 0;

    private long gap100To150 = 0;

    private long gap150To200 = 0;

    private long gap200To300 = 0;

    private long gap300To400 = 0;

    private long gap400To500 = 0;

    private long gap500To1000 = 0;

    private long gapOver1000 = 0;

    private void recordGap(long gapTimestamp)
    {
        // Negative gaps, such as when timestamps go backwards, are dropped; each bucket includes
        // its upper bound, so a gap of exactly 50 counts as 0 to 50 and 1000 counts as 500 to
        // 1000.
        if (gapTimestamp < 0)
        {
        }
        else if (gapTimestamp <= 50)
        {
            gap0To50++;
        }
        else if (gapTimestamp <= 100)
        {
            gap50To100++;
        }
        else if (gapTimestamp <= 150)
        {
            gap100To150++;
        }
        else if (gapTimestamp <= 200)
        {
            gap150To200++;
        }
        else if (gapTimestamp <= 300)
        {
            gap200To300++;
        }
        else if (gapTimestamp <= 400)
        {
            gap300To400++;
        }
        else if (gapTimestamp <= 500)
        {
            gap400To500++;
        }
        else if (gapTimestamp <= 1000)
        {
            gap500To1000++;
        }
        else
        {
            gapOver1000++;
        }
    }

    private void report()
    {
        logger.info("->reprot().");

        com.tencent.now.framework.report.cgiReportTask report = new com.tencent.now.framework.report.cgiReportTask();
        // The nine bucket counts are sent with fixed bid, tid and biz_id fields, the app version
        // name, and the identifier as uin.
        report.setBidField("b_sng_im_personal_live")
                .setTidField("dc03946")
                .setUrl(com.tencent.mediasdk.common.Constants.URL_Resource_Package.REPORT_URL)
                .putValue("clientVersion", BasicUtils.getVersionName())
                .putValue("biz_id", 401)
                .putValue("player_frame_gap_upordown", 0)
                .putValue("player_frame_gap_0_50", gap0To50)
                .putValue("player_frame_gap_50_100", gap50To100)
                .putValue("player_frame_gap_100_150", gap100To150)
                .putValue("player_frame_gap_150_200", gap150To200)
                .putValue("player_frame_gap_200_300", gap200To300)
                .putValue("player_frame_gap_300_400", gap300To400)
                .putValue("player_frame_gap_400_500", gap400To500)
                .putValue("player_frame_gap_500_1000", gap500To1000)
                .putValue("player_frame_gap_more_than_1000", gapOver1000)
                .putValue("uin", identifier)
                .send();
    }
}
