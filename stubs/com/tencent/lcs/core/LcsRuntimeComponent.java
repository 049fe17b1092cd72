// Stands in for the LCS service library's LcsRuntimeComponent (the maker's SDK): a module living in the LCS
// service, created once by LcsRuntime and handed the account.
package com.tencent.lcs.core;

import android.content.Context;

import com.tencent.component.interfaces.account.Account;

public interface LcsRuntimeComponent {

    void onCreate(Context context);

    void onDestroy();

    void setAccount(Account account);
}
