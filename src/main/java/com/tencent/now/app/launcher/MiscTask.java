/*
 * Runs a batch of app-start setup as a launcher task. execute wires several components on the
 * calling thread, then posts the rest to the UI thread as one runnable. That runnable starts the
 * io and timer HandlerThreads and reads local JSON config for the hotfix switch, the web HTTP
 * toggle and the domain dictionary. It also sends a start report and initialises the AV room
 * manager. The ioLooper and threadsStarted fields are written from the io thread itself, once its
 * looper is prepared, not from the thread that calls startThreads.
 */
package com.tencent.now.app.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.avreportinfomanage.AVLogger;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.service.QTContext;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.thread.LooperMgr;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.utils.GiftUtils;
import com.tencent.hy.module.systemtips.livetips.LiveTipsMgr;
import com.tencent.mediasdk.common.Logger;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.misc.utils.IJsonRead;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.domain.DomainDictionary;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.medal.data.MedalPushMgr;
import com.tencent.now.app.misc.Config;
import com.tencent.now.app.pushpump.PushPumpMgr;
import com.tencent.now.framework.kickout.KickoutMgr;
import com.tencent.now.app.supervision.SuperviseUtil;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.logic.RepositoryGiftListener;
import com.tencent.now.app.web.util.Https2334Util;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.misc.Misc;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.urlplaylistplayer.downloader.SimpleDownloaderWrapper;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscTask implements Launcher.Task {

    private final String logTag = "misctask";

    /**
     * Null until the io thread's onLooperPrepared runs, so a reader on another thread can still
     * see null right after startThreads returns.
     */
    public Looper ioLooper;
    public HandlerThread ioThread;
    /**
     * Runs once on the io thread as soon as its looper is ready, and is then cleared so it cannot
     * run a second time.
     */
    private Runnable pendingTask;

    /**
     * Only RoomActivity and KSongRoomActivity instances are claimed by canHandle; for those,
     * onAction shows the action as a supervision notice.
     */
    private Misc.IAppProxy appProxy = new Misc.IAppProxy() {
        @Override
        public boolean canHandle(Activity activity) {
            return activity instanceof RoomActivity || activity instanceof KSongRoomActivity;
        }

        @Override
        public void onAction(Activity activity, String action) {
            SuperviseUtil.showSuperviseNotice(activity, action);
        }
    };

    @Override
    public void execute(final Context context) {
        AppRuntime.getMisc().setAppProxy(appProxy);
        SimpleDownloaderWrapper.getInstance(context).init(false);

        PushPumpMgr.getInstance().register();
        // hears the server's kickoffs (the account service's and push 24) from the start, not only from a later launch
        AppRuntime.getComponent(KickoutMgr.class);
        // shows the live-tip pushes (1, 4, 100) as an in-app tip or a notification
        AppRuntime.getComponent(LiveTipsMgr.class);
        // Fetched only so the component gets created and starts listening; the returned instance
        // is discarded.
        RuntimeCenter.getComponent(RepositoryGiftListener.class);

        MedalPushMgr.getInstance().init();
        Https2334Util.checkOfflinePackage();
        ChannelManager.getInstance().loadReconnectConfig();
        Logger.setLogger(new AVLogger());

        // Everything in this runnable runs later on the UI thread, after execute has returned, so
        // code that runs right after execute cannot count on the loopers or the loaded config
        // being ready.
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {

                GiftUtils.initDownLoader();
                GiftUtils.loadSupportedModels();
                // The return value is ignored; the io and timer loopers reach QTContext only when
                // each thread's onLooperPrepared runs, which may be after the calls that follow.
                startThreads();

                LooperMgr.getInstance().start4();
                loadHotfixSwitch();
                applyHttpToggle();
                loadDomainDictionary();
                warmClipboardManager(context);
                ReportTask reportTask = new ReportTask();
                // Sends one report with module "client" and action "start", tagged with the app's
                // start source.
                reportTask.setModule("client").setAction("start").put("startsrc", AppConfig.getStartSource()).send();
                AVRoomManager.getInstance().init(context);
                // 打印调试开关
                Log.i("App", "DebugSwitch.DEBUG:false");
                Log.i("App", "DebugSwitch.DEV_DETAIL_ERROR_INFO:" + DebugSwitch.DEV_DETAIL_ERROR_INFO);
                Log.i("App", "DebugSwitch.DEV_DISABLE_OFFLINE_PACKAGE:" + DebugSwitch.isForbiddenOffline);
                Log.i("App", "DebugSwitch.DEV_PAY_SANDBOX:" + DebugSwitch.isPaySandbox);
                Log.i("App", "DebugSwitch.DEV_TEST_ENVIROMENT:" + DebugSwitch.isTestEnv);
                Log.i("App", "DebugSwitch.DEV_TOOL:" + DebugSwitch.DEV_TOOL);
                Log.i("App", "DebugSwitch.DEV_WEB_FORCE_HTTP:" + DebugSwitch.isWebForceHttp);
                Log.i("App", "BuildConfig.isGray:false");
            }
        });

    }

    /**
     * Reads hotfix_switch.json asynchronously. Any value of "hotfixswitch" other than the string
     * "0" turns hotfix on: "1" gives true and "0" gives false. A missing key leaves the hotfix
     * state untouched, and a top-level JSON array is ignored.
     */
    private void loadHotfixSwitch() {
        FileUtils.readJsonAsync("hotfix_switch.json", new IJsonRead() {
            @Override
            public void onSucceed(JSONObject jsonObject) {
                if (jsonObject.has("hotfixswitch")) {
                    try {
                        boolean success = !jsonObject.getString("hotfixswitch").equals("0");
                        BasicUtils.setHotFixState(success);
                        LogUtil.d(logTag, "switch: " + success);
                    } catch (JSONException e) {
                        LogUtil.d(logTag, "get switch error " + e.getMessage());
                    }
                }
            }

            @Override
            public void onSucceed(JSONArray jsonArray) {

            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(logTag, msg);
            }
        });
    }

    /**
     * httpOn false http关
     * httpOn true  http开
     */
    private void applyHttpToggle() {
        // For channel "70189" the flag starts true. If http_toggle.json is a JSON array, it
        // becomes true only when the channel id is listed. For example, ["70189"] gives true and
        // ["123"] gives false. If the file is not an array, the preset stands.
        boolean httpOpen = false;
        final String channelId = Config.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            if (channelId.equals("70189"))
                httpOpen = true;
            final Object json = FileUtils.loadJsonFromFile("2322", "http_toggle.json");
            LogUtil.d("httpOpen", "object= " + json);
            if (json instanceof JSONArray) {
                JSONArray channels = (JSONArray) json;
                int count = channels.length();
                int i = 0;
                // i is declared outside the loop so the check after it can tell a finished scan
                // with no match (i == count) from an early break.
                for (; i < count; i++) {

                    try {
                        String id = channels.getString(i);
                        LogUtil.d("httpOpen", "index = " + id);
                        if (channelId.equals(id)) {
                            httpOpen = true;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Stops on the first unreadable entry; because i < count then, httpOpen
                        // keeps its earlier value, which for channel "70189" is true.
                        break;
                    }
                }
                // 渠道不在列表中时关闭
                if (i == count) {
                    httpOpen = false;
                }
            }
            // The computed flag is stored in DebugSwitch and persisted only for channel "70189";
            // for other channels nothing is written.
            if (channelId.equals("70189")) {
                DebugSwitch.isWebForceHttp = httpOpen;
                StoreMgr.saveBoolean("DEV_WEB_FORCE_HTTP", httpOpen);
            }
        }
    }

    /**
     * Calls the static getInstance(Context) of the named clipboard class by reflection, so it is
     * created with the given context. If the class or method is absent, the exception is caught
     * and printed, and startup continues.
     */
    private void warmClipboardManager(Context context) {
        try {
            Class cls = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method method = cls.getDeclaredMethod("getInstance", new Class[]{Context.class});
            method.setAccessible(true);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only from the io thread's onLooperPrepared, so it stays false until the io looper
     * exists.
     */
    public boolean threadsStarted;

    /**
     * Returns true at once if the io looper is already prepared. Otherwise it starts the io and
     * timer threads and returns true, or returns false if creating or starting them throws.
     */
    public boolean startThreads() {
        if (threadsStarted) {
            return true;
        }
        try {
            ioThread = new HandlerThread("io") {
                @Override
                protected void onLooperPrepared() {
                    LogUtil.d(logTag, "onLooperPrepared");
                    ioLooper = getLooper();
                    // Publishes the looper under "io_looper" so other code can find it through
                    // QTContext; the timer thread does the same under "timer_looper".
                    QTContext.getInstance().set("io_looper", ioLooper);
                    if (null != pendingTask) {
                        pendingTask.run();
                        pendingTask = null;
                    }
                    threadsStarted = true;
                }
            };
            ioThread.start();

            HandlerThread timerThread = new HandlerThread("timer") {
                @Override
                protected void onLooperPrepared() {
                    LogUtil.d(logTag, "timer onLooperPrepared");
                    QTContext.getInstance().set("timer_looper", getLooper());
                }
            };
            timerThread.start();

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Loads urls.json synchronously and passes it on in string form only when it parsed as a JSON
     * object. Any exception is logged and swallowed so startup continues.
     */
    public void loadDomainDictionary() {
        try {
            Object json = FileUtils.loadJsonFromFile("3988", "urls.json");
            if (json instanceof JSONObject) {
                DomainDictionary.updateFromJson(json.toString());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
