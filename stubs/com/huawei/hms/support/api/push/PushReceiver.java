// Stands in for the Huawei push SDK's receiver base (com.huawei.hms.support.api.push, the vendor's SDK, served by no
// registry used here). The vendor's push service sends its broadcasts to the app's subclass: a token, a pass-through
// message or a notification event; onReceive hands each to the matching callback. Nothing sends them in this build.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_EVENT = "com.huawei.intent.action.PUSH";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        switch (intent.getAction()) {
            case ACTION_TOKEN:
                byte[] token = intent.getByteArrayExtra("device_token");
                onToken(context, token == null ? "" : new String(token), extras);
                break;
            case ACTION_PUSH_MESSAGE:
                byte[] msg = intent.getByteArrayExtra("msg_data");
                onPushMsg(context, msg == null ? new byte[0] : msg, extras);
                break;
            case ACTION_EVENT:
                String type = intent.getStringExtra("event_type");
                Event event = Event.NOTIFICATION_OPENED;
                for (Event e : Event.values()) {
                    if (e.name().equals(type)) {
                        event = e;
                    }
                }
                onEvent(context, event, extras);
                break;
            default:
                break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
