/*
 * Moves items right to left through its parent and draws only the bitmap of a
 * DatingLoveDanmakuModel, with its top-left corner at the item's X and Y.
 */
package com.tencent.danmaku.model.painter;

import android.graphics.Canvas;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.DatingLoveDanmakuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;

public class DatingLoveDanmakuPainter
  extends R2LPainter
{
  @Override
  protected void drawItem(Canvas paramCanvas, DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel) {
    // Other model types draw nothing but still move.
    if (!(paramDanMuModel instanceof DatingLoveDanmakuModel)) {
      return;
    }
    DatingLoveDanmakuModel localDatingLoveDanmakuModel = (DatingLoveDanmakuModel)paramDanMuModel;
    if (localDatingLoveDanmakuModel.bitmap != null) {
      // A null paint draws with default settings.
      paramCanvas.drawBitmap(localDatingLoveDanmakuModel.bitmap, paramDanMuModel.getX(), paramDanMuModel.getY(), null);
    }
  }
}
