/*
 * Handles a connectivity-change broadcast. When the device is on wifi, it starts pending uploads
 * unless the last trigger was within the past minute. Other actions are ignored, and non-wifi
 * networks only log.
 */
package talvarix.internal;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.mtt.log.utils.NetworkUtil2;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.upload.UploadManager;

/**
 * Triggers pending uploads when connectivity changes to wifi, at most once a minute.
 */
public class NetworkChangeTask implements Runnable {
    private final UploadManager manager;
    private final Intent intent;

    public NetworkChangeTask(UploadManager manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (NetworkUtil2.isWifi(AppContext.getContext())) {
                long currentTime = System.currentTimeMillis();
                // The shared last-trigger time is updated before triggering. So a second wifi
                // event 30,000 ms later, which is not over 60,000, does nothing.
                if (currentTime - UploadManager.getLastTime() > 60000L) {
                    LogFacade.debug("LOGSDK_UploadManager", "onReceive, wifi.");
                    UploadManager.setLastTime(currentTime);
                    UploadManager.callTriggerUpload(manager);
                }
            } else {
                LogFacade.debug("LOGSDK_UploadManager", "onReceive, None-wifi.");
            }
        }
    }
}
