/*
 * Records wall-clock stage timings for opening a live room and keeps them in static fields shared
 * by the whole process. Each stage is a mark/report pair: the mark method stores
 * System.currentTimeMillis(). The matching report method subtracts that stamp from the current
 * time, or from another stored stamp, then saves and logs the duration. Getters then expose the
 * saved values to whatever builds the final report. Marks must run before their reports, because
 * an unset or reset begin stamp is 0 and the duration then becomes the raw epoch time. It also
 * builds and sends MonitorReportTask events for entering a room and clicking a room.
 */
package com.tencent.now.app.room.framework;

import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.report.MonitorReportTask;

/**
 * 性能耗时上报
 */
public class RoomReportHelper
{
    private static long appInitBeginTime;//App初始化开始时间
    private static long appInitTotalTime;//App初始化总耗时
    
    private static long activityCreateBeginTime;//创建Activity开始时间
    /**
     * Time from activityCreateBeginTime to the call of reportActivityCreateTimeV3; resetAll does
     * not clear it.
     */
    private static long activityCreateTimeV3;
    private static long bootstrapCreateBeginTime;//创建RoomBootstrap开始时间
    private static long enterRoomBeginTime;//进入房间开始时间
    private static long openAVBeginTime;//打开音视频流开始时间
    private static long openAVEndTime;//打开音视频流完成时间
    
    /**
     * T1 to T4 below are millisecond durations filled in by the matching report methods and read
     * back through their getters.
     */
    private static long activityToBootTime;//Activity创建到创建RoomBootstrap的时间
    private static long createBootTime;//创建RoomBootstrap时间
    private static long enterRoomTime;//进入房间时间
    private static long openAVTime;//打开音视频流时间
    private static long totalTime;// 房间开播总耗时
    
    private static long playerSwitchTime;
    private static long reservedTime;
    
    private static long loginBeginTime;//登录开始时间
    
    private static boolean firstRoom;//是否首房
    private static boolean switchingRoom;//是否换房
    
    private static boolean hostRoom;//是否主播开房
    private static long fromOutTime = 0;//外部来源的时间
    private static long switchRoomBeginTime;//切换房间开始时间
    private static long switchRoomTotalTime;//切换房间总时间
    
    /**
     * Set by the caller rather than read from the system clock, so decodeAVTime comes out in
     * whatever units the caller's clock uses.
     */
    private static int firstRecvAVStreamTime;//收到第一帧音视频流的时刻
    private static int decodeAVTime;//解码音视频耗时
    /**
     * Zero means no click stamp is known; reportTotalTime then leaves click2VideoTime as it was.
     */
    private static long clickTime;
    private static long click2VideoTime;// 点击 到开始 出视频的时间
    
    private static long avLoadBeginTime;
    private static long avLoadTimeV3;//房间avload耗时
    private static long playerInitBeginTime;
    private static long playerInitTimeV3;// 播放器初始化耗时
    private static long playerFirstFrameBeginTime;
    private static long playerFirstFrameTimeV3;// 首帧耗时
    private static long playerAsynTaskBeginTime;
    private static long playerAsynTaskTimeV3;// 异步任务耗时
    
    private static boolean initialized;
    
    static
    {
        clickTime = 0;
        initialized = false;
    }
    
    /**
     * A non-zero value makes the next non-switching reportTotalTime log the time from this moment
     * to first video; it is then cleared to 0, so each value set here is logged once.
     */
    public static void setFromOutTime(long fromOutTime)
    {
        RoomReportHelper.fromOutTime = fromOutTime;
    }
    
    /**
     * 标记App初始化开始时间
     */
    public static void markAppInitBegin()
    {
        // Starting the app marks the upcoming room as the first one; firstRoom stays true until
        // resetAll clears it.
        firstRoom = true;
        switchingRoom = false;
        appInitBeginTime = System.currentTimeMillis();
        Log.e("RoomReportHelper", "App Init Begin Time = " + appInitBeginTime);
    }
    
    /**
     * 标记创建Activity开始时间
     *
     * @param ifSwitch : 是否为切换房间
     */
    public static void markActivityCreateBegin(boolean ifSwitch,
            final long clickTime, final boolean isHost)
    {
        // ifSwitch decides which start point reportTotalTime uses, and a clickTime of 0 turns off
        // the click-to-video figure.
        activityCreateBeginTime = System.currentTimeMillis();
        switchingRoom = ifSwitch;
        RoomReportHelper.clickTime = clickTime;
        RoomReportHelper.hostRoom = isHost;
        LogUtil.e("RoomReportHelper", "RoomActivity create Begin Time = " + activityCreateBeginTime);
    }
    
