/*
 * Share settings for the current dating room. The constructor reads the default room's id and game
 * title once, and every platform getter builds a fresh ShareData from them; getSinaShareData also
 * rewrites the summary. The per-platform report methods and the broadcast callback send
 * share-success reports tagged with getSource().
 */
package com.tencent.now.od.ui.common.share;

import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.logic.game.abstractgame.AbstractGame;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareUtils;

/**
 * 分享当前交友房间：标题是玩法的房间标题，链接带房间号和房间类型 10001。
 */
public class ODShareConfig implements IShareConfig {

  private final int roomId;
  private final String title;

  /**
   * The values are read only here, so a room or game change after construction does not reach
   * later share data.
   */
  public ODShareConfig() {
    roomId = ODRoom.getDefaultRoom().getRoomId();
    IGame game = ODRoom.getDefaultRoom().getGame();
    // A null game, or one that is not an AbstractGame, falls back to the fixed title.
    title = game instanceof AbstractGame ? ((AbstractGame) game).getRoomTitle() : "交友";
  }

  @Override
  public boolean canShare() {
    // Room id 0 counts as no room to share.
    return roomId != 0;
  }

  @Override
  public int getSource() {
    return 10001;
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

  @Override
  public ShareData getWXMomentsShareData() {
    return buildShareData();
  }

  @Override
  public ShareData getSinaShareData() {
    ShareData data = buildShareData();
    // Puts the title and link into the summary text. The copy is built just for this call, so
    // other platforms keep the plain summary.
    data.summary = "#NOW#" + data.title + " " + data.targetUrl;
    return data;
  }

  private ShareData buildShareData() {
    ShareData data = new ShareData(0);
    data.title = title;
    data.summary = "来NOW交友房间（房间号 " + roomId + "）一起玩";
    data.targetUrl = "https://now.example/h5/room.html?_bid=2336&roomid=" + roomId + "&roomtype=10001";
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

  @Override
  public void reportForWXMiniProgram() {
  }

  @Override
  public void reportForWXMoments() {
    reportShare(1);
  }

  /**
   * channel is the per-platform code passed by each report method, and the room id goes in res1.
   */
  private void reportShare(int channel) {
    new ReportTask().setModule("share").setAction("success")
        .put("obj1", channel).put("source", getSource()).put("res1", roomId).send();
  }

  @Override
  public void onReceiveShareBroadcast(boolean isSuccess, int shareFrom) {
    if (isSuccess) {
      new ReportTask().setModule("share").setAction("new_success")
          .put("obj1", ShareUtils.getShareChannel(shareFrom)).put("source", getSource()).send();
    }
  }
}
