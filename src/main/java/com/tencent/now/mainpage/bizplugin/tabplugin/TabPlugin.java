/*
 * Controls the main page's bottom tabs through a HomeFrameMgr. It picks the first page from the
 * launching intent, the server config or the stored last tab. It switches tabs and pages in
 * response to intents, extensions, events and UI commands, and it reports page views and stay
 * durations. onInit builds the manager and its listeners. The first tab build happens in one of
 * three ways: right away, 3 s later after a manual login, or in onLayoutReady once it decides
 * whether a first-login channel selection must come first. registerHandlers installs the command
 * executors, jump extension and login Eventor only after the first build, and onRelease removes
 * them.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenex.Outsource;
import com.torbenex.Tuple;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.misc.temp.MainPageSelectEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.HomeDataManager;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.webframework.loadstrategy.webview.WebViewPool;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.login.LoginEvent;
import com.tencent.now.framework.popup.IPopup;
import com.tencent.now.framework.report.DurationStatisticTask;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.framework.IUICmdExecutor;
import com.tencent.now.mainpage.bizplugin.framework.UICommandCenter;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.TabChooseWebActivity;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.ctrl.HomeFrameMgr;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.model.PageModel;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.NoFreshPageInForegroundHelper;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget.MainTabLayout;
import com.tencent.now.mainpage.bizplugin.uicmd.FeedGuideCmd;
import com.tencent.now.mainpage.bizplugin.uicmd.RedDotUICmd;
import com.tencent.now.mainpage.bizplugin.uicmd.TabUICmd;
import com.tencent.now.mainpage.logic.LiveMainTabMgr;
import com.tencent.outsourcedef.model.ServerConfig;

import org.json.JSONObject;

public class TabPlugin extends BasePlugin {

    /**
     * This stays null unless onInit found an activity, which is why several handlers check it
     * before use.
     */
    private HomeFrameMgr frameMgr;
    /**
     * This is the stay-duration timer for the visible page; a page change or a pause stops it.
     */
    private DurationStatisticTask stayTask;
    /**
     * This holds the last page the page listener reported, and onResume uses its name to restart
     * the stay timer.
     */
    private PageModel currentPage;
    /**
     * This is set once the first-login channel selection is shown, so the delayed manual-login
     * task leaves the tab build to the initTabs extension.
     */
    private boolean initPending = false;
    private Eventor loginEventor;

    /**
     * registerHandlers registers this under jump_to_tab. Only the tab value msg acts, selecting
     * tab 3, page 400; a missing tab reads as unknown and is ignored.
     */
    private ExtensionBaseImpl jumpExtension =  new ExtensionBaseImpl(){
        @Override
        public void onCreate(Context context) {
        }

        @Override
        public void process(ExtensionData data) {
            String tab = data.getString("tab", "unknown");
            if(TextUtils.equals(tab, "msg")) {
                frameMgr.selectTab(3, 400);
            }
        }

        @Override
        public void onDestroy() {
        }
    };

    /**
     * Command 1 goes to dots and command 2 goes to the message count on tab 3. The executor
     * returns false even after it handles a command.
     */
    private IUICmdExecutor<RedDotUICmd> redDotExecutor = new IUICmdExecutor<RedDotUICmd>() {
        @Override
        public boolean execute(RedDotUICmd cmd) {
            if (cmd != null && frameMgr != null) {
                if (cmd.cmd == 1) {
                    applyRedDotCmd(cmd);
                } else if (cmd.cmd == 2) {
                    handleRedDotCmd(cmd);
                }
            }
            return false;
        }
    };

    /**
     * Commands 2 and 3 are queries that write the selected tab or page id back into the command
     * object. Command 4 switches to the given ids. It returns true only for these three, and false
     * when frameMgr is null or the command is unknown.
     */
    private IUICmdExecutor<TabUICmd> tabExecutor = new IUICmdExecutor<TabUICmd>() {
        @Override
        public boolean execute(TabUICmd cmd) {
            if (cmd != null && frameMgr != null) {
                if (2 == cmd.cmd) {
                    cmd.tabId = frameMgr.getSelectedTabId();
                    return true;
                } else if (3 == cmd.cmd) {
                    cmd.subTabId = frameMgr.getSelectedPageId();
                    return true;
                } else if (4 == cmd.cmd) {
                    frameMgr.selectTab(cmd.tabId, cmd.subTabId);
                    return true;
                }
            }
            return false;
        }
    };

    private Eventor pageSelectEventor = new Eventor()
            .addOnEvent(new OnEvent() {
                @Override
                public void onRecv(Object o) {
                    onPageSelected((MainPageSelectEvent) o);
                }

                public void onPageSelected(MainPageSelectEvent event) {
                    if (frameMgr != null) {
                        // Negative ids, for example -1 for no page, are ignored rather than passed
                        // to selectTab.
                        if (event.mTabId >= 0 && event.mPageId >= 0) {
                            frameMgr.selectTab(event.mTabId, event.mPageId);
                        }
                    }
                }
            });

    /**
     * handleFirstLogin registers this under MainActivity_initTabs. Receiving it ends the
     * first-login path by building tabs from the server config after the channel selection.
     */
    private ExtensionBaseImpl initTabsExtension =  new ExtensionBaseImpl(){
        @Override
        public void onCreate(Context context) {
        }

        @Override
        public void process(ExtensionData data) {
            LogUtil.i("TabPlugin", "recv MainActivity_initTabs extension");
            applyServerConfig();
        }

        @Override
        public void onDestroy() {
        }
    };

    @Override
    public void init(UICommandCenter center, AppActivity activity, IPopup popup, Bundle arguments) {
        super.init(center, activity, popup, arguments);
    }

    @Override
    public void onInit() {
        // Without an activity nothing is built, so frameMgr stays null and the tab setup in this
        // method is skipped.
        if(getActivity() == null) {
            LogUtil.i("TabPlugin", "activit is empty!");
        } else {
            LogUtil.i("TabPlugin","initPlugin -> get current uid from intent = " +
                    getActivity().getIntent().getLongExtra("KEY_CURRENT_USER_UID", 0L));

            // The manager works for the current user's uin, hosts pages in the support fragment
            // manager and draws the tab bar in the bottom tab layout.
            frameMgr = new HomeFrameMgr(UserManager.getInstance().getCurrentUser().uin, getActivity().getSupportFragmentManager(),
                    (MainTabLayout) getActivity().findViewById(R.id.tab_bottom));

            //tab的选择变化
            frameMgr.setOnTabSelectedListener((int tabId) -> {
                // Tab 3 keeps its numeric badge, which handleRedDotCmd sets, when selected and
                // only loses its dot; every other tab loses both its dot and its number.
                sendCommand(TabUICmd.createScroll(frameMgr.getSelectedTabId(), frameMgr.getSelectedPageId()));
                if (frameMgr.getSelectedTabId() != 3) {
                    frameMgr.hideTabDot(frameMgr.getSelectedTabId());
                    frameMgr.hideTabNum(frameMgr.getSelectedTabId());
                } else {
                    frameMgr.hideTabDot(frameMgr.getSelectedTabId());
                }
            });

            //page的选择变化
            frameMgr.setOnPageSelectedListener((PageModel page) -> {
                // The selected page is remembered and saved as the stored new tab, which
                // getInitialPage falls back to on the next start.
                currentPage = page;
                LiveMainTabMgr.saveNewTab(page);
                sendCommand(TabUICmd.createSelect(frameMgr.getSelectedTabId(), frameMgr.getSelectedPageId()));
                // The previous stay timer is stopped before a new one starts, so two page stays
                // are never timed at once.
                if (stayTask != null) {
                    stayTask.stop();
                }
                stayTask = new DurationStatisticTask()
                        .setModule2("discover").setAction2("index_stay")
                        .putString("tab", page != null ? page.getName() : "")
                        .start();
                // With a null page both report fields become -1.
                new ReportTask().setModule("new_tab").setAction("show")
                        .put("obj1", page != null ? page.getTabId() : -1)
                        .put("obj2", page != null ? page.getId() : -1)
                        .send();

                // Page 300, which handleIntent uses for follow, and page 100, used for recommend,
                // each send an extra view report.
                if (frameMgr.getSelectedPageId() == 300) {
                    Outsource.IAppApiDef.onFollowPageShown();
                    new ReportTask().setModule("follow").setAction("view").send();
                } else if (frameMgr.getSelectedPageId() == 100) {
                    Tuple info = new Tuple<>();
                    Object code = Outsource.IAppApiDef.queryHotInfo(info);
                    int cnt = 0;
                    // The hot count stays 0 unless the query returns a non-null code and fills
                    // info.value.
                    if (code != null && info.value != null) {
                        cnt = (Integer) info.value;
                    }
                    new ReportTask().setModule("hot").setAction("view")
                            .put("obj1", cnt).send();
                }
            });
            // The listener ignores both of its arguments and always sends feed-guide command 1
            // with guideShown false.
            frameMgr.setOnStartLiveListener((enabled, ids) -> {
                FeedGuideCmd feedGuideCmd = new FeedGuideCmd();
                feedGuideCmd.cmd = 1;
                feedGuideCmd.guideShown = false;
                sendCommand(feedGuideCmd);
            });
            // The manual-login flag is used only once because it is removed here. Three seconds
            // later, tabs are built only if neither applyServerConfig nor the first-login path has
            // built them or taken over.
            if (MultiProcessStorageCenter.getBoolean("key_manual_login", false)) {
                LogUtil.e("TabPlugin", "[tab]TabPlugin manual login");
                MultiProcessStorageCenter.remove("key_manual_login");
                ThreadCenter.postDelayedUITask(() -> {
                    if (!frameMgr.hasTabs()) {
                        if (!initPending) {
                            LogUtil.e("TabPlugin", "[tab]TabPlugin postDelayedUITask HomeFrameMgr init run");
                            selectPage(getInitialPage(), false);
                            registerHandlers();
                        }
                    }
                }, 3000L);
            } else {
                LogUtil.e("TabPlugin", "[tab]TabPlugin auto login");
                // On auto login the tabs come from the initial page right away, and the handlers
                // are installed with them.
                selectPage(getInitialPage(), false);
                registerHandlers();

            }
            // The pool preload runs on both the manual and the auto login path.
            preloadWebViewPool();
        }
    }

    /**
     * This reads config 2315 and, after its delay value, adds one WebView to the pool. A read
     * failure returns early, and a delay that is missing, zero or negative skips the preload.
     */
    private void preloadWebViewPool() {
        JSONObject jsonObject;
        try {
            jsonObject = AppRuntime.getCscMgr().getJsonConfig("2315", new JSONObject());
        } catch (Exception e) {
            LogUtil.e("TabPlugin", "preloadWebViewPool config error" + e.getLocalizedMessage());
            return;
        }

        int delay = jsonObject.optInt("delay", 0);
        if (delay > 0) {
            ThreadCenter.postDelayedUITask(() -> {
                LogUtil.i("TabPlugin", "offer a WebView in pool");
                AppRuntime.getComponent(WebViewPool.class).offer(true);
            }, delay);
        }
    }

    /**
     * On a first login the tab build is deferred to the channel selection, and otherwise tabs are
     * built from the server config.
     */
    @Override
    public void onLayoutReady() {
        LogUtil.i("TabPlugin","recv onLoginSucceed");
        if (!handleFirstLogin()) {
            applyServerConfig();
        }
    }

    private void applyServerConfig() {
        final Activity activity = getActivity();
        // The build is skipped for a finishing activity, and isDestroyed is checked only on API 17
        // and above, where it is available.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        Tuple tuple = new Tuple<>();
        ServerConfig serverConfig = null;
        // The config counts only if the query succeeds and returns a non-null value; otherwise
        // config stays null and the initial page is used.
        if (Outsource.IAppApiDef.queryServerConfig(tuple).success && tuple.value != null) {
            serverConfig = (ServerConfig) tuple.value;
        }

        final ServerConfig config = serverConfig;
        ThreadCenter.postUITask(() -> {
            // This is read before selectPage builds tabs, so registerHandlers runs only for the
            // first build and not again on later calls.
            boolean shouldRegisterEvent = !frameMgr.hasTabs();
            if (config != null) {
                if (config.hasPageConfig()) {
                    // A server-chosen page passes true for ignoreWebTab, unlike the fallback
                    // paths, which pass false.
                    selectPage(new PageModel(config.getTabId(), config.getPageId(), config.getPageName(),
                            config.getPageParam(), config.isPageFlag()), true);
                } else {
                    selectPage(getInitialPage(), false);
                    if (config.needJump()) {
                        // The jump is dispatched only when the config has no page, after the
                        // initial page has already been selected.
                        AppRuntime.getNowHandler().dispatchUri(config.getJumpUrl(), new Bundle());
                    }
                }
                LogUtil.e("TabPlugin", "Response ServerConfig: " + config.toString());
            } else {
                selectPage(getInitialPage(), false);
            }
            if (shouldRegisterEvent) {
                registerHandlers();
            }
            LogUtil.e("TabPlugin", "[tab]TabPlugin onLoginSucceed");
        });
    }

    /**
     * After the manager rebuilds its tabs, the resulting selection is sent as a select command so
     * other plugins see the current ids.
     */
    private void selectPage(PageModel page, boolean ignoreWebTab) {
        frameMgr.refreshTabs(page, ignoreWebTab);
        sendCommand(TabUICmd.createSelect(frameMgr.getSelectedTabId(), frameMgr.getSelectedPageId()));
    }

    private void registerHandlers() {
        registerCommand(RedDotUICmd.class, redDotExecutor);
        registerCommand(TabUICmd.class, tabExecutor);
        NoFreshPageInForegroundHelper.getInstance().registerEvents();
        jumpExtension.register("jump_to_tab");
        // After a successful login the tabs are asked to refresh; a failed login only logs.
        loginEventor = new Eventor();
        loginEventor.addOnEvent(new OnEvent()
        {
            @Override
            public void onRecv(Object obj)
            {
                onLoginEvent((LoginEvent) obj);
            }

            public void onLoginEvent(LoginEvent event) {
                LogUtil.i("TabPlugin", "Recv LoginEvent event.succeed=" + event.success);
                if (event.success) {
                    frameMgr.notifyAllTabs();
                }

            }
        });

    }

    @Override
    public void onRelease() {
        // loginEventor is checked for null because registerHandlers may never have run, for
        // example when the first build never happened.
        pageSelectEventor.removeAll();
        unregisterCommand(RedDotUICmd.class, redDotExecutor);
        unregisterCommand(TabUICmd.class, tabExecutor);
        NoFreshPageInForegroundHelper.getInstance().unregisterEvents();
        jumpExtension.unRegister();
        initTabsExtension.unRegister();
        if (loginEventor != null) {
            loginEventor.removeAll();
            loginEventor = null;
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A null intent or a missing frameMgr makes this return before any extra is read.
        if (intent == null) {
            return;
        }
        if (frameMgr == null) {
            return;
        }
        String select_tab = intent.getStringExtra("select_tab");
        if (!TextUtils.isEmpty(select_tab)) { // 这段代码为了外链到首页特定tab
            // select_tab names are compared without regard to case and map to fixed ids: follow is
            // 2/300, recommend 0/100, nearby 1/page_id and discovery 0/101.
            if ("follow".equalsIgnoreCase(select_tab)) {
                frameMgr.selectTab(2, 300);
            } else if ("recommend".equalsIgnoreCase(select_tab)) {
                frameMgr.selectTab(0, 100);
            } else if ("nearby".equalsIgnoreCase(select_tab)) {
                String page_id_s = intent.getStringExtra("page_id");
                // page_id falls back to 200 when it is absent or cannot be parsed; for example,
                // null or abc both make Integer.valueOf throw, the exception is caught, and page
                // 200 is used.
                int page_id = 200;
                try {
                    page_id = Integer.valueOf(page_id_s);
                } catch (Exception e) {
                    LogUtil.e("TabPlugin", "onActivityNewIntent error page_id with value " + page_id_s);
                }
                frameMgr.selectTab(1, page_id);
            } else if ("discovery".equalsIgnoreCase(select_tab)) {
                frameMgr.selectTab(0, 101); // 发现页，和推荐页共用导流tab
            }
        } else {
            String tabIDStr = intent.getStringExtra("tab_id");
            String pageIDStr = intent.getStringExtra("page_id");
            // Without select_tab, tab_id and page_id must both be non-empty, and both are parsed
            // as integers.
            if (!TextUtils.isEmpty(tabIDStr) && !TextUtils.isEmpty(pageIDStr)) {
                frameMgr.selectTab(Integer.valueOf(tabIDStr), Integer.valueOf(pageIDStr));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stayTask is only stopped here and kept non-null, so onResume knows to start a new timer.
        if (stayTask != null) {
            stayTask.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer restarts only after the page listener has run at least once, and it uses the
        // last page's name.
        if (currentPage != null && stayTask != null) {
            stayTask = new DurationStatisticTask()
                    .setModule2("discover").setAction2("index_stay")
                    .putString("tab", currentPage.getName())
                    .start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppRuntime.getComponent(WebViewPool.class).clear();
    }

    @Override
    public boolean onBackPressed() {
        return frameMgr.isCurrentPageActive();
    }

    /**
     * Only count 5 is handled: tab 3 shows the timestamp field, cast to int, as its number, or
     * hides it.
     */
    private void handleRedDotCmd(RedDotUICmd cmd) {
        if (cmd.count == 5) {
            if (cmd.visible) {
                frameMgr.showTabNum(3, (int) cmd.timestamp);
            } else {
                LogUtil.d("TabPlugin", "onExecute: hide message num");
                frameMgr.hideTabNum(3);
            }
        }
    }

    private void applyRedDotCmd(RedDotUICmd cmd) {
        // Counts 2 and 6 control the dot on tab 2, and only while another tab is selected; the
        // preloaded flag in HomeDataManager follows visible. Count 3 drives the profile dot, count
        // 5 the tab 3 dot, and other counts do nothing.
        if (cmd.count == 2 || cmd.count == 6) {
            if (2 != frameMgr.getSelectedTabId()) {
                if (cmd.visible) {
                    frameMgr.showTabDot(2);
                    new ReportTask().setModule("sub_tab").setAction("reddot").send();
                } else {
                    frameMgr.hideTabDot(2);
                }
                AppRuntime.getComponent(HomeDataManager.class).preloaded = cmd.visible;
            }
        } else if (cmd.count == 3) {
            if (cmd.visible) {
                frameMgr.showProfileDot();
            } else {
                frameMgr.hideProfileDot();
            }
        } else if (cmd.count == 5) {
            if (cmd.visible) {
                frameMgr.showTabDot(3);
            } else {
                LogUtil.d("TabPlugin", "onExecute: hide message num");
                frameMgr.hideTabDot(3);
            }
        }
    }

    private PageModel getInitialPage() {
        if (getActivity() != null && getActivity().getIntent() != null) {

            String tabIDStr = getActivity().getIntent().getStringExtra("tab_id");
            String pageIDStr = getActivity().getIntent().getStringExtra("page_id");
            int tabID = getActivity().getIntent().getIntExtra("channel_tab_id", -1);
            int pageID = getActivity().getIntent().getIntExtra("channel_page_id", -1);

            // String extras take priority over the int channel extras. A missing pair turns into
            // -1, so pageId -1 falls back to the stored new tab.
            if (tabIDStr == null) {
                tabIDStr = String.valueOf(tabID);
            }

            if (pageIDStr == null) {
                pageIDStr = String.valueOf(pageID);
            }


            // An empty string extra skips this block and uses the stored tab. For example, tab_id
            // absent, channel_tab_id 1 and page_id 200 give PageModel(1, 200).
            if (!TextUtils.isEmpty(tabIDStr) && !TextUtils.isEmpty(pageIDStr)) {
                int tabId = Integer.valueOf(tabIDStr);
                int pageId = Integer.valueOf(pageIDStr);
                if (pageId <= 0) {
                    return LiveMainTabMgr.getNewTab();
                }

                return new PageModel(tabId, pageId, "", "", false);
            }
        }
        return LiveMainTabMgr.getNewTab();
    }

    public boolean handleFirstLogin() {
        LogUtil.i("TabPlugin", "TabPlugin -> doAfterMainActivityLogic");
        LogUtil.i("TabPlugin", "doPreMainActivityLogic-> userFlag = " + UserManager.getInstance().getCurrentUser().getUserFlag() +
                ", isFirstLogin() = " + isFirstLogin2() +
                ", uin = " + UserManager.getInstance().getCurrentUser().getUin() +
                ", mHomeFrameMgr.initialized() = " +
                frameMgr.hasTabs() + "isGuestStatus() = " +
                AppRuntime.getLoginManager().isGuest());
        // The channel selection opens only for a non-guest first login with no tabs yet. Clearing
        // the flag makes it happen once per uin, and returning true stops onLayoutReady from
        // building tabs.
        if (isFirstLogin2() &&
                !frameMgr.hasTabs() &&
                !AppRuntime.getLoginManager().isGuest()) {
            setFirstLoginFlag(false);
            initTabsExtension.register("MainActivity_initTabs");
            initPending = true;
            showChannelSelection();
            return true;
        }
        return false;
    }

    private void showChannelSelection() {
        // This runs on the UI thread and forbids going back, so the user has to pick channels
        // before the initTabs extension builds the tabs.
        ThreadCenter.postUITask(() -> {
            String channelUrl = "https://live.example/app/channel-selection/index.html?jiaoyou=1";
            Bundle bundle = new Bundle();
            bundle.putString("url", channelUrl);
            bundle.putBoolean("forbidden_go_back", true);
            Intent intent = new Intent(AppRuntime.getContext(), TabChooseWebActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("progress_visible", true);
            StartWebViewHelper.startWebView(AppRuntime.getContext(), intent);
        });
    }

    /**
     * 判断用户是否是第一次登陆
     */
    public static boolean isFirstLogin2() {
        // The stored key means "already recommended"; the default false makes an unseen uin a first
        // login.
        boolean recommended = StoreMgr.getBoolean("STORAGE_SUBSCRIBE_RECOMMENDED" + UserManager.getInstance().getCurrentUser().getUin(), false);
        // The log prints and returns the inverse of the stored value.
        LogUtil.i("TabPlugin", "isFirstLogin = " + !recommended);
        return !recommended;
    }

    public static void setFirstLoginFlag(boolean flag) {
        // The stored value is the inverse of flag, so setFirstLoginFlag(false) stores true and
        // isFirstLogin2 then returns false for that uin.
        StoreMgr.saveBoolean("STORAGE_SUBSCRIBE_RECOMMENDED" + UserManager.getInstance().getCurrentUser().getUin(), !flag);
    }
}
