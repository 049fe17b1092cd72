/*
 * Turns discovery-page ShowElem protobuf messages into BannerInfo rows and sends one exposure
 * report per banner as it loads. The item has type 10 and loadState 1, but it reports itself as
 * not showable. Its equals compares the banner lists field by field, so a caller can tell whether
 * a reload changed anything.
 */
package com.tencent.now.app.mainpage.data;

import com.tencent.discoverypage.DiscoveryPage;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.now.app.common.widget.avatar.AvatarUtils;
import com.tencent.now.framework.report.ReportTask;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryBannerData extends BaseHomepageData {


  /**
   * Filled only by loadBanners, which appends without clearing, so loading twice keeps the old
   * banners as well.
   */
  public List<BannerInfo> banners = new ArrayList<>();

  public static class BannerInfo {

    public long showId;
    public long uid;
    public String title;
    public String headImgUrl;
    public int endDate;
    public String startDate;
    public String nickname;
    public String jumpUrl;
    public String moreJumpUrl;
    public int status;
    public int hasSubscribe;
    public String typeLogoUrl; // 活动类型logo图
    public String activityImgUrl; // 活动图片
    public int defaultColor;
    public VipInfo avatarInfo;
  }

  public DiscoveryBannerData() {
    type = 10;
    loadState = 1;
  }

  /**
   * ByteString fields are decoded as UTF-8. extra_info goes through AvatarUtils.getVipInfo to
   * become avatarInfo.
   */
  public void loadBanners(List<DiscoveryPage.ShowElem> elems) {
    for (DiscoveryPage.ShowElem elem : elems) {
      DiscoveryBannerData.BannerInfo i = new DiscoveryBannerData.BannerInfo();
      i.uid = elem.uid.get();
      i.showId = elem.show_id.get();
      i.title = elem.title.get().toStringUtf8();
      i.startDate = elem.start_date.get().toStringUtf8();
      i.endDate = elem.end_date.get();
      i.nickname = elem.nickname.get().toStringUtf8();
      i.hasSubscribe = elem.has_subscribe.get();
      i.headImgUrl = elem.head_img_url.get().toStringUtf8();
      i.avatarInfo = AvatarUtils.getVipInfo(elem.extra_info.get());
      i.activityImgUrl = elem.activity_img_url.get().toStringUtf8();
      i.defaultColor = elem.default_color.get();
      i.typeLogoUrl = elem.show_type_logo_url.get().toStringUtf8();
      i.jumpUrl = elem.jump_url.get().toStringUtf8();
      i.status = elem.status.get();
      i.moreJumpUrl = elem.more_jump_url.get().toStringUtf8();

      // The report is sent after the banner is added, once per element, with module "discover",
      // action "program_view" and the showId as obj1.
      banners.add(i);

      // 上报曝光数据
      ReportTask report = new ReportTask()
          .setModule("discover")
          .setAction("program_view")
          .put("obj1", i.showId);
      report.send();
    }
  }

  /**
   * Always false, unlike the base default.
   */
  @Override
  public boolean isShowable() {
    return false;
  }

  /**
   * Lists must have the same size and order. Every one of the fifteen BannerInfo fields is
   * compared at each position; dataId and type are not. Any exception thrown inside the try leaves
   * equal false.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof DiscoveryBannerData)) {
      return false;
    }
    boolean equal = false;
    DiscoveryBannerData other = (DiscoveryBannerData) o;
    try {
      if (other.banners.size() != this.banners.size()) {
        return false;
      }

      for (int i = 0, size = this.banners.size(); i < size; ++i) {
        BannerInfo otherItem = other.banners.get(i);
        BannerInfo selfItem = this.banners.get(i);
        if (otherItem == null || selfItem == null) {
          return false;
        }

        if (otherItem.showId != selfItem.showId) {
          return false;
        }

        if (otherItem.status != selfItem.status) {
          return false;
        }

        if (otherItem.hasSubscribe != selfItem.hasSubscribe) {
          return false;
        }

        if (!isStringEqual(otherItem.jumpUrl, selfItem.jumpUrl)) {
          return false;
        }

        if (otherItem.uid != selfItem.uid) {
          return false;
        }

        if (!isStringEqual(otherItem.startDate, selfItem.startDate)) {
          return false;
        }

        if (otherItem.endDate != selfItem.endDate) {
          return false;
        }

        if (otherItem.defaultColor != selfItem.defaultColor) {
          return false;
        }

        if (!isStringEqual(otherItem.activityImgUrl, selfItem.activityImgUrl)) {
          return false;
        }

        if (!isStringEqual(otherItem.typeLogoUrl, selfItem.typeLogoUrl)) {
          return false;
        }

        if (!isStringEqual(otherItem.title, selfItem.title)) {
          return false;
        }

        if (!isStringEqual(otherItem.nickname, selfItem.nickname)) {
          return false;
        }

        if (!isStringEqual(otherItem.headImgUrl, selfItem.headImgUrl)) {
          return false;
        }


        if (!isStringEqual(otherItem.moreJumpUrl, selfItem.moreJumpUrl)) {
          return false;
        }

        // These three checks make avatarInfo null-safe: both null passes, one null fails,
        // otherwise VipInfo.equals decides.
        if (otherItem.avatarInfo == null && selfItem.avatarInfo != null) {
          return false;
        }

        if (otherItem.avatarInfo != null && selfItem.avatarInfo == null) {
          return false;
        }

        if (otherItem.avatarInfo != null && !otherItem.avatarInfo.equals(selfItem.avatarInfo)) {
          return false;
        }

      }

      // Reached only when every position matched.
      equal = true;
    } catch (Exception e) {

    }

    return equal;
  }
}
