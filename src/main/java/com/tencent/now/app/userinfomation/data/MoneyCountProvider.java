/*
 * Fetches a user's balance from the server and caches it locally. queryBalance builds a
 * GetBalanceReq from the uin, the session key and an optional plugin token, then sends it as
 * command 1025 sub-command 1. In every case except uin 0 it posts one AccountBalanceData through
 * NotificationCenter. A successful reply also writes the balance under the uin-prefixed store key
 * that getCachedBalance reads, so the cache holds the last successful result. Bad result codes,
 * timeouts and transport errors also send a real-time report, while a parse failure only posts.
 */
package com.tencent.now.app.userinfomation.data;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.service.ProtocolContext;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.kernel.account.Account;
import com.tencent.hy.module.roomlist.TBalanceEvent;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.pbtdian.pbtdian;

/**
 * 主播总收益
 *
 */

public class MoneyCountProvider {

    public final static String logTag = MoneyCountProvider.class.getSimpleName();

    public MoneyCountProvider() {
    }

    /**
     * 主播本地缓存的快币数量
     */
    public long getCachedBalance(final long uin) {
        // The key is the uin's decimal digits followed by a fixed suffix, so uin 12345 gives
        // "12345account.balance.count". The method returns 0 when nothing has been saved yet.
        long cacheBalance = StoreMgr.getLong(uin + "account.balance.count", 0L);
        return cacheBalance;
    }

    /***
     * 查询主播总收益
     */
    public void queryBalance(final long uin) {
        // A zero uin returns without posting, so listeners waiting for AccountBalanceData get no
        // event.
        if (uin == 0) {
            LogUtil.e(logTag, "uin ==  0");
            return;
        }

        // One data object is shared by the receive, timeout and error callbacks, and each of them
        // sets success before posting it.
        final AccountBalanceData data = new AccountBalanceData();

        pbtdian.GetBalanceReq request = new pbtdian.GetBalanceReq();

        String userIdStr = String.valueOf(uin);
        // user_id carries the uin as decimal text bytes, not as a numeric field.
        request.user_id.set(ByteStringMicro.copyFrom(userIdStr.getBytes()));

        Account account = (Account) ProtocolContext.getInstance().get("account_service");

        byte[] sessionKey = AppRuntime.getAccountInfo().getSigKey();
        // Without a session key the request is never sent, but a failed result is posted at once
        // so listeners still get an answer.
        if (null == sessionKey || sessionKey.length == 0) {
            data.success = false;
            NotificationCenter.getInstance().post(data);
            return;
        }
        request.session_key.set(ByteStringMicro.copyFrom(AppRuntime.getAccountInfo().getSigKey()));
        request.session_type.set(1);

        // from_id is set only when the plugin token is non-empty and is not the literal text
        // "null".
        if (!TextUtils.isEmpty(NowPluginProxy.getPluginToken()) && !NowPluginProxy.getPluginToken().equals("null")) {
            request.from_id.set(ByteStringMicro.copyFrom(NowPluginProxy.getPluginToken().getBytes()));
        }
        LogUtil.i(logTag, "queryTBalance from_id = %s", NowPluginProxy.getPluginToken());

        byte[] request_buffer = request.toByteArray();
        new CsTask()
                .setCmd(1025)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] payload) {
                        pbtdian.GetBalanceRsp rsp = new pbtdian.GetBalanceRsp();
                        try {
                            rsp.mergeFrom(payload);
                            // Success needs the result field to be both present and equal to 0;
                            // any other code is sent as the report's error id.
                            if (rsp.result.has() && rsp.result.get() == 0) {
                                data.success = true;
                                data.balance = rsp.u64_balance.get();
                                //本地保存快币余额
                                StoreMgr.saveLong(uin + "account.balance.count", data.balance);

                                LogUtil.i(logTag, "balance result =" + data.balance);
                                TBalanceEvent event = new TBalanceEvent();
                                event.result = 0;
                                event.balance = data.balance;
                                event.allin = rsp.allin.get();
                            } else {
                                LogUtil.e(logTag, "has result = " + rsp.result.has() + ", result = " + rsp.result.get());
                                data.success = false;

                                RTReportTask reportTask = new RTReportTask();
                                reportTask.setAttrId(2231183);
                                reportTask.setCmd(1025);
                                reportTask.setSubCmd(1);
                                reportTask.addParam("desc", "pull balance failed");
                                reportTask.setErrorId(rsp.result.get());
                                reportTask.send();
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.e(logTag, "merge failed");
                            data.success = false;
                        }

                        // Posted once on every onRecv path, including a parse failure.
                        NotificationCenter.getInstance().post(data);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e(logTag, "load balance time out");
                data.success = false;
                NotificationCenter.getInstance().post(data);

                RTReportTask reportTask = new RTReportTask();
                reportTask.setAttrId(2231183);
                reportTask.setCmd(1025);
                reportTask.setSubCmd(1);
                reportTask.addParam("desc", "pull balance failed");
                reportTask.send();

            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtil.e(logTag, "load balance error");
                data.success = false;
                NotificationCenter.getInstance().post(data);

                RTReportTask reportTask = new RTReportTask();
                reportTask.setAttrId(2231183);
                reportTask.setCmd(1025);
                reportTask.setSubCmd(1);
                reportTask.addParam("desc", "pull balance failed");
                reportTask.send();
            }
        }).send(request_buffer);
    }
}
