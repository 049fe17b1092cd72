/*
 * Holds one service request, stored at construction for later use.
 */
package com.tencent.lcs.module.account;

import com.tencent.lcs.service.reqrsp.ToService;

public class LoginTask {

    ToService request;

    public LoginTask(ToService request) {
        this.request = request;
    }

}
