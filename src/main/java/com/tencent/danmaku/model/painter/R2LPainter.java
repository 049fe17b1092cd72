/*
 * Moves items left by their speed on each render and marks them dead once the next step would
 * leave them fully past the left edge, without applying that step.
 */
package com.tencent.danmaku.model.painter;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;

public class R2LPainter
  extends DanMuPainter
{
  private final String tag = "R2LPainter";
  
  @Override
  protected void updatePosition(DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel)
  {
    // Example: width 100, speed 10; X=5 steps to -5, while X=-95 would reach -105 <= -100, so the
    // item is marked dead instead.
    if (paramDanMuModel.getX() - paramDanMuModel.getSpeed() <= -paramDanMuModel.getWidth())
    {
      paramDanMuModel.setAlive(false);
      return;
    }
    paramDanMuModel.setX(paramDanMuModel.getX() - paramDanMuModel.getSpeed());
  }
}
