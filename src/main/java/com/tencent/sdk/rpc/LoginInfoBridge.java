/*
 * Exposes a static account-info holder that IliveCmd reads its uid from.
 */
package com.tencent.sdk.rpc;

import com.tencent.sdk.scf.account.IAccountInfo;

public class LoginInfoBridge
{

    static private IAccountInfo accountInfo;

    public static IAccountInfo getAccountInfo() {
        return accountInfo;
    }
}
