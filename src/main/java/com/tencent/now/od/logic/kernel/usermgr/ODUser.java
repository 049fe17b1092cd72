/*
 * The user object UserManager creates and caches; it takes its id at construction and otherwise
 * relies on BaseUser, adding a one-line dump of every profile field for debug logs.
 */
package com.tencent.now.od.logic.kernel.usermgr;

import talvarix.internal.BaseUser;

public class ODUser extends BaseUser {

  /**
   * Package-private, so only code in this package creates users.
   */
  ODUser(long uin) {
    super();
    setUserId(uin);
  }
  @Override
  public String toString() {
    return "ODUser=[uid=" + getUserIdLong() + ",uin=" + getUin() + ",name=" + getName() +
        ",gender=" + getGender() + ",avatar=" + getAvatar()
        + " ,birthdayYear=" + getBirthYear() + ",birthdayMonth=" + getBirthMonth()
        + ",birthdayDay=" + getBirthDay()
        + ",age=" + getAge() + ",country=" + getCountry()
        + ",province=" +
        getProvince() +
        ",city=" + getCity() + ",signature=" + getSignature() + ",infoType=" + getRank()
        +
        ",charm=" +
        getCoins() + ",popularity=" + getScore()
        + ",fansCount=" + getTotalFans() +
        ",subscribeState=" + isFollowed() + ",subscribeCount=" + getTotalFollows()
        + ",voiceCover=" + getVoiceCover() + ",nobilityAllInfo=" + getNobility() + "]";
  }
}
