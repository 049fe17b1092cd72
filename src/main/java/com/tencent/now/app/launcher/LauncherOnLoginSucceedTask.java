/*
 * Runs the follow-up work after a successful login: keep-alive switching from remote config, a
 * token refresh that reschedules itself, delayed log and monitor-log setup, and two component
 * initializations. In the process named com.tencent.now:tool only the token refresh runs.
 * Keep-alive settings come from config key 2101, read at once and again through an update
 * listener, and are matched against the last digit of the device ID before AppConfig is written.
 * Log settings come from key 2317, read 30 seconds after execute. All delayed work is posted on
 * the UI thread with this task as the key, and each token callback overwrites refreshIntervalMs
 * before posting the next refresh.
 */
package com.tencent.now.app.launcher;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.Utils;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.teenage.TeenageCareMgr;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.csc.OnCscUpdateListener;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.ChannelRedPointMgr;
import com.tencent.now.util.pangolin.MonitorLog;
import com.tencent.protobuf.minorCertification.QueryMinorCert;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as a launcher task and also as the handler key for every delayed UI post it makes, so all
 * of its scheduled runnables share one key.
 */
public class LauncherOnLoginSucceedTask implements ThreadCenter.HandlerKeyable, Launcher.Task
{
    Map<String, Object> extras = new HashMap<>();
    /**
     * Delay in milliseconds before the next token refresh. Every callback below sets it before
     * posting, so the starting 3,000,000 (50 minutes) is always replaced before it is used.
     */
    private int refreshIntervalMs = 3000000;
    /**
     * This one runnable is reused for every refresh and simply calls requestHopeToken again. The
     * loop therefore continues only while each answer posts it again.
     */
    private Runnable hopeTokenRefreshTask = new Runnable() {
        @Override
        public void run() {
            LauncherOnLoginSucceedTask.this.requestHopeToken();
        }
    };

