/*
 * Hosts one room screen and drives its room fragment through the Android lifecycle. Static start
 * methods turn guests to the login page, let a main-page component veto the entry, check
 * connectivity, and build an intent. onCreate reads that intent: it closes older room screens,
 * does setup that depends on the room type, and calls parseIntent, which fills a RoomInitArgs.
 * openRoom2 then attaches an ExtRoomFragment or an ODExtRoomFragment with those args. Listeners
 * for kickout, audio focus, global room events and two Eventor events are registered in onCreate
 * and released in onDestroy. The statics currentRoomid and latestInstance are shared across
 * instances, and onDestroy clears them only when the dying instance is still the latest one.
 */
package com.tencent.now.app.kroomactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qq.gdt.action.GDTAction;
import com.tencent.biz.common.util.Util;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.app.DownStageActivity;
import com.tencent.extroom.ksong.app.destroy.KRoomDestroyActivity;
import com.tencent.extroom.roomframework.common.event.ExtRoomEndEvent;
import com.tencent.extroom.roomframework.common.event.ExtRoomNotSendExitEvent;
import com.tencent.extroom.roomframework.room.view.ExtRoomFragment;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.pseudoproto.OneToOneOpenCallImpl;
import com.tencent.lcs.client.LcsTask;
import com.tencent.midas.control.APMidasPayHelper;
import com.tencent.misc.utils.NowPerfUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.developer.DeveloperActivity;
import com.tencent.now.app.kroom.ExtRoomSkinFilterHelper;
import com.tencent.now.app.misc.LauncherUtil;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.onetoone.OneToOneOrderInfo;
import com.tencent.now.app.room.bizplugin.musicplugin.MusicPlugin;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.start.StartLiveActivity;
import com.tencent.now.app.userinfomation.logic.MiniUserDialogHelper;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.app.videoroom.enterroomeffect.EnterRoomEffectQueueController;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.web.RecordWebActivity;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.adapter.WebManagerPool;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.kickout.KickoutMgr;
import com.tencent.now.framework.kickout.OnKickout;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.framework.login.Platform;
import com.tencent.now.mainpage.bizplugin.minorplugin.MainPageMinorComponent;
import com.tencent.now.od.odroom.ODExtRoomFragment;
import com.tencent.now.room.RoomDataCenter;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.RoomCenter.RoomEventCenter.BaseRoomEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.IRoomEventProcesser;
import com.tencent.room.RoomCenter.RoomEventCenter.PlayOverEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.SetEnterRoomEffectView;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowActivityEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserInfoCardEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.ShowUserMiniCardEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.StartRecordEvent;
import com.tencent.room.RoomCenter.RoomEventCenter.SwitchRoomAndSetRoomid;
import com.tencent.room.RoomCenter.RoomUICore;
import com.tencent.roomframework.BaseRoomTask;
import com.tencent.roomframework.RoomTaskBootFramework;

import org.json.JSONObject;

/**
 * Implements HandlerKeyable so that this instance can act as the key for
 * ThreadCenter.postDelayedUITask in openRoom2. ThreadCenter.clear(this) in onDestroy then drops
 * any such task still pending, such as the delayed hide of the loading text.
 */
