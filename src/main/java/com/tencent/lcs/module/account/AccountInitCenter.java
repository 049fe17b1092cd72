/*
 * Shares one Account among the process's components. init reads the account that AccountCenter
 * created and passes that same instance to fifteen components through their setAccount methods. It
 * keeps no state of its own, so its lifecycle callbacks are empty and it can be called again, as
 * LoginCenter does before each login and after each success.
 */
package com.tencent.lcs.module.account;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.alive.StartNowProcessCenter;
import com.tencent.lcs.module.bgswitch.BgSwitchCenter;
import com.tencent.lcs.module.channel.ChannelCenter;
import com.tencent.lcs.module.csc.CscCenter;
import com.tencent.lcs.module.debug.LcsDebugCenter;
import com.tencent.lcs.module.event.IPCEventCenter;
import com.tencent.lcs.module.im.IMCenter;
import com.tencent.lcs.module.kickout.KickoutCenter;
import com.tencent.lcs.module.network.NetworkCenter;
import com.tencent.lcs.module.push.PushCenter;
import com.tencent.lcs.module.report.ReportCenter;
import com.tencent.lcs.module.sharedmem.SharedMemCenter;

public class AccountInitCenter implements RuntimeComponent
{
    public AccountInitCenter()
    {
    }

    @Override
    public void onCreate(Context context)
    {

    }

    @Override
    public void onDestroy()
    {

    }

    /**
     * Needs AccountCenter to have built its account first; if getAccount returns null, each
     * component receives null. Each call overwrites what the components held, so a repeat call
     * re-points all of them. LoginCenter is among the receivers, and this is how it gets the
     * account its state checks read.
     */
    public void init()
    {
        Account account = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount();
        LcsRuntime.getInstance().getComponent(LoginCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(LogoutCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(ReportCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(ChannelCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(IPCEventCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(BgSwitchCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(SharedMemCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(CscCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(IMCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(LcsDebugCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(LoginHistoryCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(StartNowProcessCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(PushCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(KickoutCenter.class).setAccount(account);
        LcsRuntime.getInstance().getComponent(NetworkCenter.class).setAccount(account);
    }
}
