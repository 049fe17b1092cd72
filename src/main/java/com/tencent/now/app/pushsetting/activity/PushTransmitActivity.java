package com.tencent.now.app.pushsetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.app.pushpump.OfflinePushHelper;
import com.tencent.now.app.videoroom.RoomActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;

/**
 * 推送透传Activity ,根据不同的推送类型做相应的转发
 */
public class PushTransmitActivity extends Activity {

    public static final String TAG = "PushTransmitActivity";

    /**
     * Values of the "type" extra that handleIntent switches on: 1 selects the private-message
     * handler and 2 the room handler.
     */
    public static final int MESSAGE = 1;
    public static final int OPEN_ROOM = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_transmit);
        handleIntent(getIntent());
    }

    /**
     * Handles an intent delivered to an existing instance the same way onCreate does. setIntent is
     * not called, so getIntent() keeps returning the first intent.
     */
    @Override protected void onNewIntent(Intent intent) {
        LogUtil.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        if (intent == null) {
            LogUtil.i(TAG, "intent is null");
            return;
        } else {
            try {
                // A missing extra yields 0, which matches neither case, so only the click report
                // below runs and the activity is not finished here.
                int clickType = intent.getIntExtra("type", 0);
                String pushId;
                switch (clickType) {
                    case MESSAGE:
                        handleMessageClick(intent);
                        break;
                    case OPEN_ROOM:
                        handleOpenRoomClick(intent);
                        break;
                }
                // The "content" extra is read as the push id, and a missing or empty id is
                // reported as "".
                pushId = intent.getStringExtra("content");
                // With uid 0 the report gets a tid and two extra fields: the click type, and the
                // login state as 1 or 0.
                if (0 != AppRuntime.getAccountInfo().getUid()) {
                    new ReportTask().setModule("push")
                            .setAction("push_click")
                            .put("opername", "now_user")
                            .put("obj1", (TextUtils.isEmpty(pushId) ? "" : pushId))
                            .send();
                } else {
                    LogUtil.e(TAG, "uid is 0 !");
                    new ReportTask().setTid("personal_live_liveroom_quality")
                            .setModule("push").setAction("push_click").put("opername", "now_user")
                            .put("obj1", (TextUtils.isEmpty(pushId) ? "" : pushId))
                            .put("obj2", clickType)
                            .put("obj3", ((AppRuntime.getLoginManager().isLoggedIn()) ? 1 : 0)).send();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 处理私信点击回调
     */
    private void handleMessageClick(Intent intent) {
        LogUtil.e(TAG, "click on Message noti!");
        String pushReport = intent.getStringExtra("push_report");
        int pushType = intent.getIntExtra("push_type", 0);
        String jumpUrl = intent.getStringExtra("jump_url");
        long uid = intent.getLongExtra("friend_id", 0);
        LogUtil.i(TAG, "PM activity push type:" + pushType);
        if (TextUtils.isEmpty(jumpUrl)) {
            jumpUrl = "tnow://openpage/privateMsg?uid=" + uid;
        }
        // When at most one activity is alive, "&openMain=1" is appended so the main page also
        // opens, e.g. "...?uid=5" becomes "...?uid=5&openMain=1".
        if (AppRuntime.getActivityMgr().getAliveActivities().size() <= 1) {
            jumpUrl = jumpUrl + "&openMain=1";
        }
        Bundle bundle = new Bundle();
        bundle.putInt("come_from", 4);
        AppRuntime
                .getComponent(PseudoProtoProxy.class)
                .handlePsuedoNow(
                        Uri.parse(jumpUrl),
                        bundle);
        // finish() only schedules closing. The click report below still runs.
        finish();

        // 上报推送点击行为
        int type = intent.getIntExtra("referer", 0);
        // obj1 tells the paths apart: 1 here, 0 for the room path, and 5 or 10000 in
        // handleCommonClick. obj3 carries the "referer" extra.
        new ReportTask().setModule("app-push_click")
                .setAction("click").put("obj1", 1).put("obj2", pushReport).put("obj3", type).send();
        LogUtil.i("pushmonitor", "report click push, " + pushReport);
    }

    /**
     * 处理跳转房间点击回调
     */
    private void handleOpenRoomClick(Intent intent) {
        if (intent != null) {
            int pushType = intent.getIntExtra("svr_push_type", -1);
            String from = intent.getStringExtra("push_from_source");
            // The notice_push_click report is sent only for svr_push_type 100 or 1, and only when
            // push_from_source is not "tpns". A missing type defaults to -1 and never matches.
            // Missing ext values are sent as "".
            if ((100 == pushType || 1 == pushType) && !TextUtils.equals(from, "tpns")) {
                String pushTypeExt = intent.getStringExtra("ext_push_type");
                String pushIdExt = intent.getStringExtra("ext_push_id");
                if (pushTypeExt == null) {
                    pushTypeExt = "";
                }
                if (pushIdExt == null) {
                    pushIdExt = "";
                }
                LogUtil.i(TAG, "report push click, push_type=" + pushTypeExt + ", push_id=" + pushIdExt);
                new ReportTask().setModule("push").setAction("notice_push_click")
                        .put("res1", pushTypeExt)
                        .put("res2", pushIdExt)
                        .send();
            }
            LogUtil.e(TAG, "click on OpenRoom noti!");
            long roomid = intent.getLongExtra("room_id", 0);
            int roomtype = 0;
            // A missing room_type leaves roomtype 0, which takes the normal RoomActivity or
            // anchor-page path below.
            if (intent.hasExtra("room_type")) {
                roomtype = intent.getIntExtra("room_type", 0);
            }
            long time_stamp = intent.getLongExtra("time_stamp", 0);
            int type = intent.getIntExtra("referer", 0);

            boolean isonline = intent.getBooleanExtra("online_push", false);
            // A room id of 0 means this is not a room push, so the intent goes to
            // handleCommonClick, which does its own finish().
            if (roomid != 0) {
                if (AppRuntime.getActivityMgr().getAliveActivities().size() > 1
                        && LiveMainActivity.sHasCreated) {
                    LogUtil.d(TAG, "has activity, online");
                    // Room type 0 opens RoomActivity, and 2001 and 8001 open KSongRoomActivity,
                    // with 8001 also passing roomType in a bundle. Type 3001 only logs, and any
                    // other type opens nothing on this branch.
                    if (roomtype == 0) {
                        RoomActivity.startRoomActivity(this, roomid, 0, time_stamp, type);
                    } else if (roomtype == 2001) {
                        LogUtil
                                .e(TAG, "onCreate  if OPEN_ROOM has roomtype if roomtype==2001");
                        KSongRoomActivity.startRoomActivity(AppRuntime.getContext(), roomid, new Bundle(),
                                null, type, null);
                    } else if (roomtype == 3001) {
                        LogUtil.e(TAG,
                                "onCreate  if OPEN_ROOM has roomtype if roomtype==3001");
                    } else if (roomtype == 8001) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("roomType", roomtype);
                        KSongRoomActivity.startRoomActivity(
                                AppRuntime.getContext(), roomid, 0, "",
                                type, "", 0, bundle, null);
                    }

                } else {
                    String url;
                    if (roomtype == 0) {
                        url = "tnow://openpage/anchor?roomid=" + roomid + "&type=" + type;
                        url = url + "&openMain=1";
                    } else if (roomtype == 2001) {
                        LogUtil
                                .e(TAG, "onCreate  else OPEN_ROOM has roomtype if roomtype==2001");
                        url = "tnow://openpage/ksong?roomid=" + roomid + "&subRoomId = "
                                + 0 + "&url=&source=" + type + "&openMain=1";
                    } else if (roomtype == 3001) {
                        LogUtil
                                .e(TAG, "onCreate else OPEN_ROOM has roomtype if roomtype==3001");
                        url = "";
                    } else if (roomtype == 8001) {
                        url = "tnow://openpage/enterroom?roomid=" + roomid +
                                "&roomtype=" + roomtype + "&subRoomId = " + 0 +
                                "&url=&source=" + type + "&index=" + String.valueOf(0);
                    } else {
                        url = "";
                    }
                    LogUtil.d(TAG, "no activity, use tnow, " + url);
                    //如果是在线推送
                    if (isonline) {
                        //启动新的Activity
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // FLAG_ACTIVITY_NEW_TASK lets the URL's target start as a new task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        LogUtil.d(TAG, "isOnlinePush");
                    } else {
                        //离线推送，如果LiveMainActivity已经创建，则通过程序内跳转，否则走启动流程
                        if (LiveMainActivity.sHasCreated) {
                            // For an offline push with the main page already up, the URL goes to
                            // OfflinePushHelper.onPushRecv before execute() is called.
                            AppRuntime
                                    .getComponent(OfflinePushHelper.class)
                                    .onPushRecv(url);
                            AppRuntime
                                    .getComponent(OfflinePushHelper.class)
                                    .execute();
                            LogUtil.d(TAG, "not isOnlinePush, LiveMainActivity.sHasCreated");
                        } else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            LogUtil.d(TAG, "not isOnlinePush, not LiveMainActivity.sHasCreated");
                        }
                    }
                }

                // Both reports are sent for every non-zero room id, whichever branch opened the
                // room.
                new ReportTask().setModule("msg_push").setAction("click").put("obj1", roomid).send();

                new ReportTask().setModule("app-push_click")
                        .setAction("click").put("obj1", 0).put("obj2", "push0").put("obj3", type).send();
                LogUtil.i("pushmonitor", "report click push, push0");
                finish();
            } else {
                handleCommonClick(intent);
            }
        }
    }

    private void handleCommonClick(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra("jump_url");
            if (TextUtils.isEmpty(url)) {
                LogUtil.e(TAG, "jumpUrl is null");
                finish();
            } else {
                LogUtil.e(TAG, "common noti");

                boolean isonline = intent.getBooleanExtra("online_push", false);

                if (AppRuntime.getActivityMgr().getAliveActivities().size() <= 1) {
                    url = url + "&openMain=1";
                }
                int type = intent.getIntExtra("referer", 0);
                //程序内跳转页面，走外跳pseudo应用
                if (url.startsWith("tnow://")) {
                    //如果是在线推送
                    if (isonline) {
                        // The intent's full extras are passed to the dispatcher along with the
                        // URI.
                        AppRuntime.getNowHandler().dispatch(
                                Uri.parse(url),
                                intent.getExtras());
                    } else {
                        //离线推送，如果LiveMainActivity已经创建，则通过程序内跳转，否则走启动流程
                        if (LiveMainActivity.sHasCreated) {
                            AppRuntime
                                    .getComponent(OfflinePushHelper.class)
                                    .onPushRecv(url);
                            AppRuntime
                                    .getComponent(OfflinePushHelper.class)
                                    .execute();
                        } else {
                            AppRuntime.getNowHandler().dispatch(
                                    Uri.parse(url),
                                    intent.getExtras());
                        }
                    }

                    // obj1 is 5 for in-app URLs and 10000 for external ones, and only this in-app
                    // report adds time_stamp as res1.
                    new ReportTask().setModule("app-push_click")
                            .setAction("click").put("obj1", 5).put("obj2", "push10000").put("obj3", type)
                            .put("res1",intent.getLongExtra("time_stamp", 0)).send();
                    finish();
                } else {
                    //否则走外跳流程
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                    new ReportTask().setModule("app-push_click")
                            .setAction("click").put("obj1", 10000).put("obj2", "push10000").put("obj3", type).send();
                    finish();
                }
            }
        }
    }
}
