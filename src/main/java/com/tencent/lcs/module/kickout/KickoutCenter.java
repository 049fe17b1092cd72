package com.tencent.lcs.module.kickout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.hy.kernel.net.KickoffReceiver;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;

/**
 * Kickoff in the LCS service: a kickoff of the service's account (and the one KickoffReceiver
 * hands on) is sent to every client process as notification 9 with its reason under
 * KEY_KICKOUT_MSG; a login here tells the other processes through KickoffReceiver.
 */
public class KickoutCenter implements LcsRuntimeComponent {

    final String tag = "lcskickoff_log";

    Context context;

    Account account;

    @Override
    public void setAccount(Account account) {
        // Init hands the same account over on every login attempt; its listener is added once.
        if (account == null || account == this.account) {
            return;
        }
        this.account = account;
        account.setOnKickoff(new Account.OnKickoff() {
            @Override
            public void onKickoff(int code, String msg) {
                LogUtil.e(tag, "account kicked off, code " + code + ", msg " + msg);
                handle(msg);
            }
        });
    }

    public void handle(String msg) {
        LogUtil.e(tag, "notify clients of kickout: " + msg);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_KICKOUT_MSG", msg);
        LcsRuntime.getInstance().sendToClient(null, 9, bundle);
    }

    /**
     * Carries this process's pid, so the receiver here ignores its own broadcast.
     */
    public void sendKickBroadcast() {
        LogUtil.i(tag, "send kick broadcast");
        Intent intent = new Intent(context, KickoffReceiver.class);
        intent.putExtra("pid", android.os.Process.myPid());
        context.sendBroadcast(intent);
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
    }
}
