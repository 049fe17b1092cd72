/*
 * Distributes old-style pushes that carry no room id to listeners registered per push command.
 * Pushes arrive from the PushPumpMgr callback registered in onCreate, which delivers only a bundle
 * rid of 0. They also arrive as protobuf PushPkgList packages, raw through doRecvBytePush or
 * Base64-encoded through doRecvStringPush. Every read or change of a listener list in this class,
 * registration and removal included, runs inside a task posted with ThreadCenter.postUITask. The
 * plain LinkedLists are therefore only touched inside those tasks, while the map itself is
 * concurrent.
 */
package com.tencent.now.framework.channel.push;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.utils.Base64Util;
import com.tencent.now.app.pushpump.OnPushCallback;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.app.pushpump.PushType;
import com.tencent.sdk.rpc.cs.protocol.shit.Oldpushhead;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 分发不带roomId的推送
 */

public class PushMgr implements RuntimeComponent {

    private static final String tag = RoomPushMgr.class.getName();
    // key-> pushCmd list[IPushRecv]
    private ConcurrentHashMap<Integer, LinkedList<IPushRecv>> listeners
            = new ConcurrentHashMap<Integer, LinkedList<IPushRecv>>();

    /**
        注册监听者
     */
    public void addListener(final int pushCmd,final IPushRecv listener) {

        // A null listener is dropped before posting, so this method never adds null entries;
        // dispatch still skips nulls.
        if(listener == null){
            return;
        }

        // Registration takes effect only when this posted task runs; adding the same listener
        // twice stores it twice and each push then reaches it twice.
        ThreadCenter.postUITask(new Runnable() {
            public void run() {

                LinkedList<IPushRecv> list = listeners.get(pushCmd);
                if(list == null){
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
    public void removeListener(final int pushCmd,final IPushRecv listener) {
        ThreadCenter.postUITask(new Runnable() {
            public void run() {
                LinkedList<IPushRecv> list = listeners.get(pushCmd);
                if (list != null) {
                    for (IPushRecv l : list) {
                        // Matches by identity and removes only the first copy; the break leaves
                        // the for-each before the changed list would throw
                        // ConcurrentModificationException on its next step. An emptied list stays
                        // in the map.
                        if (l == listener) {
                            list.remove(l);
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        OnPushCallback pushCallback = new OnPushCallback() {
            public void callback(final int pushCmd, byte[] data, Bundle bundle) {

                // A null bundle counts as rid 0 and is delivered; any push with a nonzero rid is
                // ignored here.
                int rid = (bundle == null ? 0 : bundle.getInt("rid",0));
                if (rid == 0) {
                    LogUtil.e("acc_push_log", "push mgr recv(no rid)");
                    ThreadCenter.postUITask(new Runnable() {

                        public void run() {
                            LinkedList<IPushRecv> list = listeners.get(pushCmd);
                            if (list != null) {
                                for (IPushRecv l : list) {
                                    if (l != null) {
                                        // Every listener for this command receives the same array
                                        // instance.
                                        l.onRecv(pushCmd, data);
                                    }
                                }
                            }
                        }
                    });
                }

            }
        };
        // Only pushes of type OLDPUSH_NOROOMID reach this callback from the pump.
        PushPumpMgr.getInstance().registerCallback(PushType.OLDPUSH_NOROOMID, pushCallback);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 收到推送消息封包，解析推送详情
     */

    public void doRecvStringPush(String pushMsg){

        StringPushTask task = new StringPushTask(pushMsg);
        // Decoding and parsing move to a background task; listeners are still called from UI
        // tasks.
        ThreadCenter.postBackgroundTask(task);
    }

    public void doRecvBytePush(byte[] data) {
        try {
            Oldpushhead.PushPkgList pushList = new Oldpushhead.PushPkgList();
            // Parsing runs on the caller's thread; a malformed package throws here, before the
            // loop, so none of its contents are dispatched.
            pushList.mergeFrom(data);

            for (Oldpushhead.PushPkg pkg : pushList.list.get()) {
                // Each package is copied into final locals and posted as its own UI task, so a
                // list of three packages yields three separate dispatches.
                final int pushCmd = pkg.cmd.get();
                final byte[] recvData = pkg.data.get().toByteArray();

                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        LinkedList<IPushRecv> list = listeners.get(pushCmd);
                        if (list != null) {
                            for (IPushRecv l : list) {
                                if (l != null) {
                                    l.onRecv(pushCmd, recvData);
                                }
                            }
                        }
                    }
                });
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析字符串推送
     */
    class StringPushTask implements Runnable {

        private String msg;
        private byte[] data;

        public StringPushTask(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            try {
                // The string is Base64 text: its UTF-8 bytes are decoded with flag 0 into the
                // protobuf package list.
                data = Base64Util.decode(msg.getBytes("UTF-8"), 0);

                Oldpushhead.PushPkgList pushList = new Oldpushhead.PushPkgList();
                pushList.mergeFrom(data);

                for (Oldpushhead.PushPkg pkg : pushList.list.get()) {
                    final int pushCmd = pkg.cmd.get();
                    final byte[] recvData = pkg.data.get().toByteArray();
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            LinkedList<IPushRecv> list = listeners.get(pushCmd);
                            if (list != null) {
                                for (IPushRecv l : list) {
                                    if (l != null) {
                                        l.onRecv(pushCmd, recvData);
                                    }
                                }
                            }
                        }
                    });
                }

            } catch (InvalidProtocolBufferMicroException e) {
                // Bad encoding, Base64 or protobuf data is only printed; decoding and parsing both
                // come before the loop, so a failure there dispatches nothing.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

}
