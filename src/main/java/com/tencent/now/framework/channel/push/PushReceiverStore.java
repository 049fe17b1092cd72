/*
 * Keeps Channel.PushReceiver objects grouped by cmd in a SparseArray and calls their callbacks
 * when a push for that cmd is dispatched. All access to the array and its lists goes through one
 * lock object, so add, remove, dispatch and clear can be called from different threads.
 */
package com.tencent.now.framework.channel.push;

import android.util.SparseArray;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;

import java.util.LinkedList;

/**
 * push任务的存储
 */
public class PushReceiverStore {

    // key-> pushCmd list[Channel.PushReceiver]
    private final SparseArray<LinkedList<Channel.PushReceiver>> receivers = new SparseArray<>();
    private final Object lock = new Object();

    /**
     * 注册监听者
     */
    public void addReceiver(Channel.PushReceiver receiver) {
        synchronized (lock) {
            // The same receiver added twice is stored twice and called twice per push.
            LinkedList<Channel.PushReceiver> list = receivers.get(receiver.cmd);
            if (list == null) {
                list = new LinkedList<>();
                receivers.put(receiver.cmd, list);
            }

            list.add(receiver);
        }

        LogUtil.d("PushReceiverStore", "add push receiver : cmd = %d", receiver.cmd);
    }

    /**
     * 删除监听者
     */
    public void removeReceiver(Channel.PushReceiver receiver) {
        synchronized (lock) {
            LinkedList<Channel.PushReceiver> list = receivers.get(receiver.cmd);
            if (list != null) {
                for (Channel.PushReceiver l : list) {
                    // Identity match, first copy only; the break stops the iterator right after
                    // the list changes. Emptied lists stay in the array.
                    if (l == receiver) {
                        list.remove(l);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Callbacks run under the lock. The lock is reentrant, so a callback may add or remove a
     * receiver for this cmd; the loop walks a copy of the list taken before the first callback.
     */
    public void dispatch(int cmd, byte[] data) {
        synchronized (lock) {
            LinkedList<Channel.PushReceiver> list = receivers.get(cmd);
            if(list != null) {
                for (Channel.PushReceiver l : new LinkedList<>(list)) {
                    // Callbacks get a null bundle; for cmd 81 each call is also logged at error
                    // level.
                    l.callback.onPush(cmd, data, null);
                    if(cmd == 81){
                        LogUtil.e("PushReceiverStore", "push onPush cmd = %d", cmd);
                    }
                }
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            // Drops every receiver for every cmd.
            receivers.clear();
        }

    }
}
