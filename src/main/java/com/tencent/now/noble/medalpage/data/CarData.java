/*
 * Holds a user's owned and exclusive car lists from one fetch, with the uin.
 */
package com.tencent.now.noble.medalpage.data;

import com.tencent.now.noble.datacenter.data.CarInfo;

import java.util.List;

public class CarData
{
  public long uin;

  public List<CarInfo> ownedCars;

  public List<CarInfo> exclusiveCars;
}
