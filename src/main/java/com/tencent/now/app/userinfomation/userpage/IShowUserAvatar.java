package com.tencent.now.app.userinfomation.userpage;

/**
 * 显示用户头像
 */
public interface IShowUserAvatar {
}
