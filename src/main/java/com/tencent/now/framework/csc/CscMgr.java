/*
 * Holds this process's copy of the csc configuration model and answers switch, string and JSON
 * lookups from it, falling back to the caller's defaults while none has arrived. init registers a
 * push listener on the Lcs client and sends a request with cmd 14 and sub 0. The reply sets config
 * and posts a CscInitEvent, and later full pushes replace config and notify each registered
 * OnCscUpdateListener. Listeners join through the WithListener getters and are never removed.
 */
package com.tencent.now.framework.csc;

import android.os.Bundle;

import com.tencent.base.Global;
import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.csc.ConfigModel;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.lcs.module.csc.CscUtils;
import com.tencent.lcs.module.csc.OnCscListener;
import com.tencent.now.app.AppRuntime;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * csc 跨进程数据交互模块
 *
 */
public class CscMgr {
    /**
     * Resolved once at construction and used to tag log lines and the CscInitEvent.
     */
    private String processName = ProcessUtils.getProcessName(Global.getContext());
    /**
     * The push callback iterates over a snapshot, so a listener added during a notification is
     * first called on the next push.
     */
    private CopyOnWriteArrayList<OnCscUpdateListener> listeners = new CopyOnWriteArrayList<>();
    public CscMgr() {
        init();
    }
    /**
     * Passing false defers listener registration and the config request until init is called
     * explicitly.
     */
    public CscMgr(boolean needInit) {
        if (needInit) {
            init();
        }
    }
    public void init() {
        AppRuntime.getLcsClient().setCscListener(cscListener);
        LogUtil.e("CscMgr", "[config] [CscMgr] init " + processName);
        // Only the main process, and only once CscUtils reports ready, removes the stored
        // multi-process value; other processes leave it in place.
        if (ProcessUtils.isMainProcess(Global.getContext()) && CscUtils.isCscReady()) {
            clearStorage();
        }

        new LcsTask().setCmd(14).setSubCmd(0).setOnRecv(new OnLcsRecv() {
            @Override
            public void onRecv(Bundle bundle) {
                try {
                    // The Bundle carries a Parcelable ConfigModel, so the class loader must be set
                    // before getParcelable can unmarshal it.
                    bundle.setClassLoader(getClass().getClassLoader());
                    ConfigModel mode = bundle.getParcelable("key_csc_c_m");
                    if (null != mode) {
                        // A reply without the model leaves config unchanged and posts no event;
                        // any exception while reading the reply is dropped.
                        CscMgr.this.config = mode;
                        //发送通知
                        EventCenter.post(new CscInitEvent(processName));
                        LogUtil.e("CscMgr", "[config] [CscMgr] " + processName + " onRecv " + String.valueOf(CscMgr.this.config));
                    }
                } catch (Exception e) { }
            }
        }).send(new Bundle());
    }
    /**
     * Stays false until the first reply or full push supplies a model.
     */
    public boolean isConfigReady() {
        return config != null;
    }
    private ConfigModel config;

    /**
     * Returns an empty string when nothing is stored under the CscUtils key.
     */
    public String getStoredValue() {
        return MultiProcessStorageCenter.getString(CscUtils.getStorageKey(), "");
    }

    private void clearStorage() {
        MultiProcessStorageCenter.remove(CscUtils.getStorageKey());
    }

    public void resetStorage() {
        clearStorage();
    }

    public ConfigModel getConfig() {
        return this.config;
    }

    //push的数据更新
    private OnCscListener cscListener = new OnCscListener() {
        @Override
        public void onConfigChanged(Bundle bundle) {
            bundle.setClassLoader(getClass().getClassLoader());
            // A missing type reads as 0 from getInt, which counts as the full-update case; any
            // other type is ignored.
            int type = bundle.getInt("key_csc_push_type");
            switch (type) {
                //更新全量数据
                case 0:
                    ConfigModel mode = bundle.getParcelable("key_csc_c_m");
                    if (null != mode) {
                        CscMgr.this.config = mode;

                        // Listeners are told only after config is replaced, so an onUpdate that
                        // calls a getter sees the new model.
                        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                            OnCscUpdateListener listener = (OnCscUpdateListener) iterator.next();
                            listener.onUpdate();
                        }

                        LogUtil.e("CscMgr", "[config] [CscMgr] " + processName + " onUpdate " + String.valueOf(CscMgr.this.config));
                    }
                    break;
            }

        }

    };

    //获取开关字段config
    public boolean getSwitch(int msfKey, boolean defVal) {
        // Passes no listener, so nothing is registered by this call.
        return getSwitchWithListener(msfKey, defVal, null);
    }

    /**
     * A listener is appended only if not already present, so it gets one onUpdate per push, and
     * nothing here removes it.
     */
    public boolean getSwitchWithListener(int msfKey, boolean defVal, OnCscUpdateListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
        
        // Until config arrives every switch reads as defVal; after that the model's control bit
        // decides, with defVal passed as its fallback.
        if (config != null) {
            return config.getControlBit(msfKey, defVal);
        } else {
            return defVal;
        }
    }

    //获取返回的String字符串
    public String getString(String msfKey, String defString) throws ConfigNotExistException {
        return getStringWithListener(msfKey, defString, null);
    }

    public String getStringWithListener(String msfKey, String defString, OnCscUpdateListener listener) throws ConfigNotExistException {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }

        String result = defString;
        // With no config the default is returned and only a log line is written.
        if(config == null) {
            LogUtil.e("CscMgr", "CSC return default string key " + msfKey);
        } else {
            JSONObject confitem =  config.getConfig(msfKey, null);
            // Only an item with a string field is used: an item holding {"string":"on"} gives on,
            // while a missing item or one without that field falls back to defString.
            if (confitem != null && confitem.has("string")) {
                try {
                    LogUtil.e("CscMgr", "CSC return csc string key " + msfKey);
                    result = confitem.getString("string");
                    return result;
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached when the item is absent, lacks the field, or getString threw, so result is
            // still defString.
            LogUtil.e("CscMgr", "CSC return default string key " + msfKey);
        }
        return result;
    }

    //获取后台下发的json字段
    public JSONObject getJsonConfig(String telegramKey, JSONObject defConfig) throws ConfigNotExistException {
        return getJsonConfigWithListener(telegramKey, defConfig, null);
    }

    public JSONObject getJsonConfigWithListener(String telegramKey, JSONObject defConfig, OnCscUpdateListener listener) throws ConfigNotExistException {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }

        // Without config the caller's own default object is returned.
        if(config == null) {
            LogUtil.e("CscMgr", "CSC return default config key " + telegramKey);
            return defConfig;
        }

        // Otherwise the model decides, with defConfig as its fallback.
        return config.getConfig(telegramKey, defConfig);
    }

}
