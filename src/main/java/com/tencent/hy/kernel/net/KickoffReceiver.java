/*
 * Broadcast receiver that logs the current account out when another process reports a login, then,
 * two seconds after logout completes, asks KickoutCenter on the UI thread to handle the kick. A
 * broadcast carrying this process's own pid is ignored so a process never logs itself out. When no
 * account exists, only a log line is written.
 */
package com.tencent.hy.kernel.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.account.AccountCenter;
import com.tencent.lcs.module.kickout.KickoutCenter;

/**
 * 已经废弃
 * @deprecated
 */
@Deprecated
public class KickoffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("lcskickoff_log", "recv kickoff broadcast");
        Account act = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
        if (act != null) {
            // Defaults to 0 when the extra is absent, and 0 never matches this process, so such
            // broadcasts always lead to logout.
            int pid_kicked = intent.getIntExtra("pid", 0);
            int my_pid = android.os.Process.myPid();
            if (pid_kicked != 0 && pid_kicked == my_pid) {
                return;
            }
            LogUtil.e("lcskickoff_log", "recv other process login, logout wns!");
            act.logout(new Account.OnLogout() {
                @Override
                public void onLogout() {
                    LogUtil.e("lcskickoff_log", "logout succeed!");
                    // Posted from the logout callback, so kick handling runs only after logout
                    // finishes, with a further 2000 ms delay.
                    ThreadCenter.postDelayedUITask(new Runnable() {
                        @Override
                        public void run() {
                            LcsRuntime.getInstance().getComponent(KickoutCenter.class)
                                    .handle("结合版互踢");
                        }
                    }, 2000);
                }
            }, false);
        } else {
            LogUtil.i("lcskickoff_log", "account null");
        }
    }

}
