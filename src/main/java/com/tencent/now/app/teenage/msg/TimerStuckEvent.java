package com.tencent.now.app.teenage.msg;

/**
 * function: 计时器卡死事件
 */
public class TimerStuckEvent {
}
