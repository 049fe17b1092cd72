package com.tencent.now.framework.report.beacon;

import android.content.Context;

/**
 * 灯塔接口
 */
public interface BeaconReportEvent {

    /**
     * 初始化灯塔模块
     */
    public abstract void init(Context context, String channelId, boolean isMainProcess);

    /**
     * 设置用户uin
     * @param uin  用户uin
     */
    public abstract void setUserId(String uin);

    /**
     * 上报灯塔事件
     * @param eventCode 灯塔事件ID
     */
    public abstract void reportEvent(String eventCode, boolean isSucceed);

    /**
     * 结束灯塔事件
     * @param eventCode 灯塔事件ID
     */
    public abstract void stopEvent(String eventCode);

    /**
     * 设置客户端版本
     * @param version 客户端版本
     */
    public abstract void setAppVersion(String version);
}
