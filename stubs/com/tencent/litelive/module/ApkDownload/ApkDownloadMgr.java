// Stand-in for the maker's lite-app download module (com.tencent.litelive.module.ApkDownload): the
// lite app offers the full app's apk for download from a room (button, bottom tip) and shows tips
// about it. This build is the full app, so there is nothing to download or start: the room and
// anchor the button belongs to are kept, the bottom tip is shown once per process, and tip or start
// requests are only logged.
package com.tencent.litelive.module.ApkDownload;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class ApkDownloadMgr {

    public enum tipType {
        enum_tipType_upgrade
    }

    public enum enum_from {
        enmu_from_buttom_btn, enum_from_buttom_btn_new
    }

    // the download's state; nothing downloads in this build, so it stays idle
    public enum Status {
        idle, downloading, paused, finished
    }

    public interface DownloaderListener {
        void onStatusChange(Status status);

        void onProgress(long current, long total);
    }

    private static final ApkDownloadMgr INSTANCE = new ApkDownloadMgr();
    private static boolean bottomTipShown;
    private static boolean stateLoaded;
    private final java.util.List<DownloaderListener> listeners = new java.util.ArrayList<>();

    private long roomId;
    private long anchorUin;
    private View bottomTipView;

    public static ApkDownloadMgr getInstance() {
        return INSTANCE;
    }

    public static boolean hasShownBottomTip() {
        return bottomTipShown;
    }

    public void markBottomTipShown() {
        bottomTipShown = true;
    }

    public void handleTip(tipType type) {
        Log.i("ApkDownloadMgr", "tip " + type + ": no apk to offer in this build");
    }

    public void attach(Activity activity, long anchorUin) {
        this.anchorUin = anchorUin;
    }

    public void setRoomInfo(long roomId, int subRoomId) {
        this.roomId = roomId;
    }

    public void setAnchorUin(long anchorUin) {
        this.anchorUin = anchorUin;
    }

    public void setBottomTipView(View view) {
        bottomTipView = view;
    }

    public void startApp(Activity activity, enum_from from) {
        Log.i("ApkDownloadMgr", "start app from " + from + " (room " + roomId + ", anchor " + anchorUin + "): already running");
    }

    // the room's download bar (DownloadApkLogic) calls these forms
    public void setRoomIds(long roomId, long subRoomId) {
        setRoomInfo(roomId, (int) subRoomId);
    }

    public void setAnchorUid(long anchorUin) {
        setAnchorUin(anchorUin);
    }

    public void onDownloadClick(Activity activity, enum_from from) {
        startApp(activity, from);
    }

    public static boolean isStateLoaded() {
        return stateLoaded;
    }

    // the saved download state: there is none to read back
    public void loadState() {
        stateLoaded = true;
    }

    public void addListener(DownloaderListener listener) {
        listeners.add(listener);
    }

    public boolean isDownloading() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public void release() {
        listeners.clear();
        bottomTipView = null;
        roomId = 0;
        anchorUin = 0;
    }
}
