/*
 * Sets up the audio/video stack when launched. It initialises and loads the AV configuration and
 * records the package type in SystemDictionary. It then loads the media element config from assets
 * and initialises the PE helper. Codec-info loading is deferred to the first idle moment of the
 * current thread's message queue. If any exception is thrown before the helper init, the helper
 * init is skipped and only logged. The idle work still runs.
 */
package com.tencent.now.app.launcher;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.switchsvr.AVConfigMgr;
import com.tencent.now.app.switchsvr.MediaCodecUtils;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.pe.core.MediaElementBuilder;
import com.tencent.pe.helper.PEOpensdkHelperForNow;

public class AVInitTask implements Launcher.Task
{

    @Override
    public void execute(Context context)
    {
        LogUtil.i("MediaPESdk|AVInitTask|MediaCodecUtils", "AVInitTask run=====>pid=" + android.os.Process.myPid());

        LogUtil.i("Test", "MediaInitTask run=====>CommonConfigServer.getAVPkgConfig()");
        RuntimeCenter.getComponent(AVConfigMgr.class).init();
        // Starts at 1 so the pre-increment gives 2, 3, 4 on the three passes. On the pass where
        // idx is 4, a failure no longer continues and falls through to the helper init.
        int idx = 1;
        try
        {
            // An exception here or in the loop jumps to the catch. That skips the asset retries
            // and PEOpensdkHelperForNow.init entirely.
            RuntimeCenter.getComponent(AVConfigMgr.class).loadConfig();
            LogUtil.i("MediaPESdk|AVInitTask|MediaCodecUtils", "AVInitTask =====> AVConfig mAVPkgType=" + AVConfig.getAVPkgType());
            SystemDictionary.instance().set("type", AVConfig.getAVPkgType());
            // up to three attempts; the helper is initialised afterwards either way
            while (true)
            {
                ++idx;
                if (!MediaElementBuilder.instance().loadConfigFromAsset()) {
                    LogUtil.i("MediaPESdk|AVInitTask|MediaCodecUtils",  "->AVInitTask().MediaElementBuilder.instance().LoadConfigFromAsset().failed.");
                    if (idx <= 3) {
                        continue;
                    }
                }
                PEOpensdkHelperForNow.getInstance().init();
                break;
            }
        }
        catch (Exception e)
        {
            LogUtil.e("AVTest", "AVInitTask run=====>err=" + e.getMessage());
            LogUtil.logException(e);
        }
        // The idle handler is attached to the queue of the thread executing this task, so that
        // thread needs a Looper. The codec work then waits until that queue has nothing pending.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                try {
                    LogUtil.e("MediaPESdk|AVInitTask|MediaCodecUtils", "init AVTest Thread Name" + Thread.currentThread().getId() + " IsMainThread=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                    // Devices below API 20 only log and skip loading codec info.
                    if (Build.VERSION.SDK_INT < 20) {
                        LogUtil.i("MediaPESdk|AVInitTask|MediaCodecUtils", "AVTest Build.VERSION.SDK_INT<21");
                    } else {
                        MediaCodecUtils.loadCodecInfo();
                    }
                } catch (Exception ex) {
                    // Failures in codec loading are printed and swallowed, so they never reach the
                    // looper.
                    ThrowableExtension.printStackTrace(ex);
                }
                // Returning false removes the handler after its first run, so codec info is loaded
                // at most once per task execution.
                return false;
            }
        });

    }
}
