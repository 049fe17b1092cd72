/*
 * Abstract base for normal-mode audience menu configs. Icon ids, labels and actions all return
 * null unless a subclass overrides them.
 */
package com.tencent.now.app.room.bizplugin.moreoperatorplugin.IAudienceConfigImpl;

import com.tencent.now.app.room.bizplugin.moreoperatorplugin.IAudienceConfig;

public abstract class BaseNormalAudienceMoreConfig implements IAudienceConfig {

  @Override
  public int[] getIconResIds() {
    return null;
  }

  @Override
  public String[] getLabels() {
    return null;
  }

  @Override
  public String[] getActions() {
    return null;
  }
}
