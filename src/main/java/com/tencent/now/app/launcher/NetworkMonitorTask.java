/*
 * Tracks network state: execute registers this object as the LCS client's network listener, and
 * each callback posts broadcast events and a NetworkChangeEvent. networkType keeps the last state
 * (100 closed and initial, 101 wifi, 102 mobile) and decides which events a transition posts.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.event.AudioBroadcastEvent;
import com.tencent.hy.common.event.VideoBroadcastEvent;
import com.tencent.lcs.module.network.OnNetworkListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.network.NetworkChangeEvent;

public class NetworkMonitorTask implements OnNetworkListener, Launcher.Task {
    private int networkType = 100;

    @Override
    public void execute(Context context) {
        LogUtil.d("appboot", "network init task");
        AppRuntime.getLcsClient().setNetworkListener(this);
    }

    @Override
    public void onNetworkClosed() {
        LogUtil.e("mainnetwork_log", "net closed");
        this.networkType = 100;
        VideoBroadcastEvent videoBE = new VideoBroadcastEvent();
        AudioBroadcastEvent audioBE = new AudioBroadcastEvent();
        // On close only the video event is posted, with status -2.
        videoBE.status = -2;
        NotificationCenter.getInstance().post(videoBE);
        EventCenter.post(new NetworkChangeEvent(true, true));
    }

    @Override
    public void onWifiConnected() {
        LogUtil.e("mainnetwork_log", "wifi");
        // Posts status -9 once when coming from mobile or closed; a repeated wifi callback skips
        // it. Mobile to wifi, for example, posts video -9, then video and audio -4.
        if (this.networkType == 102 || this.networkType == 100) {
            LogUtil.i("mainnetwork_log", "网络切换重选接口机: 切到wifi，从%d", Integer.valueOf(this.networkType));
            VideoBroadcastEvent videoBE = new VideoBroadcastEvent();
            videoBE.status = -9;
            NotificationCenter.getInstance().post(videoBE);
        }

        if (this.networkType != -3) {
            VideoBroadcastEvent videoBE = new VideoBroadcastEvent();
            AudioBroadcastEvent audioBE = new AudioBroadcastEvent();
            videoBE.status = -4;
            NotificationCenter.getInstance().post(videoBE);
            audioBE.status = -4;
            NotificationCenter.getInstance().post(audioBE);
        }

        // Updated after the checks above, so they compare against the previous state.
        this.networkType = 101;
        EventCenter.post(new NetworkChangeEvent(false, true));
    }

    @Override
    public void onMobileConnected() {
        LogUtil.e("mainnetwork_log", "3g4g");
        // Mirrors the wifi case: coming from wifi or closed posts -9, then video and audio get -3.
        if (this.networkType == 101 || this.networkType == 100) {
            LogUtil.i("mainnetwork_log", "网络切换重选接口机: 切到3g，从%d", new Object[]{Integer.valueOf(this.networkType)});
            VideoBroadcastEvent videoBE = new VideoBroadcastEvent();
            videoBE.status = -9;
            NotificationCenter.getInstance().post(videoBE);
        }

        if (this.networkType != -3) {
            VideoBroadcastEvent videoBE = new VideoBroadcastEvent();
            AudioBroadcastEvent audioBE = new AudioBroadcastEvent();
            videoBE.status = -3;
            NotificationCenter.getInstance().post(videoBE);
            audioBE.status = -3;
            NotificationCenter.getInstance().post(audioBE);
        }

        this.networkType = 102;
        EventCenter.post(new NetworkChangeEvent(false, false));
    }
}
