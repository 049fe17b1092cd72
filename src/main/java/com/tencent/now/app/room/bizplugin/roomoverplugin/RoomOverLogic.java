/*
 * Decides what happens when a live room stops. handleRoomOver either dispatches a StartRecordEvent
 * for the room's pending stream or falls through to showPlayOverDialog. That method dispatches a
 * PlayOverEvent carrying the reason, the stored title and note, the room title and, for room type
 * 9001, the official room id.
 */
package com.tencent.now.app.room.bizplugin.roomoverplugin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.RoomCenter.RoomEventCenter.PlayOverEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.StartRecordEvent;

public class RoomOverLogic extends BaseRoomLogic {

    //停播的标题
    private String playOverTitle;
    //停播的提示
    private String playOverNote;

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);

    }

    @Override
    public void unInit() {
        super.unInit();
    }

    /**
     * A viewer called with isShowHeader true gets nothing. With status 0 and stream "s1", the
     * first call records and resets the context, so a second call finds status -1 and shows the
     * dialog. A null roomContext reaches showPlayOver, which then returns early.
     */
    public void handleRoomOver(String operReasonNote, boolean isShowHeader) {
        //非主播且需要显示头像时不处理
        if (roomContext != null && !roomContext.isAnchor() && isShowHeader) {
            return;
        }

        //有流名时发起录制事件，否则显示停播
        if (roomContext != null && roomContext.status == 0 && !TextUtils.isEmpty(roomContext.streamName) && !roomContext.isAnchor()) {
            startRecord(roomContext.streamName);
        }else{
            showPlayOver(operReasonNote);
        }
    }

    private void startRecord(final String streamName) {
        if (roomContext != null) {
            // Clearing the status and stream name makes the record path one-shot, so the next
            // handleRoomOver shows the play-over dialog instead.
            roomContext.status = -1;
            roomContext.streamName = "";
        }
        RoomEventCenter.getInstance().dispatchEvent(new StartRecordEvent(getContext2(), streamName)
                .setType(259));
    }

    /**
     * 弹出官方 直播停播原因关闭框
     * @param operReasonNote，停播原因
     * @param officeRoomId，所在的官方room_id
     */
    public void showPlayOverDialog(String operReasonNote, long officeRoomId) {
        // Returns here only when a context exists and the activity is finishing; a null context
        // goes on.
        if (getContext2() != null && getActivity().isFinishing()) {
            return;
        }
        if(roomContext == null){
            return;
        }

        String recordStreamId = "";
        if(roomContext.roomContext != null){
            int recordCount = roomContext.roomContext.recordStreamIds.size();
            for(int i =0; i< recordCount; i++){
                recordStreamId += roomContext.roomContext.recordStreamIds.get(i);
                if(i < recordCount -1){
                    recordStreamId += ";";//分号进行分割
                }
            }

        }

        PlayOverEvent playOverEvent = new PlayOverEvent(getActivity(), roomContext, operReasonNote, playOverTitle, playOverNote);
        playOverEvent.setType(258);
        playOverEvent.extraInfo = roomContext.roomTitle; // 私密直播的密钥，结束页据此显示私密结束文案

        //最后要传的是官方room_id，官方房间号
        if(roomContext.roomType == 9001) {
            playOverEvent.officeRoomId = officeRoomId;
        }

        RoomEventCenter.getInstance().dispatchEvent(playOverEvent);

        LogUtil.d("RoomOverLogic", "showPlayOverDialog operReasonNote" + operReasonNote + "officeRoomId:"+officeRoomId);
    }

    /**
     * 弹出普通 直播停播关闭的矿口
     * @param operReasonNote，停播的原因
     */
    public void showPlayOver(String operReasonNote) {
        showPlayOverDialog(operReasonNote, 0);
    }

}
