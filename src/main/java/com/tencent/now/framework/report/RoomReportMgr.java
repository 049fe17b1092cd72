/*
 * Holds the current room's reporting state, which callers set through setters, and stamps it onto
 * outgoing report Bundles in addRoomReportData; ReportTask.send calls that method before posting.
 * Room fields are added only while inRoom is true, but oaid and androidid are added either way
 * unless the bundle already has them. clear(), which onDestroy also runs, resets only inRoom,
 * roomGameType and linkAnchorUid.
 */
package com.tencent.now.framework.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.appx.utils.impl.oaid.DevicesIDsHelper;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.now.app.AppRuntime;

public class RoomReportMgr
        implements RuntimeComponent
{
    private long anchorUin;
    private boolean inRoom;
    private String refererId;
    private int roomId;
    private int roomLineType;
    private int roomMode;
    private int roomType;
    private int roomGameType;
    private long linkAnchorUid;
    private String source;
    private boolean linkMic;

    @Override
    public void onCreate(Context paramContext)
    {
    }

    /**
     * Writes into the given bundle and returns the same object. anchor and roomid are skipped when
     * zero or negative; for example, roomId 0 leaves no roomid key.
     */
    public Bundle addRoomReportData(Bundle paramBundle)
    {
        if (this.inRoom)
        {
            if (this.anchorUin > 0L)
                paramBundle.putString("anchor", String.valueOf(this.anchorUin));
            if (this.roomId > 0)
                paramBundle.putString("roomid", String.valueOf(this.roomId));
            // String.valueOf on a null refererId writes the text "null" instead of skipping the
            // key.
            paramBundle.putString("referer_id", String.valueOf(this.refererId));
            // A source the caller already put in the bundle takes precedence over the stored one,
            // and a null or empty stored source is never written.
            if ((!paramBundle.containsKey("source")) && (!TextUtils.isEmpty(this.source)))
                paramBundle.putString("source", this.source);
            // The room_type key carries roomGameType, not the roomType field.
            paramBundle.putString("room_type", String.valueOf(this.roomGameType));
            paramBundle.putString("room_mode", String.valueOf(this.roomMode));
            // room_line_type is reported only while linkMic is set.
            if (this.linkMic)
                paramBundle.putString("room_line_type", String.valueOf(this.roomLineType));
        }
        // These checks sit outside the inRoom block, so device ids are added to reports sent
        // outside a room too; a value the caller supplied is kept.
        if (!paramBundle.containsKey("oaid")) {
            paramBundle.putString("oaid", AppRuntime.getComponent(DevicesIDsHelper.class).getOAID(AppRuntime.getContext()));
        }
        if (!paramBundle.containsKey("androidid")) {
            paramBundle.putString("androidid", DeviceUtils.getAndroidId());
        }
        return paramBundle;
    }

    @Override
    public void onDestroy()
    {
        clear();
    }

    public void setInRoom(boolean inroom)
    {
        this.inRoom = inroom;
    }

    public void setAnchorUin(long anchorUin)
    {
        this.anchorUin = anchorUin;
    }

    public long getAnchorUin()
    {
        return this.anchorUin;
    }

    public void setRoomId(int id)
    {
        this.roomId = id;
    }

    public int getRoomId()
    {
        return this.roomId;
    }

    public void setRefererId(String refererId)
    {
        this.refererId = refererId;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setRoomType(int roomType)
    {
        this.roomType = roomType;
    }

    public void setRoomMode(int mode)
    {
        this.roomMode = mode;
    }

    public void setRoomLineType(int type)
    {
        this.roomLineType = type;
    }

    public void setLinkMic(boolean linkMic)
    {
        this.linkMic = linkMic;
    }

    public void setRoomGameType(int roomGameType)
    {
        LogUtil.i("RoomReportMgr", "enterroom setRoomGameType roomGameType=" + roomGameType);
        this.roomGameType = roomGameType;
    }

    public int getRoomGameType()
    {
        return this.roomGameType;
    }

    public long getLinkAnchorUid()
    {
        return this.linkAnchorUid;
    }

    public void setLinkAnchorUid(long linkAnchorUid)
    {
        this.linkAnchorUid = linkAnchorUid;
    }

    public boolean isInRoom()
    {
        return this.inRoom;
    }

    public void clear()
    {
        LogUtil.i("RoomReportMgr", "exitRoom clear");
        // roomId, anchorUin, refererId, source, roomMode, roomLineType and linkMic keep their
        // values, but they are not reported while inRoom is false.
        this.inRoom = false;
        this.roomGameType = 0;
        this.linkAnchorUid = 0L;
    }
}