    public static long getActivityCreateBeginTime()
    {
        return activityCreateBeginTime;
    }
    
    /**
     * 重置
     */
    public static void resetAll()
    {
        // Clears most stamps and durations and the first-room flag. It leaves fromOutTime,
        // hostRoom, the V3 durations and the player-stage begin stamps untouched, so those keep
        // their last values.
        appInitBeginTime = 0;
        appInitTotalTime = 0;
        activityCreateBeginTime = 0;
        bootstrapCreateBeginTime = 0;
        enterRoomBeginTime = 0;
        openAVBeginTime = 0;
        openAVEndTime = 0;
        
        activityToBootTime = 0;
        createBootTime = 0;
        enterRoomTime = 0;
        openAVTime = 0;
        totalTime = 0;
        
        playerSwitchTime = 0;
        reservedTime = 0;
        
        switchRoomBeginTime = 0;
        switchRoomTotalTime = 0;
        
        loginBeginTime = 0;
        
        firstRecvAVStreamTime = 0;
        decodeAVTime = 0;
        switchingRoom = false;
        
        firstRoom = false;
        clickTime = 0;
        click2VideoTime = 0;
    }
    
    /**
     * Returns 1 for a host room and 0 otherwise, as set by the last markActivityCreateBegin.
     */
    public static int getHostRoomFlag()
    {
        return hostRoom ? 1 : 0;
    }
    
    public static boolean isSwitchingRoom()
    {
        return switchingRoom;
    }
    
    /**
     * 标记开始登陆时刻
     */
    public static void markLoginBegin()
    {
        loginBeginTime = System.currentTimeMillis();
        LogUtil.e("RoomReportHelper", "LOGIN Begin time = " + loginBeginTime);
    }
    
    /**
     * 上报登陆总耗时
     */
    public static void reportLoginTotalTime()
    {
        // Only logged, not stored; with no prior markLoginBegin the base is 0 and the logged value
        // is the epoch time.
        LogUtil.e("RoomReportHelper", "LOGIN Total time = " + (System.currentTimeMillis() - loginBeginTime));
    }
    
    public static int getFirstRoomFlag()
    {
        return firstRoom ? 1 : 0;
    }
    
    /**
     * 上报App初始化总耗时
     */
    public static void reportAppInitTime()
    {
        // Example: a begin stamp of 1,000 and a current time of 3,500 give 2,500 ms. After
        // resetAll with no new markAppInitBegin, the begin stamp is 0 and the result is the whole
        // epoch time.
        appInitTotalTime = System.currentTimeMillis() - appInitBeginTime;
        LogUtil.e("RoomReportHelper", "reportAppInitTime------App Init totalTime = " + appInitTotalTime);
    }
    
    public static long getAppInitTotalTime()
    {
        return appInitTotalTime;
    }
    
    public static void markSwitchRoomBegin()
    {
        switchRoomBeginTime = System.currentTimeMillis();
        LogUtil.e("RoomReportHelper", "Switch Room Begin time = " + switchRoomBeginTime);
    }
    
    public static void reportSwitchRoomTime()
    {
        // Measured from markSwitchRoomBegin; reportTotalTime also starts from switchRoomBeginTime
        // when switchingRoom is set.
        switchRoomTotalTime = System.currentTimeMillis() - switchRoomBeginTime;
        LogUtil.e("RoomReportHelper", "Switch Room Total time = " + switchRoomTotalTime);
    }
    
    public static long getSwitchRoomTotalTime()
    {
        return switchRoomTotalTime;
    }
    
    public static long getReservedTime()
    {
        return reservedTime;
    }
    
    /**
     * 标记RoomBootstrap创建开始时间
     */
    public static void markBootstrapCreateBegin()
    {
        bootstrapCreateBeginTime = System.currentTimeMillis();
        LogUtil.e("RoomReportHelper", "Bootstrap create Begin Time = " + bootstrapCreateBeginTime);
    }
    
    /**
     * 标记进入房间开始时间
     */
    public static void markEnterRoomBegin()
    {
        enterRoomBeginTime = System.currentTimeMillis();
        LogUtil.e("RoomReportHelper", "Enter Room Begin Time = " + enterRoomBeginTime);
    }
    
    /**
     * 标记打开音视频流开始时间
     */
    public static void markOpenAVBegin()
    {
        openAVBeginTime = System.currentTimeMillis();
        LogUtil.e("RoomReportHelper", "Open AV Begin Time = " + openAVBeginTime);
    }
    
