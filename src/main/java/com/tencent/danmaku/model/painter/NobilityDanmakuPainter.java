/*
 * Moves items right to left through its parent and draws only NobilityDanMuModel items. The steps
 * are a nine-patch bubble sized to the text, a row of beam bitmaps spaced iconStep apart, then the
 * avatar, the badge and the nickname. Those three drawn items are positioned from X and Y plus
 * offsetX and offsetY and from the channel's spare height. The nickname uses its own lazily made
 * textPaint2 (14dp, anti-aliased) rather than the shared paint. drawBubble measures with
 * textPaint2, so drawItem creates that paint before calling it.
 */
package com.tencent.danmaku.model.painter;

import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.NobilityDanMuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;
import com.tencent.misc.utils.DeviceManager;

public class NobilityDanmakuPainter
  extends R2LPainter
{
  /**
   * Horizontal distance between the left edges of successive beam bitmaps.
   */
  private final int iconStep = DeviceManager.dip2px(120.0F);
  private TextPaint textPaint2;
  private final int tierLevel20 = 20;
  private final int tierLevel30 = 30;
  private final int tierLevel40 = 40;
  private final int tierLevel50 = 50;
  private final int tierLevel60 = 60;
  private Paint iconPaint = new Paint();
  private Paint bitmapPaint = new Paint();
  /**
   * Rectangles reused across calls; only the beam rects are made anew for each draw.
   */
  private RectF bubbleRect = new RectF();
  private Rect badgeRect = new Rect();
  private Rect avatarRect = new Rect();
  /**
   * Rebuilt from the model's background bitmap on every drawBubble call.
   */
  private NinePatch bubblePatch = null;
  
  @Override
  protected void drawItem(Canvas paramCanvas, DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel)
  {
    NobilityDanMuModel localNobilityDanMuModel = null;
    if ((paramDanMuModel instanceof NobilityDanMuModel)) {
      localNobilityDanMuModel = (NobilityDanMuModel)paramDanMuModel;
    }
    if (localNobilityDanMuModel != null)
    {
      // Created on first use; its colour is later replaced by the model's text colour in
      // drawNickname.
      if (this.textPaint2 == null)
      {
        this.textPaint2 = new TextPaint();
        this.textPaint2.setAntiAlias(true);
        this.textPaint2.setColor(-1);
        this.textPaint2.setTextSize(DeviceManager.dip2px(14.0F));
      }
      drawBubble(paramCanvas, localNobilityDanMuModel, paramDanMuChannel);
      if (localNobilityDanMuModel.avatarBitmap != null) {
        drawAvatar(localNobilityDanMuModel, paramCanvas, paramDanMuChannel);
      }
      // The badge is drawn only when an avatar is present too.
      if ((localNobilityDanMuModel.badgeBitmap != null) && (localNobilityDanMuModel.avatarBitmap != null)) {
        drawNobleBadge(localNobilityDanMuModel, paramCanvas, paramDanMuChannel);
      }
      if (!TextUtils.isEmpty(paramDanMuModel.text)) {
        drawNickname(localNobilityDanMuModel, paramCanvas, paramDanMuChannel);
      }
    }
  }
  
  private void drawBubble(Canvas paramCanvas, NobilityDanMuModel paramNobilityDanMuModel, DanMuChannel paramDanMuChannel)
  {
    // j is the text width plus 26dp; k, the bubble width, adds another 24dp. With 3px per dp, a
    // text 200 wide gives j=278 and k=350.
    int j = (int)Math.ceil(StaticLayout.getDesiredWidth(paramNobilityDanMuModel.text, this.textPaint2)) + DeviceManager.dip2px(26.0F);
    int k = DeviceManager.dip2px(16.0F) + j + DeviceManager.dip2px(8.0F);
    this.bubbleRect.left = (paramNobilityDanMuModel.getX() + paramNobilityDanMuModel.offsetX + DeviceManager.dip2px(3.0F));
    this.bubbleRect.top = ((int)(paramNobilityDanMuModel.getY() + paramNobilityDanMuModel.offsetY) + DeviceManager.dip2px(2.0F));
    this.bubbleRect.right = (this.bubbleRect.left + k);
    // Bottom is the top plus the item height, half the channel's spare height and 1dp.
    this.bubbleRect.bottom = (this.bubbleRect.top + paramNobilityDanMuModel.getHeight() + (paramDanMuChannel.height - paramNobilityDanMuModel.getHeight()) / 2 + DeviceManager.dip2px(1.0F));
    // Uses the bitmap's nine-patch chunk so the bubble stretches to the rectangle.
    this.bubblePatch = new NinePatch(paramNobilityDanMuModel.bgBitmap, paramNobilityDanMuModel.bgBitmap.getNinePatchChunk(), null);
    this.bubblePatch.draw(paramCanvas, this.bubbleRect);
    // number of decoration bitmaps tiled along the bubble
    int i = (int)Math.floor((double)(k - DeviceManager.dip2px(26.0F)) / this.iconStep);
    // Adds one beam when the counted beams plus 84dp still fall short of the bubble. With 3px per
    // dp and k=1000: i=floor(922/360)=2, and 720+162+90=972<1000 gives 3.
    if (this.iconStep * i + DeviceManager.dip2px(54.0F) + DeviceManager.dip2px(30.0F) < k) {
      i += 1;
    }
    if (i > 0)
    {
      float f2 = paramNobilityDanMuModel.getHeight();
      float f1 = (paramDanMuChannel.height - paramNobilityDanMuModel.getHeight()) / 2 + DeviceManager.dip2px(3.0F);
      // The first beam starts 17/20 of (height + spare + 3dp) past X plus offsetX, less 2dp; the
      // badge width uses the same ratio.
      j = Math.round((f2 + f1) / 20.0F * 17.0F) + (int)(paramNobilityDanMuModel.getX() + paramNobilityDanMuModel.offsetX) - DeviceManager.dip2px(2.0F);
      this.bitmapPaint.setAntiAlias(true);
      // Each beam is 50dp wide, and its left edge moves by iconStep per loop.
      for (k = 0; k < i; k++)
      {
        RectF localRectF = new RectF();
        localRectF.left = j;
        localRectF.right = (localRectF.left + DeviceManager.dip2px(50.0F));
        // Levels 50 and 60 get 6dp top and 3dp bottom insets; every other level gets 5dp and 2dp.
        switch (paramNobilityDanMuModel.nobilityLevel)
        {
        case 20: 
        case 30: 
        case 40: 
          localRectF.top = ((int)(paramNobilityDanMuModel.getY() + paramNobilityDanMuModel.offsetY) + DeviceManager.dip2px(5.0F));
          localRectF.bottom = (this.bubbleRect.top + paramNobilityDanMuModel.getHeight() + (paramDanMuChannel.height - paramNobilityDanMuModel.getHeight()) / 2 - DeviceManager.dip2px(2.0F));
          break;
        case 50: 
        case 60: 
          localRectF.top = ((int)(paramNobilityDanMuModel.getY() + paramNobilityDanMuModel.offsetY) + DeviceManager.dip2px(6.0F));
          localRectF.bottom = (this.bubbleRect.top + paramNobilityDanMuModel.getHeight() + (paramDanMuChannel.height - paramNobilityDanMuModel.getHeight()) / 2 - DeviceManager.dip2px(3.0F));
          break;
        default: 
          localRectF.top = ((int)(paramNobilityDanMuModel.getY() + paramNobilityDanMuModel.offsetY) + DeviceManager.dip2px(5.0F));
          localRectF.bottom = (this.bubbleRect.top + paramNobilityDanMuModel.getHeight() + (paramDanMuChannel.height - paramNobilityDanMuModel.getHeight()) / 2 - DeviceManager.dip2px(2.0F));
          break;
        }
        paramCanvas.drawBitmap(paramNobilityDanMuModel.beamBitmap, null, localRectF, this.bitmapPaint);
        j += this.iconStep;
      }
    }
  }
  
  private void drawNobleBadge(NobilityDanMuModel paramNobilityDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel)
  {
    this.badgeRect.left = ((int)(paramNobilityDanMuModel.getX() + paramNobilityDanMuModel.offsetX));
    this.badgeRect.top = ((int)(paramNobilityDanMuModel.getY() + paramNobilityDanMuModel.offsetY));
    // Badge bottom is the top plus the item height, half the spare height and 5dp.
    this.badgeRect.bottom = (this.badgeRect.top + paramNobilityDanMuModel.getHeight() + (paramDanMuChannel.height - paramNobilityDanMuModel.getHeight()) / 2 + DeviceManager.dip2px(5.0F));
    // badge keeps a 17:20 width to height ratio
    this.badgeRect.right = (Math.round((this.badgeRect.bottom - this.badgeRect.top) / 20.0F * 17.0F) + this.badgeRect.left);
    this.bitmapPaint.setAntiAlias(true);
    paramCanvas.drawBitmap(paramNobilityDanMuModel.badgeBitmap, null, this.badgeRect, this.bitmapPaint);
  }

  private void drawAvatar(NobilityDanMuModel paramNobilityDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel) {
    // Avatar is inset 3dp left and 6dp down, and its bottom stops 6dp short of height + spare.
    this.avatarRect.left = ((int)(paramNobilityDanMuModel.getX() + paramNobilityDanMuModel.offsetX + DeviceManager.dip2px(3.0F)));
    this.avatarRect.top = ((int)(paramNobilityDanMuModel.getY() + paramNobilityDanMuModel.offsetY + DeviceManager.dip2px(6.0F)));
    this.avatarRect.bottom = (this.avatarRect.top + paramNobilityDanMuModel.getHeight() + (paramDanMuChannel.height - paramNobilityDanMuModel.getHeight()) / 2 - DeviceManager.dip2px(6.0F));
    // Width is set equal to height, so the avatar is square.
    this.avatarRect.right = (this.avatarRect.bottom - this.avatarRect.top + this.avatarRect.left);
    this.bitmapPaint.setAntiAlias(true);
    paramCanvas.drawBitmap(paramNobilityDanMuModel.avatarBitmap, null, this.avatarRect, this.bitmapPaint);
  }

  private void drawNickname(NobilityDanMuModel paramNobilityDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel) {
    this.textPaint2.setAntiAlias(true);
    this.textPaint2.setColor(paramNobilityDanMuModel.textColor);
    float f1 = paramNobilityDanMuModel.getX();
    float f2 = paramNobilityDanMuModel.offsetX;
    // Uses the model's avatarWidth field, not the width drawn by drawAvatar, plus an 8dp gap.
    float f3 = paramNobilityDanMuModel.avatarWidth;
    float f4 = DeviceManager.dip2px(8.0F);
    Paint.FontMetricsInt localFontMetricsInt = this.textPaint2.getFontMetricsInt();
    float f5 = paramNobilityDanMuModel.getY() + paramNobilityDanMuModel.offsetY + paramDanMuChannel.height / 2;
    int i = localFontMetricsInt.bottom;
    int j = localFontMetricsInt.top;
    // Integer half of the font's full box. Example: top -40, bottom 10 gives 25, so the baseline
    // is centre-25+40-1 = centre+14.
    float f6 = (i - j) / 2;
    paramCanvas.drawText(paramNobilityDanMuModel.text.toString(), f1 + f2 + f3 + f4, f5 - f6 - localFontMetricsInt.top - DeviceManager.dip2px(1.0F), this.textPaint2);
  }
}
