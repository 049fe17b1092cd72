package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.normal.widget.linklist;

/**
 * interface to control link mic pane
 */

public interface INormalLinkMic
{
  void show();

  void showWithTimeout(long requestCodeTimeout);

  void hide();

}
