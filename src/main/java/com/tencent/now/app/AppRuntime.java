package com.tencent.now.app;

import com.tencent.now.app.misc.RegulationHelper;
import android.app.Application;
import android.content.Context;

import com.tencent.base.util.ProcessUtils;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.utils.AppConfig;
import com.tencent.lcs.ipc.LcsProxy;
import com.tencent.now.app.common.cookie.CookieProvider;
import com.tencent.now.app.domain.DomainDictionary;
import com.tencent.now.framework.activity.ActivityMgr;
import com.tencent.now.framework.callproto.TCallHandler;
import com.tencent.now.framework.csc.CscMgr;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.login.LoginManager;
import com.tencent.now.framework.misc.Misc;
import com.tencent.now.framework.pseudoproto.TNowHandler;
import com.tencent.now.framework.uls.ULS;

/**
 * The app's runtime: the application context and the one instance of each framework manager of
 * this process. init() is called once from the Application's onCreate.
 */
public class AppRuntime {
    private static Context context;
    private static Launcher launcher;
    private static ActivityMgr activityMgr;
    private static LcsProxy lcsClient;
    private static LoginManager loginManager;
    private static TNowHandler nowHandler;
    private static TCallHandler callHandler;
    private static Misc misc;
    private static CscMgr cscMgr;
    private static final ULS uls = new ULS();
    private static final CookieProvider cookieProvider = new CookieProvider();
    private static final Session session = new Session();
    private static final AppMode appMode = new AppMode(false);
    private static final AppConfig appConfig = new AppConfig();

    public static void init(Application app) {
        context = app;
        launcher = new Launcher();
        lcsClient = new LcsProxy();
        // the config manager listens to the client it was made with: a new client gets a new one
        cscMgr = null;
        activityMgr = new ActivityMgr(app);
        loginManager = new LoginManager();
        loginManager.setLoginCallback(launcher);
        nowHandler = new TNowHandler();
        callHandler = new TCallHandler();
        misc = new Misc();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isMainProcess() {
        return ProcessUtils.isMainProcess(context);
    }

    public static <T> T getComponent(Class<T> cls) {
        return RuntimeCenter.getComponent(cls);
    }

    public static Launcher getLauncher() {
        return launcher;
    }

    public static ActivityMgr getActivityMgr() {
        return activityMgr;
    }

    public static LcsProxy getLcsClient() {
        return lcsClient;
    }

    /**
     * The signed-in account as the lcs client holds it.
     */
    public static AccountInfo getAccountInfo() {
        return lcsClient.accountProxy;
    }

    public static LoginManager getLoginManager() {
        return loginManager;
    }

    public static TNowHandler getNowHandler() {
        return nowHandler;
    }

    public static AppMode getAppMode() {
        return appMode;
    }

    public static TCallHandler getCallHandler() {
        return callHandler;
    }

    public static Misc getMisc() {
        return misc;
    }

    /**
     * Made on first use: its constructor registers with the lcs client and asks for the config.
     */
    public static synchronized CscMgr getCscMgr() {
        if (cscMgr == null) {
            cscMgr = new CscMgr();
        }
        return cscMgr;
    }

    /**
     * The process's ULS log channel.
     */
    public static ULS getUls() {
        return uls;
    }

    /**
     * The cookies the app's web requests carry.
     */
    public static CookieProvider getCookieProvider() {
        return cookieProvider;
    }

    /**
     * The signed-in user's data kept outside the account store.
     */
    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static Session getSession() {
        return session;
    }

    private static final RegulationHelper regulationHelper = new RegulationHelper();

    /**
     * Shows the regulation page of a room the server refuses (enter result 1000107).
     */
    public static RegulationHelper getRegulationHelper() {
        return regulationHelper;
    }

    public static String getDomain(String key) {
        return DomainDictionary.getDomainUrl(key);
    }
}
