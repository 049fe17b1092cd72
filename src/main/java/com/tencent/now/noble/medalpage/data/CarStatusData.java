/*
 * Carries the car returned by a successful equip, unequip or purchase.
 */
package com.tencent.now.noble.medalpage.data;

import com.tencent.now.noble.datacenter.data.CarInfo;

public class CarStatusData
{
  public CarInfo car;
}
