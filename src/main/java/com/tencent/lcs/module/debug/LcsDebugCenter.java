package com.tencent.lcs.module.debug;

import android.content.Context;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntimeComponent;

/**
 * The LCS service's debug module; it is handed the account like every
 * module.
 */
public class LcsDebugCenter implements LcsRuntimeComponent {

    Account account;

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
