/*
 * Hosts a web page inside an activity and connects it to the rest of the app across processes.
 * onCreate copies intent extras into fields in initData, builds mWebManager through WebBuilder
 * with this activity as the parent proxy, attaches the web views into the layout's container and
 * loads mUrl. Lifecycle, key, back and new-intent calls are forwarded to mWebAdapter. Named
 * multi-process events and network changes are turned into JavaScript callbacks through
 * JSCallDispatcher. onDestroy unregisters every event name registered here, releases the adapter
 * and manager, then nulls them so the null checks elsewhere stop further forwarding.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.javascriptinterface.DeviceJavacriptInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.WebBuilder;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IWebViewHelper;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.login.OnLogoutResult;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.qui.NowDialogUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.webview.R;
import com.tencent.webview.coreapi.WebViewCoreApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * H5容器页面
 */
public abstract class BaseWebActivity extends AppActivity implements IWebActivityOperator, IWebParentProxy {

    /**
     * Request code for the group-name editor; onActivityResult forwards the "newName" extra to the
     * page's titleEdit callback only on RESULT_OK.
     */
    public static final int CODE_MODIFY_GROUP_NAME = 895;

    /**
     * Uses the runtime class, so each subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();

    public static final int PAY_REQUEST_CODE = 100;
    /**
     * Request code whose result is forwarded to the page as "medalCallback", but only when the
     * result code is 2.
     */
    public static final int WEAR_MEDAL_REQUEST_CODE = 112;


    /**
     * All extras of the launching intent, set in initData; stays null when the intent carries no
     * extras.
     */
    protected Bundle mBundle;

    protected OfflineWebView mWebView;
    protected String mUrl;

    protected String mCoverUrl;

    protected boolean mIsSafeUrl;
    public CommonActionBar mTitle;

    protected BaseWebAdapter mWebAdapter;
    protected BaseWebManager mWebManager;


    protected FrameLayout mContainer;
    /**
     * Resolved by name in the constructor and null when that class is absent from the app; both
     * initData and finish check for null before touching it reflectively.
     */
    protected Class<?> mQQNotifyUtil = null;


    // 进度条是否显示  默认为显示
    protected boolean isProgressVisible = true;

    // loading是否显示
    protected boolean isLoadingVisible = false;

    /**
     * Read from the "remove_loading_byweb" extra, defaulting to false.
     */
    protected boolean mHideLoadingByWeb = false;

    // 是否开启硬件加速
    protected boolean isHardwareAcceleration;

    // 是否禁止返回
    protected boolean isForbidGoBack;


    /**
     * A failed Class.forName is swallowed and leaves the field null, so the activity works without
     * the helper class.
     */
    protected BaseWebActivity() {
        try {
            mQQNotifyUtil = Class.forName("com.tencent.now.app.start.QQNotifyUtil");
        } catch (ClassNotFoundException e) {
            mQQNotifyUtil = null;
        }
    }

    /**
     * Registers the base JS modules first and then the extra ones from registerJSModuleExtra; an
     * instance is passed to WebBuilder in initWebManager.
     */
    class ExtraJsModuleRegistry extends BaseJSModuleRegistry {

        private ExtraJsModuleRegistry() {
        }

        @Override
        public void registerModules(JsModuleProvider provider) {
            super.registerModules(provider);
            registerJSModuleExtra(provider);
        }
    }

    private boolean isNeedRefresh = false;

