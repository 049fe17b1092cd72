package com.tencent.now.app.rnbridge.nowreact;

import android.net.Uri;
import android.util.LongSparseArray;

import com.facebook.react.bridge.Callback;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RNJsCallDispatcher implements IJSCallDispatcher {

    /**
     * Parameter key that carries the call index to the provider; it overwrites a query parameter
     * of the same name.
     */
    public static final String KEY_CALL_INDEX = "call_index";

    /**
     * Last call index handed out per rnid.
     */
    private HashMap<String, Long> mCallIndexMap;
    /**
     * Pending callbacks per rnid, keyed by call index.
     */
    private HashMap<String, LongSparseArray<Callback>> mCallbackMap;
    private HashMap<String, JsModuleProvider> mJsModuleProviders;

    RNJsCallDispatcher() {
        mCallIndexMap = new HashMap<>();
        mCallbackMap = new HashMap<>();
        mJsModuleProviders = new HashMap<>();
    }

    void registerJsModuleProvider(String token, JsModuleProvider provider) {
        if (token != null && provider != null) {
            JsModuleProvider previousProvider = mJsModuleProviders.get(token);
            // The first registration for a token wins; a later provider for the same token is
            // ignored until removeToken or clear.
            if (previousProvider == null) {
                mJsModuleProviders.put(token, provider);
            }
        }
    }

    @Override
    public void callMethod(String jsUrl, Callback callback) {
        LogUtil.i("RN_NOW", "callMethod --- jsUrl = " + jsUrl);

        // Other schemes are ignored, as are URLs with no rnid.
        if (jsUrl.startsWith("jsbridge://")) {

            Uri uri = Uri.parse(jsUrl);
            if (uri == null) {
                return;
            }
            String rnid = uri.getQueryParameter("rnid");
            if (rnid == null) {
                return;
            }

            Map<String, String> params = new HashMap<>();

            Set<String> keys = uri.getQueryParameterNames();
            // getQueryParameter returns the first value, so a repeated key keeps only its first
            // value.
            for (String key : keys) {
                LogUtil.i("RN_NOW", "callMethod --- key = " + key + ", value = " + uri.getQueryParameter(key));
                params.put(key, uri.getQueryParameter(key));
            }

            // -1 when the callback is null, in which case no call_index is added.
            long callIndex = setCallIndex(rnid, callback);
            if (callIndex > 0) {
                params.put(KEY_CALL_INDEX, String.valueOf(callIndex));
            }

            String cmd = uri.getAuthority();
            String path = uri.getPath();
            if (path == null || path.length() < 1) {
                return;
            }
            String subCmd = path.substring(1, path.length());

            JsModuleProvider provider = mJsModuleProviders.get(rnid);
            if (provider != null) {
                LogUtil.i("RN_NOW", "callMethod --- cmd = " + cmd + ", subCmd = " + subCmd);
                provider.invoke(cmd, subCmd, params);
            }
        }
    }

    /*
    *  每次请求RN, 都可能存在多个jsbridge请求，callback队列用long为key字段
    *  请求之间关联性不大,故取用一个自增+1的long作为key
    *
    */
    private long setCallIndex(String rnid, Callback callback) {
        if (rnid == null) {
            LogUtil.i("RN_NOW", "setCallIndex --- token is null");
            return -1;
        }

        if (callback == null) {
            LogUtil.i("RN_NOW", "setCallIndex --- callback is null");
            return -1;
        }

        LongSparseArray<Callback> indexList = mCallbackMap.get(rnid);
        if (indexList == null) {
            indexList = new LongSparseArray<>();
            mCallbackMap.put(rnid, indexList);
        }

        // The counter starts at 1 and rises by one per stored callback, so three calls for one
        // rnid get 1, 2 and 3; it restarts at 1 only after removeToken or clear.
        Long callIndexInt = mCallIndexMap.get(rnid);
        if (callIndexInt == null) {
            callIndexInt = 1L;
            mCallIndexMap.put(rnid, callIndexInt);
        }else {
            callIndexInt += 1;
            mCallIndexMap.put(rnid, callIndexInt);
        }

        indexList.put(callIndexInt, callback);

        return callIndexInt;
    }

    void sendResult(long callIndex, String rnid, Object... values) {
        if (values == null || rnid == null) {
            return;
        }

        LongSparseArray<Callback> callbacks = mCallbackMap.get(rnid);
        if (callbacks != null) {
            //找到相应rnid下的callback
            Callback callback = callbacks.get(callIndex);

            if (callback != null) {
                LogUtil.i("RN_NOW", "sendResult: tell js, callback is " + callback + ", token is " + rnid);
                callback.invoke(values);
            }

            // Removed whether or not a callback was found, so each index is answered at most once;
            // a null values array or rnid returns early and leaves it stored.
            callbacks.remove(callIndex);
        }
    }

    void clear() {
        mCallIndexMap.clear();
        mCallbackMap.clear();
        // Unlike removeToken, this drops providers without calling release on them.
        mJsModuleProviders.clear();
    }

    void removeToken(String rnid) {
        if (rnid != null) {
            mCallIndexMap.remove(rnid);

            LongSparseArray<Callback> callbacks =mCallbackMap.remove(rnid);
            if (callbacks != null) {
                callbacks.clear();
            }

            JsModuleProvider provider = mJsModuleProviders.remove(rnid);
            if (provider != null) {
                // Released after its pending callbacks have been discarded unanswered.
                provider.release();
            }
        }
    }
}
