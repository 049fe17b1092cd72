// Stand-in for the maker's plugin host SDK (com.tencent.intervideo.nowplugin): the bridge to a host
// app when the app runs as a plugin. No host here: the plugin data is empty (version 0, state 0, no uid,
// no token), intents are started as they are, and the host notifications (and login/recharge requests) only keep
// the login observer.
package com.tencent.intervideo.nowplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.intervideo.nowplugin.interfaces.LoginObserver;

public class NowPlugin {

    public static void dispatchIntent(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class Data {
        public static int getVersion() {
            return 0;
        }

        public static int getState() {
            return 0;
        }

        public static String getUid() {
            return null;
        }

        public static String getToken() {
            return null;
        }
    }

    public static class NotifyHost {
        private static LoginObserver loginObserver;

        public static void notifyRoomChanged(Bundle params) {
        }

        public static void registerLoginObserver(LoginObserver observer) {
            loginObserver = observer;
        }

        public static void reset() {
            loginObserver = null;
        }

        public static void notifyPayResult(Bundle params) {
        }

        // no host to log in or to recharge through
        public static void requestLogin() {
        }

        public static void requestRecharge(Context context) {
        }
    }
}
