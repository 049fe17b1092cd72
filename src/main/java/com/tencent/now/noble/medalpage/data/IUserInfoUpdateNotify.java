/*
 * Receives user info from the medal list fetch, or null on failure.
 */
package com.tencent.now.noble.medalpage.data;

public interface IUserInfoUpdateNotify
{
  void onUpdate(UserData userData);
}
