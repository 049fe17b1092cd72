package com.tencent.now.app.teenage.msg;

/**
 * function: 青少年模式解锁通知
 */
public class OnUnlockRecvEvent {
}
