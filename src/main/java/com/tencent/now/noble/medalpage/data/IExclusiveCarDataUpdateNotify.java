/*
 * Receives the exclusive car list, or null when the fetch fails.
 */
package com.tencent.now.noble.medalpage.data;

public interface IExclusiveCarDataUpdateNotify
{
  void onUpdate(ExclusiveCarData exclusiveCarData);
}
