/*
 * Mutable holder for a single account string.
 */
package com.tencent.now.framework.login;

public class LoginBizInfo {
    public String account;
}
