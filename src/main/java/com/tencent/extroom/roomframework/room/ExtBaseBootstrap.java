/*
 * Sets up a live room and sends its enter and quit reports. startSimple stores the context, root
 * view and RoomContext and creates a new RoomPluginHolder, and both report methods later read that
 * stored RoomContext. Each report carries the anchor, room and argument fields, the ';'-joined
 * experiment ids from getPluginList, and the value of the subclass's startBizPlugins.
 * reportEnterRoom ends by calling the onRoomEntered hook. release destroys the holder and clears
 * the context, so reports made after it send nothing.
 */
package com.tencent.extroom.roomframework.room;

import android.content.Context;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.roomframework.room.view.RoomViewConfig;
import com.tencent.now.app.room.framework.BaseBootstrap;
import com.tencent.now.app.room.framework.RoomPluginHolder;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;

/**
 * 房间启动类
 */
public abstract class ExtBaseBootstrap extends BaseBootstrap
{
    /**
     * 上报, 进房
     */
    public void reportEnterRoom() {
        // Both roomContext and its initArgs must exist; if either is null, no report is sent and
        // onRoomEntered is not called.
        if (roomContext != null && roomContext.initArgs != null) {
            if (roomContext.getRoom() != null) {
                // isLocked is set only when a room object already exists at the time of the enter
                // report.
                roomContext.isLocked = true;
            }
            // The flag comes from the anchor uid passed as a string.
            int from_flag = RoomContext.getRoomTypeFlag(String.valueOf(roomContext.getAnchorUid()));
            // res2 calls the subclass's startBizPlugins while the report is being built, so that
            // code runs on every report; obj8 falls back to 0 when there is no room object yet.
            new ReportTask().setModule("room").setAction("in").put("anchor", roomContext.getAnchorUid())
                    .put("roomid", roomContext.getMainRoomId()).put("referer_id", roomContext.initArgs.referId)
                    .put("obj1", roomContext.initArgs.micType)
                    .put("obj2", from_flag)
                    .put("obj3", roomContext.initArgs.getUidOrDefault())
                    .put("obj8", (roomContext.getRoom() == null ? 0 : roomContext.getRoom().ownerId))
                    .put("source", roomContext.initArgs.getSourceText())
                    .put("res1", getPluginList())
                    .put("res2",startBizPlugins())
                    .put("res6", roomContext.initArgs.micMode)
                    .send();
            // Runs only after the enter report has been sent.
            onRoomEntered();
        }
    }

    /**
     * Empty by default; subclasses override it to act once the enter report is out.
     */
    public void onRoomEntered() {

    }

    /**
     * displayTime is sent unchanged as timelong; this uses the same guard as reportEnterRoom but
     * leaves isLocked alone.
     */
    public void reportQuitRoom(long displayTime) {
        if (roomContext != null && roomContext.initArgs != null) {
            int from_flag = RoomContext.getRoomTypeFlag(String.valueOf(roomContext.getAnchorUid()));
            ReportTask task = new ReportTask();
            task.setModule("room").setAction("quit")
                    .put("anchor", roomContext.getAnchorUid())
                    .put("roomid", roomContext.getMainRoomId())
                    .put("timelong", displayTime)
                    .put("source", roomContext.initArgs.getSourceText())
                    .put("obj1", roomContext.initArgs.micType)
                    .put("obj2", from_flag)
                    .put("obj3", roomContext.initArgs.getUidOrDefault())
                    .put("obj8", (roomContext.getRoom() == null ? 0 : roomContext.getRoom().ownerId))
                    .put("res1", getPluginList()).put("res2",startBizPlugins());
            task.send();
        }
    }

    /**
     * Joins expIds with ';' and adds no trailing separator, so ids 3, 7, 9 give "3;7;9". An empty
     * list or a null inner roomContext gives "". The outer roomContext must be non-null, which
     * both report callers check first.
     */
    protected String getPluginList() {
        String list = "";
        if (roomContext.roomContext != null) {
            int count = roomContext.roomContext.expIds.size();
            for (int i = 0; i < count; i++) {
                list += roomContext.roomContext.expIds.get(i);
                if (i < count - 1) {
                    list += ";";
                }
            }
        }
        return list;
    }

    @Override
    public void startSimple(Context context, View root, RoomContext roomContext, boolean is_landscape) {
        // A new holder is made on each call and replaces any earlier one.
        pluginHolder = new com.tencent.now.app.room.framework.RoomPluginHolder();
        pluginHolder.init(context, roomContext);
        this.rootView = root;
        this.context = context;
        this.roomContext = roomContext;
        // Called after the fields are set, so the orientation handling can use them.
        onLandScape(is_landscape);
    }

    @Override
    public void onRoomResume() {
        if (pluginHolder != null) pluginHolder.notifyActivityResume();
    }

    /**
     * After this the report methods see a null roomContext and send nothing.
     */
    @Override
    public void release() {
        pluginHolder.destroy();
        context = null;
        roomContext = null;
    }

    /**
     * The service holder is told before the plugin holder, and either may be absent; isLandscape
     * only chooses the log text.
     */
    public void handlePluginsEnterRoom(boolean isLandscape) {
        if (serviceHolder != null) serviceHolder.notifyActivityStart();
        if (pluginHolder != null) pluginHolder.notifyActivityStart();
        if (isLandscape == false) {
            LogUtil.i("OfficalRoomPushCache", "onPluginsEnterRoom--turn to profit--send msg");
        } else {
            LogUtil.i("OfficalRoomPushCache", "onPluginsEnterRoom--turn to land--send msg");
        }
    }

    public abstract RoomViewConfig checkPluginInitEnd();

    /**
     * 业务插件id, 由各自业务模块定义
     */
    public abstract int startBizPlugins();

}
