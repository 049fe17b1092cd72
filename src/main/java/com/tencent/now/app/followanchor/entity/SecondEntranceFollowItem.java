/*
 * Observable model for one followed anchor or room, bound to row layouts through @Bindable getters
 * whose setters call notifyPropertyChanged with numeric property ids. Several values derive from
 * the room type, and getRoomType folds 8001 into 0. setTips and setViewerCount read the raw field,
 * so setRoomType should run before them. openRoom turns a click into a navigation dispatch chosen
 * by room type, then sends click reports that depend on mode and position. The static binding
 * adapters load avatars, covers and icons into the layouts.
 */
package com.tencent.now.app.followanchor.entity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.ksong.OpenKRoomHelper;
import com.tencent.hy.kernel.account.VipInfo;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.now.framework.feedsreport.FeedsReport;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.widget.RoundRectCornerImageView;
import com.tencent.nowod.R;

public class SecondEntranceFollowItem extends BaseObservable implements
    ThreadCenter.HandlerKeyable {

  /**
   * Covers are cached in memory and decoded as RGB_565. The default cover is shown while loading,
   * for empty URLs and on failure.
   */
  public static final DisplayImageOptions coverOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.discovery_default_cover)
      .showImageForEmptyUri(R.drawable.discovery_default_cover).showImageOnFail(R.drawable.discovery_default_cover).build();

  /**
   * Avatars and icons show a white placeholder while loading, and a default medal for empty URLs
   * or on failure.
   */
  public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.white)
      .showImageForEmptyUri(R.drawable.activity_medal_default).showImageOnFail(R.drawable.activity_medal_default).build();

  private int liveState;
  private String title;
  private String nickname;
  private String tag;
  private String subtitle;
  private String extra;
  private String coverUrl;
  private long anchorId;
  private String tips;
  private int viewerCount;
  private int roomType;
  private int roomId;
  private int extraId;
  private int extraFlag;
  private int followers;
  private int rank;
  private String badge;
  /**
   * The item's 1-based slot in the list, set by HorizontalViewData; openRoom reports it capped at
   * 10.
   */
  private int position = 0;
  /**
   * openRoom appends roomId directly to this prefix.
   */
  private String scheme = "tnow://openpage/anchor?roomid=";
  private int typeIconRes;
  private int avatarDecorateRes;
  private int activityIconRes;
  /**
   * Only mode 2 selects the first_click and location_click reports in openRoom; any other value
   * sends two_click.
   */
  private int mode = 0;

  public void setMode(int mode) {
    this.mode = mode;
  }

  @Bindable
  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;

    // data binding property id
    notifyPropertyChanged(75);
  }

  @Bindable
  public String getTips() {
    return tips;
  }

  public void setTips(String tips) {
    // Null or empty tips get a default chosen from the raw roomType field, so 10001 must already
    // be set to get the friend-room text.
    if (TextUtils.isEmpty(tips)) {
      if (this.roomType == 10001) {
        tips = "交友房间";
      } else {
        tips = "我正在直播，快来捧场吧";
      }
    }
    this.tips = tips;

    notifyPropertyChanged(5);
  }

  @Bindable
  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;

    notifyPropertyChanged(87);
  }

  public void openRoom(View root) {
    Bundle bundle = new Bundle();
    if (roomType == 0) {
      String url = scheme + roomId;
      String params = "&type=2&anchorId=" + anchorId + "&cover_url=" + coverUrl;

      bundle.putString("cover_url", coverUrl);
      bundle.putInt("videosource", 0);
      bundle.putInt("_from", 0);

      AppRuntime.getNowHandler().dispatch(Uri.parse(url + params), bundle);
    } else if (roomType == 2) {
      String suffix = "tnow://openpage/enterroom?" + "roomid=" + roomId
          + "&roomtype=" + roomType + "&subRoomId = 0&url=" + coverUrl + "&source=2";
      bundle.putString("cover_url", coverUrl);
      bundle.putInt("_from", 0);
      AppRuntime.getNowHandler().dispatch(Uri.parse(suffix), bundle);
    } else if (roomType == 1) {
      // Type 1 rooms open through OpenKRoomHelper instead of a URI dispatch.
      OpenKRoomHelper.openKRoom(roomId, coverUrl, 2);
    } else {
      String suffix = "tnow://openpage/enterroom?" + "roomid=" + roomId
          + "&roomtype=" + roomType + "&subRoomId = 0&url=" + coverUrl + "&source=2";
      bundle.putString("cover_url", coverUrl);
      bundle.putInt("_from", 0);
      AppRuntime.getNowHandler().dispatch(Uri.parse(suffix), bundle);
    }
    // Under mode 2, a position above 10 is reported as 10, so 14 becomes 10.
    if (mode == 2) {
      new ReportTask().setModule("sub_tab").setAction("first_click").send();
      new ReportTask().setModule("sub_tab").setAction("location_click")
          .put("obj1", position <= 10 ? position : 10)
          .put("obj2", roomType).send();
      FeedsReport.reportJumpWithoutExtras(root);
    } else {
      new ReportTask().setModule("sub_tab").setAction("two_click")
          .put("obj2", roomType).send();
    }
  }

  @Bindable
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;

    notifyPropertyChanged(69);
  }

  @Bindable
  public String getCoverUrl() {
    return coverUrl;
  }

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;

    notifyPropertyChanged(73);
  }

  public long getAnchorId() {
    return anchorId;
  }

  public void setAnchorId(long anchodrId) {
    this.anchorId = anchodrId;
  }

  public void setViewerCount(int viewerCount) {
    this.viewerCount = viewerCount;

    String msg = "在看";
    // Checks the raw field, so the room type must be set first. Types 0 and 8001 use "在看"; all
    // others use "参与".
    if (roomType == 0 || roomType == 8001) {
      msg = "在看";
    } else {
      msg = "参与";
    }
    // Counts of 10000 or more are shown in whole units of 10000 using integer division. So 25999
    // becomes "2万人" plus the suffix, while 9999 stays "9999人".
    if (viewerCount < 10000) {
      setSubtitle(viewerCount + "人" + msg);
    } else {
      setSubtitle((viewerCount / 10000) + "万人" + msg);
    }
  }

  @Bindable
  public int getAvatarDecorateRes() {
    // Recomputed on every call from getRoomType; unknown types fall back to the plain circle.
    switch (getRoomType()) {
      case 0:
        avatarDecorateRes = R.drawable.avatar_decorate_circle;
        break;
      case 1:
        avatarDecorateRes = R.drawable.avatar_decorate_circle_orange;
        break;
      case 2:
        avatarDecorateRes = R.drawable.avatar_decorate_circle_official;
        break;
      case 10001:
        avatarDecorateRes = R.drawable.avatar_decorate_circle_friend;
        break;
      default:
        avatarDecorateRes = R.drawable.avatar_decorate_circle;
        break;
    }
    return avatarDecorateRes;
  }

  @Bindable
  public int getTypeIconRes() {
    switch (getRoomType()) {
      case 0:
        typeIconRes = 0;
        break;
      case 1:
        typeIconRes = R.drawable.kroom_type_icon;
        break;
      case 2:
        typeIconRes = R.drawable.officialroom_type_icon;
        break;
      case 10001:
        typeIconRes = R.drawable.friend_type_icon;
        break;
      // Types other than 0, 1, 2 and 10001 leave the field unchanged. It then returns its previous
      // value, which is 0 until a known type has been seen.
      default:
    }

    return typeIconRes;
  }

  @Bindable
  public int getActivityIconRes() {
    // Only types 0, 1 and 2 assign the field; 10001 and any other type return the last value,
    // which starts at 0.
    switch (getRoomType()) {
      case 0:
        activityIconRes = 0;
        break;
      case 1:
        activityIconRes = R.drawable.follow_activity_kroom_icon;
        break;
      case 2:
        activityIconRes = R.drawable.follow_activity_official_icon;
        break;
      default:
        break;
    }
    return activityIconRes;
  }

  public int getRoomType() {
    // 8001 is reported as 0 wherever this getter is used, including the icon choices and the
    // reports.
    return roomType == 8001 ? 0 : roomType;
  }

  public void setRoomType(int roomType) {
    this.roomType = roomType;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  @BindingAdapter({"avatarUrl", "vipType", "vipLevel", "vipPoints"})
  public static void bindAvatar(ColorfulAvatarView view, String uri, int vipType, int vipLevel,
                                int vipPoints) {
    // vipType 0 shows the plain avatar; any other value passes the level and points in a VipInfo.
    if (vipType == 0) {
      view.setData(uri);
    } else {
      VipInfo info = new VipInfo();
      info.setVipLevel(vipLevel);
      info.setVipPoints(vipPoints);
      view.setData(uri, info);
    }
  }

  @BindingAdapter({"loadCover"})
  public static void loadCover(RoundRectCornerImageView view, String cover) {
    ImageLoader.getInstance().displayImage(cover, view, coverOptions);
  }

  @Bindable
  public int getLiveState() {
    return liveState;
  }

  public void setLiveState(int liveState) {
    this.liveState = liveState;

    notifyPropertyChanged(67);
  }

  public void setRoomId(int roomId) {
    this.roomId = roomId;
  }

  public void setExtraId(int extraId) {
    this.extraId = extraId;
  }

  public void setExtraFlag(int extraFlag) {
    this.extraFlag = extraFlag;
  }

  public void setBadge(String badge) {
    this.badge = badge;
  }

  @Bindable
  public int getFollowers() {
    return followers;
  }

  public void setFollowers(int followers) {
    this.followers = followers;

    notifyPropertyChanged(109);
  }

  @Bindable
  public int getRank() {
    return rank;
  }

  public void setRank(int rank) {
    this.rank = rank;

    notifyPropertyChanged(86);
  }

  @Bindable
  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;

    notifyPropertyChanged(99);
  }

  @BindingAdapter({"loadIcon"})
  public static void loadIcon(ImageView view, String iconUrl) {
    ImageLoader.getInstance().displayImage(iconUrl, view, avatarOptions);
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
