/*
 * Draws a vertical energy bar for one side of a PK match: a rounded translucent tank, filled from
 * the bottom by two animated wave layers in a side-specific gradient, with tick lines at
 * configured score thresholds, an icon at the bottom and a label beside a threshold. setPosition
 * picks the side and its bitmaps, and setEnergyRatios supplies the thresholds and maximum and
 * starts a 100 ms wave ticker. setCurProgressWithAnim clamps a score and animates the 0..1
 * progress field through progressProperty. Each onDraw rebuilds the geometry from progress, draws
 * the background and waves offscreen, rounds them with a DST_IN mask, then adds the icon and
 * ticks.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameConfig;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * PK能量加水样式
 */

public class PowerTankView extends View {
  // 绿
  private final static int greenColor = Color.rgb(0, 228, 160);
  // 蓝
  private final static int cyanColor = Color.rgb(0, 220, 228);
  // 橙
  private final static int orangeColor = Color.rgb(255, 119, 79);
  // 粉红
  private final static int pinkColor = Color.rgb(255, 72, 119);
  // 半透明背景色
  private final static int backgroundColor = Color.argb(80, 31, 30, 76);

  // 1: 左侧, 2: 右侧
  private int position;

  /**
   * Half of the bar's width and also its corner radius, 5dp; the wave amplitude is a third of it.
   */
  private float barRadius;

  // /////////////// 加水图标 ////////////////////
  private Bitmap powerBitmap;
  /**
   * Side length of the square icon drawn in the bottom corner on the bar's side.
   */
  private float iconSize;
  private RectF iconRect = new RectF();
  /**
   * Fills barRect with the translucent background colour before the waves are drawn over it.
   */
  private Paint bgPaint;

  // /////////////// 水位条 ////////////////////
  // 水位条rect
  private RectF barRect = new RectF();
  /**
   * Draws 1dp threshold lines in white at alpha 63, about a quarter opacity.
   */
  private Paint tickPaint;

  // /////////////// 水位波浪 ////////////////////
  private LinearGradient leftGradient;
  private LinearGradient rightGradient;
  private Paint wavePaint;
  private int barTopOffset; // 距离顶部间距
  private int waveOffset = 0; // 波浪偏移
  private Path waveSinPath; // 水波路径
  private Path waveCosPath;

  /**
   * Advances the wave phase by 3px every 100 ms and reposts itself on the UI thread, so it keeps
   * running until removed; setEnergyRatios starts it and resetProgress stops it.
   */
  private Runnable waveTicker = new Runnable() {
    @Override
    public void run() {
      waveOffset += 3;
      invalidate();
      ThreadCenter.postDelayedUITask(this, 100);
    }
  };

  // /////////////// 能量灌注 ////////////////////
  // 蒙层, 用于裁剪
  private Path clipPath;
  /**
   * Offscreen ARGB bitmap holding an opaque white rounded bar; drawn with DST_IN, it keeps only
   * the view pixels that lie inside that rounded shape.
   */
  private Bitmap maskBitmap;
  private Canvas maskCanvas;
  private Paint maskPaint;
  // 剪裁模式
  private PorterDuffXfermode xferMode;
  // 填充区域(不包含剪头)
  private RectF fillRect = new RectF();
  // 背景区域
  private Bitmap backgroundBitmap;
  /**
   * Offscreen canvas where the background rect and waves are drawn before being copied to the view
   * canvas.
   */
  private Canvas backgroundCanvas;
  // 最大灌注值
  private long maxProgress = 51L;
  // 真实分数
  private long realProgress = 0L;
  // 进度条实际分数
  private long curProgress = 0L;
  // 0到1的比例
  float progress;

  // /////////////// 数值标签 ////////////////////
  private float[] tickY;
  /**
   * White 9dp text used for the multiplier inside the tip bubble.
   */
  private TextPaint textPaint;
  /**
   * Tip bubble image, chosen by side in setPosition.
   */
  private Bitmap tipBackground;
  private RectF tipRect = new RectF();
  /**
   * One entry per configured energy level except the first, in config order; tickY has the same
   * length.
   */
  private ArrayList<RatioLevel> ratioLevels = new ArrayList<>();
  // 小标箭头宽高
  private int tipWidth;
  private int tipHeight;

