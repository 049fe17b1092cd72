/*
 * Receives noble level data, or null when the fetch fails.
 */
package com.tencent.now.noble.medalpage.data;

public interface INobleMedalDataUpdateNotify
{
  void onNobleMedalUpdate(NobleMedalData nobleMedalData);
}
