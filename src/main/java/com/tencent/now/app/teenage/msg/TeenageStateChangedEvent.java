package com.tencent.now.app.teenage.msg;

/**
 * function: 青少年模式状态改变事件
 */
public class TeenageStateChangedEvent {
}