  /**
   * Animated by ObjectAnimator: get supplies the start value when only the end value is given, and
   * setFloat stores the fraction and invalidates.
   */
  private final FloatProperty<PowerTankView> progressProperty
      = new FloatProperty<PowerTankView>("progress") {
        @Override
        public Float get(PowerTankView object) {
          return object.progress;
        }

        @Override
        public void setFloat(PowerTankView object, float value) {
          object.setCurProgress(value);
          object.progress = value;
        }
      };

  /**
   * Score at which a level begins, and its formatted multiplier label, e.g. x1.5.
   */
  static class RatioLevel {
    long threshold;
    String label;

    private RatioLevel() {
    }
  }

  /**
   * float 属性动画辅助器
   */
  public abstract class FloatProperty<T> extends Property<T, Float> {
    /**
     * Routes Property's boxed setter through setValue to the primitive setFloat.
     */
    @Override
    public void set(T object, Float value) {
      setValue(object, value);
    }

    FloatProperty(String name) {
      super(Float.class, name);
    }

    public abstract void setFloat(T obj, float value);

    public final void setValue(T object, Float value) {
      setFloat(object, value.floatValue());
    }
  }

  // 是否已设置能量配置
  private boolean hasRatios = false;

  /**
   * When false, tick lines are still drawn but no tip label is shown.
   */
  private boolean showArrow = true;

  public PowerTankView(Context context) {
    super(context);
    init();
  }

  public PowerTankView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PowerTankView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Converts all sizes from dp once. The software layer keeps the DST_IN pass in drawPowerTank
   * acting on this view's own layer.
   */
  private void init() {
    bgPaint = new Paint();
    bgPaint.setAntiAlias(true);
    bgPaint.setDither(true);
    bgPaint.setColor(backgroundColor);
    bgPaint.setStyle(Paint.Style.FILL);

    maskPaint = new Paint();
    maskPaint.setColor(0xFFFFFFFF);
    maskPaint.setAntiAlias(true);
    xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    wavePaint = new Paint();
    wavePaint.setAntiAlias(true);
    wavePaint.setDither(true);
    wavePaint.setStyle(Paint.Style.FILL);

    tickPaint = new Paint();
    tickPaint.setAntiAlias(true);
    tickPaint.setDither(true);
    tickPaint.setColor(0xFFFFFFFF);
    tickPaint.setStrokeWidth(DeviceManager.dip2px(getContext(), 1));
    tickPaint.setAlpha(63);
    tickPaint.setStyle(Paint.Style.FILL);

    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setDither(true);
    textPaint.setTextSize(DeviceManager.dip2px(getContext(), 9));
    textPaint.setColor(0xFFFFFFFF);
    textPaint.setTypeface(Typeface.DEFAULT);

    clipPath = new Path();
    waveSinPath = new Path();
    waveCosPath = new Path();

    barRadius = DeviceManager.dip2px(getContext(), 5);
    iconSize = DeviceManager.dip2px(getContext(), 14);
    barTopOffset = DeviceManager.dip2px(getContext(), 8);
    tipWidth = DeviceManager.dip2px(getContext(), 24);
    tipHeight = DeviceManager.dip2px(getContext(), 12);

    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Ignores the parent's measure specs and always reports 36dp by 200dp.
    setMeasuredDimension(DeviceManager.dip2px(getContext(), 36),
        DeviceManager.dip2px(getContext(), 200));
  }

  public void setIsShowArrow(boolean isShowArrow) {
    showArrow = isShowArrow;
  }

  /**
   * Position 1 puts bar, icon and tip on the left and 2 on the right; other values load no
   * bitmaps. powerBitmap is drawn on every frame, so this must be called before the view draws.
   * RGB_565 decodes without an alpha channel.
   */
  public void setPosition(int p) {
    position = p;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    if (position == 1) {
      powerBitmap = BitmapFactory.decodeResource(getResources(),
          R.drawable.ic_pk_power_left_bottom, options);
      tipBackground = BitmapFactory.decodeResource(getResources(),
          R.drawable.ic_pk_ratio_left_bg, options);
    } else if (position == 2) {
      powerBitmap = BitmapFactory.decodeResource(getResources(),
          R.drawable.ic_pk_power_right_bottom, options);
      tipBackground = BitmapFactory.decodeResource(getResources(),
          R.drawable.ic_pk_ratio_right_bg, options);
    }
    invalidate();
  }

