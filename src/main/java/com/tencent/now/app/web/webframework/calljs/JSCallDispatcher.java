/*
 * Collects the parts of one native-to-JS message through chained setters. When dispatch() is
 * called, it hands them to an IJsSender as a JsCallBean. The sender decides how the bean is
 * delivered; this class only assembles it. Fields stay set after dispatch, so the same dispatcher
 * can send the same message again.
 */
package com.tencent.now.app.web.webframework.calljs;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;

import java.util.HashMap;

public class JSCallDispatcher
{
    private IJsSender sender;
    private String eventName;
    private int code;
    private String callbackId;
    private boolean useOldFunc = false;
    private HashMap<String, Object> params;

    public JSCallDispatcher(IJsSender sender)
    {
        this.sender = sender;
    }

    public JSCallDispatcher(BaseWebManager manager)
    {
        // A null manager gives a null sender, and dispatch() then only logs and returns.
        this(manager != null ? manager.getJsSender() : null);
    }

    public JSCallDispatcher setEventName(String eventName)
    {
        this.eventName = eventName;
        return this;
    }

    public JSCallDispatcher setCode(int code)
    {
        this.code = code;
        return this;
    }

    public JSCallDispatcher setCallbackId(String callbackId)
    {
        this.callbackId = callbackId;
        return this;
    }

    public JSCallDispatcher setUseOldFunc(boolean useOldFunc)
    {
        this.useOldFunc = useOldFunc;
        return this;
    }

    /**
     * Pairs with a null key or value are dropped. The map is created on first use, and a repeated
     * key overwrites the earlier value.
     */
    public JSCallDispatcher putParam(String key, Object value)
    {
        if (key != null && value != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
        }
        return this;
    }

    public void dispatch()
    {
        if (sender == null) {
            LogUtil.e("JSCallDispatcher", "js sender is null, return");
            return;
        }
        JsCallBean jsCallBean = new JsCallBean();
        jsCallBean.eventName = this.eventName;
        jsCallBean.callbackId = callbackId;
        // The bean gets its own copy of this map, so putParam after dispatch() does not change the bean
        // already handed over.
        jsCallBean.params = params == null ? null : new HashMap<String, Object>(params);
        jsCallBean.code = code;
        // The timestamp is taken when dispatch runs, not when the setters ran.
        jsCallBean.timestamp = System.currentTimeMillis();
        jsCallBean.useOldFunc = useOldFunc;
        sender.send(jsCallBean);
    }
}
