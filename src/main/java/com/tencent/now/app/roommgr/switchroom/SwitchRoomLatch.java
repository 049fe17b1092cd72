/*
 * Coordinates two independently arriving events of one room switch: the enter-room outcome
 * (success, error or redirect to another room) and the room-init notice. The chosen callback and a
 * timing report are held back until both have arrived. startSwitch must be called first, since it
 * clears the previous switch's state and sets startTime. Each event records its timestamp and
 * calls tryReport, which returns early until initDone and enterDone are both true.
 */
package com.tencent.now.app.roommgr.switchroom;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.now.framework.report.MonitorReportTask;

/*
收到进房结果的时候enterDone=true
接收到房间初始化完毕通知的时候initDone=true

只有当这两个状态都为true的时候才能走tryReport中的回调和上报
* */
public class SwitchRoomLatch {
    private final String tag = "SwitchRoomLatchLog";

    /**
     * Set by the latest onEnter* call. A second enter event before init arrives overwrites the
     * first, so only the last outcome's callback runs.
     */
    private EnterResult result;

    private SuccessInfo successInfo;

    private ErrorInfo errorInfo;

    private NextInfo nextInfo;

    /**
     * These stay true until the next startSwitch. Any further onInitRoom or onEnter* call after
     * both are set runs the callback and the report again.
     */
    private boolean initDone = false;
    private boolean enterDone = false;

    private long startTime;
    private long enterTime;
    private long initTime;
    private long readyTime;

    private SwitchRoomLatchSuccess successCallback=null;
    private SwitchRoomLatchError errorCallback=null;
    private SwitchRoomLatchNext nextCallback=null;
    private long clearDataTime;

    public SwitchRoomLatch() {

    }

    /// 开始一个切房流程
    public void startSwitch() {
        // readyTime and clearDataTime are not reset here; only the enter and init state is
        // cleared.
        LogUtil.i(tag, "--startSwitch--");
        startTime = System.currentTimeMillis();

        result = EnterResult.NONE;
        successInfo = null;
        errorInfo = null;
        nextInfo = null;
        initDone = false;
        enterDone = false;
        successCallback=null;
        errorCallback=null;
        nextCallback=null;
        initTime = 0;
        enterTime = 0;
    }

    /// 将要清空切房数据
    public void onClearDataBeforeEnd() {
        clearDataTime = System.currentTimeMillis();
        // The logged duration is measured from the last startSwitch.
        LogUtil.i(tag, "--onClearDataBeforeEnd--usetime=" + (clearDataTime - startTime));
    }

    /// 记录外部准备时间
    public void markReadyTime() {
        readyTime = System.currentTimeMillis();
    }

    /// 所有都准备了，终于可以有数据处理了
    private void tryReport() {
        if(!initDone || !enterDone){
            return;
        }

        //回调
        switch (result) {
            case SUCCESS:
                // Both the callback and its info must be set. With result NONE, no callback runs,
                // but the report below is still sent.
                if(successCallback != null && successInfo != null) {
                    successCallback.onSuccess(successInfo.code, successInfo.roomContext);
                }
                break;
            case ERROR:
                if(errorCallback != null && errorInfo != null) {
                    errorCallback.onError(errorInfo.code, errorInfo.message);
                }
                break;
            case NEXT:
                if(nextCallback != null && nextInfo != null){
                    nextCallback.onNext(nextInfo.code, nextInfo.roomId);
                }
                break;
            default:
                break;
        }

        //上报
        String first = "";
        long dif = 0;
        // dif is initTime - enterTime in both branches; only the label changes. An enter that came
        // later means "init_come_first". Equal timestamps fall into "enter_come_first" with dif 0.
        if(enterTime - initTime > 0){
            first = "init_come_first";
            dif = initTime - enterTime;
        }else{
            first = "enter_come_first";
            dif = initTime - enterTime;
        }

        // Buckets dif in milliseconds. Init at 1000 and enter at 1080 gives -80, so "<-50". Enter
        // at 1000 and init at 1150 gives 150, so "100~200". Equal times give "-50~0".
        String range = "0";
        if(dif < -50){
            range = "<-50";
        }else if(dif >= -50 && dif <= 0){
            range = "-50~0";
        }else if(dif > 0 && dif <= 100){
            range = "0~100";
        }else if(dif > 100 && dif <= 200){
            range = "100~200";
        }else if(dif > 200){
            range = ">200";
        }

        LogUtil.i(tag, "--workAfterAllReady--first end is:"+first
                +";time(init-enterRoom)="+(initTime - enterTime)
                +";enterRoadTime="+(enterTime - startTime)
                +";animInitRoadTime="+(initTime - startTime)
                +";fanwei:"+range);
        // Sent each time tryReport passes the gate, with both raw timestamps alongside the label,
        // dif and bucket.
        new MonitorReportTask().setModule("room_switch").setAction("time")
                .putString("obj1", first).putLong("obj2", initTime)
                .putLong("obj3", enterTime).putLong("res1", dif).putString("res2", range).send();
    }

    /// 房间初始化完毕
    public void onInitRoom(){
        initTime = System.currentTimeMillis();
        initDone = true;
        tryReport();
    }

    /// 进房成功
    public void onEnterSuccess(int roomType, RoomContextNew ctx, SwitchRoomLatchSuccess onSuccess){
        // Each onEnter* method stamps enterTime, marks the enter as done, and stores its outcome,
        // info and callback before trying the report.
        enterTime = System.currentTimeMillis();
        enterDone = true;
        result = EnterResult.SUCCESS;
        successInfo = new SuccessInfo();
        successInfo.code = roomType;
        successInfo.roomContext=ctx;
        successCallback=onSuccess;
        tryReport();
    }

    /// 进房错误
    public void onEnterError(int code, String msg, SwitchRoomLatchError onError){
        enterTime = System.currentTimeMillis();
        enterDone = true;
        result = EnterResult.ERROR;
        errorInfo = new ErrorInfo();
        errorInfo.code = code;
        errorInfo.message = msg;
        errorCallback=onError;
        LogUtil.i(tag, "--onEnterRoomError--");
        tryReport();
    }

    /// 进房中，转到别的房间
    public void onEnterNext(int code, long roomId, SwitchRoomLatchNext onNext){
        enterTime = System.currentTimeMillis();
        enterDone = true;
        result = EnterResult.NEXT;
        nextInfo = new NextInfo();
        nextInfo.code = code;
        nextInfo.roomId = roomId;
        nextCallback = onNext;
        LogUtil.i(tag, "--onEnterRoomNext--");
        tryReport();
    }

    public interface SwitchRoomLatchSuccess
    {
        void onSuccess(int code, RoomContextNew ctx);
    }

    public interface SwitchRoomLatchError
    {
        void onError(int code, String msg);
    }

    public interface SwitchRoomLatchNext
    {
        void onNext(int code, long roomId);
    }

    public class SuccessInfo{
        public int code;
        public RoomContextNew roomContext;
    }

    public class ErrorInfo{
        public int code;
        public String message;
    }

    public class NextInfo{
        public int code;
        public long roomId;
    }

    public enum EnterResult{
        SUCCESS,
        ERROR,
        NEXT,
        NONE,
    }
}
