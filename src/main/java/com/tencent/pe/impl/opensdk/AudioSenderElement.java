/*
 * Reports sending-side quality figures. When getMetaData is asked for sender_qualityparam, it
 * reads AVQualityStats from the current AV room and stores a LinkMicMediaHeartBeat.MediaInfo under
 * that key. The media-path and lifecycle methods do nothing and return fixed values.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.linkmic.MediaHeartBeat.LinkMicMediaHeartBeat;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioSenderElement extends MediaElement {
    protected static final Logger logger= LoggerFactory.getLogger("MediaPESdk|" + AudioSenderElement.class.getName());

    @Override
    public boolean start() {
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public int receive(MediaBuffer inbuf) {
        return 0;
    }

    @Override
    public int process(MediaBuffer aInBuf, MediaBuffer aOutBuf) {
        return 0;
    }

    @Override
    public int deliver(MediaBuffer outbuf) {
        return 0;
    }

    @Override
    public MediaDictionary getMetaData(MediaArray initParams) {

        if(initParams.contains("sender_qualityparam")){
            processQualityParams(metaData);
        }
        return metaData;
    }

    /**
     * Returns false if the dictionary, context or room is missing, and true otherwise, even when
     * the stats are null and nothing is stored. getMetaData ignores the result.
     */
    private boolean processQualityParams(MediaDictionary dictionary) {

        boolean success = false;

        if (dictionary == null) {
            logger.error("->processMediaInfoPacket(MediaDictionary dictionary).dictionary is null");
            return success;
        }

        if (AVContextModel.getInstance().getAVContext() == null) {
            logger.error("->processMediaInfoPacket(MediaDictionary dictionary)->AVContextModel.getInstance().getAVContext() is null");
            return success;
        }

        if (AVContextModel.getInstance().getAVContext().getRoom() == null) {
            logger.error("->processMediaInfoPacket(MediaDictionary dictionary)->AVContextModel.getInstance().getAVContext().getRoom()  is null");
            return success;
        }



        AVQualityStats qualityStats = AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats();



        if (qualityStats != null) {
            LinkMicMediaHeartBeat.MediaInfo mInfo = new LinkMicMediaHeartBeat.MediaInfo();
            mInfo.audio_cap_fps.set(qualityStats.audioCaptureSampleRate);
            // Figures are rescaled on the way in: audioSendBR is multiplied by 1000 (64 becomes
            // 64000), captureFps is divided by 10 (150 becomes 15), and wLossRateSend is divided
            // by 100.
            mInfo.audio_send_fps.set(qualityStats.audioSendBR * 1000);
            mInfo.video_cap_fps.set(qualityStats.captureFps / 10);
            mInfo.interface_ip.set(qualityStats.interfaceIp);
            mInfo.lost_rate.set(qualityStats.wLossRateSend / 100);
            mInfo.cpu_rate.set(qualityStats.wExeCpuRate);
            mInfo.cpu_rate_device.set(qualityStats.wSysCpuRate);

            // Only the first encoder entry supplies video_send_fps, also divided by 10. With an
            // empty list that field is not set.
            if (qualityStats.videoEncodeInfo.size() > 0) {
                mInfo.video_send_fps.set(qualityStats.videoEncodeInfo.get(0).encFPS / 10);
            }


            dictionary.put("sender_qualityparam", mInfo);
        } else {
            logger.error("->processMediaInfoPacket(MediaDictionary dictionary)AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats() is null");
        }
        success = true;
        return success;
    }
}