    public static void reportBackPressed()
    {
        // Logged only: the time since the room activity was marked, not stored anywhere.
        LogUtil.e("RoomReportHelper",
                "reportBackPressed------time in room = " + (System.currentTimeMillis() - activityCreateBeginTime));
    }
    
    public static void reportCreateActivityTotal()
    {
        LogUtil.e("RoomReportHelper",
                "reportCreateActivityTime------total time = " + (System.currentTimeMillis() - activityCreateBeginTime));
    }
    
    /**
     * 上报Activity创建到RoomBootstrap创建之间的时间
     */
    public static void reportActivityToBootTime()
    {
        // Both operands are stored marks, not the current time, so markBootstrapCreateBegin must
        // already have run. An activity mark of 10,000 and a bootstrap mark of 10,250 give T1 =
        // 250; a bootstrap mark still at 0 gives a large negative value.
        activityToBootTime = bootstrapCreateBeginTime - activityCreateBeginTime;
        LogUtil.e("RoomReportHelper", "reportActivtyToBootCreateTime------T1 = " + activityToBootTime);
    }
    
    /**
     * 上报RoomBootstrap创建所花时间
     */
    public static void reportCreateBootTime()
    {
        // T2 to T4 follow the same pattern: the current time minus the stage's own begin mark.
        createBootTime = System.currentTimeMillis() - bootstrapCreateBeginTime;
        LogUtil.e("RoomReportHelper", "reportCreateBootTime------T2 = " + createBootTime);
    }
    
    /**
     * 上报进入房间耗时
     */
    public static void reportEnterRoomTime()
    {
        enterRoomTime = System.currentTimeMillis() - enterRoomBeginTime;
        LogUtil.e("RoomReportHelper", "reportEnterRoomTime------T3 = " + enterRoomTime);
    }
    
    /**
     * 上报打开音视频流耗时
     */
    public static void reportOpenAVTime()
    {
        openAVEndTime = System.currentTimeMillis();
        // The end stamp is kept as well as the difference because reportTotalTime measures up to
        // this same moment; calling reportTotalTime before this would use an old or zero end.
        openAVTime = openAVEndTime - openAVBeginTime;
        LogUtil.e("RoomReportHelper", "reportOpenAVTime------T4 = " + openAVTime);
    }
    
    /**
     * 上报总耗时
     */
    public static void reportTotalTime()
    {
        // A room switch is timed from markSwitchRoomBegin, and the click-to-video time is then the
        // same figure; otherwise timing starts at activity creation. Example without switching:
        // activity mark 10,000, click 9,600 and AV end 12,000 give totalTime 2,000 and
        // click2VideoTime 2,400.
        if (switchingRoom)
        {
            totalTime = openAVEndTime - switchRoomBeginTime;
            click2VideoTime = totalTime;
        }
        else
        {
            totalTime = openAVEndTime - activityCreateBeginTime;
            if (clickTime != 0)
            {
                click2VideoTime = openAVEndTime - clickTime;
            }
            if (fromOutTime != 0)
            {
                LogUtil.e("RoomReportHelper", "reportTotalTime---From Out To Video Total Time = " + (openAVEndTime - fromOutTime));
                // Cleared so the external-source time is logged only once; the switching branch
                // neither logs nor clears it.
                fromOutTime = 0;
            }
        }
        LogUtil.e("RoomReportHelper", "reportTotalTime---isFirstRoom = " +
                firstRoom + "------total time = " + totalTime + ", Click2Video Total time = " + click2VideoTime);
    }
    
    
    /**
     * reportDecodeAVTime subtracts this stamp, so it must be set first.
     */
    public static void setFirstRecvAVStreamTime(int recvTime)
    {
        firstRecvAVStreamTime = recvTime;
        LogUtil.e("RoomReportHelper", "setFirstRecvAVStreamTime------recv First AV Time = " + firstRecvAVStreamTime);
    }
    
    public static int getFirstRecvAVStreamTime()
    {
        return firstRecvAVStreamTime;
    }
    
    public static void reportDecodeAVTime(int currentTimeMs)
    {
        // int arithmetic in the caller's clock units; for example, receipt at 500 and current 620
        // give 120.
        decodeAVTime = currentTimeMs - firstRecvAVStreamTime;
        LogUtil.e("RoomReportHelper", "setFirstRecvAVStreamTime------Decode AV Time = " + decodeAVTime);
    }
    
    public static int getDecodeAVTime()
    {
        return decodeAVTime;
    }
    
    public static long getActivityToBootTime()
    {
        return activityToBootTime;
    }
    
    public static long getCreateBootTime()
    {
        return createBootTime;
    }
    
    public static long getEnterRoomTime()
    {
        return enterRoomTime;
    }
    
