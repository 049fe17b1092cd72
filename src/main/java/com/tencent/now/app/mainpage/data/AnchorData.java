/*
 * Holds one homepage anchor entry (type 1, loadState 1) and derives some values lazily from its
 * raw fields. The uid string and the rich title elements are parsed on first access and cached in
 * private fields. Once a cached value exists, later changes to uid or richTitles are not seen.
 */
package com.tencent.now.app.mainpage.data;

import android.graphics.Color;

import com.tencent.hy.kernel.account.PropInfo;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.livetopic.livetopic;
import com.tencent.now.app.medal.data.MedalItem;

import java.util.ArrayList;
import java.util.List;

public class AnchorData extends BaseHomepageData {

  public String uid;
  public String name;
  public boolean isLive;
  public int roomType;

  /**
   * -1 means not parsed yet, so a uid that parses to -1 is parsed again on every call.
   */
  private long cachedUid = -1;
  public boolean visible = true;
  public int sortIndex = 0;
  public long timestamp;

  private String cachedTitle = null;

  public String coverUrl;

  public String cover;

  private List<String> cachedTextTitles = null;
  public List<livetopic.RichTitleElement> richTitles;

  public MedalItem medal;

  public String location;
  public String avatarUrl;
  public int titleColor = Color.GREEN;
  public int subtitleColor = Color.GREEN;

  public String tag;
  public String defaultLabel = "NOW达人";

  public String medalBgUrl;
  public String medalFrameUrl;

  public int level;
  public String introduction;
  public String subtitle;
  public String signature;

  public PropInfo propInfo;
  public VipInfo vipInfo;
  public boolean isFollowed = false;

  public AnchorData() {
    this.type = 1;
    this.loadState = 1;
  }

  /**
   * Parses uid once. A null or non-numeric uid throws NumberFormatException, which gives and
   * caches 0.
   */
  public long getUid() {
    if (cachedUid == -1) {
      try {
        cachedUid = Long.parseLong(uid);
      } catch (NumberFormatException e) {
        cachedUid = 0;
      }
    }
    return cachedUid;
  }

  /**
   * Collects the text of each type-2 element in order; for [type 1 "A", type 2 "x", type 1 "B"] it
   * gives ["x"]. Null or empty richTitles returns a fresh empty list that is not cached.
   */
  public List<String> getTextTitles() {
    if (cachedTextTitles == null) {
      if (richTitles == null || richTitles.size() == 0) {
        return new ArrayList<String>();
      }
      cachedTextTitles = new ArrayList<String>();
      for (int i = 0, len = richTitles.size(); i < len; ++i) {
        livetopic.RichTitleElement element = richTitles.get(i);
        String text = element.string_text.get();
        if (element.uint32_type.get() == 2) {
          cachedTextTitles.add(text);
        }
      }
    }
    return cachedTextTitles;
  }

  /**
   * Keeps overwriting title, so it returns the text of the last element whose type is not 2. The
   * [A, x, B] example gives "B". An empty string is returned and cached when there is no such
   * element.
   */
  public String getTitleText() {
    if (cachedTitle == null) {
      if (richTitles == null || richTitles.size() == 0) {
        cachedTitle = "";
      } else {
        String title = "";
        for (int i = 0, len = richTitles.size(); i < len; ++i) {
          livetopic.RichTitleElement element = richTitles.get(i);
          if (element.uint32_type.get() == 2) {
            continue;
          }
          title = element.string_text.get();
        }
        cachedTitle = title;
      }
    }
    return cachedTitle;
  }

  /**
   * medalInfos must hold at least one entry, because element 0 is read without a check. Only that
   * first entry can become the ordinary medal. The existing MedalItem is reused, so optional
   * fields the entry lacks keep their earlier values.
   */
  public void updateMedal(List<ilive_user_basic_info.MedalInfo> medalInfos) {
    ilive_user_basic_info.MedalInfo info = medalInfos.get(0);
    if (info.medal_type.get() != 3) {
      // 如果不是vip勋章，那么作为普通勋章存
      if (medal == null) {
        medal = new MedalItem();
      }
      medal.medalId = info.medal_id.get();
      medal.medalVersion = info.medal_version.get();
      medal.medalType = info.medal_type.get();

      if (info.medal_name.has()) {
        medal.medalName = info.medal_name.get().toStringUtf8();
      }

      if (info.medal_bg.has()) {
        medal.medalBg = info.medal_bg.get();
      }

      if (info.medal_frame.has()) {
        medal.medalFrame = info.medal_frame.get();
      }

      if (info.medal_level.has()) {
        medal.medalLevel = info.medal_level.get();
      }
    }

    // Each type-3 entry replaces vipInfo with a new object, taking the level from medal_id and the
    // points from medal_version, so the last one wins. With no type-3 entry, vipInfo is left
    // unchanged.
    for (ilive_user_basic_info.MedalInfo medalInfo : medalInfos) {
      if (medalInfo.medal_type.get() == 3) {
        vipInfo = new VipInfo();
        vipInfo.setVipLevel(medalInfo.medal_id.get());
        vipInfo.setVipPoints(medalInfo.medal_version.get());
      }
    }
  }
}
