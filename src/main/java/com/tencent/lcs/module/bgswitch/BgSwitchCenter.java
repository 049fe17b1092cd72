/*
 * Tracks, per request source, whether that client reports being in the foreground, and derives one
 * app-wide state: foreground while any source is. process records the new flag and compares the
 * combined state before and after it. Only on a change does it send the state to clients with what
 * 10 and post a BgSwitchEvent on EventCenter, so repeated reports of the same state produce
 * nothing.
 */
package com.tencent.lcs.module.bgswitch;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BgSwitchCenter implements LcsRuntimeComponent, ClientRequest{
    final String tag = "lcsbgswitch_log";

    @Override
    public int what() {
        return 10;
    }

    Account account;

    /**
     * Keyed by request.source; a later report from the same source replaces its earlier flag.
     */
    ConcurrentHashMap<String, Boolean> foregroundStates = new ConcurrentHashMap<>();

    @Override
    public void process(ToService request) {
        boolean foregrounded = isAnyForeground();
        boolean newForegrounded = request.data.getBoolean("KEY_IS_FOREGROUND", false);
        foregroundStates.put(request.source, newForegrounded);
        boolean anyForegrounded = isAnyForeground();

        // Example: sources A=true and B=false; A reports false, so the state before is true, after
        // is false, and one background notice goes out. Had B been true, nothing would be sent.
        if (foregrounded && !anyForegrounded) {
            LogUtil.e(tag, "app in background!");
            sendForegroundState(false);
            postBgSwitchEvent(false);
        } else if (!foregrounded && anyForegrounded) {
            LogUtil.e(tag, "app in foreground!");
            sendForegroundState(true);
            postBgSwitchEvent(true);
        }
    }

    /**
     * Returns true at the first true entry; an empty map gives false.
     */
    boolean isAnyForeground() {
        boolean isForeground = false;
        for (Map.Entry<String, Boolean> item : foregroundStates.entrySet()) {
            if (item.getValue()) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    void sendForegroundState(boolean isForeground) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_FOREGROUND", isForeground);
        // Uses the same what value, 10, that this component answers to.
        LcsRuntime.getInstance().sendToClient(null, 10, bundle);
    }

    void postBgSwitchEvent(boolean isForeground) {
        BgSwitchEvent event = new BgSwitchEvent();
        event.foreground = isForeground;
        EventCenter.post(event);
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
