package com.tencent.now.app.privatemessage.event;

/**
 * IMSDKReadyEvent
 * IM初始化成功后收到该事件,再进行其他操作
 * 用于私信模块
 */
public class IMSDKReadyEvent {

}
