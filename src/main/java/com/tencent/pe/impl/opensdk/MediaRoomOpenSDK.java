/*
 * Runs an audio/video room on the open SDK for the MediaRoom base. enterAVRoom2 hands the room
 * details to the AVRoomManager singleton and then either enters a room or switches to one.
 * exitAVRoom leaves the room and clears the stored room data, and role changes are queued through
 * a single StateMachineChangeRole. Link-room requests forward server results as LINK_ROOM_RESULT
 * events. Quality and volume readings come from the current AVContext, with fallbacks when it or
 * its room is absent.
 */
package com.tencent.pe.impl.opensdk;

import android.support.annotation.NonNull;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomInfo;
import com.tencent.pe.helper.MediaBusinessInfo;
import com.tencent.pe.impl.MediaRoomEnterInfo;

import java.util.HashMap;

/**
 *
 * MediaRoom for use opensdk
 *
 */
public class MediaRoomOpenSDK extends MediaRoom {

    /**
     * Shared by changeAVControlRole, which queues requests on it, and exitAVRoom, which resets it
     * before the room is left.
     */
    private StateMachineChangeRole changeRoleMachine = new StateMachineChangeRole();
    /**
     * Set by enterAVRoom2 only when the room info is a MediaRoomEnterInfo. exitAVRoom releases and
     * clears it, so it is null outside a room entered that way.
     */
    public MediaRoomEnterInfo enterInfo = null;

    public MediaRoomOpenSDK()
    {
        // Default before any applyConfig call; applyConfig only ever writes true here, never
        // false.
        config.put("speaker_enable",true);
    }

    @Override
    public void setBuildAndPipelineJson(HashMap<String,Object> buildMap,HashMap<String,Object> pipelineMap){

        // A missing sdkType is accepted without a log. Any other value than "opensdk" (case
        // ignored) is only logged, and both maps still go to the base class.
        String sdkType = (String)buildMap.get("sdkType");
        if (sdkType != null && !sdkType.equalsIgnoreCase("opensdk"))
        {
            logger.error("setBuildAndPipelineJson sdk type not OpenSdk!!!! sdkTypeString={}",sdkType);
        }

        super.setBuildAndPipelineJson(buildMap, pipelineMap);
    }

    @Override
    public boolean exitAVRoom(Boolean bFastSwitch) {

        logger.info("exitAVRoom bFastSwitch={}",bFastSwitch);
        // The role machine is reset and the SDK room left before the fields are cleared, then
        // enterInfo is released; afterwards getEnterInfo returns null and the method reports true.
        if (changeRoleMachine != null)
        {
            changeRoleMachine.resetState(null);
        }
        AVRoomManager.getInstance().exitRoom();
        roomInfo = null;
        mediaInfo = null;
        if (enterInfo != null)
        {
            enterInfo.release();
            enterInfo = null;
        }
        return true;
    }

    @Override
    public boolean applyConfig(MediaDictionary config) {

        Object obj = null;
        // Only a Boolean true is copied into the stored config; false or an absent key leaves the
        // stored value as is, and a non-Boolean value throws ClassCastException. The whole
        // dictionary still goes to the base class.
        obj = config.get("speaker_enable");
        if (obj!=null)
        {
            boolean speaker_enable = (Boolean)obj;
            if (speaker_enable)
            {
                this.config.put("speaker_enable",speaker_enable);
            }
        }

        return super.applyConfig(config);
    }


    @Override
    public void reportHeartbeat() {

        // heartbeatInterval comes from the base class. Zero or below takes the skip path, which
        // does nothing, while a positive value only logs in createHeartbeatReport.
        if ( heartbeatInterval  > 0) {
            createHeartbeatReport();
        }
        else
        {
            skipHeartbeatReport();
        }
    }

    public void createHeartbeatReport()
    {
        logger.info("createHeartbeatReport ");

    }

    public void skipHeartbeatReport()
    {

    }


    public void linkRoom(int relationId,String identifier ,String authBuff)
    {
        logger.info("linkRoom relationID={}, identifier={}, authBuff={}",relationId,identifier,authBuff);
        // Only event type 7 produces an event; other event types reaching this callback are
        // dropped.
        AVRoomManager.getInstance().startLinkMicToRoom(relationId ,identifier, authBuff, new BaseLinkMic.ILinkMicEventCallback() {
            @Override
            public void onLinkMicEvent(int eventType, int LinkMicId, String reserve) {
                // event 7 carries the link-room server result
                if(eventType == 7)
                {
                    // The result code arrives in the LinkMicId argument and the text in reserve,
                    // and both are dispatched on this room as LINK_ROOM_RESULT.
                    MediaDictionary diaData = new MediaDictionary();
                    diaData.put("errocode", LinkMicId);
                    diaData.put("errortext", reserve);
                    MediaRoomOpenSDK.this.dispatchEvent(PEConst.EVENTS.LINK_ROOM_RESULT, diaData);
                }
            }
        });
    }

    public void stopLinkRoom()
    {
        logger.info("stoplinkRoom  ");
        // This callback only logs the stop result; a caller that needs the outcome uses
        // stopLinkRoomWithCallback.
        AVRoomManager.getInstance().stopLinkMicToRoom(new BaseLinkMic.ILinkMicEventCallback() {
            @Override
            public void onLinkMicEvent(int eventType, int LinkMicId, String reserve) {
                logger.info("stoplinkRoom  eventType{},errCode{},eventInfo{}.", eventType, LinkMicId, reserve);
            }
        });
    }

