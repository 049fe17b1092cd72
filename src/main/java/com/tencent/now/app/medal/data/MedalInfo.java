package com.tencent.now.app.medal.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's medals and medal level.
 */
public class MedalInfo {
  public int level;
  public int point;
  public int nextPoint;
  public List<MedalItem> medalItems;

  /**
   * Takes over another user's medal info; the item list is copied, the items are shared.
   */
  public void copyFrom(MedalInfo other) {
    if (other == null) {
      return;
    }
    level = other.level;
    point = other.point;
    nextPoint = other.nextPoint;
    medalItems = other.medalItems == null ? null : new ArrayList<MedalItem>(other.medalItems);
  }
}
