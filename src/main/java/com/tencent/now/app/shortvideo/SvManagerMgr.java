/*
 * Wraps the short-video SvManager and runs its offline-resource checks from one lazily built
 * singleton. init sets up SvManager and re-checks resources each time a ResPrepareReadyEvent comes
 * in. checkSvOfflineRes works on the main thread: it sends a start report, destroys any earlier
 * checker, and keeps the caller's listener. It then starts a new SvCheckOfflineRes with this
 * object as the checker's listener. The result comes back through onCheckSucceed or onCheckFailed.
 * Each one forwards the result, clears the checker and listener, and sends a result report whose
 * action comes from the type of the last check.
 */
package com.tencent.now.app.shortvideo;

import android.content.Context;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.SvLogger;
import com.tencent.now.app.qimshortvideo.svreporter.SvCommonReporter;
import com.tencent.now.app.shortvideo.logic.SvCheckOfflineRes;
import com.tencent.now.framework.dynamicresdownloader.DynamicResDownloaderImpl;
import com.tencent.now.framework.dynamicresdownloader.ResPrepareReadyEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.shortvideo.SvManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @描述 视频SvManager封装
 */
public class SvManagerMgr implements SvCheckOfflineRes.OnCheckListener {

    private static final String TAG = SvManagerMgr.class.getSimpleName();

    private static SvManagerMgr INSTANCE;

    /**
     * Type codes for checkSvOfflineRes. Any value other than START_TYPE_LIVE is handled as short
     * video.
     */
    public static final int START_TYPE_SV = 2;
    public static final int START_TYPE_LIVE = 1;

    /**
     * Set by each check and read by the result callbacks. clear() leaves it unchanged, so the
     * report always names the last check that was started.
     */
    private String sucAction;

    public static SvManagerMgr getInstance() {
        if (INSTANCE == null) {
            synchronized (SvManagerMgr.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SvManagerMgr();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Caller's listener for the pending check. It gets at most one result, because clear() drops
     * it afterwards.
     */
    private SvCheckOfflineRes.OnCheckListener checkListener;
    private SvCheckOfflineRes checkOfflineRes;

    private SvManagerMgr() {

    }

    public void init(Context context) {
        SvManager.getInstance();
        SvManager.init(context, new SvLogger(), new SvCommonReporter());
        // Tells SvManager to use the locally downloaded native libraries only when they are
        // reported as available.
        SvManager.getInstance().setUseLocalSo(DynamicResDownloaderImpl.isSoAvailable());

        // 监听离线资源准备完成事件
        Eventor eventor = new Eventor();
        eventor.addOnEvent(new OnEvent<ResPrepareReadyEvent>() {
            @Override public void onRecv(ResPrepareReadyEvent msg) {
                LogUtil.i(TAG, "onRecv offline so res prepare ready event");
                // Each ready event builds a new checker with no type or listener, separate from
                // the one kept in checkOfflineRes.
                new SvCheckOfflineRes.Builder()
                    .with(AppRuntime.getContext())
                    .build()
                    .onResPrepareEvent();
            }
        });
    }



    public boolean isPtuSoReady() {
        LogUtil.i(TAG, "isPtuSoReady ready: " + SvCheckOfflineRes.isPtuSoReady());
        return SvCheckOfflineRes.isPtuSoReady();
    }

    public boolean loadPtuSo() {
        return SvManager.getInstance().loadPtuSo();
    }

    /**
     * 检查短视频离线资源是否准备完好
     *
     * @param context
     */
    public void checkSvOfflineRes(final Context context, final int type, final boolean isDirectDownLoad, final SvCheckOfflineRes.OnCheckListener listener) {
        LogUtil.i(TAG, "checkSvOfflineRes, type=" + type + ", isDirectDownLoad=" + isDirectDownLoad);
        // Everything runs on the main thread, so checkListener, checkOfflineRes and sucAction are
        // only written there by this method.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                String actionName;
                if(type == START_TYPE_LIVE) {
                    actionName = "startlive";
                    sucAction = "startlive_suc";
                } else {
                    actionName = "startshortvideo";
                    sucAction = "startshortvideo_suc";
                }
                new ReportTask().setModule(DynamicResDownloaderImpl.REPORT_MODULE).setAction(actionName)
                        .put("obj2", String.valueOf(DynamicResDownloaderImpl.getDownloadStrategy().isWifiDownload() ? 0 : 1)) //表示动态库下载策略 ； 0:wifi环境下载 1:仅手动下载
                        .put("obj3", String.valueOf(DynamicResDownloaderImpl.isSoAvailable() ? 0 : 1)) // 表示动态库版本 ; 0 : 动态库能正常使用 1: 动态库不能正常使用
                        .put("res1", String.valueOf(AppConfig.getVersionCode()))
                         .send();
                //先把之前的清掉
                if (checkOfflineRes != null) {
                    checkOfflineRes.destroy();
                }
                // Stored before check() starts, so a result delivered during the check still
                // reaches the caller.
                checkListener = listener;
                checkOfflineRes = new SvCheckOfflineRes.Builder()
                        .with(context)
                        .type(type)
                        .listener(SvManagerMgr.this)
                        .build();
                checkOfflineRes.check(isDirectDownLoad);
            }
        });
    }

    /**
     * Same check with isDirectDownLoad set to false.
     */
    public void checkSvOfflineRes(final Context context, final int type, final SvCheckOfflineRes.OnCheckListener listener) {
        checkSvOfflineRes(context, type, false, listener);
    }

    /**
     * Forwards the result, clears state, then reports with obj1=0. For example, after a check of
     * type 1 the action is "startlive_suc".
     */
    @Override
    public void onCheckSucceed() {
        if (checkListener != null) {
            checkListener.onCheckSucceed();
        }
        clear();
        new ReportTask().setModule(DynamicResDownloaderImpl.REPORT_MODULE).setAction(sucAction)
                .put("obj1", 0) //表示so检查结果；0:成功  1:失败
                .put("obj2", String.valueOf(DynamicResDownloaderImpl.getDownloadStrategy().isWifiDownload() ? 0 : 1))
                .put("obj3", String.valueOf(DynamicResDownloaderImpl.isSoAvailable() ? 0 : 1))
                .put("res1", String.valueOf(AppConfig.getVersionCode()))
                .send();
    }

    @Override
    public void onCheckFailed(int result) {
        if (checkListener != null) {
            checkListener.onCheckFailed(result);
        }
        clear();
        new ReportTask().setModule(DynamicResDownloaderImpl.REPORT_MODULE).setAction(sucAction)
                .put("obj1", 1)
                .put("obj2", String.valueOf(DynamicResDownloaderImpl.getDownloadStrategy().isWifiDownload() ? 0 : 1))
                .put("obj3", String.valueOf(DynamicResDownloaderImpl.isSoAvailable() ? 0 : 1))
                .put("res1", String.valueOf(AppConfig.getVersionCode()))
                .put("res2", result)
                .send();
    }

    /**
     * Destroys the checker and drops the listener, so a later result with nothing pending is not
     * forwarded.
     */
    private void clear() {
        if (checkOfflineRes != null) {
            checkOfflineRes.destroy();
        }
        checkOfflineRes = null;
        checkListener = null;
    }
}
