package com.tencent.now.app.web.webframework.calljs;

/**
 * Delivers one JsCallBean to the page, either React Native or H5.
 */
public interface IJsSender
{
    /**
     * send message to js
     */
    void send(JsCallBean jsCallBean);
}
