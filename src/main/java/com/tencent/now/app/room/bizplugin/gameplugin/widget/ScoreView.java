/*
 * Draws a two-sided score bar: a left bar with a rounded left end and a right bar with a rounded
 * right end meet at a slanted seam, whose position follows each side's share of the total, with an
 * icon drawn at the seam. setLeftScore and setRightScore store a value and invalidate. onDraw then
 * calls layoutShapes, which rebuilds both paths, the gradient rects and the icon rect from the
 * current scores and measured size before filling them. All sizes come from dp values that are
 * converted once, in the constructors.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.nowod.R;

/**
 * 该ScoreView自动根据两边分数的比例，调整显示的长短。
 * <p>鲨鱼图标的位置根据左侧进度条的长短而变化。
 */

public class ScoreView extends View
{
    /**
     * One paint is reused for both bars; onDraw swaps its shader between the two drawPath calls.
     */
    private Paint fillPaint;

    private float scoreWidth;  //单侧进度条的最小宽度
    private float iconWidth;    //鲨鱼图标的宽度

    private float topPadding;
    private float bottomPadding;
    private float slantWidth;  //底部斜边的水平偏移

    private LinearGradient leftGradient;
    private LinearGradient rightGradient;

    private Bitmap sharkBitmap;

    private Path leftPath = new Path();
    private Path rightPath = new Path();
    private RectF leftRect = new RectF();
    private RectF rightRect = new RectF();
    private RectF iconRect = new RectF();
    private RectF leftGradientRect = new RectF();
    private RectF rightGradientRect = new RectF();

    //两边的分数。之所以要将它们记录下来，是因为有进度分配的算法。
    private long leftScore = 0L;
    private long rightScore = 0L;

    public ScoreView(Context context)
    {
        super(context);
        initPaints();
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints()
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 decodes the icon at two bytes per pixel and with no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(DeviceManager.dip2px(getContext(), 13.0F));
        // The minimum width of either side is the width of one "0" at a 13dp text size plus 25dp;
        // layoutShapes uses it as the floor for the smaller side.
        scoreWidth = textPaint.measureText("0") + DeviceManager.dip2px(getContext(), 25.0F);

        iconWidth = DeviceManager.dip2px(getContext(), 11.0F);
        sharkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pk_shark, opts);

