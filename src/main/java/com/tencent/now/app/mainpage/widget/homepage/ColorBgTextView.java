/*
 * Text view that paints its own rounded-rectangle fill behind its text, for a colored label with
 * an icon. The corner radius comes from index 0 of its styleable, or 20 dp by default. setLabel
 * sets an opaque fill color, the text and a 16 dp icon on the left, and clearLabel makes the fill
 * transparent and empties the text. onDraw paints the rounded path before the normal text drawing,
 * while the real background stays a transparent ColorDrawable.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.nowod.R;

public class ColorBgTextView extends TextView {
  private Path path = new Path();
  private RectF rect = new RectF();
  private float[] cornerRadii;
  private Paint paint = new Paint();


  public ColorBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    float cornerRadius = DeviceManager.dip2px(context, 20);
    // A transparent background means only the painted path shows behind the text.
    setBackground(new ColorDrawable(0));
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorBgTextView);
      cornerRadius = typedArray.getDimension(0, cornerRadius);
      typedArray.recycle();
    }
    // Eight values form x/y radius pairs for the four corners, all the same.
    cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius
        , cornerRadius, cornerRadius, cornerRadius
        , cornerRadius, cornerRadius};
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.TRANSPARENT);
  }

  public ColorBgTextView(Context context) {
    this(context, null, 0);
  }


  public ColorBgTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public void setLabel(int labelColor, Bitmap iconBitmap, String labelText) {
    setBackground(new ColorDrawable(0));
    // A zero color or a missing icon or text returns here, leaving the previous fill, text and
    // icon in place. The zero test runs before alpha is stripped, so 0x00FF0000 passes and becomes
    // opaque red.
    if (labelColor == 0 || iconBitmap == null || labelText == null) {
      return;
    }
    paint.setColor(stripAlpha(labelColor));
    setText(labelText);
    int w = iconBitmap.getWidth();
    int h = iconBitmap.getHeight();
    final int padding = DeviceManager.dip2px(this.getContext(), 4);
    // The icon is always scaled to 16x16 dp, replacing the bitmap's own size read above.
    int width = 16;
    if (width != 0) {
      w = DeviceManager.dip2px(this.getContext(), width);
    }
    int height = 16;
    if (height != 0) {
      h = DeviceManager.dip2px(this.getContext(), height);
    }
    BitmapDrawable tag = new BitmapDrawable(getContext().getResources(), iconBitmap);
    tag.setBounds(0, 0, w, h);
    setCompoundDrawables(tag, null, null, null);
    setCompoundDrawablePadding(padding);
    setVisibility(VISIBLE);
    setText(labelText);
  }

  public void clearLabel() {
    setBackground(new ColorDrawable(0));
    paint.setColor(Color.TRANSPARENT);
    setText("");
  }

  @Override
  public void onDraw(Canvas canvas) {
    drawRoundBackground(canvas);
    super.onDraw(canvas);
  }

  private void drawRoundBackground(Canvas canvas) {
    int w = getWidth();
    int h = getHeight();
    // Nothing is drawn until layout gives the view a size.
    if (w == 0 || h == 0) {
      return;
    }
    rect.set(0, 0, w, h);
    canvas.save();
    path.reset();
    path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
    canvas.drawPath(path, paint);
    canvas.restore();
  }

  private int stripAlpha(int color) {
    // Keeps only the RGB bits and rebuilds the color as opaque; 0x80FF8800 becomes rgb(255, 136,
    // 0), that is 0xFFFF8800.
    int red = (color & 0xFF0000) >> 16;
    int green = (color & 0xFF00) >> 8;
    int blue = (color & 0xFF);
    return Color.rgb(red, green, blue);
  }
}
