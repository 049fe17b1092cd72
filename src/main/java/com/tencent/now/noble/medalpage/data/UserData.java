/*
 * Holds the user info delivered with a medal list fetch.
 */
package com.tencent.now.noble.medalpage.data;

import com.tencent.now.noble.datacenter.data.UserInfo;

public class UserData
{
  public UserInfo user;
}
