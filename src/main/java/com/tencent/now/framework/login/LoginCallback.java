/*
 * Receives the login outcome as a boolean and a notice when logout finishes.
 */
package com.tencent.now.framework.login;

public interface LoginCallback {
    public void onLoginResult(boolean success);
    public void onLogoutDone();
}
