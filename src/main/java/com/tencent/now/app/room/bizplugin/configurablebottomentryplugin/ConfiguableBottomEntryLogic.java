/*
 * Room logic that turns a clicked panel entry into a web-page open request and starts loading the
 * entry configuration for the current room. The plugin calls loadConfig when the activity starts
 * and processClickEntry when a type-1 entry event arrives. Both read the RoomContext that init
 * hands to the base class. The entry list itself lives in the ExtH5EntryConfigProvider singleton.
 */
package com.tencent.now.app.room.bizplugin.configurablebottomentryplugin;

import android.content.Context;
import android.os.Bundle;

import com.torbenex.Outsource;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * 可配置的底部入口
 */
public class ConfiguableBottomEntryLogic extends BaseRoomLogic {

  @Override
  public void init(Context context, RoomContext roomContext) {
    super.init(context, roomContext);
  }

  @Override
  public void unInit() {
    super.unInit();
  }

  @Override
  public void onLandScape(boolean isLand) {
    super.onLandScape(isLand);
    if (roomContext.roomType == 6001 && isLand) {
    }
  }


  /**
   * 处理点击事件
   */
  protected void processClickEntry(ExtH5EntryDataItem item) {
    if (item == null) {
      LogUtil.e("ConfiguableBottomEntryLogic", "processClickEntry,item == null!");
      return;
    }

    if (roomContext == null) {
      return;
    }

    String jumpUrl = item.getJumpUrl();
    if (jumpUrl == null) {
      LogUtil.e("ConfiguableBottomEntryLogic", "processClickEntry,jumpUrl == null!");
      return;
    }
    double heightRatio = item.getHeightRatio();

    // The room id is appended after "&", so jumpUrl is expected to already hold a query string;
    // for example "p?a=1" with room 42 becomes "p?a=1&roomid=42".
    StringBuilder uri = new StringBuilder(jumpUrl).append("&roomid=" + roomContext.getMainRoomId());
    Bundle params = new Bundle();
    params.putString("url", uri.toString());
    params.putLong("anchorUin", this.roomContext.getCurrentUserId());
    // A ratio at or below about one millionth sends no heightPercent key at all; this includes the
    // 0 an item keeps when its height_ratio failed to parse. A ratio of 0.6 is sent as 0.6f.
    if (heightRatio > 0.000001f) {
      float ratio = (float) heightRatio;
      params.putFloat("heightPercent", ratio);
    }
    Outsource.IAppApiDef.openWebPage(params);
  }

  /**
   * 加载配置
   */
  public void loadConfig() {
    // The local cache is parsed first and synchronously, so getItems has data right away. The
    // server request then replaces that data and announces the result with an H5EntryEvent.
    long contentType = roomContext.roomContext.avInfo.contentType;

    // 先加载本地
    ExtH5EntryConfigProvider.getInstance().loadLocal();
    // 再更新后台数据
    ExtH5EntryConfigProvider.getInstance().updateConfigFromServer(roomContext.getMainRoomId(), roomContext.roomType, contentType);
  }
}
