/*
 * Answers login-history requests from clients, saving, reading and removing stored account entries
 * through AccountHistoryUtils and StorageCenter. process stores the request in a field and then
 * branches on its command. The read, lookup and remove branches reply through
 * LcsRuntime.sendResponse, while the save branch sends nothing back.
 */
package com.tencent.lcs.module.account;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.account.history.AccountHistoryUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * Handles login-history requests (what() returns 17). It dispatches on request.cmd: 1 saves, 2
 * returns the full history, 3 returns one account and 4 removes one. Any other command gets no
 * response.
 */
public class LoginHistoryCenter implements LcsRuntimeComponent, ClientRequest {

    /**
     * Log tag used by the history read branch.
     */
    final String tag = "LoginHistoryCenter";

    @Override
    public int what() {
        return 17;
    }

    /**
     * Holds the request most recently passed to process; the branches read their data through this
     * field, which equals the parameter at that moment.
     */
    ToService request;

    @Override
    public void setAccount(Account account) {
    }

    @Override
    public void process(ToService request) {
        this.request = request;
        int accountType = 0;
        Bundle bundle = request.data;
        switch (request.cmd) {
            case 1:
                String accountInfo = this.request.data.getString("KEY_LOGIN_ACCOUNT_INFO", "");
                accountType = this.request.data.getInt("KEY_LOGIN_ACCOUNT_TYPE", 0);
                // Type 0 or 18 goes to the main history and any other type goes to the
                // other-account list; a missing type key reads as 0, so it lands in the main
                // history.
                if (accountType == 0 || accountType == 18) {
                    AccountHistoryUtils.saveAccountInfo(accountInfo);
                } else {
                    AccountHistoryUtils.saveOtherAccountInfo(accountInfo);
                }
                break;
            case 2:
                Bundle getBundle = new Bundle();
                // Reads the raw stored string under "accounthistory", or an empty string when
                // nothing is saved, and sends it back unchanged.
                String accountHistory  = StorageCenter.getString("accounthistory","");
                LogUtil.i(tag, "accountHistory is " + accountHistory);
                getBundle.putString("KEY_LOGIN_ACCOUNT_INFO", accountHistory);
                LcsRuntime.getInstance().sendResponse(request,getBundle);
                break;
            case 4:
                // A missing id reads as 0L and is passed to removeAccount as is; the empty reply
                // bundle tells the client the removal has run.
                long uid = this.request.data.getLong("KEY_LOGIN_ACCOUNT_ID", 0L);
                AccountHistoryUtils.removeAccount(uid);
                LcsRuntime.getInstance().sendResponse(request, new Bundle());
                break;
            case 3:
                long account = this.request.data.getLong("KEY_LOGIN_ACCOUNT_ID", 0L);
                Bundle getFirst = new Bundle();
                // Looks up one account by id and serializes it into the same key that the save and
                // read branches use.
                String content = AccountHistoryUtils.serializeAccountInfo(AccountHistoryUtils.getAccountInfo(account));
                getFirst.putString("KEY_LOGIN_ACCOUNT_INFO", content);
                LcsRuntime.getInstance().sendResponse(request, getFirst);
                break;
        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
