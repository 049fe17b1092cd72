/*
 * Shows mission red-packet tips and dialogs for the room, driven by protobuf MsgInfo pushes from
 * the server. A push is shown at once if no toast timer is pending and no dialog is open;
 * otherwise it is queued. Types 1 and 2 show a toast, with type 2 also opening the red-packet
 * dialog, and types 3 and 4 open only the dialog. The end of the 10 s toast timer, or the dialog's
 * dismissal, pulls the next queued message, and the priority queue is always served first. A share
 * click reports back to the server for type 2 messages, and share results from other processes are
 * reported once a mission id is known.
 */
package com.tencent.now.app.room.bizplugin.redpacketplugin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.redpacket.RedPacketDialog;
import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.pb.RoomMissionRedPacket;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class RedPacketLogic extends BaseRoomLogic {

    private final String logTag = "RedPacketLogic";
    /**
     * Text view for mission toasts; hideMissionToast does nothing when it is null.
     */
    private TextView missionToastView;
    /**
     * The last message passed to parseMissionInfo; the share report reads its type and mission id.
     */
    private RoomMissionRedPacket.MsgInfo currentMsgInfo;

    private final int typeZero = 0;
    private final int typeOne  = 1;

    /**
     * Delay before the toast hides itself: 10000 ms, that is 10 s.
     */
    private final int toastTimeoutMs = 10000;

    private ArrayList<String> pendingListA = new ArrayList<>();
    private ArrayList<String> pendingListB = new ArrayList<>();

    /**
     * Appended to every toast text, so "Level up" is shown as "Level up >".
     */
    private final String toastSuffix = " >";

    /**
     * The most recently shown dialog; set to null on dismiss and in unInit.
     */
    private RedPacketDialog redPacketDialog;

    /**
     * Local bus for share clicks; init adds its only handler, and unInit removes all handlers and
     * drops the bus.
     */
    private Eventor shareEventor = new Eventor();

    /**
     * Each queue holds at most one message. priorityQueue takes types 3 and 4 and is drained
     * before normalQueue, which takes types 1 and 2.
     */
    private LinkedList<RoomMissionRedPacket.MsgInfo> normalQueue = new LinkedList<>();
    private LinkedList<RoomMissionRedPacket.MsgInfo> priorityQueue = new LinkedList<>();

    /**
     * Told when the toast view appears or hides.
     */
    Notifer notifier;

    /**
     * Values of msgInfo.type that the switches match. Any other value, including typeNone, is
     * neither queued nor shown.
     */
    public final int typeTips=1;

    public final int typeTipsWithPacket=2;

    public final int typePacketQueued=3;

    public final int typePacketQueuedAlt=4;

    public final int typeNone=0;

    public final int stateOne=1;

    /**
     * Stays -1 until makeRedPacketData runs for a type 2, 3 or 4 message; until then, share events
     * from other processes are not reported.
     */
    private long       lastMissionId  = -1;
    /**
     * Set by a share click and reset before each dialog is shown. It lets a dismissal advance the
     * queue even while the toast timer is still running.
     */
    private boolean          shareClicked = false;
    /**
     * False only between a successful dialog show and its dismissal.
     */
    private boolean              dialogClosed = true;
    /**
     * False while a toast dismiss task is pending.
     */
    private boolean                 canShowNow   = true;

    public interface Notifer {
        void onVisibilityChange(boolean isVisible);
    }

    public void setNotifier(Notifer notifier){
        this.notifier = notifier;
    }

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);

        LogUtil.i(logTag, "init");

        // The same receiver is removed from the same channel choice in unInit.
        Component.chooseChannel(true).addPushReceiver(pushReceiver);

        missionToastView = (TextView) findViewById(R.id.mission_red_packet_tost);

        shareEventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object event) {
                onShareClickEvent((RedPacketShareClickEvent) event);
            }

            // Marks that a share happened, so the dismissal that follows advances the queue, and
            // then reports the share.
            public void onShareClickEvent(RedPacketShareClickEvent event) {
                shareClicked = true;
                sendShareSuccessToServer();
            }
        });

        AppRuntime.getComponent(MultiProcessEvent.class).register("ShareEvent",
                new com.tencent.now.framework.eventcenter.OnEvent() {
                    @Override
                    public void onEvent(String name, Bundle data) {
                        if ("ShareEvent".equals(name)) {
                            // Only share events from an activity whose name contains RoomActivity
                            // are reported. share_success 0 becomes obj3 1, and any other value,
                            // including the default -1, becomes 2. res2 is share_source plus one,
                            // so a missing source (-1) is sent as 0.
                            String activityName = data.getString("acitivity_name");
                            if(!StringUtil.isBlank(activityName) && activityName.contains("RoomActivity")) {
                                int shareSource = data.getInt("share_source", -1);
                                int shareSuccess = data.getInt("share_success", -1);
                                if(lastMissionId != -1) {
                                    new ReportTask().setModule("level_task").setAction("hongbao_share")
                                            .put("obj2", lastMissionId).put("obj3", shareSuccess == 0 ? 1 : 2).put("res1", 1).put("res2", shareSource+1)
                                            .put("anchor", RedPacketLogic.this.roomContext.getAnchorUid()).put("roomid", RedPacketLogic.this.roomContext.getMainRoomId()).send();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void unInit() {
        super.unInit();

        LogUtil.i(logTag, "unInit");
        Component.chooseChannel(true).removePushReceiver(pushReceiver);
        // Removing the pending dismiss task stops it from touching views after teardown.
        ThreadCenter.removeUITask(mMissionToastDismissRunnable);
        shareEventor.removeAll();
        shareEventor = null;
        redPacketDialog = null;

        AppRuntime.getComponent(MultiProcessEvent.class).unregister("ShareEvent");
    }

    /**
     * Listens for channel pushes with id 96. A body that fails to parse is printed and dropped, so
     * nothing is shown or queued.
     */
    private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(96, new Channel.OnPush() {
        @Override
        public void onPush(int cmdId, byte[] body, Bundle extras) {
            RoomMissionRedPacket.MsgInfo msgInfo = new RoomMissionRedPacket.MsgInfo();
            try {
                LogUtil.i(logTag, "onPush");
                msgInfo.mergeFrom(body);
                showMissionInfo(msgInfo);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    });

    void showMissionInfo(RoomMissionRedPacket.MsgInfo msgInfo){

        LogUtil.i(logTag, "showUILogic");

        // A message is shown at once only when both gates are open; if either is closed, it is
        // queued.
        if(canShowNow && dialogClosed){
            parseMissionInfo(msgInfo);
        } else {
            //图标简要信息显示的时候，或者详细信息显示的时候都直接放在队列中, 对于详情框，消失后优先直接出现，图标简要信息完成后再出现
            enqueueInfo(msgInfo);
        }
    }

    private void enqueueInfo(RoomMissionRedPacket.MsgInfo msgInfo){

        LogUtil.i(logTag, "enqueueInfo type is: " + msgInfo.type.get());

        switch (msgInfo.type.get()){

            case typeTips:
                handleInfoList(normalQueue, msgInfo);
                break;
            case typeTipsWithPacket:
                handleInfoList(normalQueue, msgInfo);
                break;
            case typePacketQueued:
                handleInfoList(priorityQueue, msgInfo);
                break;
            case typePacketQueuedAlt:
                handleInfoList(priorityQueue, msgInfo);
                break;
        }
    }

    private void handleInfoList(LinkedList<RoomMissionRedPacket.MsgInfo> list, RoomMissionRedPacket.MsgInfo msgInfo){

        LogUtil.i(logTag, "handleInfoList");

        // Clearing first keeps only the newest message. For example, a queued type 1 followed by a
        // type 2 leaves just the type 2 in normalQueue.
        list.clear();
        list.add(0, msgInfo);
    }

    private RoomMissionRedPacket.MsgInfo dequeueInfo(){

        LogUtil.i(logTag, "dequeueInfo");

        // Returns null when both queues are empty.
        RoomMissionRedPacket.MsgInfo msgInfo = null;
        if (priorityQueue.size() > 0){
            msgInfo = priorityQueue.remove(0);
        } else if (normalQueue.size() > 0){
            msgInfo = normalQueue.remove(0);
        }
        return msgInfo;
    }

    private void parseMissionInfo(RoomMissionRedPacket.MsgInfo msgInfo){

        if(msgInfo == null || roomContext == null){
            return;
        }

        LogUtil.i(logTag, "parseMissionInfo");

        // Set for every non-null message, even one whose type matches no case below.
        currentMsgInfo = msgInfo;

        switch (msgInfo.type.get()){
            case typeTips:
                showMissionToast(msgInfo.bobo_tips.get());
                break;
            case typeTipsWithPacket:
                showMissionToastWithPacket(msgInfo.bobo_tips.get(), makeRedPacketData(msgInfo));
                break;
            case typePacketQueued:
                showRedPacket(makeRedPacketData(msgInfo));
                break;
            case typePacketQueuedAlt:
                showRedPacket(makeRedPacketData(msgInfo));
                break;
        }
    }

    private Runnable mMissionToastDismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread after the timeout: it reopens the gate, hides the toast, and
            // advances the queue only if no dialog is open. When a dialog is open, its dismissal
            // advances the queue instead.
            canShowNow = true;
            LogUtil.i(logTag, "mMissionToastDismissRunnable");
            hideMissionToast();
            if (dialogClosed) {
                showQueuedInfo();
            }
        }
    };

    private void scheduleToastDismiss(){
        canShowNow = false;
        // Both toast methods cancel any pending task before calling this, so a new toast starts
        // the 10 s window again.
        ThreadCenter.postDelayedUITask(mMissionToastDismissRunnable, toastTimeoutMs);
    }
    private void cancelToastDismiss(){
        canShowNow = true;
        ThreadCenter.removeUITask(mMissionToastDismissRunnable);
    }
    private void hideMissionToast(){
        if(missionToastView != null) {
            missionToastView.setVisibility(View.GONE);
            // The notifier is told only when the view exists.
            if(notifier != null) {
                notifier.onVisibilityChange(false);
            }
        }
    }
    private void showMissionToast(String text){

        LogUtil.i(logTag, "showMissionToast msg is: " + text + toastSuffix);

        cancelToastDismiss();
        String toastText = text + toastSuffix;
        missionToastView.setText(toastText);
        // Clicking a plain tip opens the anchor-level web page, with the anchor uid and main room
        // id added as query values.
        missionToastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext2(), WebActivity.class);
                intent.putExtra("url", "https://level.example/app/anchor-level/index.html?_bid=2835&_wv=16778245&auid="
                        + roomContext.getAnchorUid() + "&roomid=" + roomContext.getMainRoomId());
                StartWebViewHelper.startWebView(getContext2(), intent);
            }
        });
        if(notifier != null) {
            notifier.onVisibilityChange(true);
        }
        missionToastView.setVisibility(View.VISIBLE);
        scheduleToastDismiss();
        // This report is sent each time the toast is shown.
        new ReportTask().setModule("level_task").setAction("tips_click").put("res1", toastText).send();
    }

    private void showMissionToastWithPacket(String text, final RedPacketData data){

        LogUtil.i(logTag, "showMissionToast RedPacketData data msg is: " + text);

        cancelToastDismiss();
        String toastText = text + toastSuffix;
        missionToastView.setText(toastText);
        // Each click builds a new dialog from the same data, so the dialog can be reopened while
        // the toast is visible.
        missionToastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedPacket(data);
            }
        });
        if(notifier != null) {
            notifier.onVisibilityChange(true);
        }
        missionToastView.setVisibility(View.VISIBLE);
        // The dialog opens right away as well as on later clicks. Because dialogClosed is now
        // false, the timer hides the toast but leaves the queue for the dismissal to advance.
        showRedPacket(data);
        scheduleToastDismiss();
    }

    /**
     * Display values for one dialog, built by makeRedPacketData.
     */
    public class RedPacketData {
        public String title;
        public ArrayList<String> descList;
        public ShareInfo shareInfo;
        public long missionId;
        public RedPacketData(String t, ArrayList<String> l, ShareInfo s, long id) {
            title = t;
            descList = l;
            shareInfo = s;
            missionId = id;
        }
    }

    private RedPacketData makeRedPacketData(RoomMissionRedPacket.MsgInfo msgInfo){

        if(msgInfo == null){
            return null;
        }

        LogUtil.i(logTag, "makeRedPacketData");

        ArrayList<String> descList = new ArrayList<String>();
        String descStr = msgInfo.red_package_desc.desc.get();

        // The full-width comma is checked first, and the comma stays on the first part. So "x,y，z"
        // gives "x,y，" and "z", while "a,b,c" gives "a," and "b,c". A blank text, or one with no
        // comma, becomes a single entry.
        if(!StringUtil.isBlank(descStr) && descStr.contains("，")){
            String first = descStr.substring(0, descStr.indexOf("，")+1);
            String second = descStr.substring(descStr.indexOf("，")+1, descStr.length());
            descList.add(first);
            descList.add(second);
        } else if(!StringUtil.isBlank(descStr) && descStr.contains(",")){
            String first = descStr.substring(0, descStr.indexOf(",")+1);
            String second = descStr.substring(descStr.indexOf(",")+1, descStr.length());
            descList.add(first);
            descList.add(second);
        } else {
            descList.add(descStr);
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.packageId = msgInfo.share_info.package_id.get();
        shareInfo.title = msgInfo.share_info.title.get();
        shareInfo.desc = msgInfo.share_info.desc.get();
        // The mission id is appended as a task_id parameter, so a share URL "u?a=1" with mission 7
        // becomes "u?a=1&task_id=7".
        shareInfo.shareUrl = msgInfo.share_info.share_url.get() + "&task_id=" + msgInfo.ul_mission_id.get();
        shareInfo.coverUrl =msgInfo.share_info.cover_url.get();
        shareInfo.roomId = roomContext.getMainRoomId();

        RedPacketData data = new RedPacketData(msgInfo.red_package_desc.title.get(), descList, shareInfo, msgInfo.ul_mission_id.get());

        // Side effect: records the mission for the cross-process share report.
        lastMissionId = msgInfo.ul_mission_id.get();

        return data;
    }

    private void showRedPacket(final RedPacketData data) {

        if(data == null || roomContext == null) {
            return;
        }

        LogUtil.i(logTag, "showRedPacket");

        // Each call builds a new dialog instance and overwrites the previous reference.
        redPacketDialog = RedPacketDialog.newInstance(data.title, data.descList, data.shareInfo);
        redPacketDialog.setListener(new RedPacketDialog.RedPktDialogListener() {

            @Override
            public void onShareClick() {
                new ReportTask().setModule("level_task").setAction("hongbao_click")
                        .put("obj2", data.missionId).put("obj3", 1)
                        .put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
            }

            @Override
            public void onDialogDismiss(DialogInterface dialog) {
                // State is updated before the close is reported.
                onRedPacketDialogDismiss(dialog);
                new ReportTask().setModule("level_task").setAction("hongbao_click")
                        .put("obj2", data.missionId).put("obj3", 2)
                        .put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
            }
        });

        // These flags change before show, and shareClicked resets for every new dialog.
        // dialogClosed is cleared only when a fragment manager is available to show the dialog.
        shareClicked = false;
        if (getFragmentManager2() != null) {
            dialogClosed = false;
            redPacketDialog.show(getFragmentManager2(), "RedPacketDialog");
        }
        new ReportTask().setModule("level_task").setAction("hongbao_view")
                .put("obj2", data.missionId).put("obj3", 2)
                .put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
    }

    private void showQueuedInfo(){

        // A queued message goes straight to parseMissionInfo, not through showMissionInfo, so the
        // gates are not checked again here.
        RoomMissionRedPacket.MsgInfo msgInfo = dequeueInfo();
        if(msgInfo != null) {
            LogUtil.i(logTag, "parseMissionInfo in OnCloseListener");
            parseMissionInfo(msgInfo);
        }
    }
    public void onRedPacketDialogDismiss(final DialogInterface dialog) {
        redPacketDialog = null;
        dialogClosed = true;

        // Example: a type 2 toast and dialog appear at 0 s and the dialog is closed at 4 s without
        // a share. canShowNow is still false, so nothing happens until the timer at 10 s sees
        // dialogClosed true and shows the next message. With a share, the toast hides and the
        // queue advances at once.
        if(canShowNow || shareClicked) {
            cancelToastDismiss();
            hideMissionToast();
            showQueuedInfo();
        }
    }

    // send to server //////////////////////////_____________________________-------------------------------------------------
    private void sendShareSuccessToServer(){

        if(currentMsgInfo != null){

            LogUtil.i(logTag, "sendShareSuccessToServer");

            // Only type 2 messages are reported, so dialogs opened from types 3 and 4 send
            // nothing. The request carries the mission id and waits 500 ms, and every callback
            // only logs.
            if(currentMsgInfo.type.get() == typeTipsWithPacket){
                RoomMissionRedPacket.ShareRedPackageCBReq req = new RoomMissionRedPacket.ShareRedPackageCBReq();
                req.ui_mission_id.set(currentMsgInfo.ul_mission_id.get());

                new CsTask()
                        .setCmd(10292)
                        .setSubCmd(6)
                        .setRecvCallback(new OnCsRecv() {
                            @Override
                            public void onRecv(byte[] rsp) {
                                LogUtil.i(logTag, "send share callback onRecv");
                            }
                        })
                        .setTimeout(500L)
                        .setTimeoutCallback(
                                new OnCsTimeout() {
                                    @Override
                                    public void onTimeout() {
                                        LogUtil.d(logTag, "send share callback onTimeout");
                                    }
                                }
                        )
                        .setErrorCallback(new OnCsError() {
                            @Override
                            public void onError(int errType, String errMsg) {
                                LogUtil.e(logTag, "send share callback onError code is: " + errType + " msg is: " + errMsg);
                            }
                        })
                        .sendMessage(req);
            }
        }
    }

    ////////////////////////////////// ------------------------------------------send to server
}
