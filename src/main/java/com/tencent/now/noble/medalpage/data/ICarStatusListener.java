/*
 * Receives the result of a car operation, or null on failure.
 */
package com.tencent.now.noble.medalpage.data;

public interface ICarStatusListener
{
  void onStatusChanged(CarStatusData status);
}
