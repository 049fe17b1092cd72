/*
 * Plugin shell that loads ODOperatorLogic into the room framework on init; its view hook is empty,
 * so all bottom-bar work happens in the logic.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import com.tencent.now.app.room.framework.BaseBizPlugin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODOperatorPlugin extends BaseBizPlugin<ODOperatorLogic> {
  private static final Logger logger = LoggerFactory.getLogger(ODOperatorPlugin.class);

  @Override
  public void onInit() {
    if (logger.isDebugEnabled()) {
      logger.debug("ODOperatorPlugin initPluginLogic");
    }
    loadLogic(ODOperatorLogic.class);

  }

  public void initPluginView() {

  }
}
