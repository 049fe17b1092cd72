/*
 * Plain holder of confirmation flags for four profile fields plus a reason.
 */
package com.tencent.now.app.userinfomation.data;

/**
 * 认证状态
 */

public class ConfirmStatusData {

    public boolean nicknameConfirmed;

    public boolean avatarConfirmed;

    public boolean signConfirmed;

    public boolean ageConfirmed;

    public String reason;
}
