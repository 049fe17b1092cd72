/*
 * Supplies the landscape audience menu as four entries, each defined by one index across the icon,
 * label and action arrays.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin;

import com.tencent.now.app.room.bizplugin.moreoperatorplugin.IAudienceConfigImpl.BaseLandscapeAudienceMoreConfig;
import com.tencent.nowod.R;

/**
 * 横屏观众更多操作按钮配置
 */
public class LandscapeAudienceMoreConfig extends BaseLandscapeAudienceMoreConfig {
  private static final int[] MENU_ICONS = new int[]{
      R.drawable.ic_hd_audience_bottom_menu,
      R.drawable.more_record,
      R.drawable.more_share,
      R.drawable.ic_more_private_msg,
  };

  private static final String[] MENU_LABELS = new String[]{
      "高清",
      "录屏",
      "分享",
      "私信"
  };

  /**
   * Each action matches the icon and label at the same index and must equal a case label in
   * AudienceMorePlugin.onItemClick. For example, index 0 pairs "高清" with "show_hd", which opens
   * DefinitionPanel.
   */
  private static final String[] MENU_ACTIONS = new String[]{
      "show_hd",
      "show_record",
      "show_share",
      "show_privatemsg"
  };

  private static final String[] TREASURE_LABELS = new String[]{
      "夺宝游戏"
  };

  private static final int[] TREASURE_ICONS = new int[]{
      R.drawable.game_treasure_inner
  };

  private static final String[] TREASURE_ACTIONS = new String[]{
      "biz_baoxiang"
  };

  private boolean showActIcon;

  public void setShowActIcon(boolean showActIcon) {
    this.showActIcon = showActIcon;
  }


  @Override
  public String[] getActions() {
    // Returns the shared static array itself, so a caller that changes it changes the menu for
    // every instance.
    return MENU_ACTIONS;
  }

  @Override
  public int[] getIconResIds() {
    return MENU_ICONS;
  }

  @Override
  public String[] getLabels() {
    return MENU_LABELS;
  }
}
