package com.tencent.lcs.module.push;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;

/**
 * Push in the LCS service: takes the account channel's pushes of the commands the clients handle
 * (live tips 65520, red point 65521, pull 65) and sends each to every client process as
 * notification 5.
 */
public class PushCenter implements LcsRuntimeComponent {

    static final int[] PUSH_CMDS = {65520, 65521, 65};

    final String tag = "lcspush_log";

    Account account;

    final Channel.OnPush onPush = new Channel.OnPush() {
        @Override
        public void onPush(int cmd, byte[] data, Bundle extra) {
            LogUtil.i(tag, "push cmd " + cmd);
            Bundle bundle = extra != null ? new Bundle(extra) : new Bundle();
            bundle.putInt("KEY_PUSH_CMD", cmd);
            bundle.putByteArray("KEY_PUSH_DATA", data);
            LcsRuntime.getInstance().sendToClient(null, 5, bundle);
        }
    };

    @Override
    public void setAccount(Account account) {
        // Init hands the same account over on every login attempt; its receivers are added once.
        if (account == null || account == this.account) {
            return;
        }
        this.account = account;
        for (int cmd : PUSH_CMDS) {
            account.getChannel().addPushReceiver(new Channel.PushReceiver(cmd, onPush));
        }
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }
}
