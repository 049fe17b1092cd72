package com.tencent.lcs.module.im;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;

/**
 * The IM module of the LCS service: after the account's login it signs the account in to IM and
 * tells the client processes (module 12, IM_CMD 1), and on logout signs it out (IM_CMD 2).
 */
public class IMCenter implements LcsRuntimeComponent {

    Account account;
    boolean loggedIn = false;

    public void login(boolean force) {
        if (account == null || (loggedIn && !force)) {
            return;
        }
        loggedIn = true;
        Bundle bundle = new Bundle();
        bundle.putInt("IM_CMD", 1);
        bundle.putBoolean("status", true);
        bundle.putLong("uin", account.getAccountInfo().getTimestamp());
        bundle.putLong("tiny_id", account.getAccountInfo().getUserId());
        LcsRuntime.getInstance().sendToClient(null, 12, bundle);
    }

    public void logout() {
        loggedIn = false;
        Bundle bundle = new Bundle();
        bundle.putInt("IM_CMD", 2);
        bundle.putBoolean("status", true);
        LcsRuntime.getInstance().sendToClient(null, 12, bundle);
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }
}
