/*
 * Writes a debug log of JS bridge calls, one URL-style line per call, to a fixed file on external
 * storage. resetTestLog and logJsBridgeCallAsync do nothing in the release environment, and the
 * async path writes on a named worker thread. writeJsBridgeLog makes no environment check of its
 * own.
 */
package com.tencent.now.app.web.util;

import android.text.TextUtils;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.thread.ThreadCenter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

public class JsBridgeTestHelper {

    public static void resetTestLog() {
        // Deleting and then recreating the file starts an empty log, and an existing file is not
        // required.
        if(!AppUtils.config.isReleaseEnv()) {
            File file = new File("/sdcard/tencent/wns/Logs/com.tencent.now/JsBridgeTestLog.txt");
            if(file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void logJsBridgeCallAsync(final String module, final String method, final Map<String, String> param) {
        // Returns before posting any task in the release environment, so release builds never
        // write this log.
        if(AppUtils.config.isReleaseEnv()) return;
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                writeJsBridgeLog(module, method, param);
            }
        }, "JSBridgeCacheThread");
    }

    public static void writeJsBridgeLog(String module, String method, Map<String, String> param) {
        if(TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) return;
        File file = new File("/sdcard/tencent/wns/Logs/com.tencent.now/JsBridgeTestLog.txt");
        try {
            if(!file.exists()) {
                file.createNewFile();
            }
            StringBuffer sb = new StringBuffer();
            sb.append("jsbridge://").append(module).append("/").append(method);
            sb.append("?");
            // A null map still writes the line, ending in a bare "?". Parameter order follows the
            // map's key iteration order.
            if (param != null) {
                Set<String> set = param.keySet();
                boolean isFirstParam = true;
                for (String item : set) {
                    if (!isFirstParam) {
                        sb.append("&");
                    } else {
                        isFirstParam = false;
                    }
                    sb.append(item + "=" + param.get(item));
                }
            }

            RandomAccessFile r = new RandomAccessFile(file, "rw");
            try {
            // 获得文件长度, 即末尾位置　
            long len = r.length();
            // 将写文件指针移到文件尾。
            r.seek(0);
            // Seeking to 0 and then skipping the file length moves the pointer to the end, so each
            // call appends. The int cast limits this to files under 2 GB.
            r.skipBytes((int)len);
            // getBytes uses the platform default charset. Each entry ends with a newline, and
            // IOExceptions are silently swallowed.
            r.write(sb.toString().getBytes());
            r.write('\n');
            } finally {
                r.close();
            }
        } catch (IOException e) {
        }
    }
}