        // Both paddings are 2dp. The bar body is the view height minus these, and the rounded ends
        // are circles of that diameter.
        topPadding = bottomPadding = DeviceManager.dip2px(getContext(), 2.0F);
        slantWidth = DeviceManager.dip2px(getContext(), 7.0F);
    }

    /**
     * Stores the score and invalidates, so the new split is computed on the next onDraw.
     */
    public void setLeftScore(long score)
    {
        leftScore = score;
        invalidate();
    }

    public void setRightScore(long score)
    {
        rightScore = score;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width < 0 || height < 0)
        {
            return;
        }

        // Shapes are recomputed on every draw, so a score change needs only an invalidate.
        layoutShapes(width, height);

        //绘制左边的进度条和右边的竞争进度条
        fillPaint.setColor(Color.GREEN);
        // With a shader set, the fill shows the gradient rather than the solid colour.
        fillPaint.setShader(leftGradient);
        canvas.drawPath(leftPath, fillPaint);

        fillPaint.setColor(Color.RED);
        fillPaint.setShader(rightGradient);
        canvas.drawPath(rightPath, fillPaint);

        //绘制分界处的鲨鱼图标
        canvas.drawBitmap(sharkBitmap, null, iconRect, null);
    }

    /**
     * Rebuilds leftPath, rightPath, the gradient rects and iconRect from the current scores. Every
     * branch below makes the two widths add up to the full width, so the left bar's slanted end
     * and the right bar's slanted start coincide.
     */
    private void layoutShapes(int width, int height)
    {
        leftPath.reset();
        rightPath.reset();

        // Diameter of the rounded ends, equal to the bar thickness. For example, a 24px tall view
        // with 2px paddings gives 20px.
        float circleSize = height - bottomPadding - topPadding;

        leftRect.top = topPadding;
        leftRect.bottom = height - bottomPadding;
        leftRect.left = 0;
        leftRect.right = circleSize;

        rightRect.top = topPadding;
        rightRect.bottom = height - bottomPadding;
        rightRect.left = width - circleSize;
        rightRect.right = width;

        //根据左右两颗分数和总的width，计算出两颗进度条的分布
        float leftProgressWidth;
        float rightProgressWidth;

        // Zero against zero splits the width evenly. A positive score against zero leaves the zero
        // side only scoreWidth and gives the rest to the other side.
        if (leftScore == 0 &&
                rightScore == 0)
        {
            leftProgressWidth = width / 2f;
            rightProgressWidth = leftProgressWidth;
        }
        else if (leftScore > 0 &&
                rightScore == 0)
        {
            leftProgressWidth = width - scoreWidth;
            rightProgressWidth = scoreWidth;
        }
        else if (leftScore == 0 &&
                rightScore > 0)
        {
            rightProgressWidth = width - scoreWidth;
            leftProgressWidth = scoreWidth;
        }
        else
        {
            // Proportional split computed in float. For example, width 300 with scores 1 and 3
            // gives 75 and 225.
            float leftPercent = leftScore * 1.0f / (leftScore + rightScore);
            float rightPercent = rightScore * 1.0f / (leftScore + rightScore);
            leftProgressWidth = width * leftPercent;
            rightProgressWidth = width * rightPercent;

            // The smaller side is clamped to scoreWidth and the other side gets the rest. For
            // example, width 300, scoreWidth 40 and scores 1 and 99 give 3, which becomes 40, and
            // 260.
            if (leftProgressWidth < scoreWidth)
            {
                rightProgressWidth = width - scoreWidth;
                leftProgressWidth = scoreWidth;
            }
            if (rightProgressWidth < scoreWidth)
            {
                leftProgressWidth = width - scoreWidth;
                rightProgressWidth = scoreWidth;
            }
        }

        // The arc from 90 to 270 degrees traces the left half of leftRect from bottom to top. The
        // lines then run along the top to the split, slant down and left by slantWidth, and return
        // along the bottom.
        leftPath.addArc(leftRect, 90, 180);
        leftPath.lineTo(leftProgressWidth, topPadding);
        leftPath.lineTo(leftProgressWidth - slantWidth, topPadding + circleSize);
        leftPath.lineTo(0, topPadding + circleSize);
        leftPath.close();

        // The arc from 270 through 0 to 90 degrees traces the right half of rightRect from top to
        // bottom. The lines go left along the bottom to the split minus slantWidth, up to the
        // split, then back along the top, matching the left bar's slant.
        rightPath.addArc(rightRect, 270, 180);
        rightPath.lineTo(width - rightProgressWidth - slantWidth, topPadding + circleSize);
        rightPath.lineTo(width - rightProgressWidth, topPadding);
        rightPath.lineTo(width, topPadding);
        rightPath.close();

        leftGradientRect.left = 0;
        leftGradientRect.right = leftProgressWidth;
        leftGradientRect.top = leftRect.top;
        leftGradientRect.bottom = leftRect.bottom;
        // The gradient is built only while the field is null, spanning x from 0 to the
        // leftProgressWidth of that layout; CLAMP extends the end colours past that span.
        if (leftGradient == null)
        {
            leftGradient = new LinearGradient(leftGradientRect.left, leftGradientRect.bottom,
                    leftGradientRect.right, leftGradientRect.bottom, Color.rgb(0, 228, 160),
                    Color.rgb(0, 220, 228), Shader.TileMode.CLAMP);
        }

        // The right span starts slantWidth left of the split so that it covers the slanted base;
        // its gradient runs from the right edge leftward.
        rightGradientRect.left = width - rightProgressWidth - slantWidth;
        rightGradientRect.right = width;
        rightGradientRect.top = leftRect.top;
        rightGradientRect.bottom = leftRect.bottom;
        if (rightGradient == null)
        {
            rightGradient = new LinearGradient(rightGradientRect.right, rightGradientRect.bottom,
                    rightGradientRect.left, rightGradientRect.bottom, Color.rgb(255, 104, 92),
                    Color.rgb(255, 62, 128), Shader.TileMode.CLAMP);
        }

        //鲨鱼图标的rect
        iconRect.left = topPadding + leftProgressWidth - iconWidth;
        // The icon is iconWidth wide, with its right edge topPadding past the split point, and it
        // spans the full view height.
        iconRect.right = topPadding + leftProgressWidth;
        iconRect.top = 0;
        iconRect.bottom = height;
    }
}
