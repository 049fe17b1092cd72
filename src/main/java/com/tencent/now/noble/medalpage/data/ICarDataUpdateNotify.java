/*
 * Receives owned and exclusive car lists, or null when the fetch fails.
 */
package com.tencent.now.noble.medalpage.data;

public interface ICarDataUpdateNotify
{
  void onUpdate(CarData carData);
}