  /**
   * 设置能量配置信息
   */
  public void setEnergyRatios(List<GameConfig.EnergyRatioConf> ratios) {
    ratioLevels.clear();
    int count = ratios.size();
    // An empty list clears the levels but keeps the previous maxProgress and hasRatios.
    if (count < 1) {
      return;
    }
    // Index 0 is skipped, so the first config entry gets no tick or label; each later entry's min
    // becomes a threshold.
    for (int i = 1; i < count; i++) {
      GameConfig.EnergyRatioConf conf = ratios.get(i);
      RatioLevel ratio = new RatioLevel();
      ratio.threshold = conf.min;
      // ratio is in hundredths, e.g. 150 becomes x1.5; the fixed locale keeps the decimal point a
      // dot on every device.
      ratio.label = String.format(Locale.CANADA, "x%.1f", (float) conf.ratio * 1.0f / 100);
      ratioLevels.add(ratio);
    }
    // 最大值
    maxProgress = ratios.get(count - 1).min;
    tickY = new float[ratioLevels.size()];
    hasRatios = true;
    // 开始执行动画
    ThreadCenter.removeUITask(waveTicker);
    ThreadCenter.postUITask(waveTicker);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the self-reposting ticker once the view leaves the window; curProgress returns to 0,
    // so the next score animates again.
    resetProgress();
  }

  private void resetProgress() {
    curProgress = 0;
    waveOffset = 0;
    hasRatios = false;
    ThreadCenter.removeUITask(waveTicker);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Clears to transparent because each frame is composited from scratch.
    canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (width < 0 || height < 0) {
      return;
    }
    drawPowerTank(canvas, width, height);
  }

  private void drawPowerTank(@NonNull Canvas canvas, int width, int height) {
    updateBarRects();

    // 绘制蒙层
    clipPath.reset();
    clipPath.addRoundRect(barRect, barRadius, barRadius, Path.Direction.CCW);

    // Allocated at the first draw's size and reused; later frames only clear and redraw.
    if (maskCanvas == null) {
      maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      maskCanvas = new Canvas(maskBitmap);
    }
    maskCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
    // The mask is opaque inside the rounded bar and transparent outside it.
    maskCanvas.drawPath(clipPath, maskPaint);

    // 绘制背景
    if (backgroundBitmap == null) {
      backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      backgroundCanvas = new Canvas(backgroundBitmap);
    }
    backgroundCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
    backgroundCanvas.drawRect(barRect, bgPaint);

    // Waves go onto the same offscreen bitmap, above the background rect, before it is copied to
    // the view.
    drawWave(backgroundCanvas);

    // 绘制灌装背景
    canvas.drawBitmap(backgroundBitmap, 0, 0, null);

    // 裁剪
    maskPaint.setXfermode(xferMode);
    // DST_IN keeps view pixels only where the mask is opaque, rounding the bar's corners and
    // trimming wave overdraw; the xfermode is cleared right after so the next mask draw is normal.
    canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
    maskPaint.setXfermode(null);

    // 绘制加能量图标
    canvas.drawBitmap(powerBitmap, null, iconRect, null);

    // 绘制刻度和数值
    drawTicks(canvas);
  }

  /**
   * 绘制两层波浪
   */
  private void drawWave(Canvas canvas) {
    // 上下两个波纹填充
    int insetBot = DeviceManager.dip2px(getContext(), 11);
    // The bottom 11dp always stay filled, even at zero progress, and only the remaining height
    // scales with progress. E.g. with a 192dp bar, maxHeight is 181dp, and progress 0.5 puts
    // fillRect.top 11 + 90.5 = 101.5dp above the bottom.
    float maxHeight = barRect.bottom - barRect.top - insetBot;
    // Any position other than 1 uses the right-side gradient.
    if (position == 1) {
      wavePaint.setShader(leftGradient);
    } else {
      wavePaint.setShader(rightGradient);
    }

    fillRect.left = barRect.left;
    fillRect.right = barRect.right;
    fillRect.bottom = barRect.bottom;
    fillRect.top = fillRect.bottom - (insetBot + maxHeight * progress);

    // 波浪底部
    updateWavePaths();
    // The translucent sin layer goes down first and the opaque cos layer over it, so the offset
    // crests read as two layers.
    wavePaint.setAlpha(170);
    canvas.drawPath(waveSinPath, wavePaint);
    wavePaint.setAlpha(255);
    canvas.drawPath(waveCosPath, wavePaint);
  }

