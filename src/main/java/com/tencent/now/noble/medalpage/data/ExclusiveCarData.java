/*
 * Wraps the exclusive car list that is delivered to listeners.
 */
package com.tencent.now.noble.medalpage.data;

import com.tencent.now.noble.datacenter.data.CarInfo;

import java.util.List;

public class ExclusiveCarData
{
  public List<CarInfo> cars;
}
