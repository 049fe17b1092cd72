/*
 * Holds the point info from one successful point fetch.
 */
package com.tencent.now.noble.medalpage.data;

import com.tencent.now.noble.datacenter.data.PointInfo;

public class UserPointData
{
  public PointInfo point;
}
