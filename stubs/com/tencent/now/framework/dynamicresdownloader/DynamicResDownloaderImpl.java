// Stand-in for the framework's dynamic resource downloader (com.tencent.now.framework.dynamicresdownloader, outside
// code). There is no resource server here: the offline package counts as present when its directory
// (files/dynamic_res, with a "version" file) is on the device; a check without it fails at once with
// STATE_NO_RES to the listeners. onResReady() marks the package ready (and its libraries usable) for the process.
package com.tencent.now.framework.dynamicresdownloader;

import android.content.Context;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.res.ResDownloadStatusListener;
import com.tencent.now.app.AppRuntime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DynamicResDownloaderImpl implements IDynamicResDownloaderDef {

    public static final String REPORT_MODULE = "dynamic_res";

    public static final int STATE_READY = 0;
    public static final int STATE_NO_RES = 2;

    private static final String RES_DIR = "dynamic_res";
    private static final String VERSION_FILE = "version";

    private static DynamicResDownloaderImpl instance;
    private static final DownloadStrategy strategy = new DownloadStrategy(true);

    private final List<ResDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean resReady;
    private int type;
    private boolean forceUpdate;
    private int stateCode = STATE_READY;

    public static synchronized DynamicResDownloaderImpl getInstance() {
        if (instance == null) {
            instance = new DynamicResDownloaderImpl();
        }
        return instance;
    }

    public static boolean isResReady() {
        return getInstance().resReady;
    }

    public static boolean isSoAvailable() {
        return getInstance().resReady;
    }

    public static DownloadStrategy getDownloadStrategy() {
        return strategy;
    }

    public DynamicResDownloaderImpl setType(int type) {
        this.type = type;
        return this;
    }

    public DynamicResDownloaderImpl setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public void addResDownloadStatusListener(ResDownloadStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeResDownloadStatusListener(ResDownloadStatusListener listener) {
        listeners.remove(listener);
    }

    /** True when the package is on the device; otherwise the listeners hear STATE_NO_RES. */
    public boolean checkRes() {
        if (getResInfo().version > 0) {
            stateCode = STATE_READY;
            return true;
        }
        stateCode = STATE_NO_RES;
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                for (ResDownloadStatusListener l : listeners) {
                    l.downloadResResult(STATE_NO_RES, null);
                }
            }
        });
        return false;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void updateState(int state) {
        stateCode = state;
    }

    public void onResReady() {
        resReady = true;
        stateCode = STATE_READY;
    }

    public ResInfo getResInfo() {
        Context context = AppRuntime.getContext();
        File dir = new File(context.getFilesDir(), RES_DIR);
        ResInfo info = new ResInfo();
        info.path = dir.getAbsolutePath();
        File version = new File(dir, VERSION_FILE);
        if (version.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(version))) {
                info.version = Integer.parseInt(reader.readLine().trim());
            } catch (Exception e) {
                info.version = 0;
            }
        }
        return info;
    }
}
