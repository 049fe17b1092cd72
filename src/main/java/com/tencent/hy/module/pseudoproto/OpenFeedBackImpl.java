/*
 * Asks the server for the current user's gift total and opens the feedback web page with a tier
 * derived from it. The request carries the account uin and is sent through CsTask with the command
 * pair defined at the end of the class. process returns true as soon as the request is sent. The
 * page opens later, and only if a non-null reply arrives and parses.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.feedback.FeedbackActivity;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.pbgiftinfo.pbgiftinfo;

import java.util.Map;

public class OpenFeedBackImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        pbgiftinfo.UserGiftCharmReq msg = new pbgiftinfo.UserGiftCharmReq();
        msg.uin.set(AppRuntime.getAccountInfo().getUin());

        CsTask task = new CsTask();
        task.setCmd(CMD_GETGIFTFEEDBACK)
                .setSubCmd(SUBCMD_GETGIFTFEEDBACK)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] busiData) {
                        if (busiData != null) {
                            pbgiftinfo.UserGiftCharmRsp rsp = new pbgiftinfo.UserGiftCharmRsp();
                            try {
                                rsp.mergeFrom(busiData);
                                long pay = rsp.u64_gift_total.get();
                                int payType;
                                // Tiers are 1 for no gifts, 2 for any positive total below
                                // 1000000, and 3 at 1000000 or more. Example: a total of 250 gives
                                // tier 2.
                                if (pay >= 1000000L) {
                                    payType = 3;
                                } else if (pay > 0) {
                                    payType = 2;
                                } else {
                                    payType = 1;
                                }
                                FeedbackActivity.startWebPage(AppRuntime.getContext(), payType);
                            } catch (InvalidProtocolBufferMicroException e) {
                                // On a parse failure the error is logged and the page is not
                                // opened.
                                LogUtil.logException(e);
                                LogUtil.w("giftlog", "parse UserGiftCharmRsp error");
                                return;
                            }
                        }
                    }
                })
                .sendMessage(msg);

        return true;
    }

    /**
     * Command and sub-command that identify the gift feedback query on the CS channel.
     */
    private static final int CMD_GETGIFTFEEDBACK = 0x4008;
    private static final int SUBCMD_GETGIFTFEEDBACK = 0x25;
}
