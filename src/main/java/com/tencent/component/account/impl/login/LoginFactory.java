/*
 * Maps each login type to a PlatformLogin through AccountRuntime.getComponent. Repeated calls for
 * one type therefore return the same instance, created once, and share its state. CUSTOM, GUEST
 * and any type without its own case share the single CustomLogin instance.
 */
package com.tencent.component.account.impl.login;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.CustomLogin;
import com.tencent.component.account.impl.login.platform.OpenSdkQQLogin;
import com.tencent.component.account.impl.login.platform.PlatformLogin;
import com.tencent.component.account.impl.login.platform.QQLogin;
import com.tencent.component.account.impl.login.platform.QzoneLogin;
import com.tencent.component.account.impl.login.platform.WxLogin;
import com.tencent.component.interfaces.account.Account;

/**
 * The platform sign-in for a login type, one instance each in the account runtime. A guest signs
 * in by ticket, as a custom login does.
 */
public class LoginFactory {

    public static PlatformLogin createLogin(Account.LoginType loginType) {
        // A null loginType throws NullPointerException here rather than reaching the default case.
        switch (loginType) {
            case QQ:
                return AccountRuntime.getComponent(QQLogin.class);
            case QQ_OPEN_SDK:
                return AccountRuntime.getComponent(OpenSdkQQLogin.class);
            case WX:
                return AccountRuntime.getComponent(WxLogin.class);
            case QZone:
                return AccountRuntime.getComponent(QzoneLogin.class);
            case CUSTOM:
            case GUEST:
            default:
                return AccountRuntime.getComponent(CustomLogin.class);
        }
    }
}
