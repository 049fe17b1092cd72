/*
 * Supplies the share dialog with identical content for every channel: title, description, cover
 * image, link and room id, all copied from a ShareInfo at construction. It also logs share
 * reports. Each channel getter builds a fresh ShareData, and WeChat Moments then replaces the
 * summary with the title. The per-channel report callbacks send a "share/success" event with a
 * fixed code for each channel. onReceiveShareBroadcast sends "share/new_success" when a share
 * succeeds.
 */
package com.tencent.now.app.over.viewmodel;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

public class LiveOverAchievementShareConfig implements IShareConfig {

  private String shareTitle; // 标题
  private String shareDesc; // 描述
  private String shareImageUrl; // 分享图片地址
  private String shareUrl; // 分享链接
  private long roomId;
  
  private long anchorUin;

  /**
   * info must be non-null. Its values are copied once, so later reassignment of its fields is not
   * seen here.
   */
  public LiveOverAchievementShareConfig(ShareInfo info, long anchorUin) {
    this.shareTitle = info.title;
    this.shareDesc = info.desc;
    this.shareImageUrl = info.coverUrl;
    this.shareUrl = info.shareUrl;
    this.roomId = info.roomId;
    
    this.anchorUin = anchorUin;
  }
  
  @Override
  public boolean canShare() {
    return true;
  }

  @Override
  public int getSource() {
    return 9;
  }

  public int getShareType() {
    return -1;
  }

  /**
   * The decimal string form of the same value that getSource returns, used as the report's source
   * field.
   */
  public String getSourceName() {
    return String.valueOf(9);
  }

  @Override
  public boolean isQQZoneShareUseOurServer() {
    return false;
  }

  @Override
  public ShareData getLocalPosterShareData() {
    return buildShareData();
  }

  @Override
  public ShareData getQQShareData() {
    return buildShareData();
  }

  @Override
  public ShareData getQQZoneShareData() {
    return buildShareData();
  }

  @Override
  public ShareData getWXShareData() {
    return buildShareData();
  }

  /**
   * Overwriting summary is safe because buildShareData returns a new object on every call, so
   * other channels keep the description.
   */
  @Override
  public ShareData getWXMomentsShareData() {
    ShareData shareData = buildShareData();
    shareData.summary = shareData.title;
    return shareData;
  }

  @Override
  public ShareData getSinaShareData() {
    return buildShareData();
  }

  private ShareData buildShareData() {
    ShareData data = new ShareData(roomId);
    data.imageUrl = shareImageUrl;
    data.targetUrl = shareUrl;
    data.title = shareTitle;
    data.summary = shareDesc;
    return data;
  }

  @Override
  public void reportForQQ() {
    reportShare(2);
  }

  @Override
  public void reportForQQZone() {
    reportShare(3);
  }

  @Override
  public void reportForWX() {
    reportShare(0);
  }

  /**
   * Left empty, so shares through this channel send no report from this class.
   */
  @Override
  public void reportForWXMiniProgram() {
    
  }

  @Override
  public void reportForWXMoments() {
    reportShare(1);
  }
  
  /**
   * obj2 and obj3 are always sent as empty strings. anchorUin and roomId are sent as held, even
   * when they are 0.
   */
  private void reportShare(int shareTo) {
    String shareFrom = "";
    String indexNo = "";
    String source = getSourceName();

    LogUtil.i("LiveOverAchievementShareConfig",
      "report: obj1 is " + shareTo + ", obj2 is " + shareFrom + ", obj3 is " + indexNo + ", anchor is " + anchorUin + ", roomId is " + roomId + ", source is " + source);

    new ReportTask()
      .setModule("share")
      .setAction("success")
      .put("obj1", shareTo)
      .put("obj2", shareFrom)
      .put("obj3", indexNo)
      .put("anchor", anchorUin)
      .put("roomid", roomId)
      .put("source", source)
      .send();

  }

  @Override
  public void onReceiveShareBroadcast(boolean isSuc, int from) {
    LogUtil.i("LiveOverAchievementShareConfig", "onReceiveShareBroadcast: success is " + isSuc + ", currentShareFrom is " + from);

    if (isSuc) {
      // Both channel values come from ShareUtils: the first from the broadcast's from value, the
      // second from this config's source and share type (-1).
      int my_share_from = ShareUtils.getShareChannel(from); // 分享方式
      int share_to = ShareUtils.getShareSource(getSource(), getShareType()); // 分享去向

      String source = getSourceName(); // 分享业务来源

      LogUtil.i("LiveOverAchievementShareConfig",
        "onReceiveShareBroadcast, report: obj1 is " + my_share_from + ", obj2 is " + share_to + ", anchor is " + anchorUin + ", roomId is " + roomId + ", source is " + source);

      // If either id is missing, both are reported as 0. For example, anchorUin 0 with roomId 123
      // sends roomid 0 as well.
      if (anchorUin == 0 || roomId == 0) {
        new ReportTask()
          .setModule("share")
          .setAction("new_success")
          .put("obj1", my_share_from)
          .put("obj2", share_to)
          .put("anchor", 0)
          .put("roomid", 0)
          .put("source", source)
          .send();
        return;
      }

      new ReportTask()
        .setModule("share")
        .setAction("new_success")
        .put("obj1", my_share_from)
        .put("obj2", share_to)
        .put("anchor", anchorUin)
        .put("roomid", roomId)
        .put("source", source)
        .send();
    }
  }
}
