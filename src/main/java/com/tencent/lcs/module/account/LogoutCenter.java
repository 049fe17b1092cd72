/*
 * Handles logout requests (what() returns 2). process reads whether to clear saved info,
 * defaulting to true, then logs out the account given through setAccount and the IM component. The
 * client gets its response only when the account's logout callback fires, while the IM logout runs
 * right after the account logout call without waiting for that callback.
 */
package com.tencent.lcs.module.account;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.module.im.IMCenter;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

public class LogoutCenter implements LcsRuntimeComponent, ClientRequest {

    @Override
    public int what() {
        return 2;
    }

    /**
     * Set by setAccount; logoutAccount dereferences it, so setAccount must run before any logout
     * request arrives.
     */
    Account account;

    @Override
    public void process(final ToService request) {
        boolean cleanInfo = request.data.getBoolean("KEY_LOGOUT_CLEAN_INFO", true);
        logoutAccount(cleanInfo, request);
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {

    }

    void logoutAccount(boolean cleanInfo, final ToService request) {
        account.logout(new Account.OnLogout() {

            @Override
            public void onLogout() {
                Bundle bundle = LcsHelper.buildBundle(0, 0, null, null);
                LcsRuntime.getInstance().sendResponse(request, bundle);
            }
        }, cleanInfo);
        LcsRuntime.getInstance().getComponent(IMCenter.class).logout();
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }
}
