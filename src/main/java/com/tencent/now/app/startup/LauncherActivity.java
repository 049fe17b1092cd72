/*
 * Entry activity for app launch. It records a deep-link proto from the launch URI, stops early for
 * an account-switch wait, a kick-out or a task brought to front, and otherwise starts login. After
 * login succeeds it may force a re-login on an account-type mismatch, preload a tab web page, run
 * a pending proto, or pick between the main page, a splash and the pre-main flow. Control enters
 * through onPermissionGranted, which onNewIntent also reruns, and through the AppActivity login
 * callbacks. A 3-second task posted when login begins moves the user on if login stalls.
 * channelTabId and channelPageId carry the tab chosen after login to the next screen.
 */
package com.tencent.now.app.startup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.GDTAction;
import com.tencent.component.account.AccountHelper;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.utils.AnswerRoomUtil;
import com.tencent.hy.kernel.account.AccountMisc;
import com.tencent.hy.module.login.MainPageHelper;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.lcs.client.LcsTask;
import com.tencent.mediasdk.common.Logger;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.startup.logic.LauncherMgr;
import com.tencent.now.app.startup.logic.SplashMgr;
import com.tencent.now.app.startup.logic.TetrackUtil;
import com.tencent.now.app.subscriberecommend.PreMainActivityManager;
import com.tencent.now.app.tool.PerfMonitor;
import com.tencent.now.app.web.cookie.Cookie4Web;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.WebManagerPool;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.kickout.KickoutMgr;
import com.tencent.now.framework.login.ILoginManager;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.pseudoproto.UriParser;
import com.tencent.now.framework.report.ExternalStartReportMgr;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;
import com.tencent.now.mainpage.logic.LiveMainTabMgr;
import com.tencent.nowod.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LauncherActivity extends AppActivity implements ThreadCenter.HandlerKeyable {
    public static final String TAG = "launcher_log";


    /**
     * Filled in the loadTabAndPage callback; 0 in both means no channel, and the extras are then
     * left off the next intent.
     */
    private int channelTabId = 0;
    private int channelPageId = 0;

    // 是否已初始化
    public static boolean initialized = false;
    private LauncherMgr launcherMgr;
    /**
     * Read from the "directToMain" extra, which LauncherThemeActivity sets to true; when true,
     * login success skips the splash and opens LiveMainActivity directly.
     */
    private boolean directToMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything, super.onCreate included, runs inside one try; an exception is logged at warn
        // level and not rethrown.
        try {
            if (getIntent() != null) {
                ExternalStartReportMgr.reportExternalActive(getIntent().getData());
            }

            Log.e("Launcher_TAG", "LauncherActvity---onCreate");
            PerfMonitor.getInstance().onLauncherCreate();

            launcherMgr = new LauncherMgr();

            // dontAutoLogin runs before super.onCreate; in this case onPermissionGranted later
            // takes the branch that goes straight to the login screen.
            if (DeviceUtils.isPermissionNeeded()) {
                dontAutoLogin();
            }
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            Log.w(TAG, e.toString());
        }
    }

    private void setProtoFromIntent(boolean report) {
        if (getIntent() == null)
            return;

        Uri raw = getIntent().getData();
        if (raw == null
                || (!raw.toString().startsWith("huayang://")
                && !raw.toString().startsWith("tnow://")
                && !raw.toString().startsWith("roomnow://")))
            return;

        AppRuntime.getComponent(PseudoProtoProxy.class).setProto(getIntent(), null, true);
        if (report) {
            sendCmdForAdBtn("startup");
            LogUtil.e("Launcher_TAG", "LauncherActvity---onPermissionGranted setProto, intent = " + getIntent());
        }
    }

    @Override
    public void onPermissionGranted() {
        // Permission-needed path: the proto is stored without the startup report, tracking is
        // scheduled for 8 seconds, the delayed jump to login is posted, and none of the launch
        // logic below runs.
        if (DeviceUtils.isPermissionNeeded()) {
            // 跳转到login activity
            setProtoFromIntent(false);
            TetrackUtil.trackWhenReady(8L, TimeUnit.SECONDS, AppRuntime.getComponent(PseudoProtoProxy.class).getProtoRawUri());
            goToLoginActivity();
            return;
        }

        LogUtil.i(TAG, "onPermissionGranted");

        LogUtil.e("Launcher_TAG", "LauncherActvity---onPermissionGranted");

        // do/while(false) is used as a breakable block. The break paths, and the return on
        // brought-to-front, skip super.onPermissionGranted. A caught exception still reaches it.
        do {
            try {
                // vivo上account进程尚未退出时，提示正在切换帐户并结束
                if ((FloatWindowUtils.isVivoRom()) &&
                        (AppUtils.process.isProcessRunning("com.tencent.now:account"))) {
                    LogUtil.d(TAG, "com.tencent.now:account ---Exit 正在切帐户 等待下 " + getIntent().getFlags());
                    UIUtil.showToast("切换帐户中，请稍候", false, 0);
                    finish();
                    break;
                }


                LogUtil.d(TAG, "com.tencent.now:account not Exit");

                clearAdBtn();

                // 处理被踢掉的逻辑
                if (AppRuntime.getComponent(KickoutMgr.class).handleKicout(this)) {
                    LogUtil.i(TAG, "handleKicout");
                    finish();
                    break;
                }

                setContentView(R.layout.activity_startup);

                directToMain = getIntent().getBooleanExtra("directToMain", false);


                // A launch from the recents list carries the old intent, so its URI is not stored
                // as a proto again; every other launch stores it and sends the startup report.
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                    // 从最近任务列表恢复
                    LogUtil.v(TAG, "from history");
                    LogUtil.e("Launcher_TAG", "LauncherActvity---onPermissionGranted from history");
                } else {
                    // 非从最近任务列表进入时初始化Proto
                    setProtoFromIntent(true);
                }

                TetrackUtil.trackWhenReady(8L, TimeUnit.SECONDS, AppRuntime.getComponent(PseudoProtoProxy.class).getProtoRawUri());
                // The task already existed and was brought forward. With a valid account, the
                // pending proto is reported, handled and acknowledged with "handle_tnow". In every
                // case the activity finishes without starting login.
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    LogUtil.i(TAG, "brought to front, finish self");
                    LogUtil.e("Launcher_TAG", "LauncherActvity---onPermissionGranted brought to front, finish self");
                    if (AppRuntime.getLoginManager().isAccountValid()) {
                        PseudoProtoProxy proxy = AppRuntime.getComponent(PseudoProtoProxy.class);
                        ExternalStartReportMgr.reportJump(proxy.getTodoProtoUriParser(), proxy.getProtoRawUri());
                        AppRuntime.getComponent(PseudoProtoProxy.class).handleProto();
                        sendCmdForAdBtn("handle_tnow");
                    }
                    finish();
                    return;
                }
                // Order matters here: login handling first, then the launcher is notified, then an
                // immediately runnable proto is handled.
                handleLaunchLogin();
                AppRuntime.getLauncher().onPermissionGranted();
                handleTodoProto();
            } catch (Exception e) {
                LogUtil.logException(e);
            }
            super.onPermissionGranted();
        } while (false);
    }

    /**
     * Only two proto paths are acted on here. "enterroom" with roomtype exactly "8001" is reported
     * and handled at once, and pre-login is turned off. "web" is passed to AnswerRoomUtil only
     * when already logged in. Anything else stays pending for the hasTodoProto check in
     * onLoginSucceed.
     */
    private void handleTodoProto() {
        UriParser todoProtoUriParser = AppRuntime.getComponent(PseudoProtoProxy.class).getTodoProtoUriParser();
        if (todoProtoUriParser == null) {
            return;
        }

        if (todoProtoUriParser.getPath().equals("enterroom")) {
            Map<String, String> params = todoProtoUriParser.getParams();

            if (params.containsKey("roomtype") && (params.get("roomtype").equals("8001"))) {
                LogUtil.e("Launcher_TAG", "LauncherActvity---onPermissionGranted will handle Proto");

                if (params.containsKey("timestamp")) {
                    // The timestamp is parsed with Long.valueOf; a non-numeric value throws
                    // NumberFormatException, which the caller's try in onPermissionGranted
                    // catches.
                    RoomReportHelper.setFromOutTime(Long.valueOf(params.get("timestamp")).longValue());
                }
                PseudoProtoProxy proxy = AppRuntime.getComponent(PseudoProtoProxy.class);
                ExternalStartReportMgr.reportJump(proxy.getTodoProtoUriParser(), proxy.getProtoRawUri());
                AppRuntime.getComponent(PseudoProtoProxy.class).handleProto();
                mIsNeedPreLogin = false;
            }
        } else if (todoProtoUriParser.getPath().equals("web") && AccountHelper.isLogin()) {
            AnswerRoomUtil.getInstance().shouldEnterRoom(todoProtoUriParser.getParams());
        }
    }

    /**
     * If tryLoginWithQQA1 takes the intent, nothing else happens here. Otherwise the static
     * initialized flag limits the start-source report to the first launch in this process:
     * LauncherUtil.resolveStartSource derives the source, LcsTask sends it as cmd 4, subCmd 2
     * under KEY_START_SRC, and the flag is set.
     */
    private void handleLaunchLogin() {
        if (tryLoginWithQQA1(getIntent())) {
            LogUtil.e(TAG, "login request from qq");
            LogUtil.e("Launcher_TAG", "LauncherActvity---onPermissionGranted login request from qq");
        } else {
            if (initialized) {
                LogUtil.v(TAG, "LauncherActivity already init");
                LogUtil.e("Launcher_TAG", "LauncherActvity---onPermissionGranted already init");
            } else {
                LogUtil.v(TAG, "LauncherActivity not init");
                LogUtil.e("Launcher_TAG", "LauncherActvity---onPermissionGranted not init");

                if (getIntent() != null) {
                    // 上报启动来源
                    String src = LauncherUtil.resolveStartSource(getIntent().getData());
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_START_SRC", src);
                    new LcsTask().setCmd(4).setSubCmd(2).send(bundle);
                }

                initialized = true;
            }
        }
    }

    private void clearAdBtn() {
        sendCmdForAdBtn("clear");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("Launcher_TAG", "LauncherActvity---onResume");

        AppRuntime.getLauncher().onResume();

    }

    /**
     * Unlike setProtoFromIntent, this stores the new intent as the proto with no scheme check. A
     * failure there is logged, and tracking plus the full onPermissionGranted flow still run.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.d("Launcher_TAG", "LauncherActvity---onNewIntent");
        super.onNewIntent(intent);
        try {
            if (intent != null) {
                ExternalStartReportMgr.reportExternalActive(intent.getData());
            }
            AppRuntime.getComponent(PseudoProtoProxy.class).setProto(intent, null, true);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        TetrackUtil.trackWhenReady(8L, TimeUnit.SECONDS, AppRuntime.getComponent(PseudoProtoProxy.class).getProtoRawUri());
        onPermissionGranted();
    }

    @Override
    public void onDestroy() {
        try {
            LogUtil.v("launcher_log", "destory");
            super.onDestroy();
            // The cast picks the clear overload keyed by HandlerKeyable, the same key under which
            // this activity posts its delayed tasks.
            ThreadCenter.clear((ThreadCenter.HandlerKeyable) this);
            PerfMonitor.getInstance().onLauncherDestroy();
        } catch (Exception e) {
            LogUtil.w("launcher_log", e.toString());
        }
    }

    //===========================登陆=========================================

    /**
     * 登录开始3秒后仍未结束时的超时处理
     */
    private Runnable delayedLaunchMainPageTask = () -> {
        LogUtil.e(TAG, "[tab]LauncherActivity mDelayedLaunchMainPageTask in launcher activity");
        // Posted 3000 ms after onLoginBegin, and the login state is read when it runs. Nothing
        // happens if this activity is finishing or LiveMainActivity is alive. BUSY opens
        // LiveMainActivity anyway, FAIL opens the login action, and any other state, such as
        // SUCCEED, is left to the login callbacks.
        ILoginManager.LoginState loginState = AppRuntime.getLoginManager().getLoginState();

        do {
            if (this.isFinishing()) {
                break;
            }

            if (LiveMainActivity.isAlive()) {
                break;
            }

            if (loginState == ILoginManager.LoginState.BUSY) {
                Intent intent = new Intent(AppRuntime.getContext(), LiveMainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
                // context rather than this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                AppRuntime.getContext().startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_in, com.tencent.room.R.anim.activity_stay);
                finish();
            } else if (loginState == ILoginManager.LoginState.FAIL) {
                Intent intent = new Intent("now.app.login.od");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                AppRuntime.getContext().startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_in, com.tencent.room.R.anim.activity_stay);
                finish();
            }
        } while (false);
    };

    @Override
    public void onLoginBegin() {
        super.onLoginBegin();
        LogUtil.i(TAG, "[tab]LauncherActivity login begin in launcher activity");
        // Uses this activity as the task key, so onLoginFail can remove exactly this runnable.
        ThreadCenter.postDelayedUITask(this, delayedLaunchMainPageTask, 3000L);
    }

    @Override
    public void onLoginSucceed() {
        super.onLoginSucceed();
        LogUtil.i(TAG, "onLoginSucceed");

        // 本次登录和本地的类型不一，需要重登
        final int cur_login_type = AppRuntime.getAccountInfo().getAccountType();
        int next_login_type = MultiProcessStorageCenter.getInt("KEY_QQ_LOGIN_TYPE", 1);
        if (1 == next_login_type) {
            next_login_type = 18;
        }
        if (1 != cur_login_type && next_login_type != cur_login_type) {
            // The logout callback only logs; goToLoginActivity is posted right away and does not
            // wait for it.
            AppRuntime.getLoginManager().logout(
                    new OnLogoutResult() {
                        @Override
                        public void onLogout() {
                            LogUtil.i(TAG, "logout success do login");
                        }
                    },
                    false);
            goToLoginActivity();
            LogMgr.i("nowloginlog", "LauncherActivity.switchLogin cur_login_type=" + cur_login_type + ", next_login_type=" + next_login_type);
            // obj2 holds the stored type after the 1→18 mapping, not the raw stored value.
            new ReportTask()
                    .setTid("personal_live_login_quality")
                    .setModule("new_login_step")
                    .setAction("switch_qq_login")
                    .put("obj1", cur_login_type)
                    .put("obj2", next_login_type)
                    .put("timelong", System.currentTimeMillis())
                    .send();

            return;
        }
        // GDTAction logging runs before the isFinishing check, so it happens for every successful
        // login that passes the type check; its errors are only logged.
        try {
            JSONObject data = new JSONObject();
            data.put("outer_action_id", AppUtils.device.getOuterActionId());
            GDTAction.logAction("REGISTER", data);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        if (isFinishing()) {
            return;
        }
        Cookie4Web.removeAllCookies();

        //检查tbs是否加载，没加载完不处理预加载
        if (OfflineWebView.x5CoreInited) {
            Log.i(TAG, "onLoginSucceed: X5 is init ok");
            final PageModel page = LiveMainTabMgr.getNewTab();
            if (page == null) {
                Log.i(TAG, "onLoginSucceed: page is null");
                //tab未加载完成先不处理
            } else {
                Log.i(TAG, "onLoginSucceed: preload start");
                String url = page.getUri();
                UriParser uriParser = new UriParser(Uri.parse(url), true);
                Map<String, String> params = uriParser.getParams();
                if (params != null) {
                    String tabUrl = params.get("url");
                    Log.i(TAG, "onLoginSucceed: url is " + tabUrl);
                    if (!TextUtils.isEmpty(tabUrl)) {
                        PreLoadConfig config = new PreLoadConfig();
                        config.isNeedPreloadUrl = true;
                        config.isNeedCacheWebView = true;
                        config.webName = params.get("pagename");
                        Log.i(TAG, "onLoginSucceed: pagename is " + config.webName);
                        AppRuntime.getComponent(WebManagerPool.class).preload(tabUrl, config);
                    }
                }
                Log.i(TAG, "onLoginSucceed: preload end");
            }
        } else {
            Log.i(TAG, "onLoginSucceed: X5 is not init ok");
        }

        // A pending proto takes priority over the main page: it is reported, handled and
        // acknowledged with "handle_tnow", and the activity finishes without loading tabs.
        if (AppRuntime.getComponent(PseudoProtoProxy.class).hasTodoProto()) {
            LogUtil.e("Launcher_TAG", "LauncherActvity---onLoginSucceed will handle Proto");
            PseudoProtoProxy proxy = AppRuntime.getComponent(PseudoProtoProxy.class);
            ExternalStartReportMgr.reportJump(proxy.getTodoProtoUriParser(), proxy.getProtoRawUri());
            AppRuntime.getComponent(PseudoProtoProxy.class).handleProto();
            sendCmdForAdBtn("handle_tnow");
            finish();
            return;
        }

        // Tab and page ids come back asynchronously and are stored before branching. directToMain
        // wins. Otherwise a login that took over 3000 ms skips the splash: 3500 ms goes to
        // goToNextActivity, while 2000 ms or exactly 3000 ms shows the splash. Any exception
        // reports "splash_perf"/"unknown" and falls back to goToNextActivity. The "client"/"login"
        // report is sent on both non-direct paths, but not for directToMain.
        MainPageHelper.loadTabAndPage(
                new MainPageHelper.ITabAndPageCallBack() {
                    @Override
                    public void onTabAndPageResult(int tabId, int pageId) {
                        channelTabId = tabId;
                        channelPageId = pageId;
                        if (directToMain) {
                            directGoToMainActivity();
                        } else {
                            try {
                                //如果登陆时间大于3s，不需要显示闪屏
                                if (AppRuntime.getLoginManager().getLastLoginDuration() > 3000L) {
                                    LogUtil.e("Launcher_TAG", "LauncherActvity---onLoginSucceed login cost time> 3000ms");
                                    LogUtil.i(TAG, "login time: " + AppRuntime.getLoginManager().getLastLoginDuration() + ", don't show splash");
                                    goToNextActivity();
                                } else {
                                    LogUtil.i("Launcher_TAG", "LauncherActvity---onLoginSucceed login cost time< 3000ms, will show splash");
                                    LogUtil.i(TAG, "login time: " + AppRuntime.getLoginManager().getLastLoginDuration() + ", show splash");
                                    SplashMgr splashMgr = new SplashMgr();
                                    splashMgr.setChannelIds(channelTabId, channelPageId);
                                    splashMgr.doSplash(AccountMisc.getInstance().getSplashCfg());
                                }
                            }catch (Exception e){
                                Logger.i("test", "Exception e");
                                new ReportTask().setModule("splash_perf").setAction("unknown").send();
                                goToNextActivity();
                            }

                            new ReportTask().setModule("client").setAction("login").send();
                        }
                    }
                });
    }

    /**
     * Passes a null intent to PreMainActivityManager when both ids are 0. For example, tab 0 and
     * page 5 produce an intent carrying both extras.
     */
    private void goToNextActivity() {
        Logger.i(TAG, "goToNextActivity");
        Intent intent = null;
        if (channelTabId != 0 || channelPageId != 0) {
            intent = new Intent();
            intent.putExtra("channel_tab_id", channelTabId);
            intent.putExtra("channel_page_id", channelPageId);
        }
        RuntimeCenter.getComponent(PreMainActivityManager.class).doPreMainActivityLogic(this, intent);
    }

    /**
     * Always finishes, but starts LiveMainActivity only when none is alive, so an existing main
     * screen is not stacked again.
     */
    private void directGoToMainActivity() {
        Logger.i(TAG, "directGoToMainActivity");
        Intent intent = new Intent(this, LiveMainActivity.class);
        if (channelTabId != 0 || channelPageId != 0) {
            intent.putExtra("channel_tab_id", channelTabId);
            intent.putExtra("channel_page_id", channelPageId);
        }

        if (!LiveMainActivity.isAlive()) {
            this.startActivity(intent);
        }
        finish();
    }

    @Override
    public void onLoginFail(int code, String msg) {
        super.onLoginFail(code, msg);

        LogUtil.e(TAG, "[tab]LauncherActivity onLoginFail");
        // Removing the 3-second task first stops it from also navigating after this failure.
        ThreadCenter.removeUITask(this, delayedLaunchMainPageTask);
        AppRuntime.getLauncher().onLoginFail();

        LogUtil.e(TAG, "login fail code=" + code + ", errInfo=" + msg);

        // Login opens only when the state is neither BUSY nor SUCCEED, so a retry in progress or a
        // login that already succeeded is left alone.
        if (AppRuntime.getLoginManager().getLoginState() != ILoginManager.LoginState.BUSY &&
                AppRuntime.getLoginManager().getLoginState() != ILoginManager.LoginState.SUCCEED) {
            goToLoginActivity();
        }
    }

    /**
     * 跳转到登录Activity
     */
    private void goToLoginActivity() {
        // Delayed by LauncherUtil.getStartupDelay() and checked with isFinishing when it runs, so
        // a launcher that already finished by then does not open login. finish comes before the
        // transition override, and start failures are logged.
        ThreadCenter.postDelayedUITask(this, () -> {
            if (!isFinishing()) {
                try {
                    Intent intent = new Intent("now.app.login.od");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                    AppRuntime.getContext().startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.activity_fade_in, com.tencent.room.R.anim.activity_stay);
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        }, LauncherUtil.getStartupDelay());
    }
}
