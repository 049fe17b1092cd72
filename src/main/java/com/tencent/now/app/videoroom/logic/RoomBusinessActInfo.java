/*
 * Holds one business act's fields, copied from one of four protobuf messages. Each fill method
 * sets only the fields its message carries, and every other field keeps its earlier value or the
 * Java default. In the two fill methods that set the flags, canClose and global are true only when
 * their source field equals 1.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.actpull.pbroomactpull;
import com.tencent.actpush.pbroomactpush;
import com.tencent.business.RoomActBroadCast;
import com.tencent.business.RoomBusinessAct;

public class RoomBusinessActInfo
{
    private int actId;
    private int priority;
    private String picUrl;
    private String jumpUrl;
    private long startTime;
    private long endTime;
    private String actName;
    private boolean canClose;
    private boolean global;
    private int opType;
    private int roomId;

    /**
     * Fills from a pull-response entry; opType and roomId are not set, so a fresh instance keeps 0
     * for both.
     */
    public void fillFromRoomAct(RoomBusinessAct.RoomAct roomAct)
    {
        actId = roomAct.act_id.get();
        priority = roomAct.priority.get();
        picUrl = roomAct.pic.get();
        jumpUrl = roomAct.jump_url.get();
        startTime = roomAct.stime.get();
        endTime = roomAct.etime.get();
        actName = roomAct.act_name.get();
        canClose = roomAct.close_btn_switch.get() == 1;
        global = roomAct.act_type.get() == 1;
    }

    /**
     * Same mapping as the pull entry, plus opType, which the controller uses to tell add, preempt
     * and cancel apart.
     */
    public void fillFromPushReq(RoomActBroadCast.PushRoomActReq req)
    {
        actId = req.act_id.get();
        priority = req.priority.get();
        picUrl = req.pic.get();
        jumpUrl = req.jump_url.get();
        startTime = req.stime.get();
        endTime = req.etime.get();
        actName = req.act_name.get();
        canClose = req.close_btn_switch.get() == 1;
        global = req.act_type.get() == 1;
        opType = req.op_type.get();
    }

    /**
     * The jump URL comes from the notification's redirect_url field; opType and roomId are not set
     * here.
     */
    public void fillFromNotification(pbroomactpull.ActNotification notification)
    {
        actId = notification.act_id.get();
        priority = notification.priority.get();
        picUrl = notification.pic.get();
        jumpUrl = notification.redirect_url.get();
        startTime = notification.stime.get();
        endTime = notification.etime.get();
        actName = notification.act_name.get();
        canClose = notification.close_btn_switch.get() == 1;
        global = notification.act_type.get() == 1;
    }

    /**
     * Sets only the id, room id and op type; the picture, times, name and flags are left
     * untouched.
     */
    public void fillFromPushData(pbroomactpush.PushRoomActData pushData)
    {
        actId = pushData.act_id.get();
        roomId = pushData.roomid.get();
        opType = pushData.op_type.get();
    }

    public int getActId()
    {
        return actId;
    }

    public int getPriority()
    {
        return priority;
    }

    public String getPicUrl()
    {
        return picUrl;
    }

    public String getJumpUrl()
    {
        return jumpUrl;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public String getActName()
    {
        return actName;
    }

    public boolean isCanClose()
    {
        return canClose;
    }

    public boolean isGlobal()
    {
        return global;
    }

    public int getOpType()
    {
        return opType;
    }

    /**
     * Only fillFromPushData assigns roomId.
     */
    public int getRoomId() {
        return roomId;
    }
}
