/*
 * Polls the server for the current user's red dots and turns each reply into a show or hide call
 * on the main page red point manager. onCreate starts a Timer that calls getUserRedPointInfo every
 * thirty minutes, and each reply goes to handleUserRedPointRsp. That method rebuilds redPointMap
 * from the dots whose ids are not in clickedIds, then passes 3 to showRedPoint or hideRedPoint.
 * cancelUserRedPointInfo sends a separate cancel request and only logs its result. onDestroy stops
 * the Timer and empties both collections.
 */
package com.tencent.now.app.redpoint;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.userinfomation.userredpoint.UserRedPointProto;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageRedPointMgr;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.OnRedPointShow;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客户端请求服务器获取红点信息,展示红点
 */
public class UserRedPointMgr implements RuntimeComponent {

    /**
     * Ids to leave out when redPointMap is rebuilt; this class only reads and clears the set and
     * never adds to it.
     */
    public HashSet<Long> clickedIds;//点击过的红点ID

    /**
     * Null until onCreate and again after onDestroy.
     */
    public Timer timer;
    /**
     * Rebuilt from scratch on every reply that parses, keyed by red dot id.
     */
    public HashMap<Long, UserRedPointData> redPointMap;//红点数据
    /**
     * Held weakly so that this manager does not keep the callback alive.
     */
    private WeakReference<OnRedPointShow> tabShowRef;//显示红点的回调

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, used both as the first delay and as the period.
     */
    private final long refreshInterval = 30 * 60 * 1000;//30分钟,刷新从服务器请求

    public void setTabshow(OnRedPointShow tabshow) {
        tabShowRef = new WeakReference<OnRedPointShow>(tabshow);
    }

    public UserRedPointMgr() {
        redPointMap = new HashMap<Long, UserRedPointData>();
        clickedIds = new HashSet<Long>();
    }

