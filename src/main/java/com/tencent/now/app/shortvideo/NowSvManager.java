/*
 * Starts the short-video module and passes the app's login and auth state to it over RxBus. init
 * first loads SvManager by reflection and calls its static init with a logger, a channel object
 * and a reporter. It then registers the event forwarding. If the user is already logged in, one
 * success LoginEvent is posted at once. If not, a listener turns the framework's successful login
 * events into the module's own LoginEvent. ShortVideoAuthEvent is always forwarded as SvAuthEvent.
 * clearCache ends the separate short-video process by name.
 */
package com.tencent.now.app.shortvideo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.tencent.common.loggerutils.ISvLogger;
import com.tencent.common.reportutils.IBaseSvReporter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.SvLogger;
import com.tencent.now.app.mainpage.widget.ShortVideoAuthEvent;
import com.tencent.now.app.qimshortvideo.svreporter.SvCommonReporter;
import com.tencent.shortvideo.common.RxBus;
import com.tencent.shortvideo.event.LoginEvent;
import com.tencent.shortvideo.event.SvAuthEvent;
import com.tencent.shortvideo.utils.net.ICSChannel;

import java.lang.reflect.Method;
import java.util.List;

public class NowSvManager implements RuntimeComponent {

    private static final String TAG = "NowSvManager";

    @Override
    public void onCreate(Context context) {
        LogUtil.i(TAG, "NowSvManager onCreate");
    }

    @Override
    public void onDestroy() {
        // do noting
    }

    /**
     * The cast is outside any try, so appContext must be the Application. Setup runs before the
     * events are posted so the module exists when they arrive.
     */
    public void init(Context appContext) {
        LogUtil.i(TAG, "init");
        initShortVideo((Application) appContext);

        listenLoginEvent();
    }

    @SuppressWarnings("unchecked")
    void listenLoginEvent() {
        // 监听登陆事件
        if (AppRuntime.getLoginManager().isLoggedIn()) {
            // 已经登陆
            LoginEvent loginEvent = new LoginEvent();
            LogUtil.i(TAG, "listenLoginEvent:" + " account is login");
            // A made-up success with code 0 stands in for the login that already happened.
            loginEvent.succeed = true;
            loginEvent.code = 0;

            RxBus.get().post(loginEvent);

        } else {
            LogUtil.i(TAG, "listenLoginEvent account is not login wait");
            Eventor eventor = new Eventor();
            eventor.addOnEvent(new OnEvent<com.tencent.now.framework.login.LoginEvent>() {
                @Override public void onRecv(com.tencent.now.framework.login.LoginEvent msg) {
                    LogUtil.i(TAG, "onRecv login event: " + msg.success);
                    // Failed logins are logged but never passed to the module.
                    if (msg.success) {
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.code = msg.code;
                        loginEvent.succeed = msg.success;
                        loginEvent.bizData = msg.payload;
                        loginEvent.msg = msg.message;
                        RxBus.get().post(loginEvent);
                    }
                }

            });
        }
        // Registered whether or not the user is logged in. An exception while converting is
        // printed and swallowed.
        Eventor authEventor = new Eventor();
        authEventor.addOnEvent(new OnEvent<ShortVideoAuthEvent>() {
            @Override public void onRecv(ShortVideoAuthEvent msg) {
                try {
                    LogUtil.i(TAG, "onRecv ShortVideoAuthEvent");
                    SvAuthEvent event = new SvAuthEvent(msg.authState);
                    RxBus.get().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reflection looks up a public static init(Context, ISvLogger, ICSChannel, IBaseSvReporter),
     * builds the channel through its no-arg constructor, and invokes it with a null receiver. If
     * any step fails, the trace is printed and the module is left without init.
     */
    private void initShortVideo(Application app) {
        try {
            Class svManagerClass = Class.forName("com.tencent.shortvideo.SvManager");
            Method method = svManagerClass.getMethod("init", Context.class, ISvLogger.class, ICSChannel.class,
                IBaseSvReporter.class);
            Class svChannelClass = Class.forName("com.tencent.now.app.mainpage.widget.SvChannel");
            Object svChannelImp = svChannelClass.newInstance();
            method.invoke(null, app, new SvLogger(), svChannelImp, getSVReporter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any Throwable from ending the process is caught, so cache clearing never fails here.
     */
    public static final void clearCache(Context context) {
        try {
            killProcess(context, "com.tencent.now:sv");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 杀进程
     *
     * @param ctx 上下文
     * @param processName 进程名
     * @return 进程是否被杀掉
     */
    static boolean killProcess(Context ctx, String processName) {
        boolean killed = false;
        if (ctx != null && processName != null) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo proc : list) {
                if (proc.processName.equals(processName)) {
                    killed = true;
                    android.os.Process.killProcess(proc.pid);
                    break;
                }
            }
        }
        return killed;
    }

    /**
     * Builds a new reporter on each call.
     */
    private IBaseSvReporter getSVReporter() {
        return new SvCommonReporter();
    }
}
