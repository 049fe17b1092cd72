package com.tencent.hy.module.room;

/**
 * 贵族级别通知事件
 */
public class NobilityLevelEvent {

    /**
     * 贵族等级
     */
    public int level;
}