    public void stopLinkRoomWithCallback(BaseLinkMic.ILinkMicEventCallback callback)
    {
        logger.info("stoplinkRoom with callback  ");
        // A null callback falls back to stopLinkRoom, so the SDK gets a non-null callback on both
        // paths.
        if (callback == null)
        {
            stopLinkRoom();
        }
        else {
            AVRoomManager.getInstance().stopLinkMicToRoom(callback);
        }
    }


    @Override
    @NonNull
    public String getQualityParam(){

        // Walks from the context to its room to the quality string. A null at any step, or a null
        // string, yields "", which keeps the @NonNull promise.
        String param = null;
        AVContextModel avContextModel= AVContextModel.getInstance();
        if (avContextModel!=null)
        {
            AVContext avContext= avContextModel.getAVContext();
            if (avContext!=null)
            {
                AVRoomMulti avRoomMulti = avContext.getRoom();
                if (avRoomMulti!=null)
                {
                    param = avRoomMulti.getQualityParam();
                }
            }
        }

        if (param==null)
        {
            param = "";
        }
        return param;
    }

    public MediaRoomEnterInfo getEnterInfo()
    {
        return enterInfo;
    }

    @Override
    public boolean enterAVRoom2(MediaRoomInfo myRoomInfo) {

        // Null info returns false before any field changes.
        if (myRoomInfo == null)
        {
            logger.error("->enterAVRoom(MediaRoomInfo info) info isnull");
            return false;
        }

        // Info of any other MediaRoomInfo type skips all SDK calls and is only stored in roomInfo
        // below; enterInfo then keeps its former value.
        if (myRoomInfo instanceof MediaRoomEnterInfo) {

            enterInfo = (MediaRoomEnterInfo)myRoomInfo;

            // Without a request key, the separate getters feed setRoomInfo. Its eighth argument is
            // true when getTimestampB() equals getTimestampA().
            if (enterInfo.getRequestKey() == null){

                logger.info("->enterAVRoom info instanceof MediaRoomEnterInfo info.RoomId:{},AnchorUin:{},SelfUin{},SubRoomId{},FreeSig{},FreeFlow{},Role{}",enterInfo.roomId,enterInfo.getTimestampA(),enterInfo.getTimestampB(),enterInfo.getTimestampC(),enterInfo.getData(),enterInfo.isAutoEnter(),enterInfo.role);
                AVRoomManager.getInstance().setRoomInfo(enterInfo.getTimestampB(),enterInfo.getTimestampA(),enterInfo.roomId,enterInfo.getTimestampC(), enterInfo.roomSig,enterInfo.getData(),enterInfo.isAutoEnter(),enterInfo.getTimestampB() == enterInfo.getTimestampA(),enterInfo.role,enterInfo.getCallback());

                // A resumed entry switches the SDK to the given room instead of entering afresh;
                // roomId is narrowed to int by the cast.
                if (enterInfo.isResumed())
                {
                    AVRoomManager.getInstance().switchRoom((int) enterInfo.roomId,enterInfo.roomSig);
                }
                else
                {

                    AVRoomManager.getInstance().enterRoom();
                }

            }
            else{
                logger.info("->enterAVRoom info don't instanceof MediaRoomEnterInfo info.RoomId{},SubRoomId{},AnchorUin{},SelfUin{},FreeSig{},FreeFlow{},Role{}",enterInfo.getRequestKey().getRoomId(),enterInfo.getRequestKey().getSubRoomId(),enterInfo.getRequestKey().getUin(),enterInfo.getRequestKey().getSelfUin(),enterInfo.getRequestKey().getFreeFlowSig(), enterInfo.getRequestKey().isFreeFlow(),enterInfo.role);
                // With a request key the key alone describes the room, and isSwitchRoom chooses
                // switchRoom over enterRoom.
                AVRoomManager.getInstance().setRoomKey(enterInfo.getRequestKey(), enterInfo.getCallback());
                // getRoomId() is cast to int for switchRoom, so only its low 32 bits are passed.
                if (enterInfo.getRequestKey().isSwitchRoom())
                    AVRoomManager.getInstance().switchRoom((int)enterInfo.getRequestKey().getRoomId(), enterInfo.getRequestKey().getRoomSig());
                else
                    AVRoomManager.getInstance().enterRoom();
            }
        }

        // roomInfo is stored for every non-null info, whichever branch ran, and exitAVRoom clears
        // it again.
        this.roomInfo = myRoomInfo;

        return false;
    }

    public void changeAVControlRole(MediaBusinessInfo aRole, IMediaEventDelegate eventDele){
        logger.error("changeAVControlRole changeRole aRole="+aRole);
        // The delegate is stored on the request object so the state machine's callback and timeout
        // can report to it; a null aRole throws here.
        aRole.eventDelegate = eventDele;
        changeRoleMachine.request(aRole);
    }

    public long getAudioVolume(long uin, boolean inCall)
    {
        long volume;
        // In a call, or with no context or audio control, the room manager's send volume is
        // returned unscaled.
        if ((inCall) || (AVContextModel.getInstance().getAVContext() == null) || (AVContextModel.getInstance().getAVContext().getAudioCtrl() == null))
        {
            return AVRoomManager.getInstance().getSendDynamicVolume();
        }
        else
        {
            // The uin is passed as its decimal string. Example: a raw reading of 16384 gives
            // 16384*100/32768 = 50, and any reading below 328 truncates to 0.
            volume = AVContextModel.getInstance().getAVContext().getAudioCtrl().getDynamicVolumeById(String.valueOf(uin));
            // scale the raw volume to a percentage
            return volume * 100 / 32768;
        }
    }


}
