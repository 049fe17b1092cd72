/*
 * Holds moderation state for one user (uin) in a room and sends the server requests that read or
 * change it: chat ban, link-mic ban, admin status, whether the user may be blocked, and user
 * reports. Each query method builds a protobuf request and sends it as a CsTask. Its receive
 * callback parses the reply and writes a boolean field, and the is... getters return that field.
 * These fields stay false until a reply arrives, so callers must query first and read only after
 * the callback has run. The set and report methods do not touch these fields; they show toasts and
 * send ReportTask statistics based on the reply. cancelTasks detaches the callbacks of the four
 * tasks kept in fields.
 */
package com.tencent.now.app.userinfomation.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.base.Global;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.iliveblock.IliveBlock;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.Iterator;
import java.util.List;

public class MiniDialogHelper
{
    /**
     * Written only by the queryChatStatus reply: true when uin appears in the returned list, false
     * when the list lacks it or is absent.
     */
    private boolean chatForbidden;
    /**
     * Read only when building statistics: 0 gives res2 0, and any other value gives res2 4.
     */
    private int menuType;
    public long roomId;
    public long subRoomId;
    public long anchorUid;
    public long uin;
    /**
     * Uid of the logged-in account, read once in the constructor. It is sent as manager in
     * link-mic requests and as reporter in reports. It is also compared with anchorUid to set the
     * statistics field obj1: 0 for the anchor, 1 otherwise.
     */
    public long managerUid;
    /**
     * Written by checkBlockUser: true when the reply's is_skip is 0.
     */
    private boolean blockAllowed = false;
    private boolean isAdmin;
    /**
     * Set from a successful queryLinkMicStatus reply when op_state is 2.
     */
    private boolean linkMicForbidden;
    /**
     * Set from the same reply when link_state is 2.
     */
    private boolean showForbiddenLinkMic;

    /**
     * Handles of sent requests, kept so cancelTasks can reach them. Each send overwrites the
     * handle of any earlier request of the same kind without clearing its callbacks.
     */
    private CsTask chatStatusTask = null;
    private CsTask setChatStatusTask = null;
    private CsTask linkMicStatusTask = null;
    private CsTask setLinkMicTask = null;

    public void setMenuType(int type) {
        this.menuType = type;
    }


    public MiniDialogHelper(long uin, long anchorUid, long subroomId, long roomId) {
        this.uin = uin;
        this.anchorUid = anchorUid;
        this.subRoomId = subroomId;
        this.roomId = roomId;

        managerUid = AppRuntime.getAccountInfo().getUid();
    }

    /**
     * Clears the callbacks of each stored task and drops the handle. The requests started by
     * report and checkBlockUser are never stored, so this call does not affect them.
     */
    public void cancelTasks() {
        if (chatStatusTask != null) {
            chatStatusTask.clearCallbacks();
            chatStatusTask = null;
        }
        if (setChatStatusTask != null) {
            setChatStatusTask.clearCallbacks();
            setChatStatusTask = null;
        }
        if (linkMicStatusTask != null) {
            linkMicStatusTask.clearCallbacks();
            linkMicStatusTask = null;
        }
        if (setLinkMicTask != null) {
            setLinkMicTask.clearCallbacks();
            setLinkMicTask = null;
        }
    }

    public boolean isChatForbidden() {
        return chatForbidden;
    }

