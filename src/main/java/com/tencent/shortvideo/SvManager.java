/*
 * Wires the short-video module into a host app. It holds the application context, the process name
 * and a CSChannelProxy around the host's channel, and passes configuration, resource, logging and
 * reporting setup on to SvConfig, AppResRepo, SvLogger and SvReporterAgent. The instance is a
 * lazily created process-wide singleton. The four-argument init acts only in the package's ":tool"
 * process, where it installs crash and RxJava error handlers, stores the context and channel,
 * creates the application wrapper and starts X5 setup. Other helpers launch the capture screen,
 * bind RpcService and work out the resource directory.
 */
package com.tencent.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.Process;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.ISvLogger;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.common.reportutils.IBaseSvReporter;
import com.tencent.common.reportutils.SvReporterAgent;
import com.tencent.common.reportutils.SvReporterException;
import com.tencent.mobileqq.activity.CameraCaptureActivity;
import com.tencent.shortvideo.model.camera.Watermark;
import com.tencent.shortvideo.model.repository.AppResRepo;
import com.tencent.shortvideo.service.RpcService;
import com.tencent.shortvideo.utils.Utils;
import com.tencent.shortvideo.utils.net.CSChannelProxy;
import com.tencent.shortvideo.utils.net.ICSChannel;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class SvManager {

    private static final String TAG = SvManager.class.getSimpleName();

    /**
     * Holds the singleton; an AtomicReference lets getInstance create it without locking.
     */
    private static final AtomicReference<SvManager> REFERENCE = new AtomicReference<>(null);
    /**
     * Set by the X5 core-ready callback and cleared at the start of each initX5 call.
     */
    private static boolean mX5init = false;

    String processName;

    Context applicationContext;

    CSChannelProxy channelProxy;

    public static SvManager getInstance() {
        // Lock-free creation: if two threads race, only the one whose compareAndSet succeeds
        // publishes its object, and the loser discards its own through shutDown and loops to
        // return the winner.
        while (true) {
            SvManager instance = REFERENCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new SvManager();
            if (REFERENCE.compareAndSet(null, instance)) {
                return instance;
            }
            instance.shutDown();
        }
    }

    /**
     * Light setup usable in any process: it records the context and installs the logger and
     * reporter, and any failure is printed rather than thrown.
     */
    public static void init(Context appContext, ISvLogger svLogger, IBaseSvReporter reporterDelegate) {
        try {
            getInstance().setApplicationContext(appContext);
            SvLogger.setLogger(svLogger);
            SvReporterAgent.setReporter(reporterDelegate);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void init(Context appContext, ISvLogger svLogger
            , ICSChannel channelDelegate, IBaseSvReporter reporterDelegate) {
        try {
            String packageName = appContext.getPackageName();
            String processName = Utils.getProcessName(appContext);

            // Only the package's ":tool" process is set up, so for package com.example.app this
            // runs only in com.example.app:tool and does nothing elsewhere.
            if (processName != null && processName.equals(packageName + ":tool")) {
                // Handlers go in first, so a crash during the rest of the setup is already logged.
                getInstance().handlerExceptions();
                getInstance().setBaseInformation(appContext, channelDelegate);
                //set application

                (new BaseApplicationImpl(appContext)).onCreate();
                SvLogger.setLogger(svLogger);
                SvReporterAgent.setReporter(reporterDelegate);
                initX5(appContext);
            }
        } catch (SvReporterException e) {
            ThrowableExtension.printStackTrace(e);
            SvLogger.error(TAG, Utils.getStackTraceAsString(e));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            SvLogger.error(TAG, Utils.getStackTraceAsString(e));
        }
    }

    public static String uncompressOfflineRes(Context applicationContext, String zipAbsolutePath, String dstFolderPath) {
        SvManager svManager = SvManager.getInstance();
        // Fills in the context only when none is set, so an earlier init keeps its own context.
        if (svManager.getApplicationContext() == null) {
            svManager.setApplicationContext(applicationContext.getApplicationContext());
        }

        return AppResRepo.getInstance().uncompressZip(zipAbsolutePath, dstFolderPath);
    }

    public void setLoggerDelegate(ISvLogger logDelegate) {
        SvLogger.setLogger(logDelegate);
    }

    public boolean copyOfflineFiles(String srcFolderPath, String dstFolderPath) {
        return AppResRepo.getInstance().copyFiles(srcFolderPath, dstFolderPath);
    }

    public boolean loadPtuSo() {
        return AppResRepo.getInstance().loadPtuCommonSo();
    }

    public void setConfig(JSONObject config) {
        // A null object is ignored, and any failure while storing or writing it is logged as a
        // warning, so callers never see an exception.
        if (config != null) {
            try {
                SvLogger.info(TAG, "setConfig：" + config.toString());
                SvConfig.getInstance().setConfigObj(config);
            } catch (Throwable e) {
                SvLogger.warn(TAG, "setConfig Exception：" + e.toString());
            }
        }
    }

    private void shutDown() {

    }

    public void bindRpc(final Context context, ServiceConnection conn) {
        try {
            // Remembers the caller's application context if none was set, so later getters work in
            // processes that skipped init.
            if (applicationContext == null && context != null) {
                applicationContext = context.getApplicationContext();
            }
            // BIND_AUTO_CREATE starts RpcService if it is not running; the same connection object
            // must be passed to unbindRpc later to release it.
            context.bindService(new Intent(context, RpcService.class), conn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void unbindRpc(final Context context, ServiceConnection conn) {
        try {
            // Unbinding a connection that was never bound throws, and that exception is caught and
            // printed here.
            context.unbindService(conn);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    void setBaseInformation(Context appContext, ICSChannel channel) {
        applicationContext = appContext;
        // Each call wraps the channel in a new proxy, replacing the previous one.
        channelProxy = new CSChannelProxy(channel);
    }

    void setChannel(ICSChannel channel) {
        channelProxy = new CSChannelProxy(channel);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    void setApplicationContext(Context context) {
        applicationContext = context;
    }

    void setProcessName(String name) {
        this.processName = name;
    }

    public String getProcessName() {
        // Resolved lazily from the context and cached; a null or empty name triggers a fresh
        // lookup.
        if (TextUtils.isEmpty(processName)) {
            processName = Utils.getProcessName(applicationContext);
        }
        return processName;
    }

    public String getPackageName() {
        // Returns an empty string rather than null when no context has been stored.
        return null != applicationContext ? applicationContext.getPackageName() : "";
    }

    public CSChannelProxy getChannel() {
        return channelProxy;
    }

    /**
     * The whole bundle is copied into the launch intent, and the result comes back to the caller's
     * onActivityResult with this requestCode.
     */
    public static void startShortVideoResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, CameraCaptureActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
            // The passthrough parcelable is logged from the bundle and again from the intent,
            // showing whether it survived the copy.
            Parcelable p = bundle.getParcelable("passthrough");
            SvLogger.info(TAG, "bundle.getParcelable=%s", String.valueOf(p));
            SvLogger.info(TAG, "intent.putExtras intent=%s, passthrough=%s", intent.toString(), intent.getParcelableExtra("passthrough"));
            Parcelable pi = intent.getParcelableExtra("passthrough");
            SvLogger.info(TAG, "bundle.getParcelable=%s", String.valueOf(pi));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    static class ExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * The handler that was installed before this one, possibly null.
         */
        Thread.UncaughtExceptionHandler exceptionHandler;

        public ExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // The earlier handler runs first and the throwable is logged afterwards; when logging
            // is enabled, the process is then killed.
            if (this.exceptionHandler != null)
                this.exceptionHandler.uncaughtException(t, e);
            SvLogger.error(TAG, "Get uncaught exception");
            SvLogger.logThrowableWithTag(TAG, e);
            if (SvLogger.isEnabled()) {
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }
    }

    /**
     * Handle uncaught throwable
     */
    private void handlerExceptions() {
        // Wraps the existing default handler instead of replacing it, so earlier crash handling
        // still runs; the RxJava handler below receives errors RxJava cannot deliver.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));

        //捕获rxjava异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors thrown while logging are caught, so the error handler itself never throws
                // back into RxJava.
                try {
                    SvLogger.logThrowableWithTag(TAG, throwable);
                }catch (Throwable t){
                    ThrowableExtension.printStackTrace(t);
                }
            }
        });
    }

    public final String getDefaultCacheDir() {
        return getResourceInternalDir(applicationContext);
    }

    public final void setUseLocalSo(boolean enable) {
        AppResRepo.getInstance().setUseLocalSo(enable);
    }

    public final String getResourceInternalDir(Context context) {
        StringBuilder localPathBuilder = new StringBuilder();
        try {
            // Uses <external>/android/data when external storage is mounted and the app's cache
            // dir otherwise; e.g. a mounted root /storage/emulated/0 and package com.example.app
            // give /storage/emulated/0/android/data/com.example.app/sv_res.
            String shorVideoCacheFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data" : context.getCacheDir().getAbsolutePath();
            localPathBuilder.append(shorVideoCacheFile);
        } catch (Exception e) {
            // On any failure the partial path is cleared and the cache dir is used instead, so the
            // suffix below is always appended to a single base.
            localPathBuilder.setLength(0);
            localPathBuilder.append(context.getCacheDir().getAbsolutePath());
            SvLogger.logThrowableWithTag(TAG, e);
        }

        localPathBuilder.append(File.separator).append(context.getPackageName()).append("/sv_res");

        return localPathBuilder.toString();
    }

    public Watermark getWatermark() {
        // Needs a channel set through the four-argument init or setChannel; otherwise getChannel
        // returns null.
        return getChannel().getWatermark();
    }

    public static void initX5(Context application) {
       // Reset before starting, so isX5Init reports false until this run's core callback fires.
       mX5init = false;
       try {
           // Initialization is asynchronous; onCoreInitFinished sets the flag once the X5 core is
           // ready.
           QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
               @Override
               public void onCoreInitFinished() {
                   mX5init = true;
               }

               @Override
               public void onViewInitFinished(boolean b) {
               }
           });
       } catch (VerifyError verifyError) {
           // VerifyError is an Error rather than an Exception, so it needs its own catch to keep a
           // class-verification failure from escaping.
           SvLogger.logThrowableWithTag(TAG, verifyError);
       }catch (Exception exception){
           SvLogger.logThrowableWithTag(TAG, exception);
       }

       // On API level 17 and below the system WebView is forced, whether or not X5 setup
       // succeeded.
       if(Build.VERSION.SDK_INT <= 17){
           QbSdk.forceSysWebView();
       }
   }

   public static boolean isX5Init(){
        // Reports only core readiness; onViewInitFinished leaves the flag unchanged.
        return mX5init;
   }

}
