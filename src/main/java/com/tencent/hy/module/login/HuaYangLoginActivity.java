/*
 * Runs the login screen. It picks a layout by install source, shows the QQ and WeChat buttons
 * depending on whether the WeChat app is installed, and sends every login click through
 * checkProtocolAgreed first, with agreement stored under privacyKey. A click that passes shows
 * progressDialog and calls loginWithPlatform, which first logs out a non-guest session and then
 * calls doPlatformLogin. On success, navigation waits for MainPageHelper to report a tab and page;
 * on failure, errType picks a dialog or a toast. onResume rebuilds all click wiring and shows
 * errors passed in the intent or left behind by a kick-out record, and agreeing to the protocol
 * also starts permission requests and deferred launcher work.
 */
package com.tencent.hy.module.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sahasbhop.apngview.ApngImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.event.LoginSuccessEvent;
import com.tencent.hy.kernel.account.AccountMisc;
import com.tencent.hy.module.login.util.KickOutUtils;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.misc.rxviews.RxView;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.antibot.ABotSenceUtil;
import com.tencent.now.app.common.widget.QTXProgressDialog;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.start.abtest.StartupAbTestMgr;
import com.tencent.now.app.start.location.TLocationManager;
import com.tencent.now.app.startup.LauncherThemeActivity;
import com.tencent.now.app.startup.logic.SplashMgr;
import com.tencent.now.app.subscriberecommend.PreMainActivityManager;
import com.tencent.now.app.web.MainProcessDefaultWebActivity;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.baseactivity.LoginParamsUtils;
import com.tencent.now.framework.login.ILoginManager;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.now.framework.report.ExternalStartReportMgr;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.source.SourceManager;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;
import com.tencent.outsourcedef.model.ServerConfig;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class HuaYangLoginActivity extends AppActivity implements ThreadCenter.HandlerKeyable {

    /**
     * Value of the "from" extra that, like "changeaccount", makes isTnowOpenOrChange true, so Back
     * falls through to default handling while an account is logged in.
     */
    public static final String FROM_TNOW_OPEN = "tnow_open";
    /**
     * Set by each login click and cleared by dismissProgress, so it is non-null only while a login
     * started here has not yet finished or been cancelled.
     */
    QTXProgressDialog progressDialog;
    /**
     * Saved and restored through the instance-state methods below and set to false at the end of
     * every onResume.
     */
    boolean firstOpen = true;
    boolean protocolPending = false;
    boolean superviseDialog = false;
    /**
     * Read from the intent in onCreate and null when absent; it decides both the post-login route
     * (isChangeAccount) and the Back-key behaviour (isTnowOpenOrChange).
     */
    private String from;
    private CheckBox userProtocolCheck;
    /**
     * Holds the most recent agreement dialog. It is never reset to null, so once any prompt has
     * been built, onResume stops prompting on its own.
     */
    private QQCustomDialog protocolDialog;
    private ImageView videoFirstFrame;
    /**
     * Holds the three button-click subscriptions; it is cleared on every resume and disposed in
     * onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * StorageCenter flag for protocol agreement; it defaults to false, so a first launch shows the
     * agreement prompt.
     */
    private final String privacyKey = "SP_KEY_AGREE_PRIVACY";
    ApngImageLoader.ApngConfig apngConfig = new ApngImageLoader.ApngConfig(0, true, false);
    /**
     * Caches the red-packet image in memory and on disk; RGB_565 uses 2 bytes per pixel instead of
     * the 4 of ARGB_8888.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dontAutoLogin();
        super.onCreate(savedInstanceState);
        // Must come before setContentView in initContentView, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContentView();
        // Notched screens get NotchUtil's adjustment; all other screens go plain fullscreen with
        // the window background removed.
        if (NotchUtil.hasNotch()) {
            NotchUtil.adjustActivity(this, null, true);
        } else {
            getWindow().setBackgroundDrawable(null);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        PseudoProtoProxy pseudoProtoProxy = AppRuntime.getComponent(PseudoProtoProxy.class);
        // Reports that the login page was shown, together with any pending pseudo-proto link data.
        ExternalStartReportMgr.reportLoginPage(pseudoProtoProxy.getTodoProtoUriParser(), pseudoProtoProxy.getProtoRawUri());
        initVideoFrame();
        if (getIntent() != null) {
            // A failure while reading extras leaves the defaults in place: superviseDialog false
            // and from null.
            try {
                superviseDialog = getIntent().getBooleanExtra("supervise_dialog", false);
                from = getIntent().getStringExtra("from");
            } catch (Exception ignored) {
            }
        }
        // Removes the multi-process stored entry under the storage key built for a null id each
        // time the page is created.
        MultiProcessStorageCenter.remove(ServerConfig.getStorageKey((Long) null));
        Log.e("login_activity", "[tab] remove " + ServerConfig.getStorageKey((Long) null) + " storage ");
    }

    // 在登录页显示启动红包
    private void showStartupRedPackage() {
        // Fades from fully transparent to opaque over 500 ms; setFillAfter keeps the opaque end
        // state, and the same animation instance drives all three views.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        animation.setFillAfter(true);
        final View content = findViewById(R.id.startup_red_package);
        content.setVisibility(View.VISIBLE);
        APngImageView animateView = (APngImageView) findViewById(R.id.startup_red_package_animate);
        // Plays the animated image into animateView using the cached displayOptions and
        // apngConfig, with no load listener.
        ApngImageLoader.getInstance().displayApng("drawable://2130839337", animateView, displayOptions, apngConfig, null);
        Button qqBtn = (Button) findViewById(R.id.btnLoginByQQ);
        Button wxBtn = (Button) findViewById(R.id.btnWxLogin);
        // Both login buttons are restyled to match the banner while it is visible.
        qqBtn.setBackgroundResource(R.drawable.login_btn_corners_startup_red_package);
        qqBtn.setTextColor(Color.parseColor("#846751"));
        wxBtn.setBackgroundResource(R.drawable.login_btn_corners_startup_red_package);
        wxBtn.setTextColor(Color.parseColor("#846751"));

        content.startAnimation(animation);
        qqBtn.startAnimation(animation);
        wxBtn.startAnimation(animation);
        // 红包出现上报
        new ReportTask()
                .setModule("now_registered_popups")
                .setAction("banner_exposure")
                .send();
    }

    /**
     * Must run in onCreate, because onStop, onRestart and onResume all use videoFirstFrame without
     * a null check.
     */
    private void initVideoFrame() {
        videoFirstFrame = findViewById(R.id.video_first_frame);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The first-frame image is shown again whenever the page stops, and is also made visible
        // on restart and resume.
        videoFirstFrame.setVisibility(View.VISIBLE);
    }

    private void initContentView() {
        LogUtil.i("login_activity", "source=" + SourceManager.getInstance().getSourceType());
        // Huawei-sourced installs get activity_huawei_login and everything else gets
        // activity_new_login; both layouts need every view id that onResume looks up, or the
        // unchecked calls there throw.
        boolean isHuawei = SourceManager.getInstance().isHuawei();
        int layoutId = isHuawei ? R.layout.activity_huawei_login : R.layout.activity_new_login;
        setContentView(layoutId);
    }

    private void loginWithPlatform(final Platform platform) {
        // A logged-in non-guest account is logged out first, and the login resumes in the logout
        // callback; guests and logged-out users go straight to doLogin.
        if (AppRuntime.getLoginManager().isLoggedIn() && !AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getLoginManager().logout(new OnLogoutResult() {
                @Override
                public void onLogout() {
                    doLogin(platform);
                }
            }, false);
        } else {
            doLogin(platform);
        }
    }

    private void doLogin(Platform platform) {
        // A null payload means an ordinary login; loginCancelReturn instead passes a payload
        // carrying cancelReturnLogin.
        doPlatformLogin(platform, null);
    }

    private void loginCancelReturn(Platform platform) {
        // Used only after the user confirms in showCancelReturnDialog, so the retry is marked as a
        // login during the deactivation cooling-off period.
        Intent payload = new Intent();
        payload.putExtra("cancelReturnLogin", true);
        doPlatformLogin(platform, payload);
    }

    private void doPlatformLogin(Platform platform, Intent payload) {
        AppRuntime.getLoginManager().loginWithBizData(platform, LoginParamsUtils.createLoginBizData(), payload, new OnLoginResult() {
            @Override
            public void onSucceed() {
                // Nothing after login happens until MainPageHelper reports the tab and page ids,
                // so LoginSuccessEvent, dismissing the progress dialog and navigation all run
                // inside this callback.
                MainPageHelper.loadTabAndPage(new MainPageHelper.ITabAndPageCallBack() {
                    @Override
                    public void onTabAndPageResult(int tabId, int pageId) {
                        EventCenter.post(new LoginSuccessEvent());
                        dismissProgress();
                        LogUtil.i("login_activity", "doPlatformLogin onSucceed=");
                        // Leaves fullscreen once login succeeds, so the screens that follow keep
                        // the status bar.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                        ReportTask task = new ReportTask();
                        task.setModule("client");
                        task.setAction("login");
                        task.send();

                        // Switching account kills the ":tool", ":account" and ":midasPay"
                        // processes and restarts through LauncherThemeActivity, passing 3 and this
                        // process id, instead of opening the main page.
                        if (isChangeAccount()) {

                            AppUtils.process.killProcess(AppConfig.getPackageName() + ":tool");
                            AppUtils.process.killProcess(AppConfig.getPackageName() + ":account");
                            AppUtils.process.killProcess(AppConfig.getPackageName() + ":midasPay");

                            Bundle bundle = new Bundle();
                            bundle.putInt("KEY_MAIN_PROCESS_ID", android.os.Process.myPid());
                            LauncherThemeActivity.startLauncherThemeActivity(3, android.os.Process.myPid());
                        } else {
                            // Unless AccountMisc asks to finish at once, a main-page intent is
                            // built and passed to PreMainActivityManager.
                            boolean finishImmediatly = AccountMisc.getInstance().shouldFinishImmediately();
                            if (!finishImmediatly) {
                                // 进入直播
                                Intent intent = new Intent(getApplicationContext(), LiveMainActivity.class);
                                intent.putExtra("need_recent", true);
                                // The ids go into the intent only when at least one of them is
                                // non-zero: tab 0 and page 0 omit both, while tab 2 and page 0
                                // pass both.
                                if (!(tabId == 0 && pageId == 0)) {
                                    intent.putExtra("channel_tab_id", tabId);
                                    intent.putExtra("channel_page_id", pageId);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // 预热mainActivity
                                RuntimeCenter.getComponent(PreMainActivityManager.class).doPreMainActivityLogic(HuaYangLoginActivity.this, intent);
                            }

                            // 加载开屏
                            new SplashMgr().preloadSplash(AccountMisc.getInstance().getSplashCfg());

                            // A pending pseudo-proto link is reported and then handled after
                            // login, followed by the "handle_tnow" command.
                            if (AppRuntime.getComponent(PseudoProtoProxy.class).hasTodoProto()) {
                                PseudoProtoProxy pseudoProtoProxy = AppRuntime.getComponent(PseudoProtoProxy.class);
                                ExternalStartReportMgr.reportJump(pseudoProtoProxy.getTodoProtoUriParser(), pseudoProtoProxy.getProtoRawUri());
                                AppRuntime.getComponent(PseudoProtoProxy.class).handleProto();
                                sendCmdForAdBtn("handle_tnow");
                            }
                            // This activity is finished here only on the finish-immediately path;
                            // on the other path it is not finished by this code.
                            if (finishImmediatly) {
                                finish();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int errType, final String errMsg) {
                // Every failure dismisses the progress dialog first, and errType then chooses the
                // UI.
                dismissProgress();
                switch (errType) {
                    case 101: {
                        // 进入注销冷静期
                        showCancelReturnDialog(errMsg, platform);
                    }
                    break;
                    case 300: {
                        // 被禁止登陆
                        String url = AppRuntime.getLoginManager().getUpgradeInfo().url;
                        String msg = errMsg;
                        showUpgradeDialog(url, msg);
                    }
                    break;
                    case 2026: {
                        // Only a null message is replaced; an empty one reaches showLoginError,
                        // which swaps in its own network-error text.
                        String msg = errMsg != null ? errMsg : "帐号暂时被限制登录，如有疑问请联系官方客服";
                        showLoginError(msg);
                    }
                    break;
                    case 100: {
                        // Same fallback rule as case 2026, but the default text names a device
                        // restriction instead of an account restriction.
                        String msg = errMsg != null ? errMsg : "设备暂时被限制登录，如有疑问请联系官方客服";
                        showLoginError(msg);
                    }
                    break;
                    default: {
                        // 普通错误
                        if (!TextUtils.isEmpty(errMsg)) {
                            UIUtil.showToast(errMsg, false, Toast.LENGTH_LONG);
                        }
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("first_open", firstOpen);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The current value serves as the default, so a bundle without the key keeps firstOpen
        // unchanged.
        firstOpen = savedInstanceState.getBoolean("first_open", firstOpen);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        videoFirstFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, without the hasNotch check that onCreate uses.
        NotchUtil.adjustActivity(this, null, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // View lookups and listeners are redone on every resume; the last resume's click
        // subscriptions are cleared before the new ones set their listeners.
        disposables.clear();
        videoFirstFrame.setVisibility(View.VISIBLE);
        // Views are looked up again on each resume, and the listeners below replace the previous
        // ones.
        userProtocolCheck = (CheckBox) findViewById(R.id.btnUserProtocolCheck);
        Button loginByQQ = (Button) findViewById(R.id.btnLoginByQQ);
        Button loginByWeChat = (Button) findViewById(R.id.btnWxLogin);
        final Button centerBtnLoginByQQ = (Button) findViewById(R.id.centerBtnLoginByQQ);

        {
            // init UI
            loginByQQ.setVisibility(View.GONE);
            loginByWeChat.setVisibility(View.GONE);
            centerBtnLoginByQQ.setVisibility(View.GONE); // 没安装微信时
        }

        // throttleFirst drops any click within one second of the last accepted one, so a double
        // tap starts only one login; login proceeds only if checkProtocolAgreed reports agreement.
        Disposable qqDisposable = RxView.clicks(loginByQQ)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> checkProtocolAgreed(new ProtocolCallback() {
                    @Override
                    public void onResult(boolean should) {
                        if (should) {
                            progressDialog = QTXProgressDialog.show(HuaYangLoginActivity.this, "", 80.0F);
                            // keyListener lets Back cancel a login that is still busy.
                            progressDialog.setOnKeyListener(keyListener);
                            NotchUtil.adjustWindow(progressDialog.getWindow(), null, true);
                            loginWithPlatform(Platform.QQ);

                            //埋点
                            new ReportTask().setModule("qq_login").setAction("click").send();
                            // Index 0 marks a QQ click and 1 a WeChat click, matching the indices
                            // given to bindLoginButton below.
                            ABotSenceUtil.reportLoginClick(0);
                        }
                    }
                }));

        // Same flow as loginByQQ; this centred button is the only one shown when WeChat is not
        // installed.
        Disposable centerQqDisposable = RxView.clicks(centerBtnLoginByQQ)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> checkProtocolAgreed(new ProtocolCallback() {
                    @Override
                    public void onResult(boolean should) {
                        if (should) {
                            progressDialog = QTXProgressDialog.show(HuaYangLoginActivity.this, "", 80.0F);
                            progressDialog.setOnKeyListener(keyListener);
                            NotchUtil.adjustWindow(progressDialog.getWindow(), null, true);
                            loginWithPlatform(Platform.QQ);

                            //埋点
                            new ReportTask().setModule("qq_login").setAction("click").send();
                            ABotSenceUtil.reportLoginClick(0);
                        }
                    }
                }));

        Disposable weChatDisposable = RxView.clicks(loginByWeChat)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> checkProtocolAgreed(new ProtocolCallback() {
                    @Override
                    public void onResult(boolean should) {
                        if (should) {
                            // Unlike the two QQ paths, this path does not pass the progress window
                            // to NotchUtil.adjustWindow.
                            progressDialog = QTXProgressDialog.show(HuaYangLoginActivity.this, "", 80.0F);
                            progressDialog.setOnKeyListener(keyListener);
                            loginWithPlatform(Platform.WX);
                            // 埋点
                            new ReportTask().setModule("wx_login").setAction("click").send();
                            ABotSenceUtil.reportLoginClick(1);
                        }
                    }
                }));
        {
            // Tracking these subscriptions lets the next onResume's clear and onDestroy's dispose
            // unsubscribe them.
            disposables.add(qqDisposable);
            disposables.add(weChatDisposable);
            disposables.add(centerQqDisposable);
        }

        {
            // init UI
            boolean userCheck = StorageCenter.getBoolean(privacyKey, false);
            // Setting the checkbox before attaching the listener keeps this restore from writing
            // the same value back to storage.
            userProtocolCheck.setChecked(userCheck);
            userProtocolCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                StorageCenter.putBoolean(privacyKey, isChecked);
            });
            // 如果本地没有存储同意用户协议，则显示一个询问的dialog，选同意为选择checkbox, 选不同意不做任何操作。
            boolean shouldShowDialog = !userCheck && protocolDialog == null;
            // Because protocolDialog is never reset, this automatic prompt appears at most once
            // per activity instance, and not at all if a login click already built a dialog.
            if (shouldShowDialog) {
                checkProtocolAgreed(should -> {
                    // 同意隐私协议
                    if (should) {
                        // The change listener stores true; the dialog's agree button also calls
                        // setUserProtocolCheck(true), which starts the permission flow.
                        userProtocolCheck.setChecked(true);
                    }
                });
            }
        }
        // button 默认全部不显示
        {
            // Whether the WeChat app is installed decides which buttons are shown and which of
            // them get bound for reporting.
            IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(), true);
            boolean wxInstalled = api.isWXAppInstalled();
            if (!wxInstalled) {
                centerBtnLoginByQQ.setVisibility(View.VISIBLE);
                // 埋点
                ABotSenceUtil.bindLoginButton(0, centerBtnLoginByQQ);
            } else {
                loginByQQ.setVisibility(View.VISIBLE);
                loginByWeChat.setVisibility(View.VISIBLE);
                // 埋点
                ABotSenceUtil.bindLoginButton(0, loginByQQ);
                ABotSenceUtil.bindLoginButton(1, loginByWeChat);
            }
        }

        {
            // 处理被踢下线等错误提示
            if (getIntent() != null) {
                // -1 means the intent carries no error.
                int errType = getIntent().getIntExtra("KEY_ERR_TYPE", -1);
                LogUtil.d("login_activity", "get error type: " + errType);
                String errMsg = getIntent().getStringExtra("KEY_ERR_MSG");

                KickOutUtils utils = new KickOutUtils();
                LogUtil.d("login_activity", "hasKickOutData  " + utils.hasKickOut() + " errType " + utils.getKickOutCode() + " msg " + utils.getKickOutMsg());
                // An error in the intent takes precedence; stored kick-out data is used only when
                // the intent has none, and it is cleared in both cases so it shows only once.
                if (errType == -1 && utils.hasKickOut()) {
                    errType = utils.getKickOutCode();
                    errMsg = utils.getKickOutMsg();
                }
                utils.clearKickOut();
                // Codes 2, 4, 5 and 6 show errMsg in a dialog, with default text if it is empty;
                // code 1 shows the upgrade dialog; any other code shows nothing.
                switch (errType) {
                    case 2: {
                        showLoginError(errMsg);
                    }
                    break;
                    case 4:
                        showLoginError(errMsg);
                        break;
                    case 5:
                        showLoginError(errMsg);
                        break;
                    case 6:
                        showLoginError(errMsg);
                        break;
                    case 1: {
                        // 客户端升级提示
                        final String url = getIntent().getStringExtra("KEY_UPGRADE_URL");
                        showUpgradeDialog(url, errMsg);
                    }
                    break;
                }
                // Resetting the extra stops a later resume with the same intent from showing the
                // dialog again.
                getIntent().putExtra("KEY_ERR_TYPE", -1);
            }
        }
        firstOpen = false;
        protocolPending = false;

        {
            ((TextView) findViewById(R.id.txtUserProtocolMark)).setOnClickListener(v -> setUserProtocolCheck(!userProtocolCheck.isChecked()));
            findViewById(R.id.user_protocol_container).setOnClickListener(v -> setUserProtocolCheck(!userProtocolCheck.isChecked()));
            findViewById(R.id.btnUserProtocolCheck).setOnClickListener(v -> setUserProtocolCheck(userProtocolCheck.isChecked()));
            ((TextView) findViewById(R.id.txtUserProtocol)).setOnClickListener(v -> openUserAgreement());
            findViewById(R.id.txtUserPrivacy).setOnClickListener(v -> openPrivacyPolicy());
        }
    }


    void showLoginError(String errMsg) {
        // A null or empty message is replaced with the default network-error text.
        String msg = TextUtils.isEmpty(errMsg) ? "网络异常，请重试(50003)" : errMsg;
        LogUtil.d("login_activity", "user login fail: " + msg);
        NowDialogUtil.createDialog(this, null, msg, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    void showCancelReturnDialog(String msg, Platform platform) {
        // The default text describes the 180-day deactivation cooling-off period. "取消" only closes
        // the dialog, while "登录" retries through loginCancelReturn with the same platform.
        String errMsg = TextUtils.isEmpty(msg) ? "当前账号已注销，还未超过180天的注销冷静期。用该账号重新登录会视为放弃注销，是否登录？" : msg;
        LogUtil.d("login_activity", "user login cancel return: " + errMsg);
        NowDialogUtil.createDialog(this, 0, null, errMsg, "取消", "登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loginCancelReturn(platform);
            }
        }).show();
    }

    void showUpgradeDialog(final String url, String errMsg) {
        LogUtil.d("login_activity", "app ban for upgrading, url: " + url + ", msg: " + errMsg);
        // The dialog has a single "立即升级" button, which opens url with ACTION_VIEW.
        NowDialogUtil.createDialog(this, null, errMsg, "立即升级", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 打开用户协议页
     */
    private void openUserAgreement() {
        // The page opens in MainProcessDefaultWebActivity, which receives the address through the
        // "url" extra.
        Intent intent = new Intent(this, MainProcessDefaultWebActivity.class);
        intent.putExtra("url", "https://agreements.example/user-agreement");
        startActivity(intent);
    }

    /**
     * 打开隐私政策页
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, MainProcessDefaultWebActivity.class);
        intent.putExtra("url", "https://agreements.example/privacy-policy");
        startActivity(intent);
    }

    private void checkProtocolAgreed(HuaYangLoginActivity.ProtocolCallback callback) {
        // An already-checked box answers true right away without a dialog; the callback may be
        // null.
        if (userProtocolCheck != null && userProtocolCheck.isChecked()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        // Any earlier prompt is dismissed, so only one agreement dialog is on screen at a time.
        if (protocolDialog != null) {
            protocolDialog.dismiss();
        }
        protocolDialog = NowDialogUtil.createDialog(this, "用户协议与隐私政策概要", "", "取消", "同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(true);
                }
                // The callback runs before agreement is stored, so a pending login starts before
                // the permission requests that setUserProtocolCheck(true) issues.
                setUserProtocolCheck(true);
            }
        });

        TextView view = protocolDialog.getMessageTextView();
        // The message view is made multi-line and clickable so the long text wraps and its links
        // respond.
        view.setSingleLine(false);
        view.setTextSize(13);
        view.setLineSpacing(5, (float) 1.15);
        view.setVisibility(View.VISIBLE);
        view.setClickable(true);

        SpannableStringBuilder ssb = new SpannableStringBuilder(
                "欢迎使用示例直播APP！请你务必审慎阅读、充分理解《服务协议》和《隐私政策》的各条款，包括但不限于：\n"
                        + "1、为了向你提供直播互动服务，我们需要收集你的设备信息、操作日志等相关信息；\n"
                        + "2、为了您使用视频读取、上传分享等功能，我们会申请访问您设备上的照片、文件和媒体内容权限，收集您的相册或内存卡信息；\n"
                        + "3、为了您使用视频拍摄、声音录制功能，我们会申请访问您设备上的麦克风、摄像头权限；\n"
                        + "4、为了向你推荐附近的主播，我们需要收集你的经纬度信息或其对应的地理位置相关信息；\n"
                        + "5、你可以在\"设置\"中访问、更正你的个人信息。\n"
                        + "你可以通过阅读完整版《服务协议》和 《隐私政策》了解详细信息。如你同意, 请点击“同意“开始我们的服务。");
        // 末段《服务协议》与《隐私政策》的位置
        if (ssb.length() >= 273) {
            // Each span is added only when the text reaches its end offset, because setSpan throws
            // IndexOutOfBoundsException for offsets past the end of the text.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUserAgreement();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links are drawn in #576B95 without an underline; the privacy span below uses
                    // the same styling.
                    int mColor = Color.parseColor("#576B95");
                    ds.setColor(mColor);
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }
            }, 267, 273, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        if (ssb.length() >= 280) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openPrivacyPolicy();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    int mColor = Color.parseColor("#576B95");
                    ds.setColor(mColor);
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }
            }, 274, 280, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        view.setText(ssb);
        // ClickableSpan only gets taps when a LinkMovementMethod is installed on the TextView.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        protocolDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result data dismisses the progress dialog, and super.onActivityResult is called
        // in every case.
        if (data == null) {
            dismissProgress();
        } else {
            LoginUtil.QQAuthRsp resp = new LoginUtil.QQAuthRsp();
            resp.retCode = requestCode;
            resp.retMsg = resultCode;
            resp.extraData = data;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Safe to call repeatedly; setting the field to null makes later calls do nothing.
     */
    void dismissProgress() {
        // 收起进度
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back on this page exits the whole app unless the page was opened for an account switch
        // or a tnow open while an account is logged in. Exiting finishes every activity and flags
        // onDestroy to call System.exit(0), and the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getAction() == KeyEvent.ACTION_DOWN) &&
                (!isTnowOpenOrChange() || !AppRuntime.getLoginManager().isLoggedIn())) {
            AppRuntime.getActivityMgr().finishAllActivities();
            exitOnDestroy = true;
            return ret;
        }

        // For example, with from "changeaccount" and a logged-in account, Back gets the default
        // handling.
        ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    private boolean exitOnDestroy = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.exit(0) stops the process here, so the disposal below runs only on a normal
        // destroy.
        if (exitOnDestroy) {
            LogUtil.i("login_activity", "System.exit(0)");
            System.exit(0);
        }
        disposables.dispose();

        if (progressDialog != null) {
            // Detaches keyListener from a progress dialog that is still referenced.
            progressDialog.setOnKeyListener(null);
        }
    }

    @Override
    public void onLoginFail(int errType, String errMsg) {
        super.onLoginFail(errType, errMsg);

    }

    /**
     * 是否从切换账号进入
     */
    private boolean isChangeAccount() {
        return !TextUtils.isEmpty(from) && "changeaccount".equals(from);
    }

    private boolean isTnowOpenOrChange() {
        // True only when from is "changeaccount" or FROM_TNOW_OPEN; a null or empty value gives
        // false.
        return !TextUtils.isEmpty(from) && ("changeaccount".equals(from) || FROM_TNOW_OPEN.equals(from));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the storage request (code 101) completes, the phone-state request (code 100)
        // follows, whatever the grant result was.
        if (101 == requestCode) {
            requestPermission(Manifest.permission.READ_PHONE_STATE, 100);
        }
    }

    /**
     * <p>
     * 委托点击事件，与checkbox绑定，以同一对象处理
     *
     * @param set 是否同意隐私协议 - true: 用户同意了, false：未同意
     */
    private void setUserProtocolCheck(boolean set) {
        // Always stores the new value. Only when it is true and DeviceUtils reports that
        // permissions are needed does it go on to request permissions, run the launcher's lazy
        // tasks, notify privacy agreement and check for the startup red packet.
        Log.i("login_activity", "setUserProtocolCheck");
        if (userProtocolCheck != null) {
            userProtocolCheck.setChecked(set);
        }
        StorageCenter.putBoolean(privacyKey, set);
        if (set && DeviceUtils.isPermissionNeeded()) {
            Log.i("login_activity", "fristRequestPermission begin");
            /*
             * 记录已经请求过权限
             */
            DeviceUtils.markPermissionRequested();

            // Storage is requested first; phone state is asked for here only when storage is
            // already granted, and otherwise onRequestPermissionsResult chains it.
            if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
            } else if (!isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                requestPermission(Manifest.permission.READ_PHONE_STATE, 100);
            }
            // The hasRunLazyTasks check keeps the lazy tasks from running more than once, even if
            // agreement is toggled again.
            if (!AppRuntime.getLauncher().hasRunLazyTasks()) {
                AppRuntime.getLauncher().runLazyTasks();
            }

            AppRuntime.getLauncher().onPrivacyAgreed();
            sendCmdForAdBtn("startup");

            RuntimeCenter.getComponent(TLocationManager.class);

            Log.i("login_activity", "fristRequestPermission end");

            // The banner appears only if StartupAbTestMgr invokes the callback; whether a
            // pseudo-proto link is pending is passed along to that check.
            RuntimeCenter.getComponent(StartupAbTestMgr.class).checkStartupRedPackage(() -> {
                showStartupRedPackage();
            }, AppRuntime.getComponent(PseudoProtoProxy.class).hasTodoProto());
        }
    }

    /**
     * Receives true when the user has agreed, either because the box was already checked or
     * because "同意" was pressed, and false on "取消".
     */
    public interface ProtocolCallback {
        void onResult(boolean should);
    }

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back while login is BUSY dismisses the progress dialog and logs out with true;
            // returning false leaves the key unconsumed, so the dialog's own Back handling still
            // applies.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    AppRuntime.getLoginManager().getLoginState() == ILoginManager.LoginState.BUSY) {
                dismissProgress();
                AppRuntime.getLoginManager().logout(new OnLogoutResult() {
                    @Override
                    public void onLogout() {

                    }
                }, true);
            }
            return false;
        }
    };
}
