/*
 * Room for RTMP playback, with the speaker enabled by default. enterRoom only records the room
 * info. getUser then forwards the request key and event callback from a MediaRoomEnterInfo through
 * putValue each time a user is fetched. exitRoom clears the info and the user. applyDictionary can
 * set the speaker to true in roomDictionary but never to false.
 */
package com.tencent.pe.impl.rtmp;

import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomInfo;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;

import java.util.HashMap;

public class MediaRoomRtmp extends MediaRoom {

    public MediaRoomRtmp() {
        // 默认开启扬声器
        this.roomDictionary.put("speaker_enable", true);
    }

    @Override
    public void setBuildAndPipelineJson(HashMap<String, Object> buildJson, HashMap<String, Object> pipelineJson) {
        String sdkTypeString = (String) buildJson.get("sdkType");
        // A mismatched sdkType is only logged, and a missing one is not logged at all; the parent
        // is configured in every case.
        if (sdkTypeString == null || !sdkTypeString.equalsIgnoreCase("rtmp")){
            if (sdkTypeString != null) {
                logger.error("setBuildAndPipelineJson sdk type not OpenSdk!!!! sdkTypeString={}", sdkTypeString);
            }
        }
        super.setBuildAndPipelineJson(buildJson, pipelineJson);
    }
    //获取user
    @Override
    public MediaUser getUser(String openId) {
        MediaUser mediaUser = super.getUser(openId);

        // instanceof already excludes null; nothing is forwarded before enterRoom or after
        // exitRoom, because roomInfo is null then.
        if (roomInfo != null && (roomInfo instanceof MediaRoomEnterInfo)) {
            MediaRoomEnterInfo enterInfo = (MediaRoomEnterInfo) roomInfo;


            //设置参数和事件回调给 RtmpReceiverElement
            putValue("SetParam", enterInfo.getRequestKey());
            putValue("SetEventCallBack", enterInfo.getCallback());
        }

        return mediaUser;
    }




    //进入房间
    @Override
    public boolean enterRoom(MediaRoomInfo roomInfo) {
        logger.info("enterAVRoom info={}", roomInfo);
        this.roomInfo = roomInfo;
        // Only stores the info and returns false; no connection is made here.
        return false;
    }

    //离开房间
    @Override
    public boolean exitRoom(Boolean fastSwitch) {
        logger.info("exitAVRoom bFastSwitch={}", fastSwitch);
        roomInfo = null;
        mediaUser = null;
        return true;
    }

    @Override
    public boolean applyDictionary(MediaDictionary modifying) {

        //确定是否要开启扬声器rtmp模式支持，默认是开启的
        // 如果房间里面配置 开启，那么就开启，不关闭
        Object speaker_enableO = modifying.get("speaker_enable");
        // Only true is copied into roomDictionary, so false leaves the default in place. The whole
        // modifying dictionary still goes to the parent, and a non-Boolean value throws
        // ClassCastException.
        if (speaker_enableO != null) {
            boolean speaker_enable = (boolean) speaker_enableO;
            if (speaker_enable) {
                roomDictionary.put("speaker_enable", speaker_enable);
            }
        }
        return super.applyDictionary(modifying);
    }
}
