/*
 * Runs the player side of one live room. It sets up the shared LivePlayerCenter render view,
 * opens, resumes or reconnects the room AV stream, and passes player callbacks to a
 * MediaPlayerLogicNotifer while sending room quality and timing reports. init subscribes an
 * operator-event handler and a VideoBroadcastEvent subscriber. unInit removes both, cancels any
 * pending refresh timer and sets the notifer and listener to null, so callbacks that arrive later
 * are dropped. Activity stop and resume pause and resume video through the mBackground flag. A
 * broadcast with status -9 starts a five-second timer that fetches CDN stream URLs, parses them
 * and passes one randomly chosen video URL and one audio URL to the player.
 */
package com.tencent.now.app.room.bizplugin.mediaplayerplugin;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.avreportinfomanage.CommonReporter;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.event.VideoBroadcastEvent;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.CgiHelper;
import com.tencent.hy.common.utils.RandomUtils;
import com.tencent.litelive.module.videoroom.PluginQualityReport;
import com.tencent.mediasdk.common.Logger;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterAgent;
import com.tencent.mediasdk.nowsdk.avdatareporter.AVReporterException;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.avmgr.DefaultPlayerListener;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.misc.AVConfig;
import com.tencent.now.app.misc.AudioLiveBgMgr;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.operatorplugin.OperatorEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.SkinDegreeChangedListener;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 媒体播放逻辑
 *
 */
public class MediaPlayerLogic extends BaseRoomLogic implements SkinDegreeChangedListener
{
    /**
     * Set to true by startPlayback. onAudioFocusChange compares incoming focus values against it,
     * so only real changes reach the player.
     */
    private boolean mStarted = false;
    protected MediaPlayerLogicNotifer notifer;
    /**
     * True from onActivityStop until the next onActivityResume. While it is true, onCompletion
     * records the end of playback but does not notify the notifer.
     */
    private boolean mBackground = false;
    /**
     * Set only by onCompletion and never cleared here. After playback ends, every later
     * onActivityResume calls onPlayOver again.
     */
    private boolean mPlayOver = false;
    /**
     * Cleared in init, so the first onProgress of each initialized room sends the first-frame
     * notification and reports exactly once.
     */
    private boolean mFirstFrameReported = false;
    /**
     * Captured by close() while a player still exists and read by unInit. If close() never ran,
     * the beauty report sends mode 0.
     */
    private boolean mBeautySupported = false;
    /**
     * Overwritten on each broadcast event with the current main room id, or 0 when there is no
     * room context.
     */
    private long roomId;
    /**
     * Holds at most one pending refresh. Each -9 event replaces it, and unInit cancels it.
     */
    private Timer refreshTimer;
    private Disposable streamDisposable;

    public void setNotifer(MediaPlayerLogicNotifer notifer) {
        this.notifer = notifer;
    }

