package com.tencent.lcs.module.sharedmem;

import android.content.Context;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntimeComponent;

/**
 * Memory shared by the processes through the LCS service; it is handed the account like every
 * module.
 */
public class SharedMemCenter implements LcsRuntimeComponent {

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
