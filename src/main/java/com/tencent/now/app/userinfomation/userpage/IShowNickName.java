/*
 * Callback that is given a nickname string to show.
 */
package com.tencent.now.app.userinfomation.userpage;

/**
 * 显示昵称
 */
public interface IShowNickName {
    void notifyNickName(String name);
}
