/*
 * Forwards the report interface to the static UserAction API: init runs a fixed series of
 * UserAction calls with the channel id and process flag and then logs both values, while
 * setUserId, setAppVersion, stopEvent and both reportEvent overloads pass their arguments straight
 * through.
 */
package com.tencent.now.framework.report.beacon;

import android.content.Context;
import android.util.Log;

import com.tencent.beacon.event.UserAction;
import com.tencent.component.core.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 灯塔实现类
 */
public class BeaconReportServer implements BeaconReportEvent {

    private HashMap<String, Long> eventTimeMap = new HashMap<String, Long>();
    private long lastReportTime = 0;

    @Override
    public void init(Context context, String channelId, boolean isMainProcess) {
        UserAction.a(false, false);
        UserAction.a(context, isMainProcess);
        UserAction.f(channelId);
        UserAction.c(false);
        UserAction.b(false);
        Log.v("lcs_report_log", "灯塔初始化-isMainProcess=" + isMainProcess + ";channelID=" + channelId);
    }

    @Override
    public void setUserId(String uin) {
        UserAction.b(uin);

    }

    @Override
    public void stopEvent(String eventCode) {
        // Any Exception thrown while ending the event is printed and swallowed, so stopEvent
        // returns normally even when the call fails.
        try {
            UserAction.e(eventCode);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void setAppVersion(String version) {
        LogUtil.i("BeaconReportServer", "version=" + version);
        UserAction.a(version);

    }

    @Override
    public void reportEvent(String eventCode, final boolean isSucceed) {
        // The interface variant fills in -1 for both counts, null params and realTime false, so
        // only the event code and success flag come from the caller.
        reportEvent(eventCode,isSucceed,-1L,-1L,null,false);
    }
    public void reportEvent(String eventCode, final boolean isSucceed, long eventSucc, long eventFail,Map<String, String> params, boolean realTime) {
        UserAction.onUserAction(eventCode,isSucceed,eventSucc,eventFail,params,realTime);

    }
}