    /**
     * Does nothing until both mWebAdapter and mWebManager exist, and drops repeats of the last
     * type sent. For example, wifi followed by wifi again dispatches only once. Types come from
     * onNetworkChange: 0 closed, 1 mobile, 2 wifi. The payload carries the previous network name
     * as oldType and the freshly read name as currentType.
     */
    private void notifyNetChangeToJS(int type) {
        if (mWebAdapter == null || mWebManager == null) {
            return;
        }

        if (type_last == type) {
            return;
        }

        // Recorded before dispatching, so the de-duplication holds even while this dispatch is
        // still running.
        type_last = type;

        new JSCallDispatcher(mWebManager).setEventName(
                mWebManager.getCallback("networkchange"))
                .setCode(0)
                .setUseOldFunc(true)
                .putParam("state", type_last)
                .putParam("oldType", mCurrentNetworkName)
                .putParam("currentType", DeviceJavacriptInterface.getNetworkName())
                .dispatch();
        // Updated only after dispatching, so the next event reports this network as its oldType.
        mCurrentNetworkName = DeviceJavacriptInterface.getNetworkName();
    }


    /**
     * Seeded in onCreate, so the first network event has a non-null oldType.
     */
    private String mCurrentNetworkName;

    /**
     * Overridable layout; onCreate expects it to contain a FrameLayout with id container and,
     * optionally, an action_bar view.
     */
    protected int getLayout() {
        return R.layout.activity_pullfresh_webview;
    }