    @Override
    public void execute(Context context)
    {
        LogUtil.e("launchertask", "LauncherOnLoginSucceedTask");
        // The process name is lowercased before the comparison. The tool process skips the config,
        // log, red point and teenage-care setup.
        if ("com.tencent.now:tool".equals(Utils.Process.getProcessName(AppRuntime.getContext()).toLowerCase())) {
            requestHopeToken();
        } else {
            requestCscConfig();
            requestHopeToken();
            // The log config is read 30 seconds later on the UI thread, not during execute.
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    LauncherOnLoginSucceedTask.this.loadLogConfig();
                }
            }
                    , 30000L);
            AppRuntime.getComponent(ChannelRedPointMgr.class).checkRedPoints();
            TeenageCareMgr teenageCareMgr = RuntimeCenter.getComponent(TeenageCareMgr.class);
            teenageCareMgr.init();
        }
    }

    /**
     * Reads config 2101 with an empty object as the fallback and registers an update listener in
     * the same call. The current value is applied now, and each later update is read again and
     * applied the same way. A failed first read is logged and nothing is applied.
     */
    private void requestCscConfig() {
        try {
            JSONObject config = AppRuntime.getCscMgr().getJsonConfigWithListener("2101", new JSONObject(), new OnCscUpdateListener() {
                @Override
                public void onUpdate() {
                    LogUtil.e("launchertask", "get csc update");
                    try {
                        JSONObject updatedConfig = AppRuntime.getCscMgr().getJsonConfig("2101", new JSONObject());
                        LauncherOnLoginSucceedTask.this.applyKeepAliveConfig(updatedConfig);
                    } catch (ConfigNotExistException configNotExistException) {
                        LogUtil.e("launchertask", "get csc update error " + configNotExistException.getLocalizedMessage());
                    }
                }
            });
            applyKeepAliveConfig(config);
        } catch (Exception e) {
            LogUtil.e("launchertask", "get csc error: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the last character of the telephony device ID as a number; for example, an ID ending
     * in '7' gives 7. A null ID, an empty ID, a non-digit last character or any thrown exception
     * all give -100, which matches no single-digit entry.
     */
    private int getDeviceIdLastDigit() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)AppRuntime.getContext().getSystemService("phone");
            String deviceId = telephonyManager.getDeviceId();
            if (deviceId != null){
                String lastDigit = String.valueOf(deviceId.charAt(deviceId.length() - 1));
                return Integer.valueOf(lastDigit).intValue();
            }
        } catch (Exception exception) {
            Log.e("launchertask", "err " + exception.getLocalizedMessage());
        }
        return -100;
    }

    /**
     * Decides keep-alive from the 'imei' array and the device's last digit. AppConfig is written
     * only when that decision differs from the stored flag, and each change is reported as yes or
     * no. A null config does nothing.
     */
    private void applyKeepAliveConfig(JSONObject config) {
        if (config != null) {
            try {
                boolean canKeepAlive = false;
                JSONArray imeiArray;
                try
                {
                    imeiArray = config.getJSONArray("imei");
                } catch (Exception imeiException) {
                    LogUtil.e("launchertask", "get imei error: " + imeiException.getLocalizedMessage());
                    imeiArray = new JSONArray();
                    imeiArray.put(0);
                    LogUtil.i("launchertask", "build default config");
                }
                int lastDigit = getDeviceIdLastDigit();
                if (imeiArray != null) {
                    LogUtil.i("launchertask", "imei array " + imeiArray.toString());
                    int m = 0;
                    // Entries are scanned in order and the first hit wins: -1 forces keep-alive
                    // off, and a matching digit turns it on. With last digit 3, [3, -1] gives true
                    // but [-1, 3] gives false. A non-integer entry throws and leaves the stored
                    // flag unchanged.
                    while (m < imeiArray.length()) {
                        if (imeiArray.getInt(m) == -1) {
                            LogUtil.e("launchertask", "force close keep alive");
                            canKeepAlive = false;
                            break;
                        }
                        if (lastDigit == imeiArray.getInt(m)) {
                            canKeepAlive = true;
                            break;
                        }
                        m++;
                    }
                }
                LogUtil.e("launchertask", "can keep alive " + canKeepAlive);
                boolean keepAliveEnabled = AppConfig.isKeepAlive(AppRuntime.getContext());
                // When the decision equals the stored flag, nothing is written or reported, so
                // repeated updates with the same result stay silent.
                if ((!keepAliveEnabled) && canKeepAlive) {
                    LogUtil.i("launchertask", "keep alive ---> yes");
                    new ReportTask().setTid("personal_live_liveroom_quality").setModule("keepalive").setAction("yes").send();
                    AppConfig.setKeepAlive(AppRuntime.getContext(), true);
                } else if (keepAliveEnabled && (!canKeepAlive)) {
                    LogUtil.i("launchertask", "keep alive ---> no");
                    new ReportTask().setTid("personal_live_liveroom_quality").setModule("keepalive").setAction("no").send();
                    AppConfig.setKeepAlive(AppRuntime.getContext(), false);
                }

            }
            catch (Exception exception)
            {
                LogUtil.e("launchertask", "get csc error: " + exception.getLocalizedMessage());
            }
        }
    }

    /**
     * Sends the token request only for account type 18; other accounts never request or schedule
     * refreshes. Every outcome except a parse failure schedules the next run. Failures retry after
     * 600,000 ms (10 minutes), and success waits for the server-given expiry.
     */
    private void requestHopeToken() {
        if (AppRuntime.getAccountInfo().getAccountType() == 18) {
            QueryMinorCert.IEGGetTokenReq tokenReq = new QueryMinorCert.IEGGetTokenReq();
            new CsTask()
                    .setCmd(1119)
                    .setSubCmd(8)
                    .setRecvCallback(new OnCsRecv() {
                        @Override
                        public void onRecv(byte[] bytes) {
                            try {
                                QueryMinorCert.IEGGetTokenRsp tokenRsp = new QueryMinorCert.IEGGetTokenRsp();
                                tokenRsp.mergeFrom(bytes);
                                // A non-zero result counts as a failure: the stored token is left
                                // alone and a retry follows in 10 minutes.
                                if (tokenRsp.result.get() != 0) {
                                    LogUtil.i("launchertask", "hope token return error=" + tokenRsp.result.get());
                                    LauncherOnLoginSucceedTask.this.refreshIntervalMs = 600000;
                                    ThreadCenter.postDelayedUITask(LauncherOnLoginSucceedTask.this, LauncherOnLoginSucceedTask.this.hopeTokenRefreshTask, LauncherOnLoginSucceedTask.this.refreshIntervalMs);
                                    return;
                                }
                                parseAndApplyHopeToken(tokenRsp);
                            }
                            catch (InvalidProtocolBufferMicroException e) {
                                LogUtil.i("launchertask", "parse hope token exception!");
                                LogUtil.logException(e);
                            }
                        }

                        private void parseAndApplyHopeToken(QueryMinorCert.IEGGetTokenRsp tokenRsp)
                        {
                            String token = tokenRsp.hope_token.get();
                            // An empty token is not stored. The previous token stays and a retry
                            // follows in 10 minutes.
                            if (TextUtils.isEmpty(token)) {
                                LogUtil.i("launchertask", "hope token is empty!");
                                LauncherOnLoginSucceedTask.this.refreshIntervalMs = 600000;
                                ThreadCenter.postDelayedUITask(LauncherOnLoginSucceedTask.this, LauncherOnLoginSucceedTask.this.hopeTokenRefreshTask, LauncherOnLoginSucceedTask.this.refreshIntervalMs);
                                return;
                            }
                            AppRuntime.getAccountInfo().setHopeToken(token);
                            // time_expire is multiplied by 1000, so it is treated as seconds; for
                            // example, 7200 gives 7,200,000 ms (2 hours). Any result up to 300,000
                            // ms, including zero, is replaced by 3,000,000 ms (50 minutes).
                            LauncherOnLoginSucceedTask.this.refreshIntervalMs = (tokenRsp.time_expire.get() * 1000);
                            if (LauncherOnLoginSucceedTask.this.refreshIntervalMs <= 300000) {
                                LauncherOnLoginSucceedTask.this.refreshIntervalMs = 3000000;
                            }
                            ThreadCenter.postDelayedUITask(LauncherOnLoginSucceedTask.this, LauncherOnLoginSucceedTask.this.hopeTokenRefreshTask, LauncherOnLoginSucceedTask.this.refreshIntervalMs);
                        }
                    })
                    .setErrorCallback(new OnCsError() {
                        @Override
                        public void onError(int code, String msg) {
                            LogUtil.i("launchertask", "request hope token error=" + code + ", msg=" + (TextUtils.isEmpty(msg) ? "" : msg));
                            // Transport errors, and the timeout below, retry after 10 minutes, the
                            // same as a bad result.
                            LauncherOnLoginSucceedTask.this.refreshIntervalMs = 600000;
                            ThreadCenter.postDelayedUITask(LauncherOnLoginSucceedTask.this, LauncherOnLoginSucceedTask.this.hopeTokenRefreshTask, LauncherOnLoginSucceedTask.this.refreshIntervalMs);
                        }
                    })
                    .setTimeoutCallback(new OnCsTimeout() {
                        @Override
                        public void onTimeout() {
                            LogUtil.i("launchertask", "request hope token timeout!");
                            LauncherOnLoginSucceedTask.this.refreshIntervalMs = 600000;
                            ThreadCenter.postDelayedUITask(LauncherOnLoginSucceedTask.this, LauncherOnLoginSucceedTask.this.hopeTokenRefreshTask, LauncherOnLoginSucceedTask.this.refreshIntervalMs);
                        }
                    }).sendMessage(tokenReq);
        }
    }

    /**
     * Reads config 2317 with an empty-object fallback and passes the same object to both the log
     * step and the monitor-log step. If the config does not exist, both steps are skipped.
     */
    private void loadLogConfig() {
        try {
            JSONObject logConfig = new JSONObject();
            logConfig = AppRuntime.getCscMgr().getJsonConfig("2317", logConfig);
            LogUtil.i("launchertask", "log config: " + logConfig.toString());
            applyLogConfig(logConfig);
            applyMonitorLogConfig(logConfig);
        } catch (ConfigNotExistException configNotExistException) {
            LogUtil.i("launchertask", "log config is null for config not Exist");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    private void applyLogConfig(JSONObject logConfig) {
        try {
            // A missing 'switch_on' disables logging, so logging is on only when the config gives
            // a non-zero value.
            if (logConfig.has("switch_on")) {
                LogMgr.setEnabled(logConfig.getInt("switch_on") != 0);
            } else {
                LogMgr.setEnabled(false);
            }
            if (logConfig.has("get_log")) {
                // Only the first entry whose non-zero uid equals the signed-in uid triggers an
                // upload; the method then returns and later entries are ignored. An element that
                // is not an object throws and ends the scan.
                JSONArray getLogArray = logConfig.getJSONArray("get_log");
                int i = 0;
                while (i < getLogArray.length()) {
                    JSONObject entry = (JSONObject)getLogArray.get(i);
                    long uid;
                    if (!(entry == null) && (entry.has("uid"))) {
                        uid = entry.getLong("uid");
                        if ((0L != uid) && (uid == AppRuntime.getAccountInfo().getUid())) {
                            double time = 0.0D;
                            // A missing 'time' uploads with 0.0. A missing or non-positive 'date'
                            // passes null for both the date and the file list.
                            if (entry.has("time")) {
                                time = entry.getDouble("time");
                            }
                            Date logDate = null;
                            long dateMillis = 0L;
                            List<File> logFiles = null;
                            if (entry.has("date")) {
                                dateMillis = entry.getLong("date");
                                if (dateMillis > 0L) {
                                    logDate = new Date(dateMillis);
                                    logFiles = collectLogFiles(entry, dateMillis);
                                }
                            }
                            LogMgr.upload(uid, (float)time, logDate, logFiles);
                            return;
                        }
                    }
                    i++;
                }
            }

        }
        catch (JSONException jsonException) {
            LogUtil.i("launchertask", "log config is null for jsonException");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Collects extra log files for one day. Both file names use the eight-digit yyyyMMdd form of
     * dateMillis in the default time zone and sit in the same directory under external storage.
     * Only files that exist are added.
     */
    private List<File> collectLogFiles(JSONObject entry, long dateMillis) {
        List<File> logFiles = new ArrayList<>();
        String day;
        String logDir;
        try {
            // Nothing is collected unless 'imsdk' is present, and 'avsdk' is read only in that
            // case. If 'avsdk' is absent, getInt throws, and the catch returns whatever was
            // already added.
            if (entry.has("imsdk")) {
                day = new SimpleDateFormat("yyyyMMdd").format(Long.valueOf(dateMillis));
                logDir = FileUtils.getExternalStoragePath() + "/tencent/imsdklogs/com/tencent/now";
                if (entry.getInt("imsdk") != 0) {
                    String imsdkName = "imsdk_" + day + ".log";
                    File imsdkFile = new File(logDir + "/" + imsdkName);
                    if (imsdkFile.exists()) {
                        logFiles.add(imsdkFile);
                    }
                }
                if (entry.getInt("avsdk") != 0) {
                    String avsdkName = "QAVSDK_" + day + ".log";
                    File avsdkFile = new File(logDir + "/" + avsdkName);
                    if (avsdkFile.exists()) {
                        logFiles.add(avsdkFile);
                    }
                }

            }
        }
        catch (Exception exception)
        {
            LogUtil.logException(exception);
        }
        return logFiles;
    }

    /**
     * Changes MonitorLog only when 'monitor_log' exists; otherwise the earlier state is kept. It
     * is enabled only when 'sw' is non-zero, 'uids' exists, and the signed-in uid is non-zero and
     * matches an entry. Each other check disables it, while a thrown JSON or number error leaves
     * it as it was.
     */
    private void applyMonitorLogConfig(JSONObject logConfig) {
        try {
            long uid;
            if (logConfig.has("monitor_log"))
            {
                JSONObject monitorConfig = logConfig.getJSONObject("monitor_log");
                if (monitorConfig == null) {
                    MonitorLog.setEnabled(false);
                } else if ((monitorConfig.has("sw")) && (monitorConfig.getInt("sw") != 0)) {
                    if (!monitorConfig.has("uids")) {
                        MonitorLog.setEnabled(false);
                    } else {
                        uid = AppRuntime.getAccountInfo().getUid();
                        String uids = monitorConfig.getString("uids");
                        if ((0L == uid) || (!isUidInList(uid, uids))) {
                            MonitorLog.setEnabled(false);
                        } else {
                            // 'rate' is passed as the upload interval and 'time' as the upload
                            // ratio. Both are optional, and they are set before MonitorLog is
                            // enabled.
                            if (monitorConfig.has("rate")) {
                                MonitorLog.setUploadIntervalMs(monitorConfig.getLong("rate"));
                            }
                            if (monitorConfig.has("time")) {
                                MonitorLog.setUploadRatio((float)monitorConfig.getDouble("time"));
                            }
                            if (monitorConfig.has("filters")) {
                                String filters = monitorConfig.getString("filters");
                                if (!TextUtils.isEmpty(filters)) {
                                    // Filters are split on commas exactly as given; spaces around
                                    // names are kept.
                                    MonitorLog.setUploadTags(filters.split(","));
                                }
                            }
                            MonitorLog.setEnabled(true);
                        }
                    }
                } else {
                    MonitorLog.setEnabled(false);
                }
            }
        }
        catch (JSONException jsonException) {
            LogUtil.i("launchertask", "log config is null for jsonException");
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Splits the comma-separated list and stops at the first entry that matches exactly or as a
     * decimal suffix. For example, "123,45" with uid 1045 matches on 45. An entry that does not
     * parse as a long throws NumberFormatException to the caller.
     */
    private static boolean isUidInList(long uid, String uidList)
    {
        boolean bool = false;
        String[] uidStrings = uidList.split(",");
        int j = uidStrings.length;
        int i = 0;
        while (i < j) {
            String uidString = uidStrings[i];
            if (!matchesUidSuffix(uid, Long.valueOf(uidString).longValue())) {
                i++;
            } else {
                bool = true;
                break;
            }
        }
        return bool;
    }

    // Matches when the uid equals the target or its trailing decimal digits equal the target.
    private static boolean matchesUidSuffix(long uid, long target)
    {
        if (uid == target) {
            return true;
        }

        // l2 becomes 10 raised to the number of digits in target. For target 45, l1 goes 45, 4, 0
        // and l2 goes 10, 100, so uid 1045 matches because 1045 % 100 == 45. A target of 0 runs
        // the loop once, giving l2 = 10, so any uid ending in 0 matches.
        long l2 = 1L;
        long l1 = target;
        do {
            l2 *= 10L;
            l1 /= 10L;
        } while (l1 > 0L);
        return uid % l2 == target;
    }
}
