package com.tencent.component.account.impl.login;

/**
 * The screen that shows the picture code a QQ sign-in may ask for; QQLogin keeps the one set.
 */
public interface QQCodeListener {
}
