/*
 * Moves items upward by their speed on each render and lays out a row of background, icon and tag
 * images, ring, badge, label and text. Once an item is fully above the top it is hidden, and its Y
 * is reset to the channel height instead of being marked dead. drawBackground and drawText each
 * call buildLayout, which rebuilds the shared layout field from the current model. When the text
 * is too wide it cuts the text, writes the shortened text back to the model and adds "...". The
 * background sets the paint's text size before the text is drawn over it.
 */
package com.tencent.danmaku.model.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.tencent.danmaku.model.DanMuModel;
import com.tencent.danmaku.model.channel.DanMuChannel;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;

public class B2TPainter
  extends DanMuPainter
{
  /**
   * Rebuilt by every buildLayout call and read straight after it, so it always holds the last
   * model that was built.
   */
  private StaticLayout layout;
  /**
   * Read once at construction; it bounds the free width that buildLayout computes.
   */
  private int screenWidth = DeviceManager.getScreenWidth(AppRuntime.getContext());
  /**
   * -1 means unset; the first model's size is then kept for every later model as the estimated
   * width of one character.
   */
  private int textSize = -1;
  
  @Override
  protected void updatePosition(DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel)
  {
    // Example: Y=-25, speed 10, height 30 gives -35 <= -30, so the item is hidden and moved back
    // to the bottom. Y=5 would step to -5 and keep going.
    if (paramDanMuModel.getY() - paramDanMuModel.getSpeed() <= -paramDanMuModel.getHeight())
    {
      paramDanMuModel.setVisible(false);
      paramDanMuModel.setY(paramDanMuChannel.height);
      return;
    }
    paramDanMuModel.setY(paramDanMuModel.getY() - paramDanMuModel.getSpeed());
  }
  
  @Override
  protected void drawText(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel)
  {
    if (TextUtils.isEmpty(paramDanMuModel.text)) {
      return;
    }
    textPaint.setColor(paramDanMuModel.textColor);
    textPaint.setStyle(Paint.Style.FILL);
    // Text starts after the tag and icon plus a 5dp gap, matching the start that buildLayout
    // measures from.
    float f1 = paramDanMuModel.getX() + paramDanMuModel.tagWidth + paramDanMuModel.iconWidth + paramDanMuModel.offsetX + DeviceManager.dip2px(5.0F);
    // Must run before layout is read; it may replace the model's text with a truncated one.
    buildLayout(paramDanMuModel);
    // Centres the layout vertically inside the channel below the item's Y.
    float f2 = paramDanMuModel.getY() + (paramDanMuChannel.height - layout.getHeight()) / 2;
    paramCanvas.save();
    paramCanvas.translate((int)f1, f2);
    layout.draw(paramCanvas);
    paramCanvas.restore();
  }
  
  @Override
  protected void drawBackground(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel)
  {
    // The text size is set here so that buildLayout measures with the model's size.
    textPaint.setTextSize(paramDanMuModel.textSize);
    buildLayout(paramDanMuModel);
    int j = layout.getWidth();
    float f1 = paramDanMuModel.getY() + (paramDanMuChannel.height - layout.getHeight()) / 2;
    float f2 = paramDanMuModel.getX() + paramDanMuModel.offsetX / 2;
    // Right edge is the left edge plus four text margins, both paddings, icon, tag, layout width
    // and 20dp.
    int i = (int)(f2 + paramDanMuModel.textMargin * 4 + paramDanMuModel.backgroundPaddingLeft + paramDanMuModel.iconWidth + paramDanMuModel.tagWidth + paramDanMuModel.backgroundPaddingRight + j + DeviceManager.dip2px(20.0F));
    // Same top and height as the text layout, so the background hugs the text vertically.
    Rect rect = new Rect((int)f2, (int)f1, i, (int)(layout.getHeight() + f1));
    paramDanMuModel.background.setBounds(rect);
    paramDanMuModel.background.draw(paramCanvas);
  }
  
  private void buildLayout(DanMuModel paramDanMuModel)
  {
    // Only the first model sets the cached size; later models with other sizes still use it for
    // the estimate.
    if (this.textSize == -1) {
      this.textSize = ((int)paramDanMuModel.textSize);
    }
    float f1 = paramDanMuModel.getX() + paramDanMuModel.tagWidth + paramDanMuModel.iconWidth + paramDanMuModel.offsetX + DeviceManager.dip2px(5.0F);
    // Free width is the screen width minus the text start, X and half of offsetX. Example: 1080
    // screen, X 100, icon 40, tag 0, offsetX 20, 5dp=15 gives a start of 175 and 795 free.
    float f3 = this.screenWidth - f1 - paramDanMuModel.getX() - paramDanMuModel.offsetX / 2;
    int i;
    int j;
    // Text that already ends in "..." skips truncation, so an item cut on an earlier frame is not
    // cut again.
    if ((this.textSize * paramDanMuModel.text.length() > f3) && (!paramDanMuModel.text.toString().endsWith("...")))
    {
      // grow the visible part while it still fits the free width, then cut it and append "..."
      i = ((int)f3 - DeviceManager.dip2px(5.0F)) / this.textSize;
      // Starts from a rough count, e.g. (795-15)/40 = 19 characters, then measures it exactly.
      int k = (int)Math.ceil(StaticLayout.getDesiredWidth(paramDanMuModel.text, 0, i, this.textPaint));
      // Adds characters while more than 20px of room remains and text is left.
      while ((f3 - k > 20.0F) && (i < paramDanMuModel.text.length()))
      {
        i++;
        k = (int)Math.ceil(StaticLayout.getDesiredWidth(paramDanMuModel.text, 0, i, this.textPaint));
      }
      // Drops the last two counted characters for the ellipsis; i must be at least 2 or
      // subSequence throws.
      paramDanMuModel.text = (paramDanMuModel.text.subSequence(0, i - 2) + "...");
      i = paramDanMuModel.text.length();
      // Subtracting a negative adds 10dp to the free width.
      j = (int)f3 - -DeviceManager.dip2px(10.0F);
    } else {
      i = paramDanMuModel.text.length();
      j = (int)Math.ceil(StaticLayout.getDesiredWidth(paramDanMuModel.text, this.textPaint));
    }
    // The width gets textSize added only when j equals the truncated free width; the text is
    // ellipsized at the end to width j.
    this.layout = new StaticLayout(paramDanMuModel.text, 0, i, this.textPaint, j == (int)f3 ? this.textSize + j : j, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true, TextUtils.TruncateAt.END, j);
  }
  
  @Override
  protected void drawImage(DanMuModel paramDanMuModel, Canvas paramCanvas, DanMuChannel paramDanMuChannel)
  {
    // Images start at X plus offsetX, and each is centred vertically by its own height.
    float f2 = paramDanMuModel.getX() + paramDanMuModel.offsetX;
    if ((paramDanMuModel.iconBitmap != null) && (paramDanMuModel.tagBitmap == null))
    {
      float f1 = paramDanMuModel.getY() + (paramDanMuChannel.height - paramDanMuModel.iconHeight) / 2;
      this.bounds.set((int)f2, f1, (int)(f2 + paramDanMuModel.iconWidth), f1 + paramDanMuModel.iconHeight);
      paramCanvas.drawBitmap(paramDanMuModel.iconBitmap, null, this.bounds, this.textPaint);
      return;
    }
    if ((paramDanMuModel.iconBitmap == null) && (paramDanMuModel.tagBitmap != null))
    {
      float f3 = paramDanMuModel.getY() + (paramDanMuChannel.height - paramDanMuModel.tagHeight) / 2;
      this.bounds.set((int)f2, f3, (int)(f2 + paramDanMuModel.tagWidth), f3 + paramDanMuModel.tagHeight);
      paramCanvas.drawBitmap(paramDanMuModel.tagBitmap, null, this.bounds, this.textPaint);
      return;
    }
    // With both images the icon comes first and the tag follows 2dp after the icon's width.
    if ((paramDanMuModel.iconBitmap != null) && (paramDanMuModel.tagBitmap != null))
    {
      float f1 = paramDanMuModel.getY() + (paramDanMuChannel.height - paramDanMuModel.iconHeight) / 2;
      this.bounds.set((int)f2, f1, (int)(f2 + paramDanMuModel.iconWidth), f1 + paramDanMuModel.iconHeight);
      paramCanvas.drawBitmap(paramDanMuModel.iconBitmap, null, this.bounds, this.textPaint);
      f1 = paramDanMuModel.getY() + (paramDanMuChannel.height - paramDanMuModel.tagHeight) / 2;
      this.bounds.set((int)f2 + paramDanMuModel.iconWidth + DeviceManager.dip2px(2.0F), f1, (int)(f2 + paramDanMuModel.tagWidth + paramDanMuModel.iconWidth + DeviceManager.dip2px(2.0F)), f1 + paramDanMuModel.tagHeight);
      paramCanvas.drawBitmap(paramDanMuModel.tagBitmap, null, this.bounds, this.textPaint);
    }
  }
  
  /**
   * Order sets the layering: background first and text last, on top.
   */
  @Override
  protected void drawItem(Canvas paramCanvas, DanMuModel paramDanMuModel, DanMuChannel paramDanMuChannel)
  {
    if (paramDanMuModel.background != null) {
      drawBackground(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }
    if ((paramDanMuModel.tagBitmap != null) || (paramDanMuModel.iconBitmap != null)) {
      drawImage(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }
    if (paramDanMuModel.showAvatarBorder) {
      drawRing(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }
    if (paramDanMuModel.badgeBitmap != null) {
      drawBadge(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }
    if (!TextUtils.isEmpty(paramDanMuModel.badgeText)) {
      drawLabel(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }
    if (!TextUtils.isEmpty(paramDanMuModel.text)) {
      drawText(paramDanMuModel, paramCanvas, paramDanMuChannel);
    }
  }
}
