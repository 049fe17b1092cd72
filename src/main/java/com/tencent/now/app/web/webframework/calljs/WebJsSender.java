/*
 * Delivers JsCallBean messages into an OfflineWebView by one of two paths, chosen by the bean's
 * useOldFunc flag. Both paths need an event name and an attached view, and both turn the params
 * into a result payload. The final call runs on the main thread: directly when already there,
 * posted otherwise. detach() drops the view, so later sends return early.
 */
package com.tencent.now.app.web.webframework.calljs;

import android.os.Looper;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.util.HashMap;
import java.util.Map;

import talvarix.internal.JsCallBackTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * call js sender with h5
 */
public class WebJsSender implements IJsSender
{
    private OfflineWebView webView;

    public WebJsSender(OfflineWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public void send(JsCallBean jsCallBean)
    {
        if (jsCallBean == null) {
            return;
        }
        if (jsCallBean.useOldFunc) {
            sendOldFunc(jsCallBean);
        } else {
            sendNewFunc(jsCallBean);
        }
    }

    private void sendOldFunc(final JsCallBean jsCallBean)
    {
        if (jsCallBean.eventName == null || webView == null) {
            return;
        }
        LogUtil.i("JS_CALL", "old func start");
        final JSONObject json = new JSONObject();
        HashMap<String, Object> params = jsCallBean.params;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    // putOpt skips entries whose key or value is null. Each entry has its own try,
                    // so one bad value is lost without stopping the others.
                    json.putOpt(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    LogUtil.logException(e);
                }
            }
        }
        if (isMainThread()) {
            webView.callJsWithTimestamp(jsCallBean.eventName, json, jsCallBean.code, jsCallBean.timestamp);
        } else {
            // The runnable reads the field again and checks it, so a detach() between posting and
            // running skips the call.
            webView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (webView != null) {
                        webView.callJsWithTimestamp(jsCallBean.eventName, json, jsCallBean.code, jsCallBean.timestamp);
                    }
                }
            });
        }
    }

    private void sendNewFunc(JsCallBean jsCallBean)
    {
        if (jsCallBean.eventName == null || webView == null) {
            return;
        }
        Log.i("JS_CALL", "new func start");
        // On this path, eventName serves as the task's callback name.
        final JsCallBackTask callback = new JsCallBackTask(this.webView);
        callback.setCallbackName(jsCallBean.eventName);
        HashMap<String, Object> params = jsCallBean.params;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> map : params.entrySet()) {
                callback.putResult(map.getKey(), map.getValue());
            }
        }
        callback.setErrorCode(jsCallBean.code);
        callback.setRemoteCallTimestamp(jsCallBean.timestamp);
        // Off the main thread, the send is posted through ThreadCenter instead of through the
        // view.
        if (!isMainThread()) {
            ThreadCenter.postUITask(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.send();
                }
            });
        } else {
            callback.send();
        }
    }

    public void detach() {
        webView = null;
    }

    private boolean isMainThread() {
        // myLooper() is null on a thread without a looper, and that case counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
