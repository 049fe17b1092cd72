/*
 * Single hook that lets a user center screen set its title bar's right action.
 */
package com.tencent.now.app.userinfomation.userpage;

/**
 * 个人中心通用动作
 */
public interface IUserCenter {
    void setTitleRightFuc();
}