    /**
     * Returns early when the activity is missing or finishing. Otherwise it decodes
     * game_live_room_bg and draws it onto the player surface in a rectangle that covers the whole
     * screen, from 0,0 to the device screen width and height.
     */
    public void setRoomBackground() {
        final Activity ctx = getActivity();
        if (ctx == null || ctx.isFinishing()) {
            return;
        }

        Rect src = new Rect();
        src.set(0, 0, DeviceManager.getScreenWidth(getContext2()), DeviceManager
                .getScreenHeight(getContext2()));
        Bitmap decodeResource = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.game_live_room_bg);
        AppRuntime.getComponent(LivePlayerCenter.class).getPlayer().drawBitmap(decodeResource, src);
    }

    @Override
    public void init(Context context, RoomContext roomContext) {
        // With a null room context this returns before super.init, so no eventor or broadcast
        // subscription is created for this instance.
        if (roomContext == null) {
            return;
        }
        super.init(context, roomContext);
        // Resetting the flag here lets a re-initialized room report its first frame again.
        mFirstFrameReported = false;
        // A failure to install the reporter is only logged; initialization continues without it.
        try {
            AVReporterAgent.setReporter(new CommonReporter());
        }catch (AVReporterException e){
            LogUtil.e("AVReporterAgent", e.getMessage());
        }

        // Operator event type 10 switches the camera, type 9 opens the face filter and type 12
        // toggles camera mirroring. Other types are ignored.
        eventor = new Eventor().addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object data) {
                handleEvent((OperatorEvent)data);
            }

            public void handleEvent(OperatorEvent operatorEvent){
                if(operatorEvent.type == 10) {
                    AppRuntime.getComponent(LivePlayerCenter.class).switchCamera();
                    LogUtil.i("MediaPlayerLogic", " OperatorEvent.TYPE_SWITCHCAMER_CLICK.switchCamera");
                } else if(operatorEvent.type == 9) {
                    showFaceFilter();
                } else if(operatorEvent.type == 12) {
                    // Inverts the stored mirror flag, whose default is true, then applies it,
                    // reports it and saves it. Example: stored true gives mirror false, and the
                    // report sends obj1 = 1.
                    boolean mirror = !StorageCenter.getBoolean("mirror_camera", true);
                    AppRuntime.getComponent(LivePlayerCenter.class).mirrorCamera(mirror);
                    new ReportTask().setModule("live_on").setAction("show").put("obj1", (mirror ? 0 : 1)).send();
                    StorageCenter.putBoolean("mirror_camera", mirror);
                    UIUtil.showToast("观众和你看到的是一样的", false);
                    new ReportTask().setModule("live_on").setAction("click_flip").send();
                }
            }
        });

        // Paired with the unsubscribe in unInit. The subscriber is what triggers the delayed
        // stream-server refresh.
        NotificationCenter.getInstance().subscribe(VideoBroadcastEvent.class, broadcastSubscriber);
    }

    @Override
    public void unInit() {
        // Only for anchors, the beauty settings saved per account uin are reported when the room
        // closes.
        if (roomContext != null && roomContext.isAnchor()) {
            int defaultFace = AVConfig.getWhiteValue();
            // The defaults chain together. If no face-white value is stored, it uses AVConfig's
            // white value times 10. If no beauty value is stored, it uses that face-white value.
            // Example: white value 5 gives faceWhite 50, beauty 50, and res1 is reported as
            // "0.50".
            int faceWhite = StorageCenter.getInt("face_white_key" + AppRuntime.getAccountInfo().getUin(), defaultFace * 10);
            int beauty = StorageCenter.getInt("ptu_beauty_key" + AppRuntime.getAccountInfo().getUin(), faceWhite);
            int bigEye = StorageCenter.getInt("ptu_big_eye_key" + AppRuntime.getAccountInfo().getUin(), 0);
            int smallFace = StorageCenter.getInt("ptu_small_face_key" + AppRuntime.getAccountInfo().getUin(), 0);
            int beautyMode = StorageCenter.getInt("beauty_mode" + AppRuntime.getAccountInfo().getUin(), 1);

            // When close() found the filter unsupported, mode 0 is reported, and that forces every
            // value below to "0".
            if (!mBeautySupported) {
                beautyMode = 0;
            }

            // Each value is sent as value/100 with two decimals, or "0" when the mode is 0 or the
            // value is not positive. Example: bigEye 35 becomes obj2 "0.35", and bigEye 0 becomes
            // "0".
            new ReportTask()
                    .setModule("video_record")
                    .setAction("new_old")
                    .put("obj1", beautyMode)
                    .put("obj2", (beautyMode == 0 || bigEye <= 0) ? "0" : String.format("%.2f", (float) bigEye / 100.0))
                    .put("obj3", (beautyMode == 0 || smallFace <= 0) ? "0" : String.format("%.2f", (float) smallFace / 100.0))
                    .put("res1", (beautyMode == 0 || beauty <= 0) ? "0" : String.format("%.2f", (float) beauty / 100.0))
                    .put("anchor", roomContext.getAnchorUid())
                    .put("roomid", roomContext.getMainRoomId())
                    .send();
        }
        super.unInit();
        if(eventor != null) {
            eventor.removeAll();
        }
        if (streamDisposable != null) {
            streamDisposable.dispose();
            streamDisposable = null;
        }
        NotificationCenter.getInstance().unsubscribe(VideoBroadcastEvent.class, broadcastSubscriber);

        // Cancelling and purging stops a refresh that is still scheduled from running after the
        // room is torn down.
        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }

        // Every listener callback checks notifer for null, so late player events become no-ops. A
        // later startPlayerListening would subscribe null.
        notifer = null;
        playerListener = null;
    }

    /**
     * 初始化视频渲染视图，音频直播时设置背景
     */
    public void initVideoView() {
        // Anchor with liveMode 0 uses mode 1, any other anchor uses mode 4, and viewers use mode
        // 0.
        int mode;
        if (roomContext.isAnchor()) {
            if (roomContext.liveMode == 0) {
                mode = 1;
            } else {
                mode = 4;
            }
        } else {
            mode = 0;
        }
        // The video view is set up only when the preload manager is not in preload status. The
        // player is fully initialized with the mode unless a pop-window switch or switch-mode open
        // is active; in that case rendering is just moved into the new view.
        if (!AppRuntime.getComponent(AVPreloadManager.class).isPreloadStatus()) {
            FrameLayout videoView = AppRuntime.getComponent(AVPreloadManager.class).getVideoView(getActivity());
            if (!AppRuntime.getComponent(RoomCenter.class).isPopWindowSwitchNoraml()
                    && !AppRuntime.getComponent(LivePlayerCenter.class).isUseSwitchModeOpenAV()) {
                AppRuntime.getComponent(LivePlayerCenter.class).init(videoView, mode);
            } else {
                AppRuntime.getComponent(LivePlayerCenter.class).switchRenderView(videoView);
            }
        }
        // Mode 4 (anchor, non-zero liveMode) draws a background bitmap on the player. Room type
        // 5001 gets the special background and all other rooms get the default.
        if (mode == 4) {
            if (roomContext.roomType == 5001) {
                AppRuntime.getComponent(LivePlayerCenter.class).getPlayer().drawBitmap(AudioLiveBgMgr.getSpecialRoomBackground(), AudioLiveBgMgr.getBackgroundRect());
            } else {
                AppRuntime.getComponent(LivePlayerCenter.class).getPlayer().drawBitmap(AudioLiveBgMgr.getDefaultBackground(), AudioLiveBgMgr.getBackgroundRect());
            }
        }
        // Runs in every mode, after any background has been drawn.
        AudioLiveBgMgr.release();
    }

    /**
     * Must run before unInit, because unInit sets playerListener to null.
     */
    public void startPlayerListening() {
        AppRuntime.getComponent(LivePlayerCenter.class).subscribePlayerStatus(playerListener);
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        LogUtil.i("MediaPlayerLogic", "media player logic start");
        // Without an inner room context it returns before setting mStarted, so audio-focus
        // tracking keeps its previous state.
        if(roomContext == null || roomContext.roomContext == null){
            return;
        }
        if ((roomContext != null) && (roomContext.roomContext.avInfo != null)) {
            LogUtil.e("EnterRoomTime", "enter room avsdk = " + roomContext.roomContext.avInfo.sdkType);
        }
        mStarted = true;

        // The room stream is opened here only when the pop-window switch is not reported as
        // normal.
        if (!AppRuntime.getComponent(RoomCenter.class).isPopWindowSwitchNoraml()) {
            AppRuntime.getComponent(LivePlayerCenter.class).openRoomAVStream(roomContext.roomContext);
        }
        // Reapplies the stored mirror setting (default true) to the fresh stream and reports it.
        // obj1 is 0 when mirrored and 1 otherwise.
        boolean mirror = StorageCenter.getBoolean("mirror_camera", true);
        AppRuntime.getComponent(LivePlayerCenter.class).mirrorCamera(mirror);
        new ReportTask().setModule("live_on").setAction("show").put("obj1", (mirror ? 0 : 1)).send();
    }

    /**
     * 网络变化时重连
     */
    public void reconnectOnNetworkChange() {
        // The reconnect tip is shown whenever the network is up, even when there is no room
        // context to resume.
        if (NetworkUtil.isNetworkAvailable()) {
            AppRuntime.getComponent(LivePlayerCenter.class).showReconnectTips();
            if(roomContext == null || roomContext.roomContext == null){
                return;
            }
            AppRuntime.getComponent(LivePlayerCenter.class).resumeVideo();
            // Mirroring is applied again after resuming, as startPlayback does after opening.
            boolean mirror = StorageCenter.getBoolean("mirror_camera", true);
            AppRuntime.getComponent(LivePlayerCenter.class).mirrorCamera(mirror);
        } else {
            // Without a network only a toast is shown, and the player is left untouched.
            UIUtil.showToast("当前网络不可用，请检查网络设置", false, 0);
        }
    }

    public void reconnectRoomStream() {
        // Does nothing without an inner room context; otherwise it asks the player center to
        // reconnect that room's stream.
        if(roomContext == null || roomContext.roomContext == null){
            return;
        }
        AppRuntime.getComponent(LivePlayerCenter.class).reconnectRoomAVStream(roomContext.roomContext);
    }


    /**
     * 关闭  释放av
     */
    public void close() {
        // Beauty support is read only while a player exists and before LivePlayerCenter.unInit
        // releases it. unInit later reports with this value.
        if (AppRuntime.getComponent(LivePlayerCenter.class).getPlayer() != null) {
            mBeautySupported = AVConfig.isPtvFilterEnabled();
        }
        AppRuntime.getComponent(LivePlayerCenter.class).unInit();
    }

    /**
     * 播放器监听类
     */
    private AVPlayer.IPlayerStatusNotify playerListener = new DefaultPlayerListener() {

        @Override
        public void onStateChanged(int state) {
            if(notifer != null){
                notifer.onPlayerAlert(state);
            }
        }

        @Override
        public void onProgress(long height, long width, long pts) {
            // The first progress callback is treated as the first frame, unless the room context
            // asks to ignore it. The flag makes the block run at most once per init.
            if (!mFirstFrameReported && roomContext!=null && !roomContext.ignoreFirstFrame ) {
                mFirstFrameReported = true;
                if (notifer != null) {
                    notifer.onFirstFrame(height, width, pts);
                }
                if(roomContext != null) {
                    // The pts becomes the room's lastPingTime. isFollowed = true also stops
                    // onReport from sending error reports after this point.
                    roomContext.lastPingTime = pts;
                    roomContext.isFollowed = true;
                }
                // In plugin mode the host is told about the room change and the first-frame time
                // is submitted.
                if (AppConfig.isPluginMode()) {
                    NowPluginProxy.notifyRoomChanged(roomContext.getMainRoomId());
                    AppRuntime.getComponent(PluginQualityReport.class).submitFirstFrameTime();
                    if (!AppUtils.config.isReleaseEnv()) {
                        // Outside the release environment a toast shows the time inside and
                        // outside the plugin. Example: click-to-video 1800 ms and total 600 ms
                        // show 600 ms inside and 1200 ms outside.
                        UIUtil.showToast("插件内耗时：" + RoomReportHelper.getTotalTime() + "ms"
                                + ", 插件外耗时：" + (RoomReportHelper.getClick2VideoTime() - RoomReportHelper.getTotalTime())
                                + "ms", true);
                    }
                }

                if (roomContext != null && roomContext.needQualityReport) {
                    // Wall-clock time from entering the room until the first frame, sent as obj7
                    // in the first report.
                    roomContext.totalDuration = System.currentTimeMillis() - roomContext.enterTime;
                    LogUtil.i("room_log", "open room cost time:" + roomContext.totalDuration);
                    // Three versions of the RoomFlow success report are sent with errCode 0. They
                    // share the header fields and differ in which RoomReportHelper timings they
                    // carry.
                    new ReportTask()
                            .setTid("personal_live_liveroom_quality")
                            .setModule(roomContext.isAnchor() ? "HostQuality" : "VisitorQuality")
                            .setAction("RoomFlow")
                            .put("anchor", roomContext.getAnchorUid())
                            .put("roomid", roomContext.getMainRoomId())
                            .put("subroomid", roomContext.getSubRoomId())
                            .put("errCode", 0)
                            .put("obj1", RoomReportHelper.getTotalTime())
                            .put("obj2", roomContext.lastUpdateTime)
                            .put("obj3", roomContext.linkMicTime)
                            .put("obj7", roomContext.totalDuration)
                            .put("obj8", (roomContext.getRoom() == null ? 0L : roomContext.getRoom().roomFlags))
                            .send();

                    new ReportTask().setTid("personal_live_liveroom_quality")
                            .setModule(roomContext.isAnchor() ? "HostQuality_V2" : "VisitorQuality_V2")
                            .setAction("RoomFlow_V2")
                            .put("anchor", roomContext.getAnchorUid())
                            .put("roomid", roomContext.getMainRoomId())
                            .put("subroomid", roomContext.getSubRoomId())
                            .put("errCode", 0)
                            .put("obj1", RoomReportHelper.getTotalTime())
                            .put("obj2", RoomReportHelper.getActivityToBootTime())
                            .put("obj3", RoomReportHelper.getCreateBootTime())
                            .put("obj4", RoomReportHelper.getEnterRoomTime())
                            .put("obj5", RoomReportHelper.getOpenAVTime())
                            .put("obj6", RoomReportHelper.getSwitchRoomTotalTime())
                            .put("obj7", RoomReportHelper.getReservedTime())
                            .put("obj8", RoomReportHelper.getFirstRoomFlag())
                            .put("res1", (roomContext.getRoom() == null ? 0L : roomContext.getRoom().roomFlags))
                            .put("res2", RoomReportHelper.getAppInitTotalTime())
                            .put("res3", RoomReportHelper.getClick2VideoTime())
                            .put("res4", RoomReportHelper.getHostRoomFlag())
                            .put("res5", RoomReportHelper.getFirstRecvAVStreamTime())
                            .put("res6", RoomReportHelper.getDecodeAVTime())
                            .send();

                    new ReportTask().setTid("personal_live_liveroom_quality")
                            .setModule(roomContext.isAnchor() ? "HostQuality_V3" : "VisitorQuality_V3")
                            .setAction("RoomFlow_V3")
                            .put("anchor", roomContext.getAnchorUid())
                            .put("roomid", roomContext.getMainRoomId())
                            .put("subroomid", roomContext.getSubRoomId())
                            .put("errCode", 0)
                            .put("obj1", RoomReportHelper.getTotalTime())
                            .put("obj2", RoomReportHelper.getActivityToBootTime())
                            .put("obj3", RoomReportHelper.getCreateBootTime())
                            .put("obj4", RoomReportHelper.getEnterRoomTime())
                            .put("obj5", RoomReportHelper.getOpenAVTime())
                            .put("obj6", RoomReportHelper.getSwitchRoomTotalTime())
                            .put("obj7", RoomReportHelper.getReservedTime())
                            .put("obj8", RoomReportHelper.getFirstRoomFlag())
                            .put("res1", RoomReportHelper.getActivityCreateTimeV3())
                            .put("res2", RoomReportHelper.getAvLoadTime())
                            .put("res3", RoomReportHelper.getPlayerInitTime())
                            .put("res4", RoomReportHelper.getPlayerFirstFrameTime())
                            .put("res5", RoomReportHelper.getFirstRecvAVStreamTime())
                            .put("res6", RoomReportHelper.getDecodeAVTime())
                            .put("suberrcode", RoomReportHelper.getPlayerAsynTaskTime())
                            .send();

                    // An extra exception report is sent when opening AV took at least 1000 ms, or
                    // when the rest of the total took more than 500 ms. Example: total 1400 and
                    // openAV 800 leave 600, so the report is sent with value "1400:800:600".
                    if((RoomReportHelper.getOpenAVTime() >= 1000 || RoomReportHelper.getTotalTime() - RoomReportHelper.getOpenAVTime() > 500)
                            && AVReporterAgent.isEnabled()){
                        try {
                            // The key names the timing as a room switch or a room entry, based on
                            // RoomReportHelper.
                            String timeName = RoomReportHelper.isSwitchingRoom() ? "SwitchRoomTime" : "EnterRoomTime";
                            String timevalue = RoomReportHelper.getTotalTime() + ":" + RoomReportHelper.getOpenAVTime() + ":" + (RoomReportHelper.getTotalTime() - RoomReportHelper.getOpenAVTime());
                            AVReporterAgent.create(3).put("recordDataName", "UIExcep").put("RTRExcepModule", 2231218)
                                    .put("RTRExcepCMD", 32766).put("RTRExcepSubCMD", 153).put("desc", "UI pop except activity")
                                    .put("RoomId", roomContext.getMainRoomId()).put("Uin", AppRuntime.getAccountInfo().getUin()).put(timeName, timevalue).report();
                        } catch (AVReporterException e) {
                            Logger.e("MediaPlayerLogic", e.getMessage());
                        }
                    }
                    // Timings are cleared only after the reports, so the next room starts its
                    // measurements from zero.
                    RoomReportHelper.resetAll();
                }
            }
        }

        @Override
        public void onUploadMicEvent(int errorcode, int timecost, String ip) {

        }

        @Override
        public void onPrepared() {
            // Preparation of the player is forwarded to the notifer as onStreamEnded.
            if (notifer != null) {
                notifer.onStreamEnded();
            }
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onChatEvent(String data) {
            if (notifer != null) {
                notifer.onChatEvent(data);
            }
        }

        @Override
        public void onReport(int step, String errCode, String errMsg, String other, boolean isAudio, int entryTime) {
            // Every report is forwarded to the notifer. The quality report below is sent at most
            // once per room context and only before the first frame.
            if(notifer != null) {
                notifer.onPlayError(step, errCode, errMsg, other, isAudio, entryTime);
            }

            if (roomContext!=null && !roomContext.errorReported &&roomContext!=null && !roomContext.isFollowed) {
                // Setting errorReported first makes any further errors in the same room skip this
                // report.
                roomContext.errorReported = true;
                new ReportTask()
                        .setTid("personal_live_liveroom_quality")
                        .setModule(roomContext.isAnchor() ? "HostQuality" : "VisitorQuality")
                        .setAction("RoomFlow")
                        .put("anchor", roomContext.getAnchorUid())
                        .put("roomid", roomContext.getMainRoomId())
                        .put("subroomid", roomContext.getSubRoomId())
                        .put("errCode", step)
                        .put("subErrCode", errCode)
                        .put("obj8", (roomContext.getRoom() == null ? 0L : roomContext.getRoom().roomFlags))
                        .send();
            }
        }

        @Override
        public void onError(int what, String errorDesc) {
            if(notifer != null) {
                notifer.onPlayerMessage(what, errorDesc);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if(notifer != null) {
                notifer.onTouchEvent(event);
            }
            return true;
        }

        @Override
        public void onFirstFrame() {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (notifer != null) {
                // Width and height reach the notifer as onPlayerEvent's two int arguments, in that
                // order.
                notifer.onPlayerEvent(width, height);
            }
        }

        @Override
        public void onCompletion() {
            // Recorded even in the background so that onActivityResume can deliver onPlayOver
            // later.
            mPlayOver = true;
            if (notifer != null && !mBackground) {
                notifer.onPlayOver();
            }
        }

        @Override
        public void onSizeChanged(int type, int value) {
            // Type 101 stores the first stream-receive time and type 102 the decode time. These
            // values later appear as res5 and res6 in the V2 and V3 reports.
            if (type == 101) {
                RoomReportHelper.setFirstRecvAVStreamTime(value);
            } else if (type == 102) {
                RoomReportHelper.reportDecodeAVTime(value);
            }
        }

        @Override
        public void onAVTimeEvent(int what, int second, String videoUpdateTime) {
            // Only code 201 is handled; it posts the video update time as a RoomVideoTimeEvent.
            if(what == 201)
            {
                EventCenter.post(new RoomVideoTimeEvent(videoUpdateTime));
            }
        }
    };

    @Override
    public void onActivityStop() {
        // Marks the room as backgrounded so that resume knows to restart video and completion is
        // held back.
        mBackground = true;
        AppRuntime.getComponent(LivePlayerCenter.class).pauseVideo();
    }

    @Override
    public void onActivityResume() {
        LogUtil.i("MediaPlayerLogic",  "isOpenedStream ： " + AppRuntime.getComponent(LivePlayerCenter.class).isOpenedStream() + " mBackground:" + mBackground +" mPlayOver:"+mPlayOver);
        // Video is resumed only if a stream is open and the activity really went through stop. A
        // first resume with no prior stop does not call resumeVideo.
        if (AppRuntime.getComponent(LivePlayerCenter.class).isOpenedStream() && mBackground) {
            AppRuntime.getComponent(LivePlayerCenter.class).resumeVideo();
        }
        mBackground = false;
        // Delivers a completion that happened while the activity was backgrounded. Because
        // mPlayOver is never cleared, it also fires again on later resumes.
        if (mPlayOver && null != notifer) {
            notifer.onPlayOver();
        }
    }

    @Override
    public void onAudioFocusChange(boolean focusChange) {
        // Repeated values are ignored. Example: right after startPlayback sets mStarted to true, a
        // focus value of true is not forwarded, but false is.
        if (focusChange == mStarted) {
            return;
        }
        mStarted = focusChange;
        AppRuntime.getComponent(LivePlayerCenter.class).onAudioFocus(focusChange);
    }

    /**
     * 拉网络重选接口机
     */

    private Subscriber<VideoBroadcastEvent> broadcastSubscriber = new Subscriber<VideoBroadcastEvent>() {
        // Runs for every VideoBroadcastEvent. Only status -9 schedules a stream-server refresh.
        @Override
        public void onEvent(VideoBroadcastEvent event) {
            if(roomContext != null) {
                roomId = roomContext.getMainRoomId(); // 取当前房间的ID
            } else {
                roomId = 0;
            }

            if (-9 == event.status) {  // 网络切换重选接口机: 倒计时 5s 后，重新选择
                // Cancelling the previous timer means a burst of -9 events leads to a single
                // request five seconds after the last one.
                if (null != refreshTimer) { // 若原有定时器在工作，则立刻取消，
                    refreshTimer.cancel();
                    refreshTimer.purge();
                }
                LogUtil.i("MediaPlayerLogic", "网络切换重选接口机: 5s时间定时器");

                refreshTimer = new Timer();
                // The task runs on the Timer's own thread, so refreshStreamServers and its request
                // start off the main thread.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        LogUtil.i("MediaPlayerLogic", "网络切换重选接口机: 5s时间到，发出请求"); // 5s 后，重新拉取重选接口机
                        refreshStreamServers();
                    }
                };
                refreshTimer.schedule(timerTask, 5 * 1000L);
            }
        }
    };


    /**
     * 请求服务器获取重选的视频流地址
     */
    private void refreshStreamServers() {
        Map<String, String> params = new HashMap<>();
        // Uses room id 0 when there is no room context. Errors from the request are ignored, so a
        // failed refresh leaves the current stream unchanged.
        params.put("room_id", String.valueOf(roomContext != null ? roomContext.getMainRoomId() : 0L));
        CgiHelper.OnCgiResponse callback = new CgiHelper.OnCgiResponse() {
            @Override
            public void onError(int i) {}

            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.v("MediaPlayerLogic", "response: " + data.toString());
                // 解析重选地址
                List<String> urlsVideo = new ArrayList<>();
                List<String> urlsAudio = new ArrayList<>();

                // Selection happens only when parsing succeeds. An empty list passes an empty
                // string for that media type. Otherwise the entry at the index given by
                // RandomUtils.nextInt(size) is passed.
                if (parseStreamUrls(data, urlsVideo, urlsAudio)) {
                    // 随机选择一个
                    String videoUrl = urlsVideo.size() == 0 ? "" : urlsVideo.get(RandomUtils.nextInt(urlsVideo.size()));
                    String audioUrl = urlsAudio.size() == 0 ? "" : urlsAudio.get(RandomUtils.nextInt(urlsAudio.size()));

                    // 执行选择新的视频流地址
                    AppRuntime.getComponent(LivePlayerCenter.class).reselectStreamServer(videoUrl, audioUrl);
                }
            }

        };

        CgiHelper.requestCgi("https://live.example/cgi-bin/live/web/room/get_video_streaming", params, callback);
    }

    /**
     * 解析返回地址
     */
    private boolean parseStreamUrls(JSONObject json, List<String> outUrlVideo, List<String> outUrlAudio) {
        // Returns false on null arguments or a non-zero retcode. It also returns false on any JSON
        // exception; the org.json getters throw one when a key is missing or has the wrong type.
        if(null == json || null == outUrlVideo || null == outUrlAudio) {
            return false;
        }
        try {
            int retCode = json.getInt("retcode");
            if(0 != retCode) {
                LogUtil.d("MediaPlayerLogic", "网络切换重选接口机: wrong cgi retcode:" + retCode);
                return false;
            }

            JSONObject result = json.getJSONObject("result");
            if(null == result) {
                LogUtil.d("MediaPlayerLogic", "网络切换重选接口机: get empty result from cgi");
                return false;
            }

            JSONArray jsonVideoCdnUrls = result.getJSONArray("cdn_video_streaming"); // 视频
            if (null != outUrlVideo) {
                // The video list is cleared before filling. The audio list is only appended to, so
                // any earlier contents stay.
                outUrlVideo.clear();
                LogUtil.i("MediaPlayerLogic", "网络切换重选接口机: jsonVideoCdnUrls size: " + jsonVideoCdnUrls.length());
                for (int i = 0; i < jsonVideoCdnUrls.length(); ++i) {
                    String urlVideo = jsonVideoCdnUrls.getString(i);
                    outUrlVideo.add(urlVideo);
                }
            } else {
                LogUtil.d("MediaPlayerLogic", "网络切换重选接口机: get empty cdn_video_streaming");
            }

            JSONArray jsonAudioCdnUrls = result.getJSONArray("cdn_audio_streaming"); // 音频
            if (null != outUrlAudio) {
                LogUtil.i("MediaPlayerLogic", "网络切换重选接口机: jsonAudioCdnUrls size: " + jsonAudioCdnUrls.length());
                for (int i = 0; i < jsonAudioCdnUrls.length(); ++i) {
                    String urlAudio = jsonAudioCdnUrls.getString(i);
                    outUrlAudio.add(urlAudio);
                }
            } else {
                LogUtil.d("MediaPlayerLogic", "网络切换重选接口机: get empty cdn_audio_streaming");
            }
            // Reached only after both arrays are read. If the audio array is missing, the method
            // returns false even though the video list was already filled, and the caller then
            // picks nothing.
            return true;

        } catch(Exception e) {
            LogUtil.d("MediaPlayerLogic", "网络切换重选接口机: parse cgi json exception", e);
        }
        return false;
    }

    /**
     * Receiver for playerListener callbacks. Every call is made only when a notifer is set, and
     * unInit sets it to null.
     */
    public interface MediaPlayerLogicNotifer {
        void onPlayerAlert(int state);

        void onStreamEnded();

        void onPlayerEvent(int why, int arg);

        void onPlayError(int step, String errCode, String errMsg, String other, boolean isAudio, int entryTime);

        void onChatEvent(String data);

        /**
         * onProgress passes height, width and pts, in that order.
         */
        void onFirstFrame(long nowtime, long nowtime1, long nowtime2);

        void onPlayerMessage(int why, String errorDesc);

        void onPlayOver();

        void onTouchEvent(MotionEvent event);
    }

    /**
     * Posted through EventCenter so that a receiver of the event can show the face-filter UI with
     * this fragment manager and player. The logic itself is passed as the
     * SkinDegreeChangedListener.
     */
    public class ShowAchorFaceFilterEvent {
        public FragmentManager manager;
        public AVPlayer player;
        public SkinDegreeChangedListener listener;

        public ShowAchorFaceFilterEvent(FragmentManager manager, AVPlayer player, SkinDegreeChangedListener listener) {
            this.manager  = manager;
            this.player   = player;
            this.listener = listener;
        }
    }

    private void showFaceFilter() {
        LogUtil.i("skincare", "R.id.skincare_layout:");
        // Devices without the face filter only get a toast.
        if(!AVConfig.isPtvFilterEnabled()) {
            Toast.makeText(getContext2(), "你的手机型号暂不支持美颜功能", Toast.LENGTH_LONG).show();
        } else {
            FragmentManager manager = getFragmentManager2();

            // The event is posted only if no fragment tagged AnchorFaceFilterFragment is already
            // attached, so repeated taps do not open duplicate filter UI.
            if (manager != null && manager.findFragmentByTag("AnchorFaceFilterFragment") == null) {
                EventCenter.post(new ShowAchorFaceFilterEvent(manager, AppRuntime.getComponent(LivePlayerCenter.class).getPlayer(), this));
            }
        }
    }

    /**
     * The SkinDegreeChangedListener callbacks are empty here, so changes made in the filter UI do
     * not reach this logic.
     */
    @Override
    public void onFaceChange(int face) {}

    @Override
    public void onSkinChange(int whiteLevel) {}

    @Override
    public void onChangeMode(boolean autoBeauty) {}

    @Override
    public void onDialogClose() {}

    @Override
    public void onBeautyChange(int degree) {}

    @Override
    public void onBigEyeChange(int degree) {}

    @Override
    public void onSmallFaceChange(int degree) {}

    /**
     * 切换为横屏
     */
    public void switchToLandscape() {
        // Delegates the switch from portrait to landscape to the shared player center.
        AppRuntime.getComponent(LivePlayerCenter.class).screenPortrait2Landscape();
    }
}
