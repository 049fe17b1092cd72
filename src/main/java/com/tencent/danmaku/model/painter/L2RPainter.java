/*
 * Moves items right by 1.5 times their speed on each render and marks them dead once they have
 * left past the channel's right edge.
 */
package com.tencent.danmaku.model.painter;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;

public class L2RPainter
  extends DanMuPainter
{
  @Override
  protected void updatePosition(DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel)
  {
    // Example: a channel 1000 wide and an item 200 wide go dead once X reaches 1200; the last step
    // is not applied.
    if (paramDanMuModel.getX() >= paramDanMuChannel.width + paramDanMuModel.getWidth())
    {
      paramDanMuModel.setAlive(false);
      return;
    }
    paramDanMuModel.setX(paramDanMuModel.getX() + paramDanMuModel.getSpeed() * 1.5F);
  }
}
