/*
 * A link-mic model without a time limit: its countdown and start-timing hooks do nothing.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.model;

public class NormalLinkMicModel extends BaseLinkMicModel
{
  @Override
  public void onCountdown()
  {
  }

  @Override
  public void requestStartTiming()
  {
  }
}