    /**
     * Returns null when there is no intent or no action_bar view. "right_close" takes precedence
     * and replaces the left button with a right close icon. "hide_title_left" only hides the left
     * button. Otherwise the left button finishes the page.
     */
    protected CommonActionBar initActionBar() {
        CommonActionBar commonActionBar = null;
        final View actionBar = findViewById(R.id.action_bar);
        final Intent intent = getIntent();
        if (intent != null && actionBar != null) {
            commonActionBar = new CommonActionBar(this, actionBar);
            if (intent.getBooleanExtra("right_close", false)) {
                commonActionBar.hideLeftButton();
                commonActionBar.setRightIcon(R.drawable.pm_close, R.string.core_close);
                commonActionBar.setRightClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseWebActivity.this.finish();
                    }
                });
            } else if (intent.getBooleanExtra("hide_title_left", false)) {
                commonActionBar.hideLeftButton();
            } else {
                commonActionBar.setLeftClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseWebActivity.this.finish();
                    }
                });
            }

            // Makes the divider white so it blends in rather than being removed.
            if (intent.getBooleanExtra("hide_title_divider", false)) {
                commonActionBar.setDividerColor(R.color.color_white);
            }

            commonActionBar.show();
        }

        return commonActionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("LOAD_TAG", "Web click");
        // Starts the timer that is reported at the end of onCreate and again in onResume.
        PerformanceUtil.markStart("web_performance");

        Intent intent = getIntent();
        if (intent != null) {
            // The global sandbox flag is written only when the extra is present, so a missing
            // extra leaves its earlier value untouched.
            if (intent.hasExtra("DEV_PAY_SANDBOX")) {
                DebugSwitch.isPaySandbox = intent.getBooleanExtra("DEV_PAY_SANDBOX", false);
            }
        }

        // Keeps the keyboard hidden on entry and resizes the window when the keyboard later opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // If inflation throws, onCreate stops here with every web field still null; the lifecycle
        // methods null-check mWebAdapter and mWebManager, so they then do nothing.
        try {
            setContentView(getLayout());
        } catch (Exception e) {
            LogUtil.logException(e);
            return;
        }

        // Drops the window background so only the layout's own views draw.
        getWindow().setBackgroundDrawable(null);

        mContainer = (FrameLayout) findViewById(R.id.container);
        mTitle = initActionBar();
        // Must run before initWebManager, which reads mUrl, and before createWebConfig is used,
        // since that reads the flags set here.
        initData(intent);

        initWebManager(this.mUrl);

        // Without an adapter the page finishes at once, and none of the events below are
        // registered.
        mWebAdapter = mWebManager.getAdapter();
        if (mWebAdapter == null) {
            LogUtil.e(TAG, "Web Wrapper init failed");
            finish();
            return;
        }

        // The manager receives both the container and its parent, so it can place views around the
        // container as well as inside it.
        mWebManager.attachViews((ViewGroup) mContainer.getParent(), mContainer);

        mWebManager.loadCurrentUrl();

        // Other processes can ask this page to trim memory; level 0 is the same level onStop uses,
        // while onResume uses 1.
        AppRuntime.getComponent(MultiProcessEvent.class).register("visibleChange", new com.tencent.now.framework.eventcenter.OnEvent() {
            @Override
            public void onEvent(String eventName, Bundle data) {
                mWebAdapter.onTrimMemory(0);
            }
        });

        // Lets any process close this page by posting "finish_web_record".
        AppRuntime.getComponent(MultiProcessEvent.class).register("finish_web_record", new com.tencent.now.framework.eventcenter.OnEvent() {
            @Override
            public void onEvent(String eventName, Bundle data) {
                finish();
            }
        });

        // Falls back to the fixed name "_clientStateChange" when the page has registered no
        // clientStateChange callback, so the notification is still sent.
        AppRuntime.getComponent(MultiProcessEvent.class).register("BlockForWeb", new com.tencent.now.framework.eventcenter.OnEvent() {
            @Override
            public void onEvent(String eventName, Bundle bundle) {

                String callback = mWebManager.getCallback("clientStateChange");
                if (TextUtils.isEmpty(callback)) {
                    callback = "_clientStateChange";
                }
                new JSCallDispatcher(mWebManager).setEventName(callback).setCode(0)
                        .putParam("businessId", 1)
                        .putParam("state", 1).dispatch();

            }
        });

        // Baseline for the oldType value reported by the first network change.
        mCurrentNetworkName = DeviceJavacriptInterface.getNetworkName();

        initIPC();

        // The balance query runs only when the intent both asks for it and carries "account_st"
        // bytes; a missing "my_uin" is sent as 0.
        if (intent != null && intent.getBooleanExtra("query_balance", false)) {
            byte[] st = intent.getByteArrayExtra("account_st");
            if (st != null) {
                long my_uin = intent.getLongExtra("my_uin", 0);
                BalanceHelper.queryBalanceByUin(my_uin, st);
            }
        }

        PerformanceUtil.reportTime("web_performance", "onCreate finish");

        // KEY_ERR_TYPE defaults to -1, so the dialog appears only when a caller sets it to 6.
        // Cancel does nothing. Confirm logs out, clears the session, starts the login screen in a
        // new cleared task, and then ends this process.
        int errorType = getIntent().getIntExtra("KEY_ERR_TYPE", -1);
        String msg = getIntent().getStringExtra("KEY_ERR_MSG");
        if (errorType == 6) {
            NowDialogUtil.createDialog(this, null, msg, "取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppRuntime.getLoginManager().logout(new OnLogoutResult() {
                        @Override
                        public void onLogout() {
                            Intent intent = new Intent("now.app.login.od");
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK);

                            AppRuntime.getSession().clear();
                            AppRuntime.getContext().startActivity(intent);
                            // getPid looks the process up by the configured process name and
                            // returns -1 when it is not found.
                            android.os.Process.killProcess(getPid(getApplicationContext(),
                                    AppConfig.getProcessName()));
                            System.exit(0);
                        }
                    }, true);
                }
            }).show();
        }

        // The notice is shown only while inFont is true, that is between onResume and onPause, so
        // a page in the background ignores the event.
        AppRuntime.getComponent(MultiProcessEvent.class).register("teenage_notice", new com.tencent.now.framework.eventcenter.OnEvent() {

            @Override
            public void onEvent(String event, Bundle bundle) {
                LogUtil.e("ITeenageCareImpl", "multi processor onRecv, state = " + bundle.getString("state"));
                if (inFont) {
                    Outsource.ITeenageDef.showTeenageNotice(new Tuple<String>(bundle.getString("state")), new Tuple<FragmentActivity>(BaseWebActivity.this));
                }
            }
        });
    }

    /**
     * Returns the pid of the first running process whose name matches exactly. It returns -1 when
     * the service is unavailable, when the process list is null or when nothing matches.
     */
    static int getPid(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo proInfo : am.getRunningAppProcesses()) {
                if (proInfo.processName.equals(processName)) {
                    return proInfo.pid;
                }
            }
        }

        return -1;
    }

    /**
     * Copies extras into fields. Missing keys fall back to defaults: progress bar on, hardware
     * acceleration on, loading overlay off, back allowed. The 4G-tips flag is written to a static
     * field shared with NetworkUtil.
     */
    private void initData(Intent intent) {
        if (null != intent) {
            this.mBundle = intent.getExtras();

            if (null != mBundle) {
                NetworkUtil.hasShown4gTips = mBundle.getBoolean("has_show_4g_tips");
                this.mUrl = mBundle.getString("url");
                this.mIsSafeUrl = mBundle.getBoolean("safe_url");
                this.mCoverUrl = mBundle.getString("cover_url");
                this.isProgressVisible = mBundle.getBoolean("progress_visible", true);
                this.isHardwareAcceleration = mBundle.getBoolean("is_hardware_acceleration", true);
                this.mHideLoadingByWeb = mBundle.getBoolean("remove_loading_byweb", false);

                this.isLoadingVisible = mBundle.getBoolean("show_loading", false);
                this.isForbidGoBack = mBundle.getBoolean("forbidden_go_back", false);

                // The progress bar overrides the loading overlay. For example, "show_loading" true
                // with "progress_visible" absent gives progress true, so loading is forced back to
                // false.
                if (isProgressVisible) {
                    isLoadingVisible = false;
                }

                // Writes the extra into the helper's static sSelectedUinJsonArray, which finish
                // later reads back. getDeclaredField throws when the field is absent rather than
                // returning null, and the catch below logs it.
                if (null != mQQNotifyUtil) {
                    try {
                        Field f3 = mQQNotifyUtil.getDeclaredField("sSelectedUinJsonArray");
                        if (f3 != null) {
                            f3.set(mQQNotifyUtil, mBundle.getString("selected_uins_json_array"));
                        }
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                }

            }
        }

        // Runs even with a null intent and records the runtime class name followed by CRLF.
        Outsource.IAppApiDef.setExtraInfo("webview_class_name", getClass().getSimpleName() + "\r\n");
    }

    /**
     * 初始化WebManager
     */
    private void initWebManager(String url) {
        // When the builder reports a created web view, initH5 configures it. React Native support
        // is left unset, and the extended registry adds this activity's extra JS modules.
        mWebManager = new WebBuilder(url, this)
                .setWebViewHelper(new IWebViewHelper() {
                    @Override
                    public void onWebViewCreated(OfflineWebView webView) {
                        initH5(webView);
                    }
                })
                .setReactNativeHelper((IReactNativeHelper) null)
                .setJsModuleRegistry(new ExtraJsModuleRegistry())
                .build();
    }


    /**
     * A null web view finishes the page before onWebViewInit runs, so that hook always receives a
     * configured mWebView.
     */
    private void initH5(OfflineWebView offlineWebView) {
        mWebView = offlineWebView;
        if (mWebView == null) {
            LogUtil.e(TAG, "WebView cannot is null");
            finish();
            return;
        }

        // 设置WebView 基础配置
        final WebSettings webSettings = mWebView.getSettings();
        // setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip it;
        // turning it off lets media play without a tap.
        if (webSettings != null && Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        onWebViewInit();
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mWebAdapter != null) {
            mWebAdapter.onStart();
        }
    }

    /**
     * Resumes the adapter and signals trim level 1, then posts "openweb" to other processes,
     * reports timing, sends "show" through sendCmdForAdBtn and sets inFont, which the teenage
     * notice checks.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mWebAdapter != null) {
            mWebAdapter.onResume();
            mWebAdapter.onTrimMemory(1);
        }

        AppRuntime.getComponent(MultiProcessEvent.class).post("openweb", null);
        PerformanceUtil.reportTime("web_performance", "onResume finish");

        sendCmdForAdBtn("show");
        inFont = true;
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
        super.onPause();
        // Cleared on every pause, so notices are not shown over another screen.
        inFont = false;
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "onStop");

        super.onStop();
        if (mWebAdapter != null) {
            // The trim signal is sent before the adapter stops, matching the order used in finish.
            mWebAdapter.onTrimMemory(0);
            mWebAdapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Removing the listeners before nulling the field stops network events from reaching this
        // destroyed page.
        mNetEventor.removeAll();
        mNetEventor = null;

        AppRuntime.getComponent(MultiProcessEvent.class).unregister("BlockForWeb");
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("visibleChange");
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("finish_web_record");
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("teenage_notice");

        // The adapter is destroyed before the manager is released, and both references are then
        // nulled so later callbacks that check for null do nothing.
        if (mWebAdapter != null) {
            mWebAdapter.onDestroy();
        }

        if (mWebManager != null) {
            mWebManager.release();
        }

        mWebManager = null;
        mWebAdapter = null;

        // Unregisters the names that initIPC registered, then clears views and input-method
        // references before the platform tears down the activity.
        releaseIPC();
        releaseMemory();

        super.onDestroy();
    }

    /**
     * Also runs from closeCurrentPage, the back-press fallback and the "finish_web_record" event.
     * It hides the keyboard, tells the adapter about the back action and then builds the result
     * from the helper's public statics.
     */
    @Override
    public void finish() {
        LogUtil.i(TAG, "finish");
        if (getCurrentFocus() != null) {
            UIUtil.hideSoftInput(this, getCurrentFocus().getWindowToken());
        }

        if (mWebAdapter != null) {
            mWebAdapter.onTrimMemory(0);
            mWebAdapter.onBackPressed();
        }

        //setResult
        try {
            if (null != mQQNotifyUtil) {
                Field f1 = mQQNotifyUtil.getField("sSelectedUin");
                Field f2 = mQQNotifyUtil.getField("sSelectedWordingText");
                // A result is set only when both the selected uin and the wording are non-empty;
                // otherwise the caller receives the default result.
                if (! TextUtils.isEmpty((String)f1.get(mQQNotifyUtil)) && ! TextUtils.isEmpty((String)f2.get(mQQNotifyUtil))) {
                    Intent intent = getIntent();
                    Field f3 = mQQNotifyUtil.getField("sSelectedCount");
                    Field f4 = mQQNotifyUtil.getField("sSelectedUinJsonArray");

                    intent.putExtra("selected_uins", (String)f1.get(mQQNotifyUtil));
                    intent.putExtra("selected_wording", (String)f2.get(mQQNotifyUtil));
                    intent.putExtra("selected_count", ((Integer)f3.get(mQQNotifyUtil)).intValue());
                    intent.putExtra("selected_uins_json_array", (String)f4.get(mQQNotifyUtil));
                    setResult(RESULT_OK, intent);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        sendCmdForAdBtn("finish");

        super.finish();
    }

    /**
     * Empty hook for subclasses.
     */
    public void onLoadComplete() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 goes to the page's "media" module: its finishOpenCamera(Bundle) is called
        // reflectively with the request and result codes, and reflection failures are printed and
        // ignored.
        if (requestCode == 1) {
            Bundle arg = new Bundle();
            arg.putInt("requestCode", requestCode);
            arg.putInt("resultCode", resultCode);

            Object javaScriptInterface = null;
            if (mWebAdapter != null) {
                Class<?> classType = null;
                try {
                    classType = Class.forName("com.tencent.now.app.web.javascriptinterface.MediaJavascriptInterface");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                javaScriptInterface = mWebManager.getJsModuleProvider().getModule("media", classType);
            }

            if (javaScriptInterface != null) {
                Class<?> classType = javaScriptInterface.getClass();
                try {
                    Method callbackMethod = classType.getDeclaredMethod(
                            "finishOpenCamera", arg.getClass());
                    callbackMethod.invoke(javaScriptInterface, arg);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } else if (requestCode == WEAR_MEDAL_REQUEST_CODE) {
            if (resultCode == 2) {
                // Missing medal extras are sent to the page as 0.
                int medalId = data.getIntExtra("medal_id", 0);
                int medalType = data.getIntExtra("medal_type", 0);
                int medalIndex = data.getIntExtra("medal_index", 0);
                LogUtil.i(TAG, "medalId is " + medalId + ", medalType is " + medalType + ", medalIndex is " + medalIndex);
                new JSCallDispatcher(mWebManager).setEventName("medalCallback")
                        .setCode(0).setUseOldFunc(false)
                        .putParam("medal_id", medalId)
                        .putParam("medal_type", medalType)
                        .putParam("medal_index", medalIndex)
                        .dispatch();
            }
        } else if (requestCode == CODE_MODIFY_GROUP_NAME){
            if (resultCode == Activity.RESULT_OK) {
                String newName = data.getStringExtra("newName");
                LogUtil.i(TAG, "new name=" + newName);
                String callback = mWebManager.getCallback("titleEdit");
                // Nothing is sent when the page has not registered a titleEdit callback.
                if (!TextUtils.isEmpty(callback)) {
                    new JSCallDispatcher(mWebManager).setEventName(callback)
                            .setCode(0).setUseOldFunc(false)
                            .putParam("name", newName)
                    .dispatch();
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The adapter gets first chance; only when it returns false, or does not exist, does the
        // activity handle the intent itself.
        if (mWebAdapter == null) {
            super.onNewIntent(intent);
        } else if (!mWebAdapter.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // When the manager reports web history, super is not called, so the activity stays open.
        if (mWebManager != null && mWebManager.canGoBack()) {
            LogUtil.i(TAG, "Activity onBackPressed: consume it, just return");
        } else {
            // If the platform's back handling throws, the page is finished directly so the user
            // can still leave.
            try {
                LogUtil.i(TAG, "Activity super.onBackPressed");
                super.onBackPressed();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                finish();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter handles keys first; the platform sees a key only when the adapter does not
        // consume it.
        if (mWebAdapter == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            return mWebAdapter.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Called from onDestroy. It empties the container, tells the InputMethodManager that this
     * window was dismissed and applies the ViewUtils leak fixes; the audio fix is skipped in test
     * environments.
     */
    private void releaseMemory() {
        // remove all views added to "container" FrameLayout
        View viewParent = findViewById(R.id.container);
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeAllViews();
        }

        // properly dismiss and remove all windows
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        try {
            // getMethod throws when the method does not exist, which the catch turns into a log
            // entry.
            Method m = InputMethodManager.class.getMethod("windowDismissed", IBinder.class);
            if (m != null) {
                m.setAccessible(true);
                m.invoke(imm, getWindow().getDecorView().getWindowToken());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        ViewUtils.fixInputMethodManagerLeak(this);

        if (!BasicUtils.isTestEnvironment()) {
            ViewUtils.fixAudioManagerLeak(this);
        }
    }

    /**
     * True only between onResume and onPause.
     */
    private boolean inFont = false;

    /**
     * Called by ExtraJsModuleRegistry after the base modules are registered. Only a page opened
     * with "query_balance" gets the fans-group module, with room ids defaulting to -1. If creation
     * fails, the error is logged and nothing is registered.
     */
    public void registerJSModuleExtra(JsModuleProvider moduleProvider) {
        if (null != moduleProvider) {
            Intent intent = getIntent();
            if (intent != null && intent.getBooleanExtra("query_balance", false)) {
                BaseJSModule jsModule = null;
                try {
                    jsModule = WebViewCoreApi.createJsModule(moduleProvider.getWebManager(), WebViewCoreApi.JSNameDef.JSNAME_DEF_Fansgroup);
                    if (jsModule != null && getIntent() != null) {
                        LogUtil.d("FansGroupHelper", "makeIntent: " + getIntent().getLongExtra("room_id", -1) + "," + getIntent().getLongExtra("sub_room_id", -1));
                        jsModule.setRoomId(getIntent().getLongExtra("room_id", -1), getIntent().getLongExtra("sub_room_id", -1));
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "FansGroupJavascriptInterface: Exception", e);
                    ThrowableExtension.printStackTrace(e);
                }

                if (jsModule != null) {
                    moduleProvider.registerModule(jsModule);
                }
            }
        }
    }

    /**
     * closed is checked first, so a closed event is reported as type 0 with a toast even if its
     * wifi flag is also set. The other two cases also call the networkChange hook with whether the
     * network is wifi.
     */
    private void onNetworkChange(NetworkChangeEvent event) {
        if (event != null) {
            if (event.closed) {
                UIUtil.showToast(getString(R.string.web_network_error), false);
                notifyNetChangeToJS(0);
            } else if (event.wifi) {
                notifyNetChangeToJS(2);
                networkChange(true);
            } else {
                notifyNetChangeToJS(1);
                networkChange(false);
            }
        }
    }

    /**
     * Created with the instance, so it exists even if onCreate returns early; onDestroy removes
     * its listeners and nulls it.
     */
    private Eventor mNetEventor = new Eventor().addOnEvent(new OnEvent() {

        @Override
        public void onRecv(Object object) {
            onNetworkChange((NetworkChangeEvent) object);
        }
    });


    /**
     * Starts at -1, which matches none of the types 0 to 2, so the first network change is always
     * dispatched.
     */
    int type_last = -1;

    /**
     * Registers three named multi-process events that become page callbacks; releaseIPC
     * unregisters the same three names. For "VideoFeedsManager", type selects the callback: 0
     * uploading, 1 progress with the float "msg" ratio, 2 success with "feedID", and 3 failed.
     */
    public void initIPC() {
        AppRuntime.getComponent(MultiProcessEvent.class).register("VideoFeedsManager", new com.tencent.now.framework.eventcenter.OnEvent() {
            @Override
            public void onEvent(String eventName, Bundle data) {
                if (data != null) {
                    int type = data.getInt("type", -1);
                    float ratio = data.getFloat("msg", 0);
                    String feedID = data.getString("feedID", "");
                    LogUtil.e("multiview", "web type:" + type + " progress:" + ratio);
                    String callback = null;
                    new HashMap<String, Object>();
                    JSCallDispatcher dispatcher = new JSCallDispatcher(mWebManager);
                    if (type == 0) {
                        callback = mWebManager.getCallback("shortVideoUploading");
                    } else if (type == 1) {
                        callback = mWebManager.getCallback("shortVideoUploadProgress");
                        dispatcher.putParam("progress", ratio);
                    } else if (type == 2) {
                        callback = mWebManager.getCallback("shortVideoUploadSuccess");
                        dispatcher.putParam("feedID", feedID);
                    } else if (type == 3) {
                        callback = mWebManager.getCallback("shortVideoUploadFailed");
                    }
                    dispatcher.setEventName(callback)
                            .setCode(0).setUseOldFunc(false).dispatch();
                }
            }
        });
        AppRuntime.getComponent(MultiProcessEvent.class).register("PicFeedUploadEvent", new com.tencent.now.framework.eventcenter.OnEvent() {
            @Override
            public void onEvent(String eventName, Bundle data) {
                // The callback name is looked up before data is checked, and nothing is sent
                // unless the page registered "uploadImage"; missing values arrive as state -1 and
                // an empty url.
                String callback = mWebManager.getCallback("uploadImage");
                if (data != null && !TextUtils.isEmpty(callback)) {
                    int state = data.getInt("state", -1);
                    String url = data.getString("url", "");
                    LogUtil.e("multiview", "web state = " + state + " url = " + url);

                    JSCallDispatcher dispatcher = new JSCallDispatcher(mWebManager);
                    dispatcher.putParam("state", state)
                            .putParam("url", url);
                    dispatcher.setEventName(callback)
                            .setCode(0).setUseOldFunc(false).dispatch();

                }
            }
        });
        AppRuntime.getComponent(MultiProcessEvent.class).register("ShareEvent", new com.tencent.now.framework.eventcenter.OnEvent() {
            @Override
            public void onEvent(String eventName, Bundle data) {
                 // The subclass hook runs first, even when data is null.
                 onShareResultCome(eventName, data);
                if (data == null) {
                    LogUtil.e("multiview", "web ShareEvent data is null");
                } else {
                    // Unlike the other events, the callback name comes from the event bundle
                    // rather than from the manager's registry.
                    String callback = data.getString("callback");
                    if (TextUtils.isEmpty(callback)) {
                        LogUtil.e("multiview", "web ShareEvent callback is null");
                    } else {
                        int state = data.getInt("share_success", -1);
                        int shareSource = data.getInt("share_source", -1);
                        LogUtil.e("multiview", "web ShareEvent， callback = " + callback + " shareSuccess = " + state + " shareSource = " + shareSource);
                        // Only share_success 0 is reported as shareResult 0; any other value,
                        // including the -1 default for a missing key, is reported as 1.
                        if (state == 0) {
                            new JSCallDispatcher(mWebManager).setEventName(callback)
                                    .setCode(0).setUseOldFunc(false)
                                    .putParam("shareResult", 0)
                                    .putParam("shareSource", shareSource)
                                    .dispatch();
                        } else {
                            new JSCallDispatcher(mWebManager).setEventName(callback)
                                    .setCode(0).setUseOldFunc(false)
                                    .putParam("shareResult", 1)
                                    .putParam("shareSource", shareSource)
                                    .dispatch();
                        }
                    }
                }
            }
        });
    }

    /**
     * Hook for subclasses that need the share result; here it only logs.
     */
    protected void onShareResultCome(String eventName, Bundle data) {
        LogUtil.i(TAG, "onShareResultCome");
    }

    public void releaseIPC() {
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("VideoFeedsManager");
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("PicFeedUploadEvent");
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("ShareEvent");
    }

    @Override
    public void closeCurrentPage() {
        // Going through finish means the selection result is still set when the page closes
        // itself.
        finish();
    }

    public FragmentManager getV4FragmentManager() {
        return null;
    }

    @Override
    public android.app.FragmentManager getNormalFragmentManager() {
        // The platform fragment manager of this activity.
        return getFragmentManager();
    }

    @Override
    public Activity getParentActivity() {
        return this;
    }

    /**
     * Built only from fields that initData and initActionBar filled in, so the config follows the
     * launching intent. The action bar may be null when the layout has none. The toolbar height is
     * 49 dip converted through DeviceManager.dip2px.
     */
    @Override
    public WebConfig createWebConfig() {
        return new WebConfig.Builder()
                .setEnableBackKey(isNeedRefresh)
                .setEnableTitleBar(isHardwareAcceleration)
                .setEnableRefresh(mHideLoadingByWeb)
                .setToolbarHeight(DeviceManager.dip2px(this, 49.0f))
                .setNeedPreloadUrl(true)
                .setNoDestroy(isForbidGoBack)
                .setLoading(isLoadingVisible)
                .setNeedCacheWebView(true)
                .setProgressBar(isProgressVisible)
                .setEnableBackKeyHandler(mIsSafeUrl)
                .setZoomScale(1.8f)
                .setActionBar(mTitle)
                .build();
    }

}
