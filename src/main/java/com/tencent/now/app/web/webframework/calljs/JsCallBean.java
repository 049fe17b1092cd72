/*
 * Public-field carrier for one message to JS, filled by JSCallDispatcher and read directly by each
 * IJsSender.
 */
package com.tencent.now.app.web.webframework.calljs;

import java.util.HashMap;

public class JsCallBean
{
    /**
     * 调用类型: eventName、callbackId 二选一
     */
    public String eventName;
    public String callbackId;
    public HashMap<String, Object> params;
    public int code;
    public long timestamp;
    public boolean useOldFunc;
}
