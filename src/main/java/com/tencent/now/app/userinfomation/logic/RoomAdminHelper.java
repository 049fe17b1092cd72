/*
 * Wraps three sub-commands of one channel command (16416): checking whether a user is a room
 * admin, kicking or moving a user out, and granting or revoking admin rights. Each request body
 * carries a submcd equal to the task's sub-command and is sent through CsTask. Each response
 * handler parses a ChatCheckRspBody and accepts it only when result is 0 and the echoed submcd
 * matches the one sent; anything else falls back to a false result or a server-error toast. The
 * dialog methods use the current top alive activity and send the kick request on confirmation. The
 * set-admin path reports back through toasts, dialogs, a report event and an optional
 * SetAdminCallback, and adminSource is the only state shared between sending and receiving.
 */
package com.tencent.now.app.userinfomation.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.userinfomation.activity.RoomAdminListActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

/**
 * 房间管理员辅助类
 */
public class RoomAdminHelper {

    /**
     * Static, so when a set-admin response is handled it holds the source passed to the latest
     * setRoomAdmin call, not necessarily the one that sent that request.
     */
    private static int adminSource; // 设置管理员的来源，用于上报

    /**
     * Asks the server whether uin is an admin of roomId under masterUin and gives the answer to
     * callback from the receive handler. On a channel error or timeout the failure is only logged
     * and callback is never called, so callers cannot rely on getting an answer in those cases.
     */
    public static void checkIsAdmin(long masterUin, final long uin, long roomId, final AdminCallback callback) {
        LogUtil.i("RoomAdminHelper", "isRoomAdmin, uin=" + uin);

        final LiveChatCheck.IsRoomAdminReq req = new LiveChatCheck.IsRoomAdminReq();
        req.master_uin.set(masterUin);
        req.admin_uin.set(uin);
        req.room_id.set(roomId);

        final LiveChatCheck.ChatCheckReqBody body = new LiveChatCheck.ChatCheckReqBody();
        // The submcd must equal the task's sub-command (4), because parseAdminResponse treats any
        // response echoing a different submcd as a negative answer.
        body.submcd.set(4);
        body.isadmin_req.set(req);

        new CsTask().setCmd(16416).setSubCmd(4)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        parseAdminResponse(bytes, callback);
                    }
                }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtil.e("RoomAdminHelper", "SC_4020_IS_ADMIN error code= " + errCode + "msg: " + errMsg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e("RoomAdminHelper", "SC_4020_IS_ADMIN timeOut");
            }
        }).sendMessage(body);
    }

    /**
     * 解析回包
     */
    private static void parseAdminResponse(byte[] bytes, AdminCallback callback) {
        // Returns false to the callback when the bytes fail to parse, when result is non-zero,
        // when the echoed submcd is not 4 or when isadmin_rsp is absent. Only a well-formed admin
        // response passes its is_admin flag through, and a null callback is tolerated on every
        // path.
        final LiveChatCheck.ChatCheckRspBody rspBody = new LiveChatCheck.ChatCheckRspBody();

        try {
            rspBody.mergeFrom(bytes);
        } catch (InvalidProtocolBufferMicroException e) {
            if (null != callback) {
                callback.onResult(false);
            }
            LogUtil.e("RoomAdminHelper", "parse LiveChatCheck.onReceiveSupervisor error, e is " + e.getMessage());
            return;
        }

        LogUtil.i("RoomAdminHelper", "onReceiveAdmin, result: " + rspBody.result.get() + ", subcmd: " +
                rspBody.submcd.get());
        if (rspBody.result.get() == 0 && rspBody.submcd.get() == 4 && rspBody
                .isadmin_rsp.has()) {
            final LiveChatCheck.IsRoomAdminRsp adminRsp = rspBody.isadmin_rsp.get();
            if (null != adminRsp && null != callback) {
                callback.onResult(adminRsp.is_admin.get());
            }
        } else {
            if (null != callback) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Shows a confirm dialog whose text is move_room_msg formatted with targetNick; confirming
     * sends a kick request with menu id 0. Nothing is shown when there is no live top activity.
     */
    public static void showMoveRoomDialog(final long masterUin, final long targetUin, String targetNick, final long roomId) {
        final Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (activity == null) {
            return;
        }

        String title2 = activity.getString(R.string.move_room_msg, targetNick);
        QQCustomDialog kickSomebodyDialog = NowDialogUtil.createDialog(activity,
                null,
                title2,
                activity.getString(R.string.cancel),
                activity.getString(R.string.ok),
                null, // noName
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 踢人
                        kickOutSomebody(masterUin, targetUin, roomId, 0);
                    }

                },
                1
        );
        kickSomebodyDialog.show();
    }

    /**
     * Shows a titled confirm dialog for kicking targetNick; confirming forwards menuId to
     * kickOutSomebody so the request records which menu entry started the action. Returns silently
     * when there is no live top activity.
     */
    public static void showKickOutDialog(final long masterUin, final long targetUin, String targetNick, final long roomId,
                                         final int menuId, String menuString) {
        final Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (activity == null) {
            return;
        }
        // The nickname is quoted and used as the format argument. Then any literal $MENUSTRING$
        // token in the formatted title is replaced with the quoted menuString, so menuString Spam
        // puts "Spam", quotes included, where the token was.
        String title = activity.getString(R.string.kickout_dialog_title,
                "\"" + targetNick + "\"").replace("$MENUSTRING$", "\"" + menuString + "\"");

        QQCustomDialog kickSomebodyDialog = NowDialogUtil.createDialog(activity,
                title,
                activity.getString(R.string.room_admin_remind),
                activity.getString(R.string.cancel),
                activity.getString(R.string.ok),
                null, // noName
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 踢人
                        kickOutSomebody(masterUin, targetUin, roomId, menuId);
                    }

                },
                1
        );

        // The title view is looked up after the dialog is created and made left-aligned and
        // multi-line so a long formatted title can wrap. The null check skips this step if the
        // layout has no view with that id.
        TextView sqTextView = (TextView) kickSomebodyDialog.findViewById(com.tencent.qui.R.id.dialogTitle);
        if (null != sqTextView) {
            sqTextView.setGravity(Gravity.LEFT);
            sqTextView.setSingleLine(false);
        }
        kickSomebodyDialog.show();
    }

    /**
     * Uses the signed-in account as admin_uin, so the server sees the current user as the actor
     * whoever the anchor is. masterUin and targetUin are handed on to the response handler for its
     * report.
     */
    private static void kickOutSomebody(final long masterUin, final long targetUin, long roomId, final int menuId) {
        final LiveChatCheck.KickOutSomebodyReq req = new LiveChatCheck.KickOutSomebodyReq();
        req.master_uin.set(masterUin);
        req.admin_uin.set(AppRuntime.getAccountInfo().getUin());
        req.target_uin.set(targetUin);
        req.room_id.set(roomId);
        req.client_type.set(AppConfig.getClientType());
        req.menu_id.set(menuId);

        final LiveChatCheck.ChatCheckReqBody body = new LiveChatCheck.ChatCheckReqBody();
        // Sub-command 7 has to match setSubCmd(7) below and the submcd check in onKickOutResponse.
        body.submcd.set(7);
        body.kickout_req.set(req);

        LogUtil.i("RoomAdminHelper", "kickOutRoom: anchorUin:" + masterUin +
                ", admin_uin:" + req.admin_uin.get() +
                ", target_uin:" + req.target_uin.get() +
                ", room_id:" + req.room_id.get() +
                ", client_type:" + req.client_type.get() +
                ", menu_id:" + req.menu_id.get());

        new CsTask().setCmd(16416).setSubCmd(7)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        onKickOutResponse(bytes, masterUin, targetUin);
                    }
                }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtil.e("RoomAdminHelper", "SC_4020_KICKOUT_SOMEBODY error code= " + errCode + "msg: " + errMsg);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e("RoomAdminHelper", "SC_4020_IS_ADMIN timeOut");
            }
        }).sendMessage(body);
    }

    /**
     * Parse failures are only logged, with no toast shown to the user. A valid envelope (result 0,
     * submcd 7, kickout_rsp present) shows the server message or a default success or failure
     * string. Anything else shows server_err.
     */
    private static void onKickOutResponse(byte[] bytes, long anchorUin, long targetUin) {
        final LiveChatCheck.ChatCheckRspBody rspBody = new LiveChatCheck.ChatCheckRspBody();

        try {
            rspBody.mergeFrom(bytes);
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(e);
            LogUtil.d("RoomAdminHelper", "parse LiveChatCheck.onReceiveSupervisor error");
            return;
        }

        LogUtil.d("RoomAdminHelper", "onReceiveSupervisor, rspBody.kickout_rsp.retcode: " + rspBody
                .kickout_rsp.retcode.get());
        LogUtil.d("RoomAdminHelper", "onReceiveSupervisor, rspBody.kickout_rsp.msg: " + rspBody
                .kickout_rsp.msg.get().toStringUtf8());
        // This retcode is tested before the envelope check, so its server message is toasted even
        // when result or submcd would otherwise count as a server error.
        if (rspBody.kickout_rsp.retcode.get() == 1014) {
            UIUtil.showToast("" + rspBody.kickout_rsp.msg.get().toStringUtf8(), false, 2);
            LogUtil.d("RoomAdminHelper", "onReceiveSupervisor, result: " + rspBody.result.get());
        } else if (rspBody.result.get() == 0 && rspBody.submcd.get() == 7 &&
                rspBody.kickout_rsp.has()) {
            final LiveChatCheck.KickOutSomebodyRsp rsp = rspBody.kickout_rsp.get();
            if (null == rsp) {
                LogUtil.e("RoomAdminHelper", "SC_4020_KICKOUT_SOMEBODY rsp = null");
                return;
            }

            String msg = rsp.msg.get().toStringUtf8();
            // On success an empty server message becomes move_room_suc_tips and a move_video
            // report is sent. Its obj1 is 0 when the current account is the anchor and 1 when
            // another account did the move.
            if (rsp.retcode.get() == 0) {
                if (TextUtils.isEmpty(msg)) {
                    msg = AppRuntime.getContext().getString(R.string.move_room_suc_tips);
                }
                UIUtil.showToast(msg, false, 2);
                ReportTask rpt = new ReportTask()
                        .setModule("move_video")
                        .setAction("state")
                        .put("obj1", (anchorUin == AppRuntime.getAccountInfo().getUin()) ? 0 : 1)
                        .put("obj2", targetUin);
                rpt.send();
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = AppRuntime.getContext().getString(R.string.move_room_fail_tips);
                }
                UIUtil.showToast(msg, false, 0);
                LogUtil.d("RoomAdminHelper", "SC_4020_KICKOUT_SOMEBODY rspcode= " + rsp.retcode);
            }
        } else {
            UIUtil.showToast(R.string.server_err, false, 2);
            LogUtil.d("RoomAdminHelper", "onReceiveSupervisor, result: " + rspBody.result.get() + ", subcmd:" +
                    " " + rspBody.submcd.get());
        }
    }

    /**
     * 设置管理员
     */
    public static void setRoomAdmin(final Activity activity, final boolean setAdmin, final long masterUin,
                                    final long setAdminUin, final long roomId, final SetAdminCallback setAdminCallback, int source) {
        // Sends a grant (setAdmin true) or revoke request for setAdminUin in roomId. Unlike the
        // other requests, both a timeout and a channel error show a network_failed toast, and in
        // those cases setAdminCallback is never called. The source is stored before sending so the
        // response handler can include it in its report.
        adminSource = source;
        final LiveChatCheck.SetRoomAdminReq req = new LiveChatCheck.SetRoomAdminReq();
        req.master_uin.set(masterUin);
        req.admin_uin.set(setAdminUin);
        req.set_admin.set(setAdmin);
        req.room_id.set(roomId);

        final LiveChatCheck.ChatCheckReqBody body = new LiveChatCheck.ChatCheckReqBody();
        body.submcd.set(3);
        body.roomadmin_req.set(req);

        new CsTask().setCmd(16416).setSubCmd(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        onSetRoomAdminResponse(bytes, activity, setAdmin, masterUin, setAdminUin, roomId,
                                setAdminCallback);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                UIUtil.showToast(R.string.network_failed, false, 1);
                LogUtil.i("RoomAdminHelper", "SetRoomAdmin onTimeout");
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                UIUtil.showToast(R.string.network_failed, false, 1);
                LogUtil.i("RoomAdminHelper", "SetRoomAdmin onError msg=" + errMsg);
            }
        }).sendMessage(body);
    }

    /**
     * On success an empty message is replaced by a grant or revoke default; a grant shows a tip
     * dialog while a revoke shows a toast, and a set_admin_suc or set_admin_cancel report is sent.
     * Failures other than 1002 show the server message or a default failure string. These two
     * paths then call setAdminCallback with the raw retcode, while a parse failure, a rejected
     * envelope or retcode 1002 return without calling it.
     */
    private static void onSetRoomAdminResponse(byte[] bytes, Activity activity, boolean setAdmin, long masterUin,
                                               long targetUin, long roomId, SetAdminCallback setAdminCallback) {
        LogUtil.i("RoomAdminHelper", "receive SetRoomAdmin");
        try {
            final LiveChatCheck.ChatCheckRspBody body = new LiveChatCheck.ChatCheckRspBody();
            body.mergeFrom(bytes);

            if (body.result.get() == 0 && body.submcd.get() == 3 && body
                    .roomadmin_rsp.has()) {
                final LiveChatCheck.SetRoomAdminRsp rsp = body.roomadmin_rsp.get();
                final int ret = rsp.retcode.get();
                int maxAllowAdmin = rsp.max_allow_admin.get();
                String tips = rsp.msg.get().toStringUtf8();

                LogUtil.i("RoomAdminHelper", "SetRoomAdmin retcode=" + ret);
                if (ret != 0) {
                    LogUtil.i("RoomAdminHelper", "SetRoomAdmin failed retcode = " + ret + " errMsg = " + tips);
                    // 房管设置上限
                    if (ret == 1002) {
                        // When the caller passed no activity, the current top alive activity is
                        // used instead; if that is also null, showAdminLimitDialog logs and shows
                        // nothing.
                        if (activity == null) {
                            Activity curActivity = AppRuntime.getActivityMgr().getTopAliveActivity();
                            showAdminLimitDialog(curActivity, maxAllowAdmin, masterUin, roomId, tips);
                        } else {
                            showAdminLimitDialog(activity, maxAllowAdmin, masterUin, roomId, tips);
                        }
                        // Returning here skips setAdminCallback, so callers learn about the limit
                        // only through the dialog.
                        return;
                    } else {
                        int stringId = setAdmin ? R.string.set_room_admin_failed_tips : R.string.cancel_room_admin_failed_tips;
                        UIUtil.showToast(TextUtils.isEmpty(tips) ? AppRuntime.getContext().getString(stringId) : tips, false, 1);
                    }
                } else {
                    String showTips = tips;
                    if (TextUtils.isEmpty(showTips)) {
                        int stringId = setAdmin ? R.string.set_room_admin_suc_tips : R.string.cancel_room_admin_suc_tips;
                        showTips = AppRuntime.getContext().getString(stringId);
                    }

                    if (setAdmin) {
                        showTipDialog(showTips);
                    } else {
                        UIUtil.showToast(showTips, false, 2);
                    }

                    // 上报
                    String moduleName = setAdmin ? "set_admin_suc" : "set_admin_cancel";
                    ReportTask rpt = new ReportTask()
                            .setModule(moduleName)
                            .setAction("state")
                            .put("obj1", targetUin)
                            .put("res2", (adminSource == 0) ? 0 : 4);
                    rpt.send();
                }

                if (setAdminCallback != null) {
                    setAdminCallback.onSetAdminResult(setAdmin, masterUin, targetUin, rsp.retcode.get(), rsp
                            .max_allow_admin.get(), tips);
                }
            } else {
                UIUtil.showToast(R.string.server_err, false, 2);
                LogUtil.e("RoomAdminHelper", "receive SetRoomAdmin, subcmd: " + body.submcd.get() + " result= "
                        + body.result.get());
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException(e);
            LogUtil.d("RoomAdminHelper", "parse LiveChatCheck.ChatCheckRspBody.SetRoomAdminRsp error");
            UIUtil.showToast(R.string.network_failed, false, 1);
        }
    }

    /**
     * 房管已达上限对话框
     */
    private static void showAdminLimitDialog(final Activity context, final long maxAllowAdmin,
                                             final long anchorUin, final long roomId,
                                             String tips) {
        // A null activity is only logged, because both the dialog and the list screen it opens
        // need one.
        if (context == null) {
            LogUtil.d("RoomAdminHelper", "showAdminsCountUpToLimitDialog, activity is null");
            return;
        }

        // A null or empty server message falls back to num_of_admins_up_to_limit formatted with
        // maxAllowAdmin; a limit of 10 fills the placeholder with 10.
        if (tips == null || tips.length() == 0) {
            tips = context.getString(R.string.num_of_admins_up_to_limit, maxAllowAdmin);
        }

        QQCustomDialog dialog = NowDialogUtil.createDialog(context, null,
                tips,
                "我知道了",
                context.getString(R.string.room_admin_list),
                null, // noName
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the admin list screen with anchor_uin and room_id extras, sends an
                        // admin_list view report with obj1 1 and then dismisses the dialog.
                        Intent intent = new Intent(context, RoomAdminListActivity.class);
                        intent.putExtra("anchor_uin", anchorUin);
                        intent.putExtra("room_id", roomId);
                        context.startActivity(intent);
                        new ReportTask().setModule("admin_list").setAction("view").put("obj1", 1).send();
                        dialog.dismiss();
                    }
                }
        );

        dialog.show();
    }

    /**
     * 用于显示设置成功后的提示
     */
    public static void showTipDialog(String tip) {
        // Shows a single-button dialog with the given text on the top alive activity; does nothing
        // if there is none.
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (activity != null) {
            NowDialogUtil.createDialog(activity,
                    null, // no title
                    tip,
                    activity.getString(R.string.btn_know),
                    null // no noBtn
            ).show();
        }
    }

    /**
     * Receives the admin-check answer; false also covers parse failures and rejected responses.
     */
    public interface AdminCallback {
        void onResult(boolean isAdmin);
    }

    /**
     * Receives the raw retcode, the server's max_allow_admin and its message after a set or revoke
     * response whose envelope is valid and whose retcode is not 1002.
     */
    public interface SetAdminCallback {
        void onSetAdminResult(boolean setAdmin, long anchorUin, long uin, int retcode, int maxAllowAdmin, String msg);
    }
}
