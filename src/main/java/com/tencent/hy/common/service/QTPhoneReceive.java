/*
 * Tracks phone-call state in static fields and posts a VideoBroadcastEvent through
 * NotificationCenter when a call starts or ends. Outgoing-call intents are handled directly, and
 * every other action is resolved by asking TelephonyManager for the current call state. The public
 * static callActive flag lets other code read whether a call is in progress.
 */
package com.tencent.hy.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.event.VideoBroadcastEvent;

public class QTPhoneReceive extends BroadcastReceiver {

    private static String incomingNumber = null;
    private static boolean incomingCall = false;
    public static boolean callActive = false;

    @Override
    public void onReceive(Context context, Intent intent) {
		
		// Intents with no action are ignored, so no event is posted and no static state changes.
		if(intent == null || intent.getAction() == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		
		final VideoBroadcastEvent event = new VideoBroadcastEvent();
        // 如果是去电
        if (intent.getAction().equals(
                Intent.ACTION_NEW_OUTGOING_CALL)) {
            // 获得去电电话
            incomingCall = false;
            String outGoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            LogUtil.i("PhoneStatReceiver", "call OUT:");
            callActive = true;

			event.status = -103;
			NotificationCenter.getInstance().post(event);
        } else {
			// Any action that is not an outgoing call lands here, and the branch is chosen by the
			// telephony service's state rather than by the intent.
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			switch (telephonyManager.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				incomingCall = true;
				incomingNumber = intent.getStringExtra("incoming_number");
				LogUtil.i("PhoneStatReceiver", "RINGING :");
				callActive = true;

				event.status = -103;
				NotificationCenter.getInstance().post(event);
				break;
			// Off-hook only logs which side started the call; no event is posted and callActive
			// keeps the value set by ringing or dialing.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (incomingCall) {
					LogUtil.i("PhoneStatReceiver", "incoming ACCEPT :");
				} else {
					LogUtil.i("PhoneStatReceiver", "outcoming ACCEPT :");
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (incomingCall) {
					LogUtil.i("PhoneStatReceiver", "incoming IDLE");
				} else {
					LogUtil.i("PhoneStatReceiver", "outcoming IDLE :");
				}

				callActive = false;

				event.status = -104;
				NotificationCenter.getInstance().post(event);
				break;
			}
		}
    }
}
