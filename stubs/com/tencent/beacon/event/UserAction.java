// Stand-in for the Beacon report SDK's entry point (com.tencent.beacon.event.UserAction, the
// maker's SDK, not served by any registry). There is no Beacon server: events are kept in memory
// (events()), and no QIMEI device id is ever issued (empty, and null to async listeners).
package com.tencent.beacon.event;

import android.app.Application;
import android.content.Context;

import com.tencent.beacon.qimei.IAsyncQimeiListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserAction {

    public static class Event {
        public final String code;
        public final boolean success;
        public final Map<String, String> params;

        Event(String code, boolean success, Map<String, String> params) {
            this.code = code;
            this.success = success;
            this.params = params;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    static String userId;
    static String channelId;
    static String appVersion;

    public static List<Event> events() {
        return events;
    }

    /** Log and debug switches. */
    public static void a(boolean logEnabled, boolean debug) {
    }

    /** Initialises the SDK for this process. */
    public static void a(Context context, boolean isMainProcess) {
    }

    public static void a(Application application) {
    }

    /** Sets the channel id. */
    public static void f(String channel) {
        channelId = channel;
    }

    /** Upload-on-wifi-only switch. */
    public static void c(boolean on) {
    }

    /** Crash-report switch. */
    public static void b(boolean on) {
    }

    /** Sets the user id. */
    public static void b(String uin) {
        userId = uin;
    }

    /** Sets the app version. */
    public static void a(String version) {
        appVersion = version;
    }

    /** Ends a timed event. */
    public static void e(String eventCode) {
    }

    public static String getQIMEI() {
        return "";
    }

    public static void a(IAsyncQimeiListener listener) {
        if (listener != null) {
            listener.a(null);
        }
    }

    public static boolean onUserAction(String eventCode, boolean success, long elapse, long size,
                                       Map<String, String> params, boolean realTime) {
        events.add(new Event(eventCode, success, params));
        return true;
    }

    public static boolean a(String eventCode, boolean success, long elapse, long size,
                            Map<String, String> params, boolean realTime, boolean immediately) {
        return onUserAction(eventCode, success, elapse, size, params, realTime);
    }
}
