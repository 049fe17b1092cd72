/*
 * Starts offline web package downloads as a launcher task. It builds an OfflineWebGlobal setup for
 * three fixed business ids, with the current account uid as the version string, unzipping after
 * download and a three-second delay, then starts it. The result listener is empty, so per-package
 * outcomes are dropped here.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.offline.OfflineWebGlobal;
import com.tencent.offline.component.dowload.BidDownLoadInfo;
import com.tencent.offline.component.dowload.IBidDownLoadListener;

import java.util.List;

public class OfflinePackageTask implements Launcher.Task {

    @Override
    public void execute(Context context) {
        String[] bids = new String[]{"3649", "2731", "2380"};
        OfflineWebGlobal.Builder builder = new OfflineWebGlobal.Builder(AppRuntime.getContext())
                .setVersion(String.valueOf(AppRuntime.getAccountInfo().getUid()))
                .setUnzipAfterDownload(true)
                .setBusinessIds(bids)
                .setDelaySeconds(3)
                .setListener(new IBidDownLoadListener() {
                    @Override
                    public void onResult(List<BidDownLoadInfo> downLoadInfoList) {
                    }
                });
        builder.start();
    }
}
