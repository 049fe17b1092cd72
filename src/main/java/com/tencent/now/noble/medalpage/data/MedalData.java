/*
 * Holds the current medal, owned medals and all medals from one medal list fetch.
 */
package com.tencent.now.noble.medalpage.data;

import com.tencent.now.noble.datacenter.data.MedalInfo;

import java.util.List;

public class MedalData
{
  public MedalInfo medal;
  public List<MedalInfo> ownedMedals;
  public List<MedalInfo> allMedals;
}
