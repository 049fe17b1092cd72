/*
 * Holds the queue of started action events and a session id, and builds reports on one background
 * thread. start() appends a StateUnit and may change the touch window; touch findings from
 * SensorHub pass through onTouchAction to the listener; startReport() posts buildReport to the
 * handler thread, which drains the queue. The listener, the queue and the touch window are shared
 * between threads and are read or changed under the instance lock.
 */
package com.telrezo.sampling;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;

import com.qq.antibot.sdk.DeviceChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import talvarix.internal.SyncCallback;

/**
 * The risk check core. start() opens a check for an action, whose touch findings go to the set
 * listener; startReport() gathers the device checks, the started actions and the recorded
 * gestures into one ReportRequest and hands it to the callback to send.
 */
public final class TuringCore {
    private static final TuringCore instance = new TuringCore();
    private final ArrayList<StateUnit> events = new ArrayList<>();
    private final Handler handler;
    /**
     * Made once per process, so every report from this process carries the same id.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private StateListener listener;
    /**
     * Seconds of recorded touches to load; start sets it from a timeout in ms, so 30000 gives 30.
     */
    private int touchWindow = 60;

    private TuringCore() {
        // The thread is never quit here, so report building runs one task at a time on it for the
        // life of the process.
        HandlerThread ht = new HandlerThread("TuringCore");
        ht.start();
        handler = new Handler(ht.getLooper());
    }

    public static TuringCore getInstance() {
        return instance;
    }

    public synchronized void setListener(StateListener listener) {
        this.listener = listener;
    }

    public boolean start(ConfigSnapshot snapshot) {
        StateUnit unit = new StateUnit();
        unit.actionId = snapshot.action;
        unit.event = snapshot.event;
        unit.time = System.currentTimeMillis();
        StateListener l;
        synchronized (this) {
            events.add(unit);
            // A timeout of zero or less keeps the previous window; a timeout under 1000 ms sets it
            // to 0 by integer division.
            if (snapshot.timeout > 0) {
                touchWindow = snapshot.timeout / 1000;
            }
            // The listener is read under the lock but called outside it, so a listener that calls
            // back into this object cannot block on the lock.
            l = listener;
        }
        // Only the first context is kept; later snapshots don't replace it.
        if (SensorHub.getInstance().getContext() == null) {
            SensorHub.getInstance().setContext(snapshot.context);
        }
        if (l != null) {
            l.notifyState(snapshot.event);
        }
        return true;
    }

    void onTouchAction(int pageIndex, int riskType) {
        StateListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            // The boolean result is dropped, and the page index is passed where the listener takes
            // an event.
            l.isStateMatch(pageIndex, riskType);
        }
    }

    public void startReport(final Context context, final int eventId, final String event, final SyncCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread, so the callback is called there and not on the
                // caller's thread.
                callback.deliver(event, String.valueOf(eventId), buildReport(context, eventId));
            }
        });
    }

    ReportRequest buildReport(Context context, int eventId) {
        ReportRequest rr = new ReportRequest();
        rr.timestamp = System.currentTimeMillis();
        rr.sessionId = sessionId;
        synchronized (this) {
            // Copying and clearing inside one lock hands each queued event to exactly one report,
            // even while start runs on another thread.
            rr.events = new ArrayList<>(events);
            events.clear();
        }
        rr.eventCount = rr.events.size();
        rr.deviceName = Build.DEVICE;
        rr.sourceType = eventId;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        rr.screenWidth = dm.widthPixels;
        PackageVersionInfo version = DeviceChecker.getPackageVersion(context, context.getPackageName());
        rr.appVersion = version.versionName == null ? "" : version.versionName;
        rr.osVersion = Build.VERSION.RELEASE;
        rr.brand = Build.BRAND;
        rr.model = DeviceChecker.getModel();
        rr.locale = Locale.getDefault().toString();
        rr.networkType = String.valueOf(DeviceChecker.getNetworkType(context));
        // Su-file flags fill the low bits and property flags start at bit 12; su flags 0b101 with
        // property flags 0b11 give 0x3005.
        rr.flags = DeviceChecker.getSuFilesFlags() | (DeviceChecker.getPropertyFlags() << 12);
        // Bit 0 is set when either checker finds root, bit 1 for an emulator, bit 2 for debug
        // tools and bit 3 for a suspicious process; a rooted emulator gives 3.
        rr.riskLevel = (RiskChecker.isRooted() || DeviceChecker.isRooted() ? 1 : 0)
                | (DeviceChecker.isEmulator() ? 2 : 0)
                | (DeviceChecker.hasDebugTools() ? 4 : 0)
                | (RiskChecker.hasSuspiciousProcess() ? 8 : 0);
        DeviceInfo info = new DeviceInfo();
        info.androidId = nonNull(DeviceChecker.getAndroidId(context));
        info.imei = nonNull(DeviceChecker.getDeviceId2(context));
        info.mac = nonNull(DeviceChecker.getMacAddress(context));
        info.sdkVersion = DeviceChecker.getSdkVersion();
        rr.deviceInfo = info;
        // Accessibility services, injected packages and mock-location apps go into one list, in
        // that order.
        rr.apps = new ArrayList<>();
        rr.apps.addAll(DeviceChecker.getAccessibilityServices(context));
        rr.apps.addAll(DeviceChecker.getInjectedPackages(context));
        rr.apps.addAll(RiskChecker.findMockLocationApps(context));
        rr.dataBatch = collectTouches(context);
        rr.sensorInfo = SensorHub.getInstance().snapshot();
        return rr;
    }

    /**
     * The gestures recorded in the touch window, one sample a point, keyed by the action id.
     */
    private DataBatch collectTouches(Context context) {
        DataBatch batch = new DataBatch();
        batch.points = new ArrayList<>();
        Map tracks = TouchMonitor.loadConfig(context, touchWindow);
        Iterator it = tracks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            for (TouchTrack track : (List<TouchTrack>) e.getValue()) {
                // A null point list counts as empty, so that track adds no samples.
                int n = track.points == null ? 0 : track.points.size();
                // The cast to long comes before the multiply, so a long duration cannot overflow
                // int. With duration 300 and 4 points the offsets are 0, 100, 200 and 300 ms, and
                // a single point gets offset 0, which avoids dividing by zero.
                for (int i = 0; i < n; i++) {
                    TouchSample sample = new TouchSample();
                    // Every sample takes the map key of its track list, cast to Integer.
                    sample.pointerId = (Integer) e.getKey();
                    // spread the points evenly over the gesture's duration
                    sample.timestamp = track.startTime + (n > 1 ? (long) track.duration * i / (n - 1) : 0);
                    sample.action = track.points.get(i).action;
                    batch.points.add(sample);
                }
            }
        }
        return batch;
    }

    private static String nonNull(String s) {
        // Missing device ids become empty strings, so the report fields are never null.
        return s == null ? "" : s;
    }
}
