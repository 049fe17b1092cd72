/*
 * Base painter whose render method is the per-frame entry point. An item whose speed truncates to
 * 0 is marked dead, live items are moved through the updatePosition hook (a no-op here), and
 * drawItem runs unless drawing is paused or the item is filtered. Subclasses override the hook to
 * set a direction and override drawItem and the draw methods to change the layout. The row runs
 * from the avatar, through the badge after badgeMargin, to the text after textMargin. The static
 * bounds and textPaint are shared by every painter, so each draw method sets the size, colour and
 * style it needs.
 */
package com.tencent.danmaku.model.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;
import com.tencent.danmaku.model.utils.PaintUtils;

import talvarix.internal.AbstractBase;

public class DanMuPainter
  extends AbstractBase
{
  /**
   * One rectangle reused for every bitmap draw; it is overwritten before each use.
   */
  protected static RectF bounds = new RectF();
  /**
   * Shared by all painters; style, colour, size and shadow carry over between calls unless they
   * are set again.
   */
  protected static TextPaint textPaint = PaintUtils.getTextPaint();
  /**
   * Set through setFilterEnabled and checked in render.
   */
  private boolean filterEnabled;
  private final String tag = "DanMuPainter";
  /**
   * When true, render still moves items but draws nothing.
   */
  private boolean paused;
  
  protected void updatePosition(DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel) {}
  
  /**
   * Dead items keep their position.
   */
  private void applyMotion(DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel)
  {
    if (paramDanMuModel.isAlive()) {
      updatePosition(paramDanMuModel, paramDanMuChannel);
    }
  }
  
  protected void drawItem(Canvas paramCanvas, DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel) {
    if (!TextUtils.isEmpty(paramDanMuModel.text))
    {
      drawText(paramDanMuModel, paramCanvas, paramDanMuChannel);
      return;
    }
  }
  
  protected void drawImage(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel)
  {
    // Centres the avatar vertically in the channel; Y is truncated to int first.
    float f1 = (int)paramDanMuModel.getY() + paramDanMuChannel.height / 2 - paramDanMuModel.avatarHeight / 2;
    float f2 = paramDanMuModel.getX() + paramDanMuModel.offsetX;
    bounds.set((int)f2, f1, (int)(f2 + paramDanMuModel.avatarWidth), f1 + paramDanMuModel.avatarHeight);
    paramCanvas.drawBitmap(paramDanMuModel.avatar, null, bounds, textPaint);
  }
  
  /**
   * Draws a circle at the avatar's centre with a radius of half the avatar height, in colour -1
   * (opaque white in ARGB). The STROKE style stays on the shared paint afterwards.
   */
  protected void drawRing(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel)
  {
    float f1 = paramDanMuModel.getX() + paramDanMuModel.offsetX + paramDanMuModel.avatarWidth / 2;
    float f2 = paramDanMuModel.getY() + paramDanMuChannel.height / 2;
    textPaint.setColor(-1);
    textPaint.setStyle(Paint.Style.STROKE);
    paramCanvas.drawCircle((int)f1, (int)f2, paramDanMuModel.avatarHeight / 2, textPaint);
  }
  
  protected void drawBadge(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel)
  {
    float f1 = (int)paramDanMuModel.getY() + paramDanMuChannel.height / 2 - paramDanMuModel.badgeHeight / 2;
    // The badge sits badgeMargin to the right of the avatar.
    float f2 = paramDanMuModel.getX() + paramDanMuModel.offsetX + paramDanMuModel.avatarWidth + paramDanMuModel.badgeMargin;
    bounds.set((int)f2, f1, (int)(f2 + paramDanMuModel.badgeWidth), f1 + paramDanMuModel.badgeHeight);
    paramCanvas.drawBitmap(paramDanMuModel.badgeBitmap, null, bounds, textPaint);
  }
  
  protected void drawLabel(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel) {
    if (TextUtils.isEmpty(paramDanMuModel.badgeText)) {
      return;
    }
    textPaint.setTextSize(paramDanMuModel.badgeTextSize);
    textPaint.setColor(paramDanMuModel.badgeTextColor);
    textPaint.setStyle(Paint.Style.FILL);
    float f2 = (int)paramDanMuModel.getY() + paramDanMuChannel.height / 2;
    float f1 = textPaint.ascent();
    float f3 = textPaint.descent();
    float f4 = paramDanMuModel.getX();
    float f5 = paramDanMuModel.offsetX + paramDanMuModel.avatarWidth;
    float f6 = paramDanMuModel.badgeMargin;
    float f7 = paramDanMuModel.badgeWidth / 2;
    // x is the badge's horizontal middle. The baseline is the centre minus (ascent+descent)/2; for
    // example ascent -30 and descent 8 put it 11px below the centre, which centres the glyphs.
    paramCanvas.drawText(paramDanMuModel.badgeText.toString(), (int)(f4 + f5 + f6 + f7), f2 - f1 / 2.0F - f3 / 2.0F, textPaint);
  }
  
  protected void drawText(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel) {
    if (TextUtils.isEmpty(paramDanMuModel.text)) {
      return;
    }
    textPaint.setTextSize(paramDanMuModel.textSize);
    textPaint.setColor(paramDanMuModel.textColor);
    textPaint.setStyle(Paint.Style.FILL);
    Object localObject = paramDanMuModel.text;
    // Layout width equals the text's natural width, so the text lays out at its full measured
    // width.
    localObject = new StaticLayout((CharSequence)localObject, textPaint, (int)Math.ceil(StaticLayout.getDesiredWidth((CharSequence)localObject, textPaint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    int j = Color.parseColor("#80000000");
    int i = j;
    // -1 means no custom colour, so the default shadow colour is used.
    if (paramDanMuModel.shadowColor != -1) {
      i = paramDanMuModel.shadowColor;
    }
    // The shadow stays on the shared paint and affects later text drawn with it.
    textPaint.setShadowLayer(2.0F, 0.0F, 1.0F, i);
    float f2 = paramDanMuModel.getX() + paramDanMuModel.offsetX + paramDanMuModel.avatarWidth + paramDanMuModel.badgeMargin + paramDanMuModel.badgeWidth + paramDanMuModel.textMargin;
    float f1 = (int)paramDanMuModel.getY() + paramDanMuChannel.height / 2 - ((StaticLayout)localObject).getHeight() / 2;
    paramCanvas.save();
    paramCanvas.translate((int)f2, f1);
    ((StaticLayout)localObject).draw(paramCanvas);
    paramCanvas.restore();
  }

  /**
   * Measures with whatever text size the shared paint currently holds; none is set here.
   */
  protected void drawBackground(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel) {
    CharSequence localCharSequence = paramDanMuModel.text;
    StaticLayout localStaticLayout = new StaticLayout(localCharSequence, textPaint, (int)Math.ceil(StaticLayout.getDesiredWidth(localCharSequence, textPaint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    int i = localStaticLayout.getHeight() + paramDanMuModel.backgroundPaddingTop + paramDanMuModel.backgroundPaddingBottom;
    float f2 = paramDanMuModel.getY() + (paramDanMuChannel.height - i) / 2;
    // Left edge sits backgroundPaddingLeft to the left of the avatar's right edge.
    float f1 = paramDanMuModel.getX() + paramDanMuModel.offsetX + paramDanMuModel.avatarWidth - paramDanMuModel.backgroundPaddingLeft;
    // Adding backgroundPaddingLeft back means the right edge lands backgroundPaddingRight past the
    // end of the text.
    int j = (int)(f1 + paramDanMuModel.badgeMargin + paramDanMuModel.badgeWidth + paramDanMuModel.textMargin + paramDanMuModel.backgroundPaddingLeft + paramDanMuModel.backgroundPaddingRight + localStaticLayout.getWidth());
    Rect rect = new Rect((int)f1, (int)f2, j, (int)(f2 + i));
    paramDanMuModel.background.setBounds(rect);
    paramDanMuModel.background.draw(paramCanvas);
  }

  public void setFilterEnabled(boolean paramBoolean) {
    this.filterEnabled = paramBoolean;
  }

  public void render(Canvas paramCanvas, DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel) {
    // Speed is truncated, so e.g. 0.6 counts as 0 and the item is marked dead before moving.
    if ((int)paramDanMuModel.getSpeed() == 0) {
      paramDanMuModel.setAlive(false);
    }
    // Movement happens before the paused check, so items keep moving while drawing is paused.
    applyMotion(paramDanMuModel, paramDanMuChannel);
    if (this.paused) {
      return;
    }
    // items of type 50 are not drawn while the filter is enabled
    if ((paramDanMuModel.getType() == 50) && (this.filterEnabled)) {
      return;
    }
    drawItem(paramCanvas, paramDanMuModel, paramDanMuChannel);
  }
}