  /**
   * 绘制刻度
   */
  private void drawTicks(Canvas canvas) {
    // Nothing is drawn until setEnergyRatios has supplied at least two entries since the last
    // detach.
    if (!hasRatios || ratioLevels.isEmpty()) {
      return;
    }
    int bottomOffset = DeviceManager.dip2px(getContext(), 11);
    float tankHeight = barRect.bottom - barRect.top - bottomOffset;
    int count = tickY.length;

    // Uses the same 11dp base and scale as the fill, so a tick sits at the fill top when
    // curProgress equals its threshold. E.g. threshold 17 of maxProgress 51 puts it a third of the
    // way up the scalable height.
    for (int i = 0; i < count; i++) {
      tickY[i] = getHeight() - (bottomOffset
          + (float) ratioLevels.get(i).threshold * tankHeight / maxProgress);
    }
    float borderWidth = DeviceManager.dip2px(getContext(), 1);
    float padding = borderWidth;
    float startX = barRect.left + padding;
    float endX = barRect.right - padding;
    // The last level's tick lies at maxProgress, the top of the bar, so no line is drawn for it.
    int lineCount = count - 1;
    for (int i = 0; i < lineCount; i++) {
      canvas.drawLine(startX, tickY[i], endX, tickY[i], tickPaint);
    }
    float tipHeight = tipRect.bottom - tipRect.top;
    float tipWidth = tipRect.right - tipRect.left;
    if (!showArrow) {
      return;
    }
    // Labels only the first level, in config order, whose threshold curProgress has not yet
    // reached.
    for (int i = 0; i < count; i++) {
      RatioLevel level = ratioLevels.get(i);
      if (curProgress < level.threshold) {
        drawTipLabel(canvas, level.label, tickY[i], tipWidth, tipHeight);
        break;
      }
    }

    // If curProgress has reached the last threshold, that level's label is shown at the top.
    RatioLevel level = ratioLevels.get(count - 1);
    if (curProgress >= level.threshold) {
      drawTipLabel(canvas, level.label, tickY[count - 1], tipWidth, tipHeight);
    }
  }

  private void drawTipLabel(Canvas canvas, String label,
      float tickY, float tipWidth, float tipHeight) {
    setTipRect(tickY);
    canvas.drawBitmap(tipBackground, null, tipRect, null);
    // 绘制文字
    float textWidth = textPaint.measureText(label);
    float textHeight = textPaint.getTextSize();
    // Centres the label horizontally in the tip with a 0.6dp nudge to the right, and sets the
    // baseline so a text-size-high box is centred vertically, raised by 1dp.
    canvas.drawText(label, tipWidth / 2F
            - textWidth / 2F + tipRect.left + DeviceManager.dip2px(getContext(), 0.6F),
        tipRect.top + tipHeight - (tipHeight - textHeight) / 2F
            - DeviceManager.dip2px(getContext(), 1),
        textPaint);
  }

  /**
   * Places the tip on the outer side of the bar, vertically centred on the tick: right of the bar
   * for position 1, left of it for position 2.
   */
  private void setTipRect(float whereY) {
    if (position == 1) {
      tipRect.left = barRect.right;
      tipRect.right = tipRect.left + tipWidth;
      tipRect.top = whereY - tipHeight / 2;
      tipRect.bottom = tipRect.top + tipHeight;
    } else if (position == 2) {
      tipRect.right = barRect.left;
      tipRect.left = tipRect.right - tipWidth;
      tipRect.top = whereY - tipHeight / 2;
      tipRect.bottom = tipRect.top + tipHeight;
    }
  }

