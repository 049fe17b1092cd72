/*
 * Turns each send into a new CsTask whose receive, error and timeout callbacks forward to the
 * caller's OnChannel. For pushes it registers itself once per command with both push managers and
 * keeps the receivers in pushStore, which onRecv dispatches through. listenedCmds records the
 * registered commands under its own lock, and onDestroy empties the store and unregisters each of
 * those commands from both managers.
 */
package com.tencent.now.framework.channel;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.push.IPushRecv;
import com.tencent.now.framework.channel.push.PushMgr;
import com.tencent.now.framework.channel.push.PushReceiverStore;
import com.tencent.now.framework.channel.push.RoomPushMgr;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's channel: requests go out as CsTasks, pushes come in through PushMgr (no room id) and
 * RoomPushMgr (room pushes) and reach the Channel.PushReceivers added for their command.
 */
public class AFChannel implements Channel, RuntimeComponent, IPushRecv {

    protected final PushReceiverStore pushStore = new PushReceiverStore();
    /**
     * Commands this channel is registered for; each is added once, so many receivers for one
     * command register it only once.
     */
    private final Set<Integer> listenedCmds = new HashSet<>();
    protected int channelId;

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
        pushStore.clear();
        // The same lock as addPushReceiver, so a command can't be registered while the set is
        // being cleared and then be left out.
        synchronized (listenedCmds) {
            for (Integer cmd : listenedCmds) {
                AppRuntime.getComponent(PushMgr.class).removeListener(cmd, this);
                RoomPushMgr.getInstance().removeListener(cmd, this);
            }
            listenedCmds.clear();
        }
    }

    @Override
    public void send(int cmd, int subCmd, byte[] data, OnChannel listener) {
        // The codec flag defaults to 0.
        send(cmd, subCmd, data, listener, 0);
    }

    /**
     * flag is the task's codec: 1 needs codec, 0 not.
     */
    @Override
    public void send(int cmd, int subCmd, byte[] data, OnChannel listener, int flag) {
        CsTask task = newTask(listener).setCmd(cmd).setSubCmd(subCmd);
        // Set after the task is built and before send.
        task.codec = flag;
        task.send(data);
    }

    @Override
    public void send(int cmd, int subCmd, byte[] data, OnChannel listener, int flag, int isNetworkPriority) {
        // isNetworkPriority is not passed on; this is the plain flag send.
        send(cmd, subCmd, data, listener, flag);
    }

    @Override
    @Deprecated
    public void send(String cmd, byte[] data, OnChannel listener) {
        // String command; the codec stays at the task's own default.
        newTask(listener).setStrCmd(cmd).send(data);
    }

    @Override
    public void send(String cmd, byte[] data, OnChannel listener, int flag) {
        CsTask task = newTask(listener).setTrpcCmd(cmd);
        task.codec = flag;
        task.send(data);
    }

    /**
     * listener must be non-null; it is first used when a reply, error or timeout comes back.
     */
    private CsTask newTask(final OnChannel listener) {
        return new CsTask().setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                listener.onResponse(data);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                listener.onTimeout();
            }
        });
    }

    @Override
    public void addPushReceiver(PushReceiver receiver) {
        // The receiver is stored even when its command is already listened to; only the manager
        // registration is deduplicated.
        pushStore.addReceiver(receiver);
        synchronized (listenedCmds) {
            // Set.add is true only the first time a command is seen.
            if (listenedCmds.add(receiver.cmd)) {
                AppRuntime.getComponent(PushMgr.class).addListener(receiver.cmd, this);
                RoomPushMgr.getInstance().addListener(receiver.cmd, this);
            }
        }
    }

    @Override
    public void removePushReceiver(PushReceiver receiver) {
        // The command stays registered with both managers even after its last receiver goes;
        // unregistering happens only in onDestroy.
        pushStore.removeReceiver(receiver);
    }

    @Override
    public void onRecv(int pushCmd, byte[] data) {
        // Pushes from either manager take this same path to the receivers.
        pushStore.dispatch(pushCmd, data);
    }

    @Override
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Channel events come from the lcs process as the multi-process event "channelevent".
     */
    @Override
    public void setOnChannelEvent(final OnChannelEvent event) {
        // Every call adds another event listener; none is removed here.
        AppRuntime.getComponent(MultiProcessEvent.class).register("channelevent", new OnEvent() {
            @Override
            public void onEvent(String name, Bundle bundle) {
                event.onChannelEvent(bundle);
            }
        });
    }

    @Override
    public void resetStatus() {
    }
}
