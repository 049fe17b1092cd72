/*
 * Record of one visited user, with column-name constants matching HistoryDbHelper's schema.
 * Equality and hash depend only on uin, so two records of the same user are equal whatever their
 * visit time or profile fields.
 */
package com.tencent.now.app.visithistory;

public class HistoryEntity {

  public static final String TABLE_NAME = "visit_table";

  public static final String UIN = "uin";
  public static final String VISIT_TIME = "visit_time";
  public static final String AVATAR = "avatar";
  public static final String NICK = "nick";
  public static final String SIGNATURE = "signature";
  public static final String GENDER = "gender";

  public long uin;
  // 上次访问时间
  public long visitTime;
  // 头像
  public String avatar;
  // 昵称
  public String nick;
  // 签名
  public String signature;
  //  性别
  public int gender;

  @Override
  public boolean equals(Object o) {
    return o instanceof HistoryEntity && uin == ((HistoryEntity) o).uin;
  }

  @Override
  public int hashCode() {
    // Folds the high and low 32 bits together, the same value Long.hashCode gives.
    return (int) (uin ^ (uin >>> 32));
  }
}
