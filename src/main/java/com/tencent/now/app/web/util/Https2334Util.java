/*
 * Removes the local "2334" offline package directory, on a background thread, when its recorded
 * version is below a fixed threshold. If no local version is found, nothing happens. Any failure,
 * such as a version string that is not numeric, is caught and logged, so the caller never sees an
 * exception.
 */
package com.tencent.now.app.web.util;

import com.tencent.biz.common.util.Util;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.offline.utils.OfflineUtils;

public class Https2334Util {

    public static void checkOfflinePackage() {
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String offlineVersion = OfflineUtils.getLocalVersion("2334");
                    if (offlineVersion != null) {
                        // Integer.valueOf throws NumberFormatException for non-numeric text; the
                        // catch below logs it and skips the deletion.
                        int ver = Integer.valueOf(offlineVersion);
                        if (ver < 40509) {
                            // The offline directory path and the "2334" name are joined by plain
                            // concatenation, with no separator added.
                            Util.deleteDirectory(OfflineUtils.getOfflineDir("2334")+"2334"); //删除旧版本的目录
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException("Https2334Util", e);
                }
            }
        });
    }
}
