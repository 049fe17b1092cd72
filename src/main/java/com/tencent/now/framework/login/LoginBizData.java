/*
 * Carries two optional raw byte payloads that login requests copy into their request bundle.
 */
package com.tencent.now.framework.login;

public class LoginBizData {
    public byte[] bizData;
    public byte[] bizDataV2;
}
