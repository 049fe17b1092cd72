/*
 * Receives the user's point info, or null when the fetch fails.
 */
package com.tencent.now.noble.medalpage.data;

public interface IUserPointUpdateNotify
{
  void onUpdate(UserPointData userPointData);
}
