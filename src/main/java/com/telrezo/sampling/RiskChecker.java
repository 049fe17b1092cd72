package com.telrezo.sampling;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.qq.antibot.sdk.DeviceChecker;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import talvarix.internal.ProcessResultListener;
import talvarix.internal.ResultListener;
import talvarix.internal.SyncCallback;

public class RiskChecker implements StateListener {
    private IntEventCallback callback;
    private RiskChecker(IntEventCallback iee) {
        this.callback = iee;
    }

    // Index of the first matching byte at or after start; the array length if none matches, 0 if start is past the end.
    private static int indexOfByte(byte[] bytes, int start, char find) {
        if (start > bytes.length) {
            return 0;
        }
        int i;
        for (i = start; i < bytes.length && bytes[i] != find; i++) {

        }
        return i;
    }

    public static String readFirstLine(File src) {
        String firstLine = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(src));
            firstLine = br.readLine();
        } catch (Throwable e) {
            if (br != null) {
                closeQuietly(br);
            }
            return firstLine;
        }
        if (firstLine != null) {
            closeQuietly(br);
        } else {
            closeQuietly(br);
        }

        return firstLine;
    }

    public static void init(Context context) {
        SensorHub.getInstance().setContext(context);
    }

    public static void sendRequest(Context context, String event, ResultCallback callback, int eventId, int timeout) {
        RequestFetcher rf = new RequestFetcher(context);
        TuringCore mmTuringCore = TuringCore.getInstance();
        SyncCallback rc = new SyncCallback(callback, timeout, rf);
        mmTuringCore.startReport(context, eventId, event, rc);
    }

    private static void closeQuietly(Closeable cb) {
        try {
            if (cb != null) {
                cb.close();
            }
        } catch (Throwable e) {
        }
    }

    public static void writeFile(String filename, byte[] data) {
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(filename));
            os.write(data);
            os.flush();
        } catch (Throwable e) {
        } finally {
            closeQuietly(os);
        }
    }

    // Looks for an "su" binary on PATH, or in the usual system locations when PATH is not set.
    public static boolean isRooted() {
        try {
            String path = System.getenv("PATH");
            if (!TextUtils.isEmpty(path)) {
                String[] dirs = path.split(":");

                for (String pathE : dirs) {
                    if (new File(pathE, "su").exists()) {
                        return true;
                    }
                }
            } else {
                if (new File("/system/bin/su").exists()) {
                    return true;
                }
                return new File("/system/xbin/su").exists();
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean checkAction(Context context, int action, int event, int flags, IntEventCallback callback) {
        if (event <= 0 || event > 4) {
            throw new IllegalArgumentException("action invalid: " + event);
        }
        ConfigSnapshot ec = ConfigSnapshot.builder(context, action, event).setTimeout(flags * 1000).build();
        if (callback != null) {
            TuringCore.getInstance().setListener(new RiskChecker(callback));
        }
        return TuringCore.getInstance().start(ec);
    }

    public static boolean checkActionDefault(Context context, int action, int event, IntEventCallback callback) {
        return checkAction(context, action, event, 6, callback);
    }

    public static boolean monitorClickableView(Context context, int unitId, View view) {
        Logger.log("monitorClickableView : " + view.toString() + " id : " + view.getId());
        TouchMonitor.getInstance().startTracking(unitId, view);
        SensorHub mmSensorManager = SensorHub.getInstance();
        return mmSensorManager.trackView(context, unitId, view);
    }

    public static boolean fetchAndSend(RequestFetcher fetcher, ResultCallback callback, String cfg, String config, ReportRequest rr) {
        return deliverFetched(fetcher, callback, cfg, config, rr);
    }

    public static byte[] readFileBytes(String fileName) {
        byte[] stringBytes = readFileBytesRaw(new File(fileName));
        return stringBytes;
    }

    // Process name from cmdline, falling back to the first line of the status file without its label.
    private static String readProcessName(int pid) {
        String processName = "";

        try {
            byte[] pName = FileUtils.readBytes(
                    String.format(Locale.ENGLISH, "/proc/%d/cmdline", Integer.valueOf(pid)),
                    100);
            if (pName != null) {
                int index = indexOfByte(pName, 0, '\u0000');
                processName = new String(pName, 0, index);
            }

            if (TextUtils.isEmpty(processName)) {
                byte[] status = FileUtils.readBytes(String.format(Locale.ENGLISH, "/proc/%d/status", Integer.valueOf(pid)), 150);
                if (status != null) {
                    int index = indexOfByte(status, 7, '\n');
                    processName = index == 0 ? "" : new String(status, 6, index - 6);
                }
            }
        } catch (Throwable e) {
            processName = "";
        }

        return processName;
    }

    public static String canonicalPath(File src) {
        try {
            return src.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    public static ArrayList findMockLocationApps(Context c) {
        ArrayList list = new ArrayList();
        boolean mockEnabled = Settings.Secure.getInt(c.getContentResolver(), "mock_location", 0) != 0;
        if (mockEnabled) {
            CheckResult ai = new CheckResult();
            ai.key = StringKeys.KEY_PREFIX + StringKeys.KEY_MOCK_LOCATION;
            ai.value = "1";
            list.add(ai);
        }

        return list;
    }

    public static boolean hasSuspiciousProcess() {
        List processes = listProcesses();
        if (!DeviceChecker.isEmpty(processes)) {
            List abs = new ArrayList(3);
            abs.add(new ProcessResultListener());
            EnvironmentCheck.prepare();

            for (MountEntry p : (List<MountEntry>) processes) {
                if (p != null) {
                    for (ResultListener l : (List<ResultListener>) abs) {
                        l.check(p);
                    }
                }
            }

            for (ResultListener l : (List<ResultListener>) abs) {
                if (l.isDetected()) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean deliverFetched(RequestFetcher fetcher, ResultCallback callback, String cfg, String tag, ReportRequest rr) {
        byte[] fetched = fetcher.fetch(cfg, tag, rr);
        boolean delivered = false;
        if (fetched != null && fetched.length != 0) {
            delivered = callback.onResult(0, fetched);
        } else {
            callback.onResult(-20, new byte[0]);
        }

        return delivered;
    }

    public static byte[] readFileContent(String path) throws IOException {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            in = new FileInputStream(path);
            out = new ByteArrayOutputStream(in.available());
            DeviceChecker.copyStream(in, out);
            byte[] bytes = out.toByteArray();
            return bytes == null ? "".getBytes() : bytes;
        } finally {
            DeviceChecker.closeQuietly(in);
            DeviceChecker.closeQuietly(out);
        }
    }

    private static MountEntry readProcessInfo(int pid) {
        String name = null;
        int ppid = -1;
        int uid = -1;

        try {
            name = readProcessName(pid);
            HashMap attrs = new HashMap();

            for (String attr : new String(
                    FileUtils.readAllBytes(String.format(Locale.ENGLISH, "/proc/%d/status", Integer.valueOf(pid)))).split(
                    "\n")) {
                String[] kv = attr.split(":");
                if (kv.length >= 2) {
                    attrs.put(kv[0].trim(), kv[1].trim());
                }
            }

            ppid = Integer.parseInt((String) attrs.get("PPid"));
            uid = Integer.parseInt(((String) attrs.get("Uid")).split("\\s+")[0]);
        } catch (Throwable e) {
            uid = -1;
        }

        return name != null && ppid != -1 && uid != -1 ? new MountEntry(pid, ppid, name, uid, null) : null;
    }

    public static List listProcesses() {
        ArrayList procs = new ArrayList();
        File procDir = new File("/proc");
        String[] names = procDir.list();
        if (names != null) {
            for (String name : names) {
                try {
                    if (!TextUtils.isEmpty(name) && name.charAt(0) <= '9' && name.charAt(0) >= '0') {
                        MountEntry proc = readProcessInfo(Integer.parseInt(name));
                        if (proc != null) {
                            procs.add(proc);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return procs;
    }

    private static byte[] readFileBytesRaw(File file) {
        byte[] bytes = null;
        RandomAccessFile f = null;

        try {
            try {
                f = new RandomAccessFile(file, "r");
                long err = f.length();
                int len = (int) err;
                if ((long) len != err) {
                    throw new IOException("");
                }

                bytes = new byte[len];
                f.readFully(bytes);
            } catch (Throwable e) {
                bytes = null;
            }
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return bytes;
    }

    @Override
    public void notifyState(int state) {
        if(callback != null) {
            callback.onEvent(state);
        }
    }

    @Override
    public boolean isStateMatch(int event, int stateId) {
        if(callback != null) {
            callback.onEventWithValue(event, stateId);
        }
        return true;
    }
}
