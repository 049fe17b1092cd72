/*
 * Holds the mutable settings used to start a user profile card; every field is public, with
 * defaults such as selectedIndex -1.
 */
package com.tencent.now.app.userinfomation.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * 初始化个人资料卡需要的参数
 */
public class UserCardConfig {

    public int openFrom = 0;
    public boolean forceShow = false;
    public  int selectedIndex = -1;

    public boolean isPrivate = false;
    public boolean enabled = true;
    public boolean isTemporary = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface OpenCardFrom {
    }
}