    @Override
    public void onCreate(Context context) {
        // An existing Timer is reused, and each call schedules another repeating task on it, so
        // two onCreate calls without onDestroy poll twice per period.
        if (timer == null) {
            timer = new Timer();
        }
        //定时请求服务器获取红点信息,进行红点展示判断
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; the first request fires only after one
                // full interval, not at startup.
                getUserRedPointInfo();
            }

        }, refreshInterval, refreshInterval);
    }

    @Override
    public void onDestroy() {
        // cancel stops the task and purge drops it from the queue. Nulling the field lets a later
        // onCreate build a fresh Timer, since scheduling on a cancelled Timer throws
        // IllegalStateException.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        redPointMap.clear();
        clickedIds.clear();
    }

    public void getUserRedPointInfo() {

        // The request carries the account uid and req_type 0; sub-command 1 of 9505 is this fetch,
        // and the cancel request below uses sub-command 2.
        UserRedPointProto.GetUserRedDotInfoReq getUserRedDotInfoReq = new UserRedPointProto.GetUserRedDotInfoReq();
        getUserRedDotInfoReq.uid.set(AppRuntime.getAccountInfo().getUid());
        getUserRedDotInfoReq.req_type.set(0);

        // Errors and timeouts are only logged, so redPointMap and the shown red point keep their
        // last state until a later poll succeeds.
        new CsTask().setCmd(9505)
                .setSubCmd(1)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        LogUtil.e("UserRedPointMgr", "get user red point error!!" + " error code is: " + errCode + "\t msg is: " + errMsg);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.w("UserRedPointMgr", "get user red point timeout!");
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(final byte[] data) {
                        LogUtil.i("UserRedPointMgr", "get user red point succeed!");
                        //处理服务器返回的红点信息,进行展示
                        handleUserRedPointRsp(data);
                    }
                })
                .sendMessage(getUserRedDotInfoReq);
    }

    /**
     * 取消红点展示
     */
    public void cancelUserRedPointInfo(long reddotId) {

        // Only tells the server; redPointMap, clickedIds and the shown red point are not changed
        // here, so the dot stays until a later reply omits it or its id is in clickedIds.
        UserRedPointProto.CancelUserRedDotReq cancelUserRedDotReq = new UserRedPointProto.CancelUserRedDotReq();
        cancelUserRedDotReq.uid.set(AppRuntime.getAccountInfo().getUid());
        cancelUserRedDotReq.reddot_id.set(reddotId);

        new CsTask().setCmd(9505)
                .setSubCmd(2)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        LogUtil.e("UserRedPointMgr", "cancle user red piont error!!" + " error code is: " + errCode + "\t msg is: " + errMsg);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.w("UserRedPointMgr", "cancle user red point timeout!");
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {

                        // A reply that fails to parse is printed and dropped; otherwise the
                        // server's result code is only logged.
                        UserRedPointProto.CancelUserRedDotRsp rsp = new UserRedPointProto.CancelUserRedDotRsp();
                        try {
                            rsp.mergeFrom(data);
                            LogUtil.i("UserRedPointMgr", "cancel user red point succeed! result is: " + rsp.result.get());
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .sendMessage(cancelUserRedDotReq);
    }

    /**
     * 处理服务器返回的红点数据
     */
    private void handleUserRedPointRsp(final byte[] data) {

        UserRedPointProto.GetUserRedDotInfoRsp rsp = new UserRedPointProto.GetUserRedDotInfoRsp();
        try {
            // mergeFrom runs before clear, so a reply that fails to parse throws first and leaves
            // the previous map intact.
            rsp.mergeFrom(data);
            redPointMap.clear();
            // An empty list leaves the map empty and hides the main-page red point.
            if (rsp.reddots.get().size() < 1) {
                LogUtil.w("UserRedPointMgr", "get NO user red points info!!");
                AppRuntime.getComponent(MainPageRedPointMgr.class).hideRedPoint(3);
            } else {
                for (UserRedPointProto.RedDotInfo red : rsp.reddots.get()) {//遍历红点数据
                    // Example: reply ids 5 and 7 with clickedIds {7} leave a map holding only 5,
                    // so the red point is shown; if clickedIds held both ids, the map stays empty
                    // and the red point is hidden.
                    if (!clickedIds.contains(red.reddot_id.get())) {
                        redPointMap.put(red.reddot_id.get(), toUserRedPointData(red));
                        LogUtil.d("UserRedPointMgr", "red point had clicked, not add again! id is" + red.reddot_id.get());
                    } else {
                        LogUtil.w("UserRedPointMgr", "red point had not clicked, add ! id is" + red.reddot_id.get());
                    }
                }

                if (redPointMap.size() > 0) {//有可展示的红点数据
                    //展示红点
                    AppRuntime.getComponent(MainPageRedPointMgr.class).showRedPoint(3);
                } else {//没有可展示的红点数据
                    //隐藏红点
                    AppRuntime.getComponent(MainPageRedPointMgr.class).hideRedPoint(3);
                }
            }

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }


    /**
     * 将从服务请求到的RedDotInfo 转换为 UserRedPointData
     */
    private UserRedPointData toUserRedPointData(UserRedPointProto.RedDotInfo receivedRed) {
        // Copies each field of the received record into a fresh object, one to one by name.
        UserRedPointData localRed = new UserRedPointData();
        localRed.reddotId = receivedRed.reddot_id.get();
        localRed.type = receivedRed.type.get();
        localRed.tabId = receivedRed.tab_id.get();
        localRed.startTime = receivedRed.start_time.get();
        localRed.endTime = receivedRed.end_time.get();
        localRed.stringContent = receivedRed.string_content.get();
        localRed.uint32Content = receivedRed.uint32_content.get();
        localRed.goal = receivedRed.goal.get();
        localRed.status = receivedRed.status.get();
        localRed.updateTime = receivedRed.update_time.get();
        return localRed;
    }
}
