package com.tencent.now.od.logic.kernel.roommgr.stage;

/**
 * 房间业务（上下麦）回包监听
 */

public interface IRoomMgrResultListener {

    /**
     * 房间业务（上下麦）回包
     * @param result 返回码
     */
    void onRoomMgrResult(int result);

}
