/*
 * Registers binary push listeners for the current room with the AFChannelPush2Pull component, at
 * most one per command number. Each listener is wrapped in a Channel.PushReceiver, and that
 * wrapper is kept in the map. The same wrapper is what removeListener and removeAllListeners pass
 * back when unregistering.
 */
package com.tencent.now.framework.push;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.AFChannelPush2Pull;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 当前房间接收监听
 * <p/>
 * 直接监听pushreceiver
 */
public class RoomPushReceiver {
    /**
     * Maps each command number to the wrapper registered for it; ConcurrentHashMap allows access
     * without external locking.
     */
    private Map<Integer, Channel.PushReceiver> receivers = new ConcurrentHashMap<>();

    /**
     * 添加当前房间监听
     *
     * @param cmd          命令类型
     * @param pushListener push监听
     */
    public RoomPushReceiver addListener(int cmd, PushListener pushListener) {
        // A duplicate command is logged and ignored, so the first listener stays registered.
        if (receivers.containsKey(cmd)) {
            LogUtil.e("RoomPushReceiver", "addListener error, cmd=" + cmd + ", cmd has exist");
        } else {
            Channel.PushReceiver pushReceiver = new Channel.PushReceiver(cmd, pushListener);
            receivers.put(cmd, pushReceiver);
            AppRuntime.getComponent(AFChannelPush2Pull.class).addPushReceiver(pushReceiver);
            LogUtil.i("RoomPushReceiver", "addListener, cmd=" + cmd + ",mListenerMap.size=" + receivers.size());
        }
        return this;
    }

    /**
     * 去掉指定的监听器
     * 指定命令号
     *
     * @param cmd
     */
    public void removeListener(int cmd) {
        // Removing an unknown command only logs; nothing is unregistered.
        Channel.PushReceiver pushReceiver = receivers.remove(cmd);
        if (pushReceiver != null) {
            AppRuntime.getComponent(AFChannelPush2Pull.class).removePushReceiver(pushReceiver);
        } else {
            LogUtil.i("RoomPushReceiver", "removeListener, pushReceiver == null");
        }
        LogUtil.i("RoomPushReceiver", "removeListener, cmd=" + cmd + ",mListenerMap.size=" + receivers.size());
    }

    /**
     * 清空所有的添加过的监听事件
     */
    public void removeAllListeners() {
        Set<Integer> cmds = receivers.keySet();

        // Walks a copy of the key set, so the map can be emptied during the loop.
        Set<Integer> tempCmds = new HashSet<>(cmds);
        for (Iterator<Integer> iterator = tempCmds.iterator(); iterator.hasNext(); ) {
            int cmd = iterator.next();
            Channel.PushReceiver pushReceiver = receivers.remove(cmd);
            if (pushReceiver != null) {
                AppRuntime.getComponent(AFChannelPush2Pull.class).removePushReceiver(pushReceiver);
            } else {
                LogUtil.i("RoomPushReceiver", "removeAllListener, pushReceiver == null");
            }
        }

    }

    /**
     * 推送消息监听器
     */
    public static abstract class PushListener implements Channel.OnPush {

        /**
         * Logs the command, then forwards only the payload bytes and the Bundle to the
         * two-argument onPush.
         */
        @Override public void onPush(int cmd, byte[] pbBytes, Bundle msg) {
            LogUtil.i("RoomPushReceiver", "onPush, cmd " +cmd);
            onPush(pbBytes, msg);
        }


        public abstract void onPush(byte[] data, Bundle msg);
    }
}
