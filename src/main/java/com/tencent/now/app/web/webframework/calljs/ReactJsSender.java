/*
 * Delivers JsCallBean messages to a React Native instance by one of two routes: a named device
 * event with a map payload, or a JSON string handed to the host with a numeric callback id. send()
 * checks that a React context exists and then picks the route. The rnId given at construction is
 * put into every payload.
 */
package com.tencent.now.app.web.webframework.calljs;

import android.support.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.rnbridge.nowreact.BaseReactNativeHost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * call js sender with react native
 */
public class ReactJsSender implements IJsSender
{
    private ReactInstanceManager reactManager;
    private BaseReactNativeHost reactHost;
    private String rnId;

    public ReactJsSender(ReactInstanceManager reactManager, BaseReactNativeHost reactHost,
                         String rnId)
    {
        this.reactManager = reactManager;
        this.reactHost = reactHost;
        this.rnId = rnId;
    }

    @Override
    public void send(JsCallBean jsCallBean)
    {
        if (jsCallBean == null) {
            return;
        }
        if (reactManager == null || reactManager.getCurrentReactContext() == null) {
            LogUtil.e("ReactJsSender", "notifyJs: RN is not OK");
            return;
        }
        // A callback id wins over an event name, so a bean with both set takes the callback route.
        // A bean with neither is dropped without a log.
        if (jsCallBean.callbackId == null && jsCallBean.eventName != null) {
            notifyByEvent(jsCallBean.eventName, jsCallBean.params, jsCallBean.code);
        } else if (jsCallBean.callbackId != null) {
            notifyByCallback(jsCallBean.callbackId, jsCallBean.params, jsCallBean.code,
                jsCallBean.timestamp);
        }
    }

    private void notifyByEvent(String name, HashMap<String, Object> result, int code)
    {
        WritableMap event;
        WritableMap resultBean;
        try {
            event = Arguments.createMap();
            resultBean = Arguments.createMap();
        } catch (Exception e) {
            LogUtil.logException("notifyJsByEvent: create map failed", e);
            return;
        }
        // Only Boolean, Integer, Double, Float and String values are copied, matched by exact
        // class. Any other value, such as a Long or a nested map, is left out of the event without
        // a log.
        if (result != null && result.size() > 0) {
            Class vClass;
            Object val;
            String key;
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                val = entry.getValue();
                key = entry.getKey();
                if (key != null && val != null) {
                    vClass = entry.getValue().getClass();
                    if (vClass == Boolean.class) {
                        resultBean.putBoolean(key, (Boolean) val);
                    } else if (vClass == Integer.class) {
                        resultBean.putInt(key, (Integer) val);
                    } else if (vClass == Double.class) {
                        resultBean.putDouble(key, (Double) val);
                    } else if (vClass == Float.class) {
                        // Float is widened to double because the map takes doubles; for example,
                        // 0.1f arrives as about 0.10000000149.
                        resultBean.putDouble(key, (Float) val);
                    } else if (vClass == String.class) {
                        resultBean.putString(key, val.toString());
                    }
                }
            }
        }
        // The event payload is {rnid, code, result}, and result is an empty map when there were no
        // usable params.
        event.putString("rnid", rnId);
        event.putInt("code", code);
        event.putMap("result", resultBean);
        emitEvent(name, event);
    }

    private void notifyByCallback(String callbackId, HashMap<String, Object> params, int code,
                                  long timestamp)
    {
        if (callbackId == null) {
            return;
        }
        // The id must parse to a non-zero long. "42" goes on, while "abc" (the parse fails and the
        // value stays 0) or "0" ends the call with nothing sent.
        long callbackIdVal = 0L;
        try {
            callbackIdVal = Long.parseLong(callbackId);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        if (callbackIdVal == 0) {
            return;
        }
        JSONObject result = new JSONObject();
        if (params != null && params.size() > 0) {
            // The try encloses the whole loop, so a JSONException on one entry, such as a null
            // key, stops the copying and keeps only the entries put before it.
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                LogUtil.logException(e);
            }
        }
        String cbText = null;
        JSONObject cb = new JSONObject();
        try {
            cb.put("result", result);
            cb.put("code", code);
            cb.put("rnid", rnId);
            // A zero or negative timestamp leaves the key out; beans from JSCallDispatcher carry
            // the time of dispatch.
            if (timestamp > 0)
                cb.put("remoteCallTimestamp", timestamp);
            cbText = cb.toString();
        } catch (JSONException e) {
            LogUtil.i("ReactJsSender", e.toString());
        }

        // If building the JSON threw, cbText stays null and nothing is sent.
        if (reactHost != null && cbText != null) {
            reactHost.sendResult(callbackIdVal, rnId, cbText);
        }
    }

    private void emitEvent(String name, @Nullable WritableMap params)
    {
        if (reactManager == null) {
            LogUtil.i("RN_NOW", "sendEvent: react instance is null, name is " + name);
            return;
        }
        ReactContext reactContext = reactManager.getCurrentReactContext();
        if (reactContext == null) {
            LogUtil.i("RN_NOW", "sendEvent: react context is null, name is " + name);
            return;
        }

        reactContext.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, params);
        LogUtil.i("RN_NOW", "sendEvent is over, name is " + name);
    }

}