public class KSongRoomActivity extends AppActivity
        implements ThreadCenter.HandlerKeyable
{
    /**
     * Room id shared across the app. onCreate resets it to 0, and parseIntent then sets it to
     * mainRoomId. A type-261 room event can overwrite it. finish resets it to 0 each time, while
     * onDestroy resets it only for the latest instance.
     */
    public static long currentRoomid;
    /**
     * Assigned at the start of onCreate, just after older room screens are told to finish. An
     * older instance may be destroyed after the new one exists, so onDestroy compares this field
     * with itself before clearing the shared statics.
     */
    private static KSongRoomActivity latestInstance;
    /**
     * Created in onCreate only after the network check passes. Type-260 events bind it and
     * onDestroy releases it. It stays null when onCreate returns early, which is why every use
     * checks it first.
     */
    public EnterRoomEffectQueueController mEnterRoomEffectQueueController;
    /**
     * Set when an ExtRoomEndEvent arrives through the eventor. onRestart consumes it: it opens
     * KRoomDestroyActivity and finishes this screen.
     */
    private boolean roomEnded;
    /**
     * Taken from the "room_id" extra in parseIntent. It is logged to GDTAction in onCreate and
     * passed to KRoomDestroyActivity in onRestart. It stays 0 if parseIntent never reached the
     * assignment.
     */
    public long mainRoomId;
    private long subRoomId;
    /**
     * Read from the "timestamp" extra with a default of 0, then copied into RoomInitArgs.seqNo.
     * Intents built by the static helpers already hold this key, with -1 when the caller's bundle
     * lacks it.
     */
    public long mTimeStamp = 0L;
    /**
     * parseIntent returns at once while this is true. onCreate resets it to false after parsing,
     * and onDestroy sets it.
     */
    private boolean destroyed = false;
    private ExtRoomFragment roomFragment;
    private int roomType;
    private boolean firstResume = true;
    private Eventor eventor = new Eventor();
    /**
     * Passed to every roomFragment.exitRoom call. It starts true, and an ExtRoomNotSendExitEvent
     * turns it to false for the rest of this instance's life.
     */
    private boolean sendExit = true;
    /**
     * True between onPause and onResume. onConfigurationChanged ignores configuration changes
     * while it is set.
     */
    private boolean paused;
    /**
     * Added to KickoutMgr in onCreate and removed in onDestroy. Every kick code, which is only
     * logged, ends in finish.
     */
    private OnKickout kickoutListener = new OnKickout()
    {
        @Override
        public void onKick(int paramAnonymousInt)
        {
            LogUtil.e("KSongRoomActivity", "onKickout, Will Exit KRoom------code = " + paramAnonymousInt);
            KSongRoomActivity.this.finish();
        }
    };
    /**
     * Added to the global RoomEventCenter in onCreate and removed in both finish and onDestroy. It
     * casts each event to the class that matches its numeric type. Null events and types with no
     * case here are ignored.
     */
    private IRoomEventProcesser roomEventProcesser = new IRoomEventProcesser()
    {
        @Override
        public void processEvent(BaseRoomEvent paramAnonymousBaseRoomEvent)
        {
            if (paramAnonymousBaseRoomEvent != null)
            {
                switch (paramAnonymousBaseRoomEvent.type)
                {
                // Type 256 builds the mini user dialog from cardX and extras. It shows the dialog
                // only when cardY is not 8001 and the activity is not finishing. Any exception
                // from show is logged and not rethrown.
                case 256:
                {
                    ShowUserMiniCardEvent localMiniCardEvent = (ShowUserMiniCardEvent)paramAnonymousBaseRoomEvent;
                    DialogFragment localDialogFragment = MiniUserDialogHelper.createDialog(localMiniCardEvent.cardX, localMiniCardEvent.extras);
                    try
                    {
                        if ((localMiniCardEvent.cardY != 8001) && (!KSongRoomActivity.this.isFinishing())) {
                            localDialogFragment.show(KSongRoomActivity.this.getSupportFragmentManager(), "mini_user_info_dialog");
                        }
                    }
                    catch (Exception localException)
                    {
                        LogUtil.logException(localException);
                    }
                    break;
                }
                case 257:
                {
                    ShowUserInfoCardEvent localInfoCardEvent = (ShowUserInfoCardEvent)paramAnonymousBaseRoomEvent;
                    BaseUserCenterActivity.show(localInfoCardEvent.activity, localInfoCardEvent.userId);
                    break;
                }
                case 258:
                {
                    PlayOverEvent localPlayOverEvent = (PlayOverEvent)paramAnonymousBaseRoomEvent;
                    // The second null check follows the cast. DownStageActivity opens only when
                    // roomData is present and officeRoomId is non-zero.
                    if ((localPlayOverEvent != null) && (localPlayOverEvent.roomData != null) && (localPlayOverEvent.officeRoomId != 0L)) {
                        DownStageActivity.startActivity(localPlayOverEvent.context, localPlayOverEvent.roomData, localPlayOverEvent.source, localPlayOverEvent.officeRoomId);
                    }
                    break;
                }
                case 259:
                {
                    // Type 259 opens RecordWebActivity through StartWebViewHelper. The event's
                    // filePath goes in as the "url" extra, and the left title item is hidden.
                    StartRecordEvent localRecordEvent = (StartRecordEvent)paramAnonymousBaseRoomEvent;
                    Intent localIntent = new Intent(localRecordEvent.context, RecordWebActivity.class);
                    localIntent.putExtra("url", localRecordEvent.filePath);
                    localIntent.putExtra("hide_title_left", true);
                    StartWebViewHelper.startWebView(localRecordEvent.context, localIntent);
                    break;
                }
                case 260:
                {
                    // Type 260 hands the event's view and room context to the effect queue. The
                    // controller is null if onCreate stopped before creating it, and a failed bind
                    // is only logged.
                    SetEnterRoomEffectView localEffectViewEvent = (SetEnterRoomEffectView)paramAnonymousBaseRoomEvent;
                    try
                    {
                        if (KSongRoomActivity.this.mEnterRoomEffectQueueController != null) {
                            KSongRoomActivity.this.mEnterRoomEffectQueueController.bind(localEffectViewEvent.roomContext, localEffectViewEvent.effectView);
                        }
                    }
                    catch (Exception localException)
                    {
                        LogUtil.e("KSongRoomActivity", "onCreate Exception e");
                    }
                    break;
                }
                case 261:
                    // Type 261 changes only the shared currentRoomid. mainRoomId and subRoomId
                    // keep the values parsed from the intent.
                    KSongRoomActivity.currentRoomid = ((SwitchRoomAndSetRoomid)paramAnonymousBaseRoomEvent).roomId;
                    break;
                case 263:
                {
                    // Type 263 acts only when the event carries an activity. Among activity types,
                    // only 4097 is handled: it copies the int "extra" from the event's extras to
                    // key "1" and opens DeveloperActivity. For that type, extras must be non-null.
                    ShowActivityEvent localShowActivityEvent = (ShowActivityEvent)paramAnonymousBaseRoomEvent;
                    Activity localActivity = localShowActivityEvent.activity;
                    if (localActivity != null)
                    {
                        Bundle localBundle = localShowActivityEvent.extras;
                        switch (localShowActivityEvent.activityType)
                        {
                        case 4097:
                        {
                            Intent localIntent = new Intent(localActivity, DeveloperActivity.class);
                            localIntent.putExtra("1", localBundle.getInt("extra"));
                            localActivity.startActivity(localIntent);
                            break;
                        }
                        default:
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
                }
            }
        }
    };
    private ExtRoomSkinFilterHelper skinFilterHelper;
    private AudioManager audioManager;
    private boolean initialized = false;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int paramAnonymousInt)
        {
            LogUtil.v("KSongRoomActivity", "onAudioFocusChange focusChange value: " + paramAnonymousInt);
            // Focus states 1 (AUDIOFOCUS_GAIN) and 2 (AUDIOFOCUS_GAIN_TRANSIENT) tell the fragment
            // it has focus. States -1 and -2 (LOSS and LOSS_TRANSIENT) tell it that it lost focus.
            // Any other value, such as -3 for a duckable loss, is ignored, as is any change that
            // arrives while no fragment exists.
            if (KSongRoomActivity.this.roomFragment != null)
            {
                if ((1 != paramAnonymousInt) && (2 != paramAnonymousInt))
                {
                    if ((-2 == paramAnonymousInt) || (-1 == paramAnonymousInt)) {
                        KSongRoomActivity.this.roomFragment.onAudioFocusChange(false);
                    }
                }
                else
                {
                    KSongRoomActivity.this.roomFragment.onAudioFocusChange(true);
                }
            }
        }
    };
    
    /**
     * Builds the intent that onCreate and parseIntent read. paramBundle is read at the
     * "enter_record_if_finish" line, so it must be non-null. The explicit extras are written first
     * and putExtras copies the whole bundle last, so same-named bundle keys win. For example, a
     * bundle holding "room_id" replaces paramLong1. An empty bundle gives roomType 2001,
     * "enter_record_if_finish" "0" and timestamp -1.
     */
    public static Intent makeStartRoomActivityIntent(Context paramContext, long paramLong1, long paramLong2, String paramString1, int paramInt1, String paramString2, int paramInt2, Bundle paramBundle, String paramString3)
    {
        Intent localIntent = new Intent();
        localIntent.putExtra("room_id", paramLong1);
        localIntent.putExtra("sub_room_id", paramLong2);
        localIntent.putExtra("url", paramString1);
        localIntent.putExtra("referer", paramInt1);
        localIntent.putExtra("listname", paramString2);
        localIntent.putExtra("index", paramInt2);
        // Stored as a string. parseIntent sets autoPlay only when the value is exactly "1", so
        // this default of "0" means false.
        localIntent.putExtra("enter_record_if_finish", paramBundle.getString("enter_record_if_finish", "0"));
        localIntent.putExtra("timestamp", paramBundle.getLong("timestamp", -1L));
        if (!TextUtils.isEmpty(paramString3)) {
            localIntent.putExtra("entersource", paramString3);
        }
        if (paramBundle != null)
        {
            // The room type comes from the bundle's "roomType" key and defaults to 2001. A
            // "listname" in the bundle replaces the paramString2 value written above.
            localIntent.putExtra("roomType", paramBundle.getInt("roomType", 2001));
            if (paramBundle.containsKey("listname")) {
                localIntent.putExtra("listname", paramBundle.getString("listname"));
            }
        }
        localIntent.putExtras(paramBundle);
        // Sets the target class after the extras are copied. The CLEAR_TOP flag sits alongside
        // NEW_TASK.
        localIntent.setClass(paramContext, KSongRoomActivity.class);
        // NEW_TASK lets a non-Activity context start the room.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return localIntent;
    }
    
    private static void checkNetworkConnected(Context paramContext)
    {
        // Shows the offline toast. It returns normally in either case, so startRoomActivity and
        // startODRoomActivity still launch the room. onCreate later finishes the room if
        // NetworkUtil reports no network.
        if (!ChannelManager.getInstance().isOnline())
        {
            UIUtil.showToast(paramContext.getString(R.string.not_enter_room_no_connected), false, 0);
            if (!BasicUtils.isTestEnvironment()) {}
        }
    }
    
    /**
     * Guests are sent to the login page through the tnow dispatch, and no room opens. A true
     * interceptAction from MainPageMinorComponent also stops the launch. Only then is the network
     * toast checked and the intent from makeStartRoomActivityIntent started.
     */
    public static void startRoomActivity(Context paramContext, long paramLong1, long paramLong2, String paramString1, int paramInt1, String paramString2, int paramInt2, Bundle paramBundle, String paramString3)
    {
        if (AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
            return;
        }
        checkNetworkConnected(paramContext);
        paramContext.startActivity(makeStartRoomActivityIntent(paramContext, paramLong1, paramLong2, paramString1, paramInt1, paramString2, paramInt2, paramBundle, paramString3));
    }
    
    public static void startRoomActivity(Context paramContext, long paramLong, Bundle paramBundle, String paramString1, int paramInt, String paramString2)
    {
        // Opens a room with no sub room, an empty list name and index 0.
        startRoomActivity(paramContext, paramLong, 0L, paramString1, paramInt, "", 0, paramBundle, paramString2);
    }
    
    public static void startRoomActivity(Context paramContext, long paramLong, Bundle paramBundle, String paramString1, int paramInt1, int paramInt2, String paramString2)
    {
        // Same as the overload above, but paramInt2 becomes the "index" extra, which parseIntent
        // stores as micType.
        startRoomActivity(paramContext, paramLong, 0L, paramString1, paramInt1, "", paramInt2, paramBundle, paramString2);
    }
    
    /**
     * Runs the same guest, interceptor and network steps as startRoomActivity. It then passes
     * custom slide-in and slide-out animations through ActivityOptionsCompat.
     */
    public static void startODRoomActivity(Context paramContext, long paramLong, Bundle paramBundle, String paramString1, int paramInt1, int paramInt2, String paramString2)
    {
        if (AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
            return;
        }
        checkNetworkConnected(paramContext);
        paramContext.startActivity(makeStartRoomActivityIntent(paramContext, paramLong, 0L, paramString1, paramInt1, "", paramInt2, paramBundle, paramString2), ActivityOptionsCompat.makeCustomAnimation(paramContext, R.anim.biz_od_ui_room_slide_in, R.anim.biz_od_ui_room_slide_out).toBundle());
    }
    
    /**
     * Builds its own intent instead of using makeStartRoomActivityIntent. When offline it returns
     * after the toast, unless BasicUtils reports a test environment. It writes no sub_room_id,
     * listname or index and copies no bundle entries. The room type comes from the bundle key
     * "room_type", with an underscore, and defaults to 3001. paramInt2 becomes "gametype", which
     * parseIntent maps to lockSeat.
     */
    public static void startGameRoomActivity(Context paramContext, long paramLong, String paramString1, int paramInt1, int paramInt2, Bundle paramBundle, String paramString2)
    {
        if (AppRuntime.getLoginManager().isGuest())
        {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
            return;
        }
        if (!ChannelManager.getInstance().isOnline())
        {
            UIUtil.showToast(paramContext.getString(R.string.not_enter_room_no_connected), false, 0);
            if (!BasicUtils.isTestEnvironment()) {
                return;
            }
        }
        if (AppRuntime.getComponent(MainPageMinorComponent.class).interceptAction()) {
            return;
        }
        Intent localIntent = new Intent();
        localIntent.putExtra("room_id", paramLong);
        localIntent.putExtra("url", paramString1);
        localIntent.putExtra("referer", paramInt1);
        localIntent.putExtra("enter_record_if_finish", paramBundle.getString("enter_record_if_finish", "0"));
        localIntent.putExtra("timestamp", paramBundle.getLong("timestamp", -1L));
        if (!TextUtils.isEmpty(paramString2)) {
            localIntent.putExtra("entersource", paramString2);
        }
        localIntent.putExtra("gametype", paramInt2);
        localIntent.putExtra("roomType", paramBundle.getInt("room_type", 3001));
        localIntent.setClass(paramContext, KSongRoomActivity.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        paramContext.startActivity(localIntent);
    }
    
    @Override
    public void onPermissionGranted()
    {
        super.onPermissionGranted();
    }
    
    @Override
    public void onCreate(Bundle paramBundle)
    {
        // The whole setup sits in one try. Any exception is logged, and the method goes on to set
        // OneToOneOpenCallImpl.isOpened and send the GDT action. An early return inside the try
        // skips both of those steps.
        try
        {
            // Older room, KSong room and start-live screens are told to finish before
            // latestInstance points here. Their later onDestroy calls then see they are not the
            // latest and leave the shared statics alone.
            finishOldRooms();
            latestInstance = this;
            super.onCreate(paramBundle);
            Intent localIntent = getIntent();
            if (localIntent == null)
            {
                finish();
                return;
            }
            LogUtil.e("RoomReportHelper", "KSongRoomActivity-----onCreate");
            this.roomType = localIntent.getIntExtra("roomType", 2001);
            long l = localIntent.getLongExtra("room_id", 0L);
            // For type 8001, the AV URL for the room id is requested through LivePlayerCenter
            // before the rest of the setup runs.
            if (this.roomType == 8001) {
                AppRuntime.getComponent(LivePlayerCenter.class).getAVUrlByWns(l);
            }
            if (this.roomType == 9001) {
                this.skinFilterHelper = new ExtRoomSkinFilterHelper();
            }
            // With no logged-in uid, a QQ login is queued to run after the first video. The task
            // checks the uid again because login may have finished before it runs.
            if (AppRuntime.getAccountInfo().getUid() == 0L)
            {
                LogUtil.e("RoomReportHelper", "KSongRoomActivity-----NO Login! Will Login After FirstVideo");
                AppRuntime.getComponent(RoomTaskBootFramework.class).registerTaskAfterVideo(new BaseRoomTask("Login Task")
                {
                    @Override
                    public void execute()
                    {
                        RoomReportHelper.markLoginBegin();
                        if (AppRuntime.getAccountInfo().getUid() != 0L)
                        {
                            LogUtil.e("RoomReportHelper", "KSongRoomActivity-----already Login!");
                        }
                        else
                        {
                            AppRuntime.getLoginManager().loginByPlatform(Platform.QQ, KSongRoomActivity.this.getIntent(), new OnLoginResult()
                            {
                                @Override
                                public void onSucceed()
                                {
                                    RoomReportHelper.reportLoginTotalTime();
                                    System.currentTimeMillis();
                                    LogUtil.e("RoomReportHelper", "KSongRoomActivity----End Login SUCCESS");
                                }
                                
                                @Override
                                public void onFail(int paramAnonymous2Int, String paramAnonymous2String)
                                {
                                    RoomReportHelper.reportLoginTotalTime();
                                    LogUtil.e(BaseRoomTask.TAG, "auth login in room fail");
                                    // Error code 65520 shows the returned message in a dialog, and
                                    // only if the activity is not already finishing; pressing the
                                    // button dismisses the dialog and finishes. Every other
                                    // failure finishes at once.
                                    if (paramAnonymous2Int == 65520)
                                    {
                                        if (!KSongRoomActivity.this.isFinishing()) {
                                            NowDialogUtil.createDialog(KSongRoomActivity.this, null, paramAnonymous2String, "确定", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface paramAnonymous3DialogInterface, int paramAnonymous3Int)
                                                {
                                                    paramAnonymous3DialogInterface.dismiss();
                                                    KSongRoomActivity.this.finish();
                                                }
                                            }).show();
                                        }
                                    }
                                    else
                                    {
                                        KSongRoomActivity.this.finish();
                                    }
                                }
                            });
                        }
                    }
                });
            }
            String str = localIntent.getStringExtra("url");
            int i = localIntent.getIntExtra("referer", 0);
            // For type 3001 the game page is preloaded without WebView caching. Source and a
            // millisecond timestamp are appended with "&", which assumes the URL already has a
            // query. For example, "p?a=1" with referer 5 at time 1000 gives
            // "p?a=1&source=5&_t=1000".
            if (this.roomType == 3001)
            {
                long l1 = System.currentTimeMillis();
                String str1 = str + "&source=" + i + "&_t=" + l1;
                LogUtil.i("GAME_WEB_PERFORM", "start=" + l1);
                PreLoadConfig localPreLoadConfig = new PreLoadConfig();
                localPreLoadConfig.isNeedPreloadUrl = true;
                localPreLoadConfig.isNeedCacheWebView = false;
                localPreLoadConfig.webName = "spy_web_game";
                AppRuntime.getComponent(WebManagerPool.class).preload(str1, localPreLoadConfig);
                LogUtil.i("GAME_WEB_PERFORM", "web create end, resume time is " + (System.currentTimeMillis() - l1));
            }
            if (this.roomType == 8001)
            {
                // Type 8001 raises the RoomDataCenter flag and sends inAnswerRoom=true as LcsTask
                // command 4/4. onDestroy sends the matching false value.
                AppRuntime.getComponent(RoomDataCenter.class).setInAnsewerRooming(true);
                Bundle localBundle = new Bundle();
                localBundle.putBoolean("inAnswerRoom", true);
                new LcsTask().setCmd(4).setSubCmd(4).send(localBundle);
            }
            // Cleared here so that a failed parse leaves no stale id. parseIntent sets it again
            // once the new room id is read.
            currentRoomid = 0L;
            // FEATURE_NO_TITLE must be requested before setContentView.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The soft-input mode depends on the room type and is applied before setContentView.
            initSoftInputMode(this.roomType);
            setContentView(R.layout.activity_ksong_room);
            // Runs after setContentView because parseIntent and openRoom2 look up loading_wording
            // and the fragment container. The RoomInitArgs built there decide which fragment is
            // attached.
            parseIntent(getIntent());
            RoomEventCenter.getInstance().addProcesser(this.roomEventProcesser);
            if (this.roomType == 10001) {
                // Only type 10001 registers MusicPlugin, under the "accompany_music" key, which
                // matches the ODExtRoomFragment chosen in openRoom2.
                RoomUICore.registerPlugin("accompany_music", MusicPlugin.class);
            }
            NowPerfUtil.step("enter RoomActivity onCreate");
            if ((getIntent() != null) && (getIntent().getData() != null))
            {
                // When the activity was launched from a URI, its "from" query parameter is copied
                // to LauncherUtil.startSource. A missing parameter leaves startSource unchanged.
                String localFrom = getIntent().getData().getQueryParameter("from");
                if (localFrom != null) {
                    LauncherUtil.startSource = localFrom;
                }
            }
            this.destroyed = false;
            // The room has already been opened by parseIntent at this point. finish exits it and
            // removes the fragment. On this path none of the listeners below are registered, and
            // the effect controller stays null.
            if (!NetworkUtil.isNetworkAvailable())
            {
                LogUtil.i("RoomCreator", System.currentTimeMillis() + " Network is not available, roomactivity finish!");
                finish();
                return;
            }
            getWindow().setBackgroundDrawable(null);
            this.mEnterRoomEffectQueueController = new EnterRoomEffectQueueController();
            this.audioManager = ((AudioManager)getApplicationContext().getSystemService("audio"));
            if (this.audioManager != null) {
                // Requests permanent focus (AUDIOFOCUS_GAIN, value 1) on STREAM_MUSIC (3).
                // onResume repeats the request, and only onDestroy abandons it.
                this.audioManager.requestAudioFocus(this.audioFocusListener, 3, 1);
            }
            AppRuntime.getComponent(KickoutMgr.class).addListner(this.kickoutListener);
            // Both Eventor handlers only set flags. Room end is acted on later in onRestart, and
            // the exit flag at the next exitRoom call.
            this.eventor.addOnEvent(new OnEvent()
            {
                @Override
                public void onRecv(Object paramAnonymousObject)
                {
                    onRoomEnd((ExtRoomEndEvent)paramAnonymousObject);
                }
                
                public void onRoomEnd(ExtRoomEndEvent paramAnonymousExtRoomEndEvent)
                {
                    KSongRoomActivity.this.roomEnded = true;
                }
            });
            this.eventor.addOnEvent(new OnEvent()
            {
                @Override
                public void onRecv(Object paramAnonymousObject)
                {
                    onNotSendExit((ExtRoomNotSendExitEvent)paramAnonymousObject);
                }
                
                public void onNotSendExit(ExtRoomNotSendExitEvent paramAnonymousExtRoomNotSendExitEvent)
                {
                    KSongRoomActivity.this.sendExit = false;
                }
            });
        }
        catch (Exception localException)
        {
            LogUtil.e("KSongRoomActivity", "onCreate Exception e");
        }
        // Raised for every onCreate that does not return early. Only the latest instance's
        // onDestroy lowers it again.
        OneToOneOpenCallImpl.isOpened = true;
        try
        {
            // Logs a VIEW_CONTENT action with the main room id. The id is 0 when onCreate failed
            // before parseIntent assigned it, and a failure here is only logged.
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("room_id", this.mainRoomId);
            GDTAction.logAction("VIEW_CONTENT", localJSONObject);
        }
        catch (Exception localException)
        {
            LogUtil.e("KSongRoomActivity", localException.getMessage());
        }
    }
    
    private void initSoftInputMode(int paramInt)
    {
        // Type 3001 pans the window and keeps the keyboard hidden. Type 10001 resizes but leaves
        // the keyboard state unforced. Every other type resizes and keeps the keyboard hidden.
        LogUtil.e("KSongRoomActivity", " roomtype=" + paramInt);
        if (paramInt == 3001) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else if (paramInt == 10001) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
    
    private void parseIntent(Intent paramIntent)
    {
        // Cleared first and set to true again by openRoom2. It therefore stays false when parsing
        // stops early because the screen is destroyed, the intent is null, or the one-to-one
        // extras are missing.
        this.initialized = false;
        if (this.destroyed) {
            return;
        }
        if (paramIntent == null) {
            return;
        }
        RoomInitArgs localRoomInitArgs = new RoomInitArgs();
        if (paramIntent.hasExtra("raw_url")) {
            localRoomInitArgs.roomTitle = paramIntent.getStringExtra("raw_url");
        }
        // Intent fields map into RoomInitArgs under different names: "room_id" fills both roomId
        // and ownerUin, the room type goes to seatNum, "gametype" to lockSeat (default -1),
        // "index" to micType and "column" to micMode.
        long l = paramIntent.getLongExtra("room_id", 0L);
        localRoomInitArgs.roomId = paramIntent.getLongExtra("room_id", 0L);
        localRoomInitArgs.ownerUin = l;
        localRoomInitArgs.subRoomId = paramIntent.getLongExtra("sub_room_id", 0L);
        localRoomInitArgs.source = paramIntent.getIntExtra("referer", 0);
        localRoomInitArgs.enterSource = paramIntent.getStringExtra("entersource");
        localRoomInitArgs.url = paramIntent.getStringExtra("url");
        localRoomInitArgs.seatNum = paramIntent.getIntExtra("roomType", 2001);
        localRoomInitArgs.lockSeat = paramIntent.getIntExtra("gametype", -1);
        localRoomInitArgs.micType = paramIntent.getIntExtra("index", 0);
        localRoomInitArgs.micMode = paramIntent.getIntExtra("column", 0);
        localRoomInitArgs.selfFlag = 0;
        localRoomInitArgs.listName = paramIntent.getStringExtra("listname");
        // Only the exact string "1" turns autoPlay on. A value of "0", any other string or a
        // missing key leaves it false.
        if (paramIntent.hasExtra("enter_record_if_finish")) {
            localRoomInitArgs.autoPlay = "1".equals(paramIntent.getStringExtra("enter_record_if_finish"));
        } else {
            localRoomInitArgs.autoPlay = false;
        }
        if (localRoomInitArgs.seatNum == 5001)
        {
            // The 5001 branch, which the log labels one-to-one, needs the extras bundle and
            // finishes without opening a room when it is absent. "auth" fills coverUrl, and
            // self_live=true makes selfFlag 1. The order fields are copied into a
            // OneToOneOrderInfo.
            Bundle localExtras = paramIntent.getExtras();
            if (localExtras == null)
            {
                LogUtil.e("KSongRoomActivity", "ROOM_TYPE_ONE_TO_ONE--extras == null");
                finish();
                return;
            }
            localRoomInitArgs.coverUrl = localExtras.getString("auth");
            localRoomInitArgs.selfFlag = localExtras.getBoolean("self_live", false) ? 1 : 0;
            localRoomInitArgs.liveMode = localExtras.getInt("liveType", 0);
            OneToOneOrderInfo localOneToOneOrderInfo = new OneToOneOrderInfo();
            localOneToOneOrderInfo.orderId = localExtras.getString("order_id");
            localOneToOneOrderInfo.orderUid = localExtras.getLong("order_uid", 0L);
            localOneToOneOrderInfo.orderTime = localExtras.getLong("order_time", 0L);
            localOneToOneOrderInfo.orderPrice = localExtras.getLong("order_price", 0L);
            localOneToOneOrderInfo.headUrl = localExtras.getString("order_headUrl", "");
            localRoomInitArgs.oneToOneOrder = localOneToOneOrderInfo;
            LogUtil.i("KSongRoomActivity", "ONE_TO_ONE:order_id=" + localOneToOneOrderInfo.orderId + ";oneToOneOrderInfo.order_uid=" + localOneToOneOrderInfo.orderUid + ";oneToOneOrderInfo.order_time=" + localOneToOneOrderInfo.orderTime + ";oneToOneOrderInfo.order_price=" + localOneToOneOrderInfo.orderPrice);
            // From API 23, the record-audio permission is checked at runtime, and
            // onPermissionGranted receives the outcome through the base activity.
            if (Build.VERSION.SDK_INT >= 23) {
                checkPermissionState(new String[] { "android.permission.RECORD_AUDIO" }, false);
            }
        }
        else if (localRoomInitArgs.seatNum == 3001)
        {
            if (!TextUtils.isEmpty(localRoomInitArgs.url))
            {
                // The "_bid" query parameter of the room URL becomes bizKey. For example, a URL
                // ending in "?_bid=7" gives "7". An empty URL leaves bizKey unset.
                String localBid = Uri.parse(localRoomInitArgs.url).getQueryParameter("_bid");
                LogUtil.i("KSongRoomActivity", "bid = " + localBid);
                localRoomInitArgs.bizKey = localBid;
            }
        }
        else if (localRoomInitArgs.seatNum == 2001)
        {
            // Loading text shows only for type 2001 until
            // the delayed hide in openRoom2.
            findViewById(com.tencent.room.R.id.loading_wording).setVisibility(View.VISIBLE);
        }
        else
        {
            // Every type not named above hides the loading text at once. Type 5001 skips this
            // chain, and openRoom2 hides the text for it.
            findViewById(com.tencent.room.R.id.loading_wording).setVisibility(View.GONE);
        }
        LogUtil.i("KSongRoomActivity", "room type is " + localRoomInitArgs.seatNum);
        // A missing "timestamp" gives 0 here. The value becomes seqNo in the init args.
        this.mTimeStamp = paramIntent.getLongExtra("timestamp", 0L);
        localRoomInitArgs.seqNo = this.mTimeStamp;
        this.mainRoomId = l;
        this.subRoomId = paramIntent.getLongExtra("sub_room_id", 0L);
        currentRoomid = this.mainRoomId;
        try
        {
            // A failure while opening the room is logged. initialized may already be true, because
            // openRoom2 sets it before doing any other work.
            openRoom2(localRoomInitArgs);
        }
        catch (Exception localException)
        {
            LogUtil.logException("KSongRoomActivity", localException);
        }
    }
    
    private void openRoom2(RoomInitArgs paramRoomInitArgs)
    {
        long l = 0L;
        this.initialized = true;
        // A zero room id only shows a dialog, and the room still opens with id 0.
        if (paramRoomInitArgs.roomId == 0L) {
            Util.showDialog(this, "roomid为0", null);
        }
        Intent localIntent = getIntent();
        if (localIntent != null)
        {
            // The "PID" extra, defaulting to -1, becomes bizId. It stays 0 only when the activity
            // has no intent.
            l = localIntent.getLongExtra("PID", -1L);
            Log.d("KSongRoomActivity", "openRoom() called with: " + l);
        }
        // Pick one of the two default room backgrounds at random
        int i = (int)(Math.random() * 1.0D + 0.5D);
        // The index is floor(r + 0.5) for r in [0, 1). For example, r = 0.3 gives 0.8, which casts
        // to 0, and r = 0.6 gives 1.1, which casts to 1. Each background is therefore chosen about
        // half the time.
        int j = new int[] { com.tencent.av.R.drawable.room_default_bkg_1, com.tencent.av.R.drawable.room_default_bkg_2 }[i];
        paramRoomInitArgs.pageType = 0;
        paramRoomInitArgs.roomBkgResId = j;
        paramRoomInitArgs.bizId = l;
        paramRoomInitArgs.bizExtra = paramRoomInitArgs.url;
        // A fragment already registered under the tag is reused instead of adding a second one. It
        // still receives the new args, but only a newly created fragment is added through a
        // transaction.
        Fragment localFragment = getSupportFragmentManager().findFragmentByTag("ExtRoomFragment");
        if (localFragment != null) {
            this.roomFragment = ((ExtRoomFragment)localFragment);
        } else if (this.roomType == 10001) {
            this.roomFragment = new ODExtRoomFragment();
        } else {
            this.roomFragment = new ExtRoomFragment();
        }
        if (this.roomFragment == null)
        {
            LogUtil.e("KSongRoomActivity", "fragment create failed, finish!");
            finish();
            return;
        }
        this.roomFragment.setRoomArgs(paramRoomInitArgs);
        if (localFragment == null)
        {
            FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
            localFragmentTransaction.add(com.tencent.room.R.id.live_fragment_container, this.roomFragment, "ExtRoomFragment");
            // Allows the commit even after the state is saved, so opening a room cannot fail on a
            // state-loss exception.
            localFragmentTransaction.commitAllowingStateLoss();
        }
        // Types 4001 and 5001 hide the loading text at once. Every type gets the delayed hide 200
        // ms later, and ThreadCenter.clear in onDestroy drops that task if it is still pending.
        if ((paramRoomInitArgs.seatNum == 4001) || (paramRoomInitArgs.seatNum == 5001)) {
            findViewById(com.tencent.room.R.id.loading_wording).setVisibility(View.GONE);
        }
        ThreadCenter.postDelayedUITask(this, new Runnable()
        {
            @Override
            public void run()
            {
                KSongRoomActivity.this.findViewById(com.tencent.room.R.id.loading_wording).setVisibility(View.GONE);
            }
        }, 200L);
    }
    
    @Override
    public void onDestroy()
    {
        // Runs in one try: an exception is logged and the remaining steps after it are skipped.
        // The shared statics, the one-to-one flag and the Midas context are reset only when this
        // instance is still latestInstance.
        try
        {
            FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (localFragmentTransaction != null) {
                localFragmentTransaction.commitAllowingStateLoss();
            }
            if (this.skinFilterHelper != null) {
                this.skinFilterHelper.release();
            }
            // Pairs with the 8001 setup in onCreate: it lowers the RoomDataCenter flag and sends
            // inAnswerRoom=false on the same LcsTask command.
            if (this.roomType == 8001)
            {
                AppRuntime.getComponent(RoomDataCenter.class).setInAnsewerRooming(false);
                Bundle localBundle = new Bundle();
                localBundle.putBoolean("inAnswerRoom", false);
                new LcsTask().setCmd(4).setSubCmd(4).send(localBundle);
            }
            if (this.audioManager != null) {
                this.audioManager.abandonAudioFocus(this.audioFocusListener);
            }
            AppRuntime.getComponent(KickoutMgr.class).removeListner(this.kickoutListener);
            this.destroyed = true;
            boolean latest = (latestInstance == this);
            if (latest) {
                latestInstance = null;
                currentRoomid = 0L;
            }
            Log.d("KSongRoomActivity", "onDestroy");
            // finish already exits the room and nulls roomFragment. This call therefore runs only
            // when the activity is destroyed without going through finish.
            if (this.roomFragment != null) {
                this.roomFragment.exitRoom(this.sendExit);
            }
            if (this.mEnterRoomEffectQueueController != null) {
                this.mEnterRoomEffectQueueController.release();
            }
            // Walks the content view's first child and destroys every OfflineWebView found under
            // it.
            destroyWebViews((ViewGroup)((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0));
            RoomEventCenter.getInstance().removeProcesser(this.roomEventProcesser);
            ThreadCenter.clear(this);
            this.eventor.removeAll();
            // Handlers are removed before the reference is dropped, so room-end and exit events
            // stop reaching this instance.
            this.eventor = null;
            if (latest) {
                OneToOneOpenCallImpl.isOpened = false;
            }
            this.kickoutListener = null;
            this.roomEventProcesser = null;
            this.audioFocusListener = null;
            if (latest) {
                APMidasPayHelper.staticActivityContext = null;
            }
            super.onDestroy();
        }
        catch (Exception localException)
        {
            LogUtil.d("KSongRoomActivity", localException.toString());
        }
    }
    
    /**
     * The base finish runs first, then the room cleanup. The fragment exits with the current
     * sendExit flag and is removed, and the field is nulled so that onDestroy does not exit a
     * second time. RoomUICore is cleared and the room-event processor removed. The Midas context
     * is reset here on every finish, whatever latestInstance is.
     */
    @Override
    public void finish()
    {
        super.finish();
        currentRoomid = 0L;
        if (this.roomFragment != null)
        {
            this.roomFragment.exitRoom(this.sendExit);
            getSupportFragmentManager().beginTransaction().remove(this.roomFragment).commitAllowingStateLoss();
            this.roomFragment = null;
        }
        RoomUICore.clear();
        RoomEventCenter.getInstance().removeProcesser(this.roomEventProcesser);
        APMidasPayHelper.staticActivityContext = null;
        Log.d("KSongRoomActivity", "finish this activity");
    }
    
    @Override
    public void onBackPressed()
    {
        Log.d("KSongRoomActivity", "onBackPressed:");
        // Back is handled only when a fragment exists and canSwitchRoom is false. In that case the
        // room exits and the default back action runs. Otherwise the press does nothing here.
        if ((this.roomFragment != null) && (!this.roomFragment.canSwitchRoom()))
        {
            this.roomFragment.exitRoom(this.sendExit);
            super.onBackPressed();
        }
    }
    
    @Override
    public void onPause()
    {
        // Marked paused before the base call, so configuration changes that follow are ignored
        // until onResume. The fragment is then asked to refresh its controller.
        this.paused = true;
        super.onPause();
        LogUtil.i("KSongRoomActivity", "onPause");
        if (this.roomFragment != null) {
            this.roomFragment.refreshController();
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        LogUtil.i("KSongRoomActivity", "onStop");
    }
    
    @Override
    public void onResume()
    {
        // Focus is requested again on every resume, before the paused flag is cleared.
        if (this.audioManager != null) {
            this.audioManager.requestAudioFocus(this.audioFocusListener, 3, 1);
        }
        this.paused = false;
        super.onResume();
        LogUtil.i("KSongRoomActivity", "onResume");
        if (this.firstResume) {
            this.firstResume = false;
        }
        if (this.initialized) {}
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        // A room that ended while the screen was stopped opens KRoomDestroyActivity for
        // mainRoomId. The flag is cleared and this screen finishes.
        if (this.roomEnded)
        {
            KRoomDestroyActivity.startActivity(this, this.mainRoomId);
            this.roomEnded = false;
            finish();
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        LogUtil.i("KSongRoomActivity", "onStart");
    }
    
    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        Log.d("KSongRoomActivity", "onActivityResult");
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Results are passed on to the room fragment after the base handling, if a fragment
        // exists.
        if (this.roomFragment != null) {
            this.roomFragment.onActivityResult(paramInt1, paramInt2, paramIntent);
        }
    }
    
    private static void finishOldRooms()
    {
        // Finishes every live KSongRoomActivity, RoomActivity and StartLiveActivity that the
        // activity manager reports, so only one room screen remains. Null entries are skipped.
        for (Activity localActivity : AppRuntime.getActivityMgr().getAliveActivities())
        {
            if ((localActivity != null) && (((localActivity instanceof KSongRoomActivity)) || ((localActivity instanceof RoomActivity)) || ((localActivity instanceof StartLiveActivity))))
            {
                Log.d("KSongRoomActivity", "clear history Room");
                localActivity.finish();
            }
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration paramConfiguration)
    {
        super.onConfigurationChanged(paramConfiguration);
        LogUtil.i("KSongRoomActivity", "onConfigurationChanged onPause = " + this.paused);
        // Changes that arrive while paused are dropped. Only type 9001 reacts: orientation 2
        // (landscape) calls configureSystemWindows(true) and orientation 1 (portrait) calls it
        // with false. Any other orientation, or a missing fragment, changes nothing.
        if (this.paused) {
            return;
        }
        if (this.roomType == 9001)
        {
            if (paramConfiguration.orientation == 2)
            {
                if (this.roomFragment != null) {
                    this.roomFragment.configureSystemWindows(true);
                }
            }
            else if ((paramConfiguration.orientation == 1) && (this.roomFragment != null)) {
                this.roomFragment.configureSystemWindows(false);
            }
        }
    }
    
    private void destroyWebViews(ViewGroup paramViewGroup)
    {
        if (paramViewGroup == null) {
            return;
        }
        // The loop runs backwards because removeView shifts the later children down. Indices not
        // yet visited stay valid after a removal.
        for (int i = paramViewGroup.getChildCount() - 1; i >= 0; i--)
        {
            View localView = paramViewGroup.getChildAt(i);
            if ((localView instanceof OfflineWebView))
            {
                // Each web view is detached from its parent before destroy is called. Its own
                // children are not walked, while other view groups are searched recursively.
                ViewGroup localViewGroup = (ViewGroup)localView.getParent();
                if (localViewGroup != null)
                {
                    localViewGroup.removeView(localView);
                    ((OfflineWebView)localView).destroy();
                }
            }
            else if ((localView instanceof ViewGroup))
            {
                destroyWebViews((ViewGroup)localView);
            }
        }
    }
    
    public int getRoomType()
    {
        // Holds the "roomType" extra read in onCreate, 2001 when that extra is absent. It stays 0
        // if onCreate found no intent.
        return this.roomType;
    }
}
