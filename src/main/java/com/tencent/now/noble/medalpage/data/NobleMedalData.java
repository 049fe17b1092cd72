/*
 * Holds the SelfNoble and NobleInfo from one noble level fetch.
 */
package com.tencent.now.noble.medalpage.data;

import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;

public class NobleMedalData
{
  public SelfNoble selfNoble;
  public NobleInfo nobleInfo;
}
