/*
 * Profile of one user as the user manager caches it: uin and user id, name, gender, avatar and
 * voice cover, plus a staleness check and two setters that overwrite fields from user-center basic
 * and detail records.
 */
package com.tencent.now.od.logic.kernel.usermgr;

import com.tencent.jungle.videohub.proto.nano.UserVoiceCover;
import com.tencent.newuserinfo.NewUserCenterInfo;
import com.tencent.now.od.logic.common.IODEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户基础信息
 */
public interface IODUser extends IODEntity<Long> {

  /**
   * 获取长整数型的uin
   */
  long getUin();

  Long getUserIdLong();

  /**
   * 用户的名字
   */
  String getName();

  /**
   * 用户性别
   */
  int getGender();

  /**
   * 获取用户的头像信息
   */
  String getAvatar();

  /**
   * 语音秀
   */
  UserVoiceCover getVoiceCover();

  boolean needsUpdate();

  void updateBasicInfo(NewUserCenterInfo.UserBasicInfo userBasicInfo);

  void updateDetailInfo(NewUserCenterInfo.UserDetailInfo detailInfo);

  @Retention(RetentionPolicy.SOURCE)
  @interface InfoTypes {
  }
}
