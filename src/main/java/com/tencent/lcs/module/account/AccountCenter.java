/*
 * Creates the process's Account at startup and turns its login state into bundles sent to client
 * processes. onCreate stores the context and calls init with the test-environment flag. init picks
 * the Account implementation from the app id, and the push methods and createAccountBundle read
 * that account, so they need init to have run first. Channel events of the AccountImpl branch are
 * reposted through IPCEventCenter.
 */
package com.tencent.lcs.module.account;

import android.content.Context;
import android.os.Bundle;

import com.tencent.account_customized.AccountCustomizedImpl;
import com.tencent.component.account.AccountImpl;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.event.IPCEventCenter;

public class AccountCenter implements RuntimeComponent
{
    Context context;
    Account account;
    final String logTag = "lcsaccount_log";


    @Override
    public void onCreate(Context context)
    {
        this.context = context;
        init(context, AppUtils.config.isTestEnv());
    }

    @Override
    public void onDestroy()
    {
        account.destroy();
    }

    /**
     * App id 1000 gets AccountCustomizedImpl and no channel listener. Any other id gets
     * AccountImpl, whose channel events are posted to IPCEventCenter under a fixed target and the
     * name channelevent. The isYyb argument reaches only AccountImpl.
     */
    public void init(Context context, boolean isYyb)
    {
        if(AppConfig.getAppId() == 1000){
            account = new AccountCustomizedImpl(context);
            LogUtil.e(logTag,"using single channel");
        }else {
            //登录用
            account = new AccountImpl(context, isYyb);
            LogUtil.e(logTag,"using double channel");
            //通道事件转发给客户端
            account.getChannel().setOnChannelEvent(new Channel.OnChannelEvent()
            {
                @Override
                public void onChannelEvent(Bundle e)
                {
                    LcsRuntime.getInstance().getComponent(IPCEventCenter.class).post("com.tencent.nowod:lcs", "channelevent", e);
                }
            });
        }
    }
    
    /**
     * 把登录信息推送到客户端
     * @param uuid
     */
    public void pushAccount2Client(String uuid)
    {
        // Sends the same bundle as pushTicketRefresh2Client, under code 6 instead of 16.
        LcsRuntime.getInstance().sendToClient(uuid, 6, createAccountBundle());
    }

    /**
     * 把票据刷新信息推送到客户端
     * @param uuid
     */
    public void pushTicketRefresh2Client(String uuid)
    {
        LcsRuntime.getInstance().sendToClient(uuid, 16, createAccountBundle());
    }

    public Account getAccount()
    {
        return account;
    }

    public AccountInfo getInfo()
    {
        return account.getAccountInfo();
    }

    /**
     * Sets KEY_LOGIN_RESULT to 100 when the login state is OK and to 200 in every other state,
     * BUSY included. Only the 100 case asks the account info to fill the bundle, so a failed
     * bundle carries the result key alone.
     */
    public Bundle createAccountBundle()
    {
        //判断是否登录
        boolean isLogined = (account.getLoginState() == Account.LoginState.OK);
        LogUtil.v(logTag, "app login ok? " + isLogined);
        Bundle b = new Bundle();
        b.putInt("KEY_LOGIN_RESULT", isLogined ? 100 : 200);
        if (isLogined)
        {
            account.getAccountInfo().fillFromBundle(b);
        }
        return b;
    }


}
