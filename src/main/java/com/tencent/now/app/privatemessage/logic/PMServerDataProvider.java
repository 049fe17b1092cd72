/*
 * Each static method builds one protobuf request and sends it with a CsTask. All but the report
 * use the command CMD_PM and differ by sub command 1 to 4; the report uses a string command
 * instead. getPrivateMsgWording and reportMessage pass the caller's callbacks through untouched,
 * so their replies reach the caller as raw bytes. The other three parse the reply themselves and
 * fold error, timeout and parse failure into a single failure call on their own listener.
 */
package com.tencent.now.app.privatemessage.logic;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.ilive.pb.ILiveApp;
import com.tencent.imwording.IMWording;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.privatemessage.data.PMUserInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.pb.PullPMSystemUin;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-message server requests: the chat wording, reporting a chat, the official accounts,
 * the peers' names and heads, and which peers one follows or has paid.
 */
public class PMServerDataProvider
{
    private static final String TAG = "PMServerDataProvider";
    /**
     * Shared by the four sub-command requests; the server tells them apart only by the setSubCmd
     * value.
     */
    private static final int CMD_PM = 0x4021;

    /**
     * This class always passes a list, never null: empty on error, timeout or a bad reply.
     */
    public interface LoadPMUserInfoCallBack
    {
        void onUserInfoLoaded(List<PMUserInfo> userInfos);
    }

    /**
     * data is null on error, timeout or parse failure. It is the parsed reply, with success false,
     * when ret_code is non-zero.
     */
    public interface OnPullSystemUin
    {
        void onPullResult(boolean success, PullPMSystemUin.GetOfficialAccountRsp data);
    }

    /**
     * Both lists are null whenever no reply was parsed. After a successful parse they come from
     * the reply even if success is false.
     */
    public interface AfterCheckListener
    {
        void onCheckResult(List<Long> focusList, List<Long> payList, boolean success);
    }

    /**
     * Sub command 1. Uses the logged-in uin as uid, and the caller's recv gets the unparsed reply
     * bytes.
     */
    public static void getPrivateMsgWording(long friendId, OnCsRecv recv, OnCsError error, OnCsTimeout timeout)
    {
        IMWording.GetPrivateMsgWordingReq req = new IMWording.GetPrivateMsgWordingReq();
        req.uid.set(AppRuntime.getAccountInfo().getUin());
        req.friend_uid.set(friendId);
        new CsTask().setCmd(CMD_PM).setSubCmd(1).setRecvCallback(recv).setErrorCallback(error)
                .setTimeoutCallback(timeout).sendMessage(req);
    }

    /**
     * Sent under a string command with the account uin as reporter and friendId as reportee. The
     * caller's callbacks receive the raw result.
     */
    public static void reportMessage(long friendId, String reason, int position, OnCsRecv recv, OnCsError error,
                                     OnCsTimeout timeout)
    {
        ILiveApp.ReportReq req = new ILiveApp.ReportReq();
        ILiveApp.PbReqMsgHead head = new ILiveApp.PbReqMsgHead();
        head.platform.set(1);
        req.head.set(head);
        req.reporter_uin.set(AppRuntime.getAccountInfo().getUin());
        req.reportee_uin.set(friendId);
        req.client.set(6);
        req.text.set(reason);
        new CsTask().setStrCmd("ilive.commproxy.noauth.report").setRecvCallback(recv).setErrorCallback(error)
                .setTimeoutCallback(timeout).sendMessage(req);
    }

    public static void pullSystemUin(final OnPullSystemUin listener)
    {
        PullPMSystemUin.GetOfficialAccountReq req = new PullPMSystemUin.GetOfficialAccountReq();
        req.uin.set(AppRuntime.getAccountInfo().getUin());
        // Sub command 2; the account's uin is the only request field.
        new CsTask().setCmd(CMD_PM).setSubCmd(2).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                PullPMSystemUin.GetOfficialAccountRsp rsp = new PullPMSystemUin.GetOfficialAccountRsp();
                try {
                    // The return after reporting failure keeps the listener from being called a
                    // second time below.
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException(e);
                    listener.onPullResult(false, null);
                    return;
                }
                // Only ret_code 0 counts as success, but rsp is still handed over on failure so
                // the caller can inspect it.
                listener.onPullResult(rsp.ret_code.get() == 0, rsp);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "pullSystemUin error " + code + " " + msg);
                listener.onPullResult(false, null);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                listener.onPullResult(false, null);
            }
        }).sendMessage(req);
    }

    /**
     * Answers an empty list when the request fails.
     */
    public static void loadUserInfos(final LoadPMUserInfoCallBack callBack, long... uids)
    {
        // With no uids the request is still sent, carrying an empty uid_list.
        IMWording.BatchGetPMUserInfoReq req = new IMWording.BatchGetPMUserInfoReq();
        for (long uid : uids) {
            req.uid_list.add(uid);
        }
        new CsTask().setCmd(CMD_PM).setSubCmd(3).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                // Built before parsing: mergeFrom throws before the loop runs, so a bad reply
                // yields an empty list, the same as error and timeout. The reply's status is not
                // checked here.
                List<PMUserInfo> result = new ArrayList<PMUserInfo>();
                IMWording.BatchGetPMUserInfoRsp rsp = new IMWording.BatchGetPMUserInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    for (IMWording.PMUserInfo item : rsp.user_info.get()) {
                        PMUserInfo userInfo = new PMUserInfo();
                        userInfo.uid = item.uid.get();
                        userInfo.nickName = item.nick_name.get();
                        userInfo.headUrl = item.head_url.get();
                        // Each user gets its own VipInfo filled with the level and points from the
                        // reply.
                        userInfo.vipInfo = new VipInfo();
                        userInfo.vipInfo.vipLevel = item.vip_level.get();
                        userInfo.vipInfo.vipPoints = item.vip_points.get();
                        result.add(userInfo);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException(e);
                }
                callBack.onUserInfoLoaded(result);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "loadUserInfos error " + code + " " + msg);
                callBack.onUserInfoLoaded(new ArrayList<PMUserInfo>());
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                callBack.onUserInfoLoaded(new ArrayList<PMUserInfo>());
            }
        }).sendMessage(req);
    }

    /**
     * Sub command 4. The uin is taken from the caller rather than the account, and friendList is
     * set as the whole friend_list.
     */
    public static void checkFocusAndPay(long uin, List<Long> friendList, final AfterCheckListener listener)
    {
        IMWording.CheckFocusAndPayReq req = new IMWording.CheckFocusAndPayReq();
        req.uid.set(uin);
        req.friend_list.set(friendList);
        new CsTask().setCmd(CMD_PM).setSubCmd(4).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                IMWording.CheckFocusAndPayRsp rsp = new IMWording.CheckFocusAndPayRsp();
                try {
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtil.logException(e);
                    listener.onCheckResult(null, null, false);
                    return;
                }
                // Example: ret_code 3 with a parsed reply gives (focus_list, pay_list, false);
                // only ret_code 0 gives true.
                listener.onCheckResult(rsp.focus_list.get(), rsp.pay_list.get(), rsp.ret_code.get() == 0);
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int code, String msg) {
                // Error and timeout both report (null, null, false), so a listener must null-check
                // the lists before using them.
                listener.onCheckResult(null, null, false);
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                listener.onCheckResult(null, null, false);
            }
        }).sendMessage(req);
    }
}
