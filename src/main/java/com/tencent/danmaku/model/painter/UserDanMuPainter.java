/*
 * Moves items right to left through its parent and draws a background, avatar, badge and text for
 * each item. The background takes the avatar's height and a width capped by maxTextWidth. The
 * badge is centred on the avatar. The text follows the avatar and is ellipsized at maxTextWidth.
 * It overrides drawBackground, drawBadge and drawText, and drawItem draws no ring or label.
 */
package com.tencent.danmaku.model.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;

public class UserDanMuPainter
  extends R2LPainter
{
  private final String tag = "UserDanMuPainter";
  
  /**
   * Order sets the layering, with the background below and the text on top.
   */
  @Override
  protected void drawItem(Canvas paramCanvas, DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel)
  {
    if (paramDanMuModel.background != null) {
      drawBackground(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }

    if (paramDanMuModel.avatar != null) {
      drawImage(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }
    if (paramDanMuModel.badgeBitmap != null) {
      drawBadge(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }
    if (!TextUtils.isEmpty(paramDanMuModel.text))
      drawText(paramDanMuModel, paramCanvas, paramDanMuChannel);
  }

  @Override
  protected void drawBackground(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel) {
    Object localObject = paramDanMuModel.text;
    // Sets the size on the shared paint before measuring, which drawText does again.
    textPaint.setTextSize(paramDanMuModel.textSize);
    int i = (int)Math.ceil(StaticLayout.getDesiredWidth((CharSequence)localObject, textPaint));
    localObject = new StaticLayout((CharSequence)localObject, textPaint, i, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    int j = ((StaticLayout)localObject).getWidth();
    i = j;
    // Example: natural width 500 with maxTextWidth 300 gives 300.
    if (j > paramDanMuModel.maxTextWidth) {
      i = paramDanMuModel.maxTextWidth;
    }
    // The background is as tall as the avatar and centred in the channel the same way.
    float f1 = paramDanMuModel.getY() + (paramDanMuChannel.height - paramDanMuModel.avatarHeight) / 2;
    float f2 = paramDanMuModel.getX() + paramDanMuModel.offsetX - paramDanMuModel.backgroundPaddingLeft;
    // Spans from paddingLeft left of the avatar to textMargin, the avatar, the capped text width
    // and paddingRight past it.
    Rect rect = new Rect((int)f2, (int)f1, (int)(f2 + paramDanMuModel.textMargin + paramDanMuModel.backgroundPaddingLeft + paramDanMuModel.avatarWidth + paramDanMuModel.backgroundPaddingRight + i), (int)(f1 + paramDanMuModel.avatarHeight));
    paramDanMuModel.background.setBounds(rect);
    paramDanMuModel.background.draw(paramCanvas);
  }
  
  @Override
  protected void drawBadge(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel) {
    float f1 = (int)paramDanMuModel.getY() + paramDanMuChannel.height / 2 - paramDanMuModel.badgeHeight / 2;
    // Centred horizontally on the avatar's centre and vertically on the channel, so the badge
    // overlaps the avatar.
    float f2 = paramDanMuModel.getX() + paramDanMuModel.offsetX + paramDanMuModel.avatarWidth / 2 - paramDanMuModel.badgeWidth / 2;
    bounds.set((int)f2, f1, (int)(f2 + paramDanMuModel.badgeWidth), f1 + paramDanMuModel.badgeHeight);
    paramCanvas.drawBitmap(paramDanMuModel.badgeBitmap, null, bounds, textPaint);
  }
  
  @Override
  protected void drawText(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel)
  {
    if (TextUtils.isEmpty(paramDanMuModel.text)) {
      return;
    }
    
    textPaint.setTextSize(paramDanMuModel.textSize);
    textPaint.setColor(paramDanMuModel.textColor);
    textPaint.setStyle(Paint.Style.FILL);
    Object localObject = paramDanMuModel.text;
    // Ellipsizes at the end against maxTextWidth, the same cap used for the background width.
    localObject = new StaticLayout((CharSequence)localObject, 0, ((CharSequence)localObject).length(), textPaint, 3000, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true, TextUtils.TruncateAt.END, paramDanMuModel.maxTextWidth);
    int j = Color.parseColor("#80000000");
    int i = j;
    // -1 means no custom colour, so the default shadow colour is used.
    if (paramDanMuModel.shadowColor != -1) {
      i = paramDanMuModel.shadowColor;
    }
    textPaint.setShadowLayer(2.0F, 0.0F, 1.0F, i);
    // Text follows the avatar and textMargin, with no badge term because the badge sits over the
    // avatar.
    float f2 = paramDanMuModel.getX() + paramDanMuModel.offsetX + paramDanMuModel.avatarWidth + paramDanMuModel.textMargin;
    float f1 = (int)paramDanMuModel.getY() + paramDanMuChannel.height / 2 - ((StaticLayout)localObject).getHeight() / 2;
    paramCanvas.save();
    paramCanvas.translate((int)f2, f1);
    ((StaticLayout)localObject).draw(paramCanvas);
    paramCanvas.restore();
  }
}