    public boolean isBlockAllowed() {
        return blockAllowed;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isLinkMicForbidden() {
        return linkMicForbidden;
    }

    public boolean isShowForbiddenLinkMic() {
        return showForbiddenLinkMic;
    }

    /**
     * Resolves a string resource through the global context, so no Activity is needed. report uses
     * it to recognise the link-mic reason texts.
     */
    public String getString4(int id) {
        return Global.getContext().getString(id);
    }

    /**
     * An anchorUid of 0 matches nothing, so a uid of 0 is never taken for the anchor.
     */
    public boolean isAnchorUid(long uid) {
        return anchorUid != 0 && anchorUid == uid;
    }

    /**
     * Asynchronous: isAdmin keeps its previous value (initially false) until the RoomAdminHelper
     * callback runs.
     */
    public void queryAdminStatus() {
        // get room admin status
        RoomAdminHelper.checkIsAdmin(anchorUid, uin, roomId, new RoomAdminHelper.AdminCallback()
        {
            @Override
            public void onResult(boolean isAdmin) {
                MiniDialogHelper.this.isAdmin = isAdmin;
            }
        });

    }

    /**
     * Asks the chat-check service (command 16416, sub-command 2) about subRoomId, with uin in the
     * request. Only the reply handler updates chatForbidden.
     */
    public void queryChatStatus() {
        LogUtil.i("MiniDialogHelper", "getChatStatus, uin=" + uin, new Object[0]);

        LiveChatCheck.QueryChatStatusReq req = new LiveChatCheck.QueryChatStatusReq();
        req.room.set(subRoomId);
        req.uin.set(uin);

        LiveChatCheck.ChatCheckReqBody reqBody = new LiveChatCheck.ChatCheckReqBody();
        // The body's submcd matches the CsTask sub-command, and the reply handler checks for the
        // same value.
        reqBody.submcd.set(2);
        reqBody.query_req.set(req);

        chatStatusTask = new CsTask()
                .setCmd(16416)
                .setSubCmd(2)
                .setRecvCallback(new OnCsRecv()
                {
                    public void onRecv(byte[] body) {
                        LogUtil.i("MiniDialogHelper", "onReceiveChatStatus", new Object[0]);
                        LiveChatCheck.ChatCheckRspBody resp = new LiveChatCheck.ChatCheckRspBody();
                        try {
                            resp.mergeFrom(body);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                            LogUtil.d("MiniDialogHelper", "parse LiveChatCheck.QueryChatStatusRsp error", new Object[0]);
                            return;
                        }
                        // Only a zero result that echoes sub-command 2 and carries a query_rsp
                        // updates state. Any other reply only logs and leaves chatForbidden
                        // unchanged.
                        if ((resp.result.get() == 0) &&
                                (resp.submcd.get() == 2) &&
                                (resp.query_rsp.has())) {
                            LiveChatCheck.QueryChatStatusRsp rsp = resp.query_rsp.get();
                            if (rsp.uin.has()) {
                                List uin_list = rsp.uin.get();
                                // Stops at the first entry equal to this helper's uin, so
                                // duplicate entries make no difference. An empty list falls
                                // through to the allowed branch below.
                                for (Iterator localIterator = uin_list.iterator(); localIterator.hasNext(); ) {
                                    long uin = (((Long) localIterator.next()).longValue());
                                    if (uin ==MiniDialogHelper.this.uin) {
                                        chatForbidden = true;
                                        LogUtil.d("MiniDialogHelper", "onReceiveChatStatus: forbidden", new Object[0]);
                                        return;
                                    }
                                }
                            }
                            chatForbidden = false;
                            LogUtil.d("MiniDialogHelper", "onReceiveChatStatus: allow", new Object[0]);
                        } else {
                            LogUtil.d("MiniDialogHelper", "onReceiveChatStatus, result: " + resp.result.get() + ", subcmd: " + resp.submcd.get(), new Object[0]);
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    // Error and timeout only log, so chatForbidden keeps its previous value.
                    public void onError(int errorCode, String msg) {
                        LogUtil.e("MiniDialogHelper", "SC_4020_GET_CHAT_STATUS error code= " + errorCode + "msg: " + msg, new Object[0]);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    public void onTimeout() {
                        LogUtil.e("MiniDialogHelper", "SC_4020_GET_CHAT_STATUS timeOut", new Object[0]);
                    }
                })
                .sendMessage(reqBody);
    }

    /**
     * Confirms a chat ban before sending it. Returns without doing anything when no activity is
     * visible. The positive button calls setChatStatus(false, menuId); the negative button has a
     * null listener.
     */
    public void showForbidDialog(String userNickName, final int menuId, String userName) {
        final Activity activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
        if (activity == null) {
            return;
        }
        // The nickname, wrapped in quotes, fills the format argument. The $MENUSTRING$ placeholder
        // is then replaced by userName in quotes. For example, nickname Bob and userName X put
        // "Bob" and "X" into the text.
        String msg = activity.getString(R.string.forbidden_dialog_title, new Object[] { new StringBuilder().append("\"").append(userNickName).append("\"").toString()}).replace("$MENUSTRING$", "\"" + userName + "\"");

        QQCustomDialog dlg = NowDialogUtil.createDialog(activity, msg, activity.getString(R.string.room_admin_remind), activity.getString(R.string.cancel), activity.getString(R.string.ok), null, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialogInterface, int i)
            {
                MiniDialogHelper.this.setChatStatus(false, menuId);
            }
        }
        , 1);

        // Left-aligns the title view and lets it wrap onto several lines. Skipped if the dialog
        // layout has no such view.
        TextView title = (TextView)dlg.findViewById(com.tencent.qui.R.id.dialogTitle);
        if (title != null) {
            title.setGravity(Gravity.LEFT);
            title.setSingleLine(false);
        }
        dlg.show();
    }

    /**
     * Sends menu id 0.
     */
    public void setChatStatus(boolean allowChat) {
        setChatStatus(allowChat, 0);
    }
    /**
     * Sub-command 1 bans uin in subRoomId (allowChat false) or lifts the ban. The reply only
     * produces toasts and, for a successful ban, a statistics event; it never updates
     * chatForbidden.
     */
    public void setChatStatus(boolean allowChat, int menuId) {
        LogUtil.i("MiniDialogHelper", "setChatStatus, uin=" + uin + ", " + allowChat, new Object[0]);

        LiveChatCheck.SetChatStatusReq req = new LiveChatCheck.SetChatStatusReq();
        req.room.set(subRoomId);
        req.uin.set(uin);
        req.allow_chat.set(allowChat);
        req.menu_id.set(menuId);

        LiveChatCheck.ChatCheckReqBody reqBody = new LiveChatCheck.ChatCheckReqBody();
        reqBody.submcd.set(1);
        reqBody.set_req.set(req);

        setChatStatusTask = new CsTask()
                .setCmd(16416)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv()
                {
                    public void onRecv(byte[] body) {
                        LogUtil.i("MiniDialogHelper", "onReceiveSetChatStatus", new Object[0]);

                        LiveChatCheck.ChatCheckRspBody resp = new LiveChatCheck.ChatCheckRspBody();
                        try {
                            resp.mergeFrom(body);
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(e);
                            LogUtil.d("MiniDialogHelper", "parse LiveChatCheck.SetChatStatusRsp error", new Object[0]);
                            return;
                        }
                        // The outer result must be 0 and echo sub-command 1 with a set_rsp.
                        // Otherwise a generic server error toast is shown.
                        if ((resp.result.get() == 0) &&
                                (resp.submcd.get() == 1) &&
                                (resp.set_rsp.has())) {
                            LiveChatCheck.SetChatStatusRsp rsp = resp.set_rsp.get();
                            // An inner result of 0 means success. The toast appears only when the
                            // echoed uin equals this helper's uin; a reply about another user
                            // shows nothing.
                            if (rsp.result.get() == 0) {
                                if (rsp.uin.get() ==MiniDialogHelper.this.uin) {
                                    LogUtil.d("MiniDialogHelper", "onReceiveSetChatStatus, allow_chat: " + rsp.allow_chat.get(), new Object[0]);
                                    if (rsp.allow_chat.get()) {
                                        UIUtil.showToast(AppRuntime.getContext().getString(R.string.unforbid_succ), false, 2);
                                    } else {
                                        UIUtil.showToast(AppRuntime.getContext().getString(R.string.forbid_succ), false, 2);
                                        // obj1 is 0 when the manager is the anchor and 1
                                        // otherwise. obj2 is the banned uin, and res2 comes from
                                        // menuType.
                                        new ReportTask().setModule("ban-words").setAction("state")
                                                .put("obj1", isAnchorUid(managerUid) ? 0 : 1)
                                                        .put("obj2", uin).put("res2", menuType == 0 ? 0 : 4)
                                                        .send();
                                    }
                                }
                            } else {
                                // On failure a server-supplied message is shown first. Without
                                // one, result 1009 picks the room-admin failure text and any other
                                // code picks the generic one. In both cases the echoed allow_chat
                                // chooses between ban and unban wording.
                                String tip = rsp.msg.get().toStringUtf8();
                                if (TextUtils.isEmpty(tip)) {
                                    if (rsp.result.get() == 1009) {
                                        if (rsp.allow_chat.get())
                                            UIUtil.showToast(AppRuntime.getContext().getString(R.string.room_admin_unforbid_fail), false, 0);
                                        else {
                                            UIUtil.showToast(AppRuntime.getContext().getString(R.string.room_admin_forbid_fail), false, 0);
                                        }
                                    }
                                    else
                                    {
                                        if (rsp.allow_chat.get())
                                            UIUtil.showToast(AppRuntime.getContext().getString(R.string.unforbid_fail), false, 0);
                                        else {
                                            UIUtil.showToast(AppRuntime.getContext().getString(R.string.forbid_fail), false, 0);
                                        }
                                    }
                                }
                                else
                                {
                                    UIUtil.showToast(tip, false, 0);
                                }
                                LogUtil.d("MiniDialogHelper", "SC_4020_SET_CHAT_STATUS rspcode= " + rsp.result.get(), new Object[0]);
                            }
                        } else {
                            UIUtil.showToast(R.string.server_err, false, 2);
                            LogUtil.d("MiniDialogHelper", "onReceiveSetChatStatus, result: " + resp.result.get() + ", subcmd: " + resp.submcd.get(), new Object[0]);
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    // Error and timeout show the same fixed resource toast and leave no other
                    // trace.
                    public void onError(int errorCode, String msg) {
                        UIUtil.showToast(R.string.start_live_alert_roomid, false, 0);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    public void onTimeout() {
                        UIUtil.showToast(R.string.start_live_alert_roomid, false, 0);
                    }
                })
                .sendMessage(reqBody);
    }

    /**
     * Sub-command 9 asks for the link-mic ban state of uin. It sends roomId, not subRoomId,
     * together with the anchor uid.
     */
    public void queryLinkMicStatus() {
        LiveChatCheck.GetRoomLinkMicFbdStateReq requestBody = new LiveChatCheck.GetRoomLinkMicFbdStateReq();
        requestBody.anchor_uid.set(anchorUid);
        requestBody.user_uid.set(uin);
        requestBody.room_id.set(roomId);

        linkMicStatusTask = new CsTask()
                .setCmd(16416)
                .setSubCmd(9)
                .setRecvCallback(new OnCsRecv()
                {
                    public void onRecv(byte[] body) {
                        LogUtil.i("MiniDialogHelper", "onReceiveLinkMicStatus", new Object[0]);
                        LiveChatCheck.GetRoomLinkMicFbdStateRsp resp = new LiveChatCheck.GetRoomLinkMicFbdStateRsp();
                        try {
                            resp.mergeFrom(body);
                            // On ret_code 0 both flags are overwritten from the reply. A user_uid
                            // that differs from uin is logged, but the flags are still written. A
                            // non-zero ret_code leaves them unchanged.
                            if (resp.ret_code.get() == 0) {
                                if (resp.user_uid.get() != uin) {
                                    LogUtil.e("MiniDialogHelper", "onReceiveLinkMicStatus: uin not match", new Object[0]);
                                }
                                linkMicForbidden = (resp.op_state.get() == 2);
                                showForbiddenLinkMic =   (resp.link_state.get() == 2);
                                LogUtil.i("MiniDialogHelper", "isForbiddenLinkMic: " + linkMicForbidden + "isShowForbiddenLinkMic: " + showForbiddenLinkMic, new Object[0]);
                            }
                            else
                            {
                                LogUtil.e("MiniDialogHelper", "onReceiveLinkMicStatus: get status failed, ret_code:" + resp.ret_code.get(), new Object[0]);
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e) {
                            // A parse failure only logs, leaving both flags as they were.
                            LogUtil.d("MiniDialogHelper", "onReceiveLinkMicStatus: parse data error, " + e.getMessage(), new Object[0]);
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    public void onError(int errorCode, String msg) {
                        LogUtil.e("MiniDialogHelper", "getLinkMicStatus error code = " + errorCode + ", msg: " + msg, new Object[0]);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    public void onTimeout() {
                        LogUtil.e("MiniDialogHelper", "getLinkMicStatus timeout", new Object[0]);
                    }
                })
                .sendMessage(requestBody);
    }
    /**
     * Uses forbid reason 3 by default.
     */
    public void setLinkMicForbidden(boolean isForbidden) {
        setLinkMicForbidden(isForbidden, 3);
    }

    /**
     * Sub-command 10. op is 1 to forbid and 2 to lift the ban, and fbd_reason is sent only when
     * forbidding.
     */
    public void setLinkMicForbidden(boolean isForbidden, int forbidReason) {
        LogUtil.i("MiniDialogHelper", "setLinkMicStatus: uin=" + uin + ", isForbid: " + isForbidden + ", reason:" + forbidReason, new Object[0]);

        LiveChatCheck.SetRoomLinkMicFbdStateReq requestBody = new LiveChatCheck.SetRoomLinkMicFbdStateReq();
        requestBody.manager_uid.set(managerUid);
        requestBody.anchor_uid.set(anchorUid);
        requestBody.user_uid.set(uin);
        requestBody.room_id.set(roomId);
        requestBody.op.set(isForbidden ? 1 : 2);
        if (isForbidden) {
            requestBody.fbd_reason.set(forbidReason);
        }
        setLinkMicTask = new CsTask()
                .setCmd(16416)
                .setSubCmd(10)
                .setRecvCallback(new OnCsRecv()
                {
                    public void onRecv(byte[] body) {
                        LogUtil.i("MiniDialogHelper", "onReceiveSetLinkMicStatus", new Object[0]);
                        LiveChatCheck.SetRoomLinkMicFbdStateRsp resp = new LiveChatCheck.SetRoomLinkMicFbdStateRsp();
                        try {
                            resp.mergeFrom(body);
                            LogUtil.i("MiniDialogHelper", "onReceiveSetLinkMicStatus, set linkmic : " + resp.ret_code.get() + ", uin:" +uin + ", oper_state: " + resp.op_state.get() + ", msg: " + resp.err_msg.get(), new Object[0]);
                            // With ret_code 0, op_state 1 means the ban took effect. Any other
                            // op_state on success is shown as the ban being lifted.
                            if (resp.ret_code.get() == 0) {
                                LogUtil.i("MiniDialogHelper", "fbd link mic, reason" + resp.fbd_reason.get(), new Object[0]);
                                if (resp.op_state.get() == 1) {
                                    UIUtil.showToast("禁麦成功", false, 2);

                                    // The statistics field obj3 is taken from the echoed reason: 3
                                    // gives 3, 2 gives 0, and 1 gives 1. Any other reason sends no
                                    // event, though the success toast has already been shown.
                                    if (resp.fbd_reason.get() == 3) {
                                        new ReportTask().setModule("ban_video").setAction("state")
                                                .put("obj1", isAnchorUid(managerUid) ? 0 : 1)
                                                        .put("obj2", uin).put("obj3", 3)
                                                        .put("res2", menuType == 0 ? 0 : 4)
                                                        .send();
                                    } else if (resp.fbd_reason.get() == 2) {
                                        new ReportTask().setModule("ban_video").setAction("state")
                                                .put("obj1", isAnchorUid(managerUid) ? 0 : 1)
                                                        .put("obj2", uin).put("obj3", 0)
                                                        .put("res2", menuType == 0 ? 0 : 4)
                                                        .send();
                                    } else if (resp.fbd_reason.get() == 1) {
                                        new ReportTask().setModule("ban_video").setAction("state")
                                                .put("obj1", isAnchorUid(managerUid) ? 0 : 1)
                                                        .put("obj2", uin).put("obj3", 1)
                                                        .put("res2", menuType == 0 ? 0 : 4)
                                                        .send();
                                    }
                                } else {
                                    UIUtil.showToast("已取消禁麦", false, 2);
                                }
                            }
                            else
                            {
                                // On failure the server's err_msg is shown only when it is
                                // non-empty; otherwise the user sees nothing.
                                String errMsg = resp.err_msg.get();
                                if (!TextUtils.isEmpty(errMsg))
                                    UIUtil.showToast(errMsg, false, 0);
                            }
                        }
                        catch (InvalidProtocolBufferMicroException localInvalidProtocolBufferMicroException)
                        {
                            LogUtil.d("MiniDialogHelper", "onReceiveSetLinkMicStatus: parse data error.", new Object[0]);
                            LogUtil.logException(localInvalidProtocolBufferMicroException);
                        }
                    }
                })
                .setErrorCallback(new OnCsError()
                {
                    // Transport error and timeout both log and show the same fixed resource toast.
                    public void onError(int errorCode, String msg) {
                        LogUtil.e("MiniDialogHelper", "setLinkMicStatus error code = " + errorCode + ", msg: " + msg, new Object[0]);
                        UIUtil.showToast(R.string.start_live_alert_roomid, false, 0);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    public void onTimeout() {
                        LogUtil.e("MiniDialogHelper", "setLinkMicStatus timeout", new Object[0]);
                        UIUtil.showToast(R.string.start_live_alert_roomid, false, 0);
                    }
                })
                .sendMessage(requestBody);
    }
    /**
     * Reports with isAsset true, so super users get the super-user success text.
     */
    public void reportReason(String reason) {
        report(reason, true);
    }

    /**
     * The reason text decides the action. The two link-mic resource texts forbid or lift a
     * link-mic ban instead of reporting. Any other text is sent as report text to
     * ilive.commproxy.noauth.report, with managerUid as reporter and uin as reportee. isAsset only
     * chooses which success toast a super user sees.
     */
    public void report(final String reason, boolean isAsset) {
        LogUtil.i("MiniDialogHelper", "jubao reason:" + reason, new Object[0]);
        if (TextUtils.equals(reason, getString4(R.string.forbid_link))) {
            setLinkMicForbidden(true);
        } else if (TextUtils.equals(reason, getString4(R.string.cancel_forbid_link))) {
            setLinkMicForbidden(false);
        } else {
            ILiveApp.ReportReq req = new ILiveApp.ReportReq();
            ILiveApp.PbReqMsgHead head = new ILiveApp.PbReqMsgHead();
            head.platform.set(1);
            // The header carries the installed app's version code.
            head.version.set(DeviceUtils.getVersionCode());
            head.uint32_ext_mask.set(0);
            req.head.set(head);
            req.reporter_uin.set(managerUid);
            req.reportee_uin.set(uin);
            req.room_id.set(roomId);
            req.sub_room_id.set(subRoomId);

            req.client.set(6);
            req.text.set(reason);

            final boolean showTips = isAsset ? true : false;
            new CsTask()
                    .setStrCmd("ilive.commproxy.noauth.report")
                    .setRecvCallback(new OnCsRecv()
            {
                // Success returns early after a toast: super users with showTips get the
                // super-user text, and everyone else gets the report-success text. A non-zero code
                // or a parse error falls out of the try. The finally block then logs status, which
                // stays -1 if parsing failed, and the network-failed toast follows.
                public void onRecv(byte[] body) {
                    int status = -1; String msg = null;
                    LogUtil.i("MiniDialogHelper", "jubao onrecv", new Object[0]);
                    ILiveApp.ReportRsp rsp = new ILiveApp.ReportRsp();
                    try {
                        rsp.mergeFrom(body);
                        status = rsp.head.ret_code.get();
                        if (status == 0) {
                            if (AppRuntime.getComponent(UserReportMenuManager.class).isSuperUser) {
                                if (showTips) {
                                    String text = AppRuntime.getContext().getString(R.string.superuser_forbid_tips);
                                    UIUtil.showToast(text, false, 2); return;
                                } else {
                                    String reportMsg = AppRuntime.getContext().getString(R.string.report_label_suc);
                                    UIUtil.showToast(reportMsg, false,  2);
                                    return;
                                }
                            } else {
                                String reportMsg = AppRuntime.getContext().getString(R.string.report_label_suc);
                                UIUtil.showToast(reportMsg, false,  2);
                                return;
                            }
                        }
                        else {
                            msg = rsp.head.err_msg.get();
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        LogUtil.logException(e);
                    }finally {
                        LogUtil.i("MiniDialogHelper", "jubao ret:" + status + ", msg: " + msg, new Object[0]);
                    }
                    String reportMsg = AppRuntime.getContext().getString(R.string.network_failed);
                    UIUtil.showToast(reportMsg, false,  0);
                }

            })
                    .setErrorCallback(new OnCsError()
                    {
                        public void onError(int errorCode, String msg) {
                            LogUtil.i("MiniDialogHelper", "jubao onerror: code " + errorCode + ", msg is " + msg, new Object[0]);
                            String reportMsg = AppRuntime.getContext().getString(R.string.network_failed);
                            UIUtil.showToast(reportMsg, false,  0);
                        }
                    })
                    .setTimeoutCallback(new OnCsTimeout()
                    {
                        public void onTimeout() {
                            LogUtil.i("MiniDialogHelper", "jubao timeout ", new Object[0]);
                            String reportMsg = "举报超时";
                            UIUtil.showToast(reportMsg, false,  0);
                        }
                    }).sendMessage(req);

            // These super-user statistics are sent right after the request is queued, before any
            // reply arrives. Only four fixed reason literals produce an event, and only the third
            // adds res2.
            if (AppRuntime.getComponent(UserReportMenuManager.class).isSuperUser) {
                if (TextUtils.equals(reason, "禁止直播"))
                    new ReportTask().setModule("superuser_ban-live").setAction("click").send();
                else if (TextUtils.equals(reason, "下推荐")) {
                    new ReportTask().setModule("superuser_ban-recommend").setAction("click").send();
                }
                else if (TextUtils.equals(reason, "禁言")) {
                    new ReportTask().setModule("superuser_ban-words").setAction("click")
                            .put("res2", menuType == 0 ? 0 : 4).send();
                }
                else if (TextUtils.equals(reason, "解散房间"))
                    new ReportTask().setModule("superuser_ban-live-ktv").setAction("click").send();
            }
        }
    }

    /**
     * The uin parameter shadows the field, so any user can be checked. Uses command 25600,
     * sub-command 2. A null body, an error or a timeout all show the same network toast and leave
     * blockAllowed unchanged.
     */
    public void checkBlockUser(long uin) {
        IliveBlock.CheckBlockUserReq req = new IliveBlock.CheckBlockUserReq();
        req.uid.set(uin);
        new CsTask().setCmd(25600).setSubCmd(2).setRecvCallback(new OnCsRecv()
        {
            public void onRecv(byte[] resp) {
                IliveBlock.CheckBlockUserRsp rsp = new IliveBlock.CheckBlockUserRsp();
                if (resp != null)
                    try {
                        rsp.mergeFrom(resp);
                        blockAllowed = rsp.is_skip.get() == 0;
                    } catch (InvalidProtocolBufferMicroException e) {
                        // A parse failure leaves blockAllowed at its previous value.
                        ThrowableExtension.a(e);
                    }
                else
                    UIUtil.showToast("网络异常，请稍后重试", false, 0);
            }
        })
                .setErrorCallback(new OnCsError()
                {
                    public void onError(int errorCode, String msg) {
                        UIUtil.showToast("网络异常，请稍后重试", false, 0);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout()
                {
                    public void onTimeout() {
                        UIUtil.showToast("网络异常，请稍后重试", false, 0);
                    }
                })
                .sendMessage(req);
    }
}
