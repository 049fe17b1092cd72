/*
 * Receives medal data, or null when the medal list fetch fails.
 */
package com.tencent.now.noble.medalpage.data;

public interface IMedalDataUpdateNotify
{
  void onMedalUpdate(MedalData medalData);
}
