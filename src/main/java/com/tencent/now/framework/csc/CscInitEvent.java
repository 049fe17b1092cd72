/*
 * Event naming the process in which CscMgr received a configuration model in reply to its request.
 */
package com.tencent.now.framework.csc;

/**
 * csc配置收到后发送的事件
 */
public class CscInitEvent {

    public String processName;
    CscInitEvent(String processName)
    {
        this.processName = processName;
    }
}
