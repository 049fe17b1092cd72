/*
 * Delivers old-style pushes to listeners registered per push command, filtered by a receiving flag
 * and the subscribed room id. The first getInstance call creates the singleton and registers its
 * OLDPUSH callback with PushPumpMgr; later calls only return it. Accepted pushes, like listener
 * additions and removals, run inside tasks posted with ThreadCenter.postUITask, so the plain
 * LinkedLists are read and changed only inside those tasks.
 */
package com.tencent.now.framework.channel.push;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.pushpump.OnPushCallback;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.pushpump.PushType;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理进直播间后的推送
 */
public class RoomPushMgr {

    private static final String tag = RoomPushMgr.class.getName();
    // key-> pushCmd list[IPushRecv]
    private ConcurrentHashMap<Integer, LinkedList<IPushRecv>> listeners
            = new ConcurrentHashMap<Integer, LinkedList<IPushRecv>>();

    private static RoomPushMgr instance;

    // 当前订阅的房间ID
    private long subRoomId = 0;

    // 是否接收推送
    private boolean receiving = true;

    private RoomPushMgr() {
    }

    public static RoomPushMgr getInstance() {
        if (instance == null) {
            // instance is assigned before the callback is registered, so the callback's reads of
            // instance see this object even for a push delivered at once.
            instance = new RoomPushMgr();
            PushPumpMgr.getInstance().registerCallback(
                    PushType.OLDPUSH, new OnPushCallback() {
                        @Override
                        public void callback(final int pushCmd, final byte[] data, Bundle bundle) {

                            // While receiving is false, every push is dropped before any room
                            // check.
                            if (!instance.receiving) {
                                LogUtil.i(tag, "Receiveing flag is false!");
                                return;
                            }
                            // A null bundle counts as rid 0.
                            int rid = (bundle == null ? 0 : bundle.getInt("rid", 0));
                            // With subRoomId 0 every push passes; with subRoomId 1234, a push with
                            // rid 1234 is dispatched and one with rid 0 or 5678 is logged and
                            // dropped.
                            if (rid != instance.subRoomId && instance.subRoomId != 0) {
                                LogUtil.i(tag, "WNS BytePush, roomid not Match!!, OldSubRoomId="
                                        + instance.subRoomId + ",NewSubRoomId="
                                        + instance.subRoomId);
                            } else {
                                ThreadCenter.postUITask(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is read when this task runs, not when the push
                                        // arrived.
                                        LinkedList<IPushRecv> list = instance.listeners.get(pushCmd);
                                        if (list != null) {
                                            for (IPushRecv l : list) {
                                                if (l != null) {
                                                    l.onRecv(pushCmd, data);
                                                }
                                            }
                                        }
                                    }
                                });

                            }
                        }
                    }
            );
        }
        return instance;
    }

    public void addListener(final int pushCmd, final IPushRecv listener) {
        // A null listener is ignored; the same listener added twice is stored and called twice.
        if (listener == null) {
            return;
        }

        ThreadCenter.postUITask(new Runnable() {
            public void run() {
                LinkedList<IPushRecv> list = listeners.get(pushCmd);
                if (list == null) {
                    list = new LinkedList<IPushRecv>();
                    listeners.put(pushCmd, list);
                }
                list.add(listener);
            }
        });
    }

    /**
     * 删除监听者
     */
    public void removeListener(final int pushCmd, final IPushRecv listener) {
        ThreadCenter.postUITask(new Runnable() {
            public void run() {
                LinkedList<IPushRecv> list = listeners.get(pushCmd);
                if (list != null) {
                    // Identity match, first copy only; breaking right after the remove keeps the
                    // for-each from stepping onto the changed list, which would throw
                    // ConcurrentModificationException.
                    for (IPushRecv l : list) {
                        if (l == listener) {
                            list.remove(l);
                            break;
                        }
                    }
                }
            }
        });
    }
}