    public static long getOpenAVTime()
    {
        return openAVTime;
    }
    
    public static long getTotalTime()
    {
        return totalTime;
    }
    
    public static long getClick2VideoTime()
    {
        return click2VideoTime;
    }
    
    public static void reportActivityCreateTimeV3()
    {
        // Reuses activityCreateBeginTime from markActivityCreateBegin instead of having its own
        // mark.
        activityCreateTimeV3 = System.currentTimeMillis() - activityCreateBeginTime;
        LogUtil.e("RoomReportHelper", "activity_create_time_v3 = " + activityCreateTimeV3);
    }
    
    public static long getActivityCreateTimeV3()
    {
        return activityCreateTimeV3;
    }
    
    /**
     * The avLoad, playerInit, playerFirstFrame and playerAsynTask stages each keep their own begin
     * stamp, which resetAll never clears. A report without a fresh mark therefore measures from
     * the last mark taken.
     */
    public static void markAvLoadBegin()
    {
        avLoadBeginTime = System.currentTimeMillis();
    }
    
    public static void reportAvLoadTimeV3()
    {
        avLoadTimeV3 = System.currentTimeMillis() - avLoadBeginTime;
        LogUtil.e("RoomReportHelper", "av_load_time_v3 = " + avLoadTimeV3);
    }
    
    public static long getAvLoadTime()
    {
        return avLoadTimeV3;
    }
    
    public static void markPlayerInitBegin()
    {
        playerInitBeginTime = System.currentTimeMillis();
    }
    
    public static void reportPlayerInitTimeV3()
    {
        playerInitTimeV3 = System.currentTimeMillis() - playerInitBeginTime;
        LogUtil.e("RoomReportHelper", "player_init_time_v3 = " + playerInitTimeV3);
    }
    
    public static long getPlayerInitTime()
    {
        return playerInitTimeV3;
    }
    
    public static void markPlayerFirstFrameBegin()
    {
        playerFirstFrameBeginTime = System.currentTimeMillis();
    }
    
    public static void reportPlayerFirstFrameTimeV3()
    {
        playerFirstFrameTimeV3 = System.currentTimeMillis() - playerFirstFrameBeginTime;
        LogUtil.e("RoomReportHelper", "player_first_frame_time_v3 = " + playerFirstFrameTimeV3);
    }
    
    public static long getPlayerFirstFrameTime()
    {
        return playerFirstFrameTimeV3;
    }
    
    public static void markPlayerAsynTaskBegin()
    {
        playerAsynTaskBeginTime = System.currentTimeMillis();
    }
    
    public static void reportPlayerAsynTaskTime()
    {
        playerAsynTaskTimeV3 = System.currentTimeMillis() - playerAsynTaskBeginTime;
        LogUtil.e("RoomReportHelper", "player_aysn_task_time_v3 = " + playerAsynTaskTimeV3);
    }
    
    public static long getPlayerAsynTaskTime()
    {
        return playerAsynTaskTimeV3;
    }
    
    /**
     * 进入房间成功
     */
    public static void reportEnterRoomSucc(boolean isHost, int roomid, int obj1, String version)
    {
        MonitorReportTask task = buildEnterRoomSuccTask(isHost, roomid, obj1, version);
        // 发送上报
        task.send();
    }
    
    /**
     * 构建进入房间成功上报task
     */
    public static MonitorReportTask buildEnterRoomSuccTask(boolean isHost, int roomid, int obj1, String version)
    {
        // The module is "Host" or "Visitor" depending on isHost; the version string goes under the
        // obj2 key.
        String module = isHost ? "Host" : "Visitor";
        MonitorReportTask task = new MonitorReportTask();
        task.setModule(module).setAction("enterRoomSucc")
                .putInt("roomid", roomid).putInt("obj1", obj1).putString("obj2", version);
        return task;
    }
    
    /**
     * 房间点击上报
     */
    public static void reportRoomClick(String obj1, String obj2, String obj3)
    {
        MonitorReportTask task = buildRoomClickTask(obj1, obj2, obj3);
        // 发送上报
        task.send();
    }
    
    /**
     * 构建房间点击上报task
     */
    protected static MonitorReportTask buildRoomClickTask(String obj1, String obj2, String obj3)
    {
        MonitorReportTask task = new MonitorReportTask();
        // Always uses the Visitor module. The keys are offset from the parameter names: obj1 goes
        // under roomid, obj2 under obj1 and obj3 under obj2. The task is returned unsent.
        task.setModule("Visitor").setAction("room_clk")
                .putString("roomid", obj1).putString("obj1", obj2).putString("obj2", obj3);
        return task;
    }
}
