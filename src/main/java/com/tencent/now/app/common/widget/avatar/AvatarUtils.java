/*
 * Turns medal data from several user-info message types into image URLs and VipInfo values. Medals
 * are told apart by medal_type: type 2 supplies the small logo URL, and type 3 supplies VIP data.
 * Each getVipInfo overload repeats the same scan for a different message class. URLs are built on
 * the medal_pic domain from AppRuntime, followed by prefix, id, ".png" and a version query.
 */
package com.tencent.now.app.common.widget.avatar;

import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.ilive_user_basic_info.ilive_user_basic_info;
import com.tencent.litefind.NewLiteFind;
import com.tencent.livechatcheck.LiveChatCheck;
import com.tencent.now.app.AppRuntime;

/**
 * avatar utils
 */
public class AvatarUtils {

  /**
   * build medal url
   *
   * @param prefix file name prefix of the medal image, e.g. "small_"
   */
  public static String buildMedalUrl(int medalId, int medalVersion, String prefix) {
    // Example: medalId 5, medalVersion 3 and prefix "small_" give the medal_pic domain followed by
    // "small_5.png?version=3".
    StringBuffer strBuf = new StringBuffer(AppRuntime.getDomain("medal_pic"));
    return strBuf.append(prefix)
                 .append(medalId).append(".png")
                 .append("?version=")
                 .append(medalVersion).toString();
  }

  /**
   * 获取Logo小图标Url
   */

  public static String getSmallMedalUrl(LiveChatCheck.UserExtraInfo extraInfo) {
    // Stays empty when extraInfo is null or has no medals, or when no medal has type 2.
    String smallUrl = "";
    if (extraInfo != null && extraInfo.medal_info_list.has()
            && extraInfo.medal_info_list.get() != null && extraInfo.medal_info_list.get().size() > 0) {
      for (LiveChatCheck.MedalInfo medalInfo : extraInfo.medal_info_list.get()) {
        // Every type-2 medal overwrites the previous result, so the last one in the list wins. The
        // URL matches buildMedalUrl with the "small_" prefix.
        smallUrl = medalInfo.get().medal_type.get() == 2 ? AppRuntime.getDomain("medal_pic") + "small_" + medalInfo.medal_id
                .get() + ".png" + "?version=" + medalInfo.medal_version.get() : smallUrl;
      }
    }
    return smallUrl;
  }

  public static VipInfo getVipInfo(NewLiteFind.UserExtraInfo extraInfo) {
    // Always returns a new object. If no type-3 medal is found, it keeps whatever values a fresh
    // VipInfo has.
    VipInfo vipInfo = new VipInfo();
    if (extraInfo != null && extraInfo.medal_info_list.has() && extraInfo.medal_info_list
        .get() != null && extraInfo.medal_info_list.get().size()>0) {
      for (NewLiteFind.MedalInfo medalInfo : extraInfo.medal_info_list.get()) {
        // medal_id becomes the VIP level and medal_version becomes the VIP points. With several
        // type-3 medals, the last one wins.
        if (medalInfo.get().medal_type.get() == 3) {
          vipInfo.setVipLevel(medalInfo.get().medal_id.get());
          vipInfo.setVipPoints(medalInfo.get().medal_version.get());
        }
      }
    }
    return vipInfo;
  }

  public static VipInfo getVipInfo(LiveChatCheck.UserExtraInfo extraInfo) {
    VipInfo vipInfo = new VipInfo();
    if (extraInfo != null && extraInfo.medal_info_list.has() && extraInfo.medal_info_list
        .get() != null && extraInfo.medal_info_list.get().size()>0) {
      for (LiveChatCheck.MedalInfo medalInfo : extraInfo.medal_info_list.get()) {
        if (medalInfo.get().medal_type.get() == 3) {
          vipInfo.setVipLevel(medalInfo.get().medal_id.get());
          vipInfo.setVipPoints(medalInfo.get().medal_version.get());
        }
      }
    }
    return vipInfo;
  }

  public static VipInfo getVipInfo(ilive_user_basic_info.UserExtraInfo extraInfo) {
    VipInfo vipInfo = new VipInfo();
    if (extraInfo != null && extraInfo.medal_info_list.has() && extraInfo.medal_info_list
        .get() != null && extraInfo.medal_info_list.get().size()>0) {
      for (ilive_user_basic_info.MedalInfo medalInfo : extraInfo.medal_info_list.get()) {
        if (medalInfo.get().medal_type.get() == 3) {
          vipInfo.setVipLevel(medalInfo.get().medal_id.get());
          vipInfo.setVipPoints(medalInfo.get().medal_version.get());
        }
      }
    }
    return vipInfo;
  }
}
