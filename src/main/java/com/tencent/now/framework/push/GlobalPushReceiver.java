/*
 * Registers JSON push listeners with IMManager, at most one per command number, and unregisters
 * them all together. The map records what this instance added, so removeAllListeners can pass the
 * same listener object back for each command. Each PushListener checks an optional "filter" object
 * in the payload against client type 401 and the app version code before calling onMessage.
 */
package com.tencent.now.framework.push;

import android.util.Pair;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.im.IMPushListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局push接收器
 * 跟当前房间的唯一性不同,可以在应用的任意位置注册监听
 */
public class GlobalPushReceiver {

    /**
     * Keyed by command number; ConcurrentHashMap allows access from several threads without
     * external locking.
     */
    private Map<Integer, PushListener> listeners = new ConcurrentHashMap<>();

    /**
     * A second listener for a command that is already present is logged and ignored, and the first
     * one stays registered. Registration with IMManager happens before the map update.
     */
    public GlobalPushReceiver addListener(int cmd, final PushListener pushListener) {
        if (listeners.containsKey(cmd)) {
            LogUtil.e("GlobalPushReceiver", "addListener error, type=" + cmd + ", type has exist");
        } else {
            AppRuntime.getComponent(IMManager.class).addPushReceiver(cmd, pushListener);
            listeners.put(cmd, pushListener);
            LogUtil.i("GlobalPushReceiver", "addListener, type=" + cmd + ",mListenerMap.size=" + listeners.size());
        }
        return this;
    }

    public void removeAllListeners() {
        Set<Integer> cmds = listeners.keySet();
        // Iterates a copy of the keys, so the map can be emptied during the loop.
        Set<Integer> tempCmds = new HashSet<>(cmds);

        for (Iterator<Integer> iterator = tempCmds.iterator(); iterator.hasNext(); ) {
            int cmd = iterator.next();
            // The listener removed from the map is the one passed to removePushReceiver, which
            // matches the object given at registration.
            PushListener pushListener = listeners.remove(cmd);
            if (pushListener != null) {
                AppRuntime.getComponent(IMManager.class).removePushReceiver(cmd, pushListener);
            } else {
                LogUtil.i("GlobalPushReceiver", "removeAllListener, pushListener == null");
            }
            if (LogUtil.isEnabled()) {
                LogUtil.i("GlobalPushReceiver", "removeAllListener, type=" + cmd + ",mListenerMap.size=" + listeners.size());
            }
        }
    }

    public static abstract class PushListener implements IMPushListener {

        /**
         * The cmd argument is not passed on: onMessage sees only the payload, and only when
         * checkFilter lets it through.
         */
        @Override public void onPush(int cmd, JSONObject json) {
            if (checkFilter(json)) {
                onMessage(json);
            }
        }

        /**
         * Returns true (deliver) for a null payload, a payload without "filter", or a filter
         * lacking either "version_filter" or "client_type". Otherwise a non-empty client list must
         * contain 401, and the version code must fall in some half-open range [gte_version,
         * lt_version).
         */
        private boolean checkFilter(JSONObject obj) {
            if (obj == null) {
                return true;
            }
            try {
                if (!obj.has("filter")) {
                    return true;
                }
                JSONObject filter = obj.getJSONObject("filter");
                if (!filter.has("version_filter")) {
                    return true;
                }
                if (!filter.has("client_type")) {
                    return true;
                }
                JSONArray clientArr = filter.getJSONArray("client_type");
                List<Integer> clients = new ArrayList<>();
                if (clientArr != null) {
                    for (int i = 0; i < clientArr.length(); i++) {
                        int type = clientArr.getInt(i);
                        clients.add(type);
                    }
                }

                JSONArray versionFilter = filter.getJSONArray("version_filter");
                List<Pair<Integer, Integer>> codeFilters = new ArrayList<>();
                if (versionFilter != null) {
                    for (int i = 0; i < versionFilter.length(); i++) {
                        JSONObject filterObj = versionFilter.getJSONObject(i);
                        if (filterObj != null) {
                            // Entries missing either bound are skipped, so a list holding only
                            // such entries counts as empty and the push is rejected.
                            if (filterObj.has("gte_version") && filterObj.has("lt_version")) {
                                codeFilters.add(
                                        new Pair<>(filterObj.getInt("gte_version"), filterObj.getInt("lt_version")));
                            }
                        }
                    }
                }

                if (clients.size() != 0 && !clients.contains(401)) {
                    LogUtil.e("GlobalPushReceiver", "push client type is not contained");
                    return false;
                }

                if (codeFilters.size() != 0) {
                    int versionCode = AppConfig.getVersionCode();
                    for (Pair<Integer, Integer> pair : codeFilters) {
                        // Example: version code 120 with ranges [100,120) and [120,130) fails the
                        // first range and passes the second.
                        if (pair != null && versionCode >= pair.first && versionCode < pair.second) {
                            return true;
                        }
                    }
                }

                // 没有命中任何版本区间(包括区间为空)时不处理
                LogUtil.d("GlobalPushReceiver", "push version code is not contained");
                return false;
            } catch (Exception e) {
                // Any JSON error, such as a "client_type" that is not an array, falls through to
                // return true, so a malformed filter delivers the message.
                LogUtil.logException(e);
            }
            return true;
        }

        public abstract void onMessage(JSONObject jsonObject);
    }
}