  /**
   * 更新波浪动画路径
   */
  private void updateWavePaths() {
    waveSinPath.reset();
    waveCosPath.reset();
    // With fillRect.bottom at the view bottom, this equals fillRect.top, the mean height of the
    // wave.
    int heightOffset = getHeight() - (int) (fillRect.bottom - fillRect.top);

    waveSinPath.moveTo(fillRect.left, fillRect.bottom);
    waveCosPath.moveTo(fillRect.left, fillRect.bottom);

    // Amplitude is a third of barRadius, about 1.7dp.
    float waveRate = barRadius / 3;

    // Runs one pixel past each side so the curve covers the bar edges. The divisor is minus the
    // span width, so the phase changes by pi across the bar, half a wave, and a growing waveOffset
    // slides the crest sideways.
    for (int x = (int) (fillRect.left - 1); x <= (int) (fillRect.right + 1); x++) {
      int y = (int) (waveRate * Math.sin(((x - waveOffset) * Math.PI)
          / ((int) (fillRect.left - 1) - (int) (fillRect.right + 1))) + heightOffset);
      if (x == 0) {
        waveSinPath.lineTo(x, y);
      }
      waveSinPath.quadTo(x, y, x + 1, y);

      y = (int) (waveRate * Math.cos(((x - waveOffset) * Math.PI)
          / ((int) (fillRect.left - 1) - (int) (fillRect.right + 1)) + Math.PI * 0.9d) + heightOffset);
      if (x == 0) {
        waveCosPath.lineTo(x, y);
      }
      waveCosPath.quadTo(x, y, x + 1, y);
    }

    // Closing along the bottom turns each curve into a filled area under the wave.
    waveSinPath.lineTo(fillRect.right, fillRect.bottom);
    waveSinPath.lineTo(fillRect.left, fillRect.bottom);
    waveSinPath.close();

    waveCosPath.lineTo(fillRect.right, fillRect.bottom);
    waveCosPath.lineTo(fillRect.left, fillRect.bottom);
    waveCosPath.close();
  }

  /**
   * 更新水位条区域
   */
  private void updateBarRects() {
    // Position 1: icon in the bottom-left square, bar 2dp from the left edge and 2*barRadius wide,
    // running from barTopOffset to the bottom.
    if (position == 1) {
      iconRect.left = 0;
      iconRect.right = iconSize;
      iconRect.bottom = getHeight();
      iconRect.top = iconRect.bottom - iconSize;

      barRect.left = DeviceManager.dip2px(getContext(), 2);
      barRect.right = barRect.left + barRadius * 2;
      barRect.top = barTopOffset;
      barRect.bottom = getHeight();

      // The gradient runs cyan at the bottom to green at the top, and is built once from the bar
      // rect of the first draw.
      if (leftGradient == null) {
        leftGradient = new LinearGradient(barRect.left, barRect.bottom,
            barRect.left, barRect.top, cyanColor, greenColor, Shader.TileMode.CLAMP);
      }
    } else if (position == 2) {
      // Position 2 mirrors position 1 against the right edge, with a pink-to-orange gradient.
      iconRect.right = getWidth();
      iconRect.left = iconRect.right - iconSize;
      iconRect.bottom = getHeight();
      iconRect.top = iconRect.bottom - iconSize;

      barRect.right = getWidth() - DeviceManager.dip2px(getContext(), 2);
      barRect.left = barRect.right - barRadius * 2;
      barRect.top = barTopOffset;
      barRect.bottom = getHeight();

      if (rightGradient == null) {
        rightGradient = new LinearGradient(barRect.left, barRect.bottom,
            barRect.left, barRect.top, pinkColor, orangeColor, Shader.TileMode.CLAMP);
      }
    }
  }

  /**
   * 设置当前真实分数
   */
  public void setCurProgressWithAnim(long progress) {
    // realProgress keeps the unclamped score for getCurRealProgress, and only the clamped value
    // drives the bar. E.g. with maxProgress 51, a score of 60 is stored as 60 but drawn as 51,
    // fraction 1.0.
    realProgress = progress;
    progress = clampProgress(progress);
    // 相等不更新
    if (curProgress == progress) {
      return;
    }
    curProgress = progress;

    // A maximum of 0 gives fraction 0 instead of a division by zero.
    float f = maxProgress > 0 ? (float) curProgress / maxProgress : 0;

    // Animates from the current progress fraction to f over 200 ms.
    ObjectAnimator animator = ObjectAnimator.ofFloat(PowerTankView.this, progressProperty, f);
    animator.setDuration(200);
    animator.start();
  }

  /**
   * Called by the animator on each frame.
   */
  final void setCurProgress(float value) {
    progress = value;
    invalidate();
  }

  public long getProgressMax() {
    return maxProgress;
  }

  public long getCurRealProgress() {
    return realProgress;
  }

  /**
   * Limits a score to the range 0..maxProgress.
   */
  private long clampProgress(long realPro) {
    if (realPro < 0) {
      realPro = 0;
    } else if (realPro > maxProgress) {
      realPro = maxProgress;
    }
    return realPro;
  }
}
