/*
 * Turns call broadcasts, network changes and foreground or background switches into callbacks on
 * an IRoomStatusEvent listener, and asks the subclass to reload room status through refreshStatus.
 * start subscribes to VideoBroadcastEvent via NotificationCenter, registers a network listener on
 * its Eventor and refreshes once, and stop removes both subscriptions. The manager's inBackground
 * flag and the provider's background state are updated together, and the flag blocks refreshes on
 * network recovery while backgrounded.
 */
package com.tencent.extroom.room.service.logic.roomstatus;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.hy.common.event.VideoBroadcastEvent;
import com.tencent.now.framework.network.NetworkChangeEvent;

public abstract class BaseRoomStatusMgr implements IManager {
    /**
     * Status -103 marks the provider as in a call and notifies call-in. Status -104 clears the
     * call flag and refreshes status before notifying call-off, so the listener sees updated
     * state. Any other status is ignored.
     */
    private Subscriber<VideoBroadcastEvent> videoEventSubscriber = new Subscriber<VideoBroadcastEvent>() {
        @Override
        public void onEvent(VideoBroadcastEvent event) {
            LogUtil.e("BaseRoomStatusMgr", "onEvent,event.operType,event.liveType:" + event.status + "," + event.code);
            if (event.status == -103) {
                LogUtil.e("BaseRoomStatusMgr", "Call in--------");
                roomProvider.setInCall(true);
                dispatchCallIn();
            } else if (event.status == -104) {
                LogUtil.e("BaseRoomStatusMgr", "Call OFF--------");
                roomProvider.setInCall(false);
                refreshStatus();
                dispatchCallOff();
            }
        }
    };
    public boolean started;
    public IRoomStatusEvent statusEvent;
    public IRoomProvider roomProvider;
    protected boolean inBackground;
    protected Eventor eventor = new Eventor();
    /**
     * Kept for subclasses; clearUiEventListener sets it back to null.
     */
    public IExtRoomService.OnUIEvent uiEventListener;

    /**
     * The listener is optional, so every dispatch helper checks for null before calling it.
     */
    protected void dispatchNetworkChanged(boolean connected) {
        if (statusEvent != null) {
            statusEvent.onNetworkChanged(connected);
        }
    }

    /**
     * 来电
     */
    protected void dispatchCallIn(){
        if (statusEvent != null){
            statusEvent.onCallIn();
        }
    }

    /**
     * 挂机
     */
    protected void dispatchCallOff(){
        if (statusEvent != null){
            statusEvent.onCallOff();
        }
    }

    public BaseRoomStatusMgr(IRoomProvider roomProvider, IRoomStatusEvent statusEvent) {
        this.roomProvider = roomProvider;
        this.statusEvent = statusEvent;
    }

    public void start() {
        started = true;
        NotificationCenter.getInstance().subscribe(VideoBroadcastEvent.class, videoEventSubscriber);
        // The cast in onRecv assumes this Eventor only delivers NetworkChangeEvent objects.
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object o) {
                onNetworkChange((NetworkChangeEvent) o);
            }

            public void onNetworkChange(NetworkChangeEvent event) {
                dispatchNetworkChanged(event.closed);
                // Refreshes only when the network is not closed and the app is in the foreground;
                // a backgrounded manager catches up when onForeground refreshes.
                if (!event.closed && !inBackground) {
                    refreshStatus();
                }
            }
        });
        refreshStatus();
    }

    public void stop() {
        NotificationCenter.getInstance().unsubscribe(VideoBroadcastEvent.class, videoEventSubscriber);
        // removeAll drops every listener on this Eventor, not just the network one added in start.
        eventor.removeAll();
    }

    public void onForeground() {
        LogUtil.e("BaseRoomStatusMgr", "onForeground------");
        inBackground = false;
        roomProvider.setBackground(false);
        // Status is refreshed before the listener hears onForeground, so it reacts to current
        // state.
        refreshStatus();
        if (statusEvent != null) {
            statusEvent.onForeground();
        }
    }

    /**
     * Called from start, call-off, network recovery, onForeground and refresh, so implementations
     * must tolerate being called repeatedly.
     */
    protected abstract void refreshStatus();

    public void onBackground() {
        LogUtil.e("BaseRoomStatusMgr", "onBackground------");
        roomProvider.setBackground(true);
        inBackground = true;
        if (statusEvent != null) {
            statusEvent.onBackground();
        }
    }

    public void refresh() {
        refreshStatus();
    }

    public void setUiEventListener(IExtRoomService.OnUIEvent uiEventListener) {
        this.uiEventListener = uiEventListener;
    }

    public void clearUiEventListener() {
        this.uiEventListener = null;
    }
}
