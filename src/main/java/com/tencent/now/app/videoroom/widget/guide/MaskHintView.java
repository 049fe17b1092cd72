/*
 * Draws a dimming layer over a filling rectangle with a transparent hole cut around a target
 * rectangle, and places hint child views around that hole. setTargetRect stores the raw target and
 * enlarges a copy by the padding values; onMeasure sizes the view to its measure spec, defaults
 * the filling rectangle to the whole view and allocates an offscreen bitmap. onLayout positions
 * each child relative to the padded target by its gravity, alignment and offsets. onDraw paints
 * the filling rectangle into the bitmap, clears the hole with a CLEAR transfer mode and copies the
 * bitmap onto the screen, after which the children are drawn on top.
 */
package com.tencent.now.app.videoroom.widget.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 引导新用户的提示控件View
 */
public class MaskHintView extends ViewGroup
{
    /** 目标矩形区 */
    private final RectF targetRect = new RectF();
    /** 未加边距的目标矩形 */
    private final RectF rawTargetRect = new RectF();
    /** 用来填充的矩形 */
    private final RectF fullingRect = new RectF();
    /** 临时用的布局矩形，用来在排版的时候Child的矩形计算 */
    private final RectF layoutRect = new RectF();
    /** 填充颜色画笔 */
    private final Paint fullingPaint = new Paint();
    
    /**
     * Offscreen canvas and bitmap are created in onMeasure and dropped on detach, so onDraw relies
     * on a measure pass having run first.
     */
    private Canvas maskCanvas;
    private Bitmap maskBitmap;
    /**
     * Set by setFullingRect; once true, onMeasure no longer resets the filling rectangle to the
     * view bounds.
     */
    private boolean hasFullingRect;
    /**
     * When true onDraw draws no mask at all, leaving only the children visible.
     */
    private boolean overlayTarget;
    /**
     * Uniform padding applies to any side whose own padding is zero; a nonzero side value replaces
     * it for that side.
     */
    private int padding = 0;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    /**
     * Corner radius in pixels for the rounded-rectangle hole.
     */
    private int targetCorner = 0;
    /**
     * 1 cuts a circular hole; 0 and any other value cut a rounded rectangle.
     */
    private int targetGraphStyle = 0;
    private Paint overlayPaint;
    private Paint targetPaint;
    private Paint clearPaint;

    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        /** 相对目标的位置：1左 2上 3右 4下 5居中 */
        public int gravity = 4;
        /** 对齐方式：16起始边 32居中 48结束边 */
        public int alignment = 32;
        /**
         * Pixel shift added to the child's final position after gravity and alignment have placed
         * it.
         */
        public int offsetX = 0;
        public int offsetY = 0;
      
        /**
         * Only the standard width and height attributes are read from XML; gravity, alignment and
         * offsets keep their field defaults.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    /**
     * Returning this class's LayoutParams keeps the casts in onMeasure and onLayout valid for
     * children inflated from XML.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public MaskHintView(Context context) {
        this(context, null);
    }

    public MaskHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this the mask would never be painted.
        setWillNotDraw(false);
        overlayPaint = new Paint();
        overlayPaint.setColor(0xCC000000);
        clearPaint = new Paint();
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        targetPaint = new Paint();
        targetPaint.setColor(0xffffffff);
        // With CLEAR the white colour is irrelevant: every pixel the shape covers becomes fully
        // transparent in the mask bitmap, which is what opens the hole; anti-aliasing softens its
        // edge.
        targetPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        targetPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    public void onDetachedFromWindow()
    {
      super.onDetachedFromWindow();
      try{
        this.clearFocus();
        // The try block also absorbs the NullPointerException thrown when the view is detached
        // before any measure has created maskCanvas.
        maskCanvas.setBitmap(null);
        maskBitmap = null;
      }catch (Exception ex)
      {
        ThrowableExtension.printStackTrace(ex);
      }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are taken whatever the mode, so under AT_MOST or EXACTLY the view fills all
        // the space offered.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        if (!hasFullingRect)
        {
            // 设置默认填充区域
            fullingRect.set(0, 0, width, height);
            // Recomputing here also picks up padding values changed since the last setTargetRect.
            refreshTargetRect();

        }
        // A new bitmap is allocated on every measure pass.
        createMaskBitmap(height);
        final int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            if (child != null)
            {
                // Every child must carry this class's LayoutParams, otherwise this cast throws
                // ClassCastException.
                LayoutParams lp = (LayoutParams)child.getLayoutParams();
                if (lp == null)
                {
                    child.setLayoutParams(lp);
                }
                // Children may be at most as large as this view in each direction.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                              MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    /**
     * The bitmap is sized to the screen, not the view; its height grows to the view height when
     * the view is taller. For a 1080x1920 screen and a view 2000 tall it is 1080x2000. ARGB_8888
     * is needed so cleared pixels can hold zero alpha.
     */
    private void createMaskBitmap(int height)
    {
        Point screenSize = new Point();
        screenSize.x = getResources().getDisplayMetrics().widthPixels;
        screenSize.y = getResources().getDisplayMetrics().heightPixels;
        if(height > screenSize.y){
          screenSize.y = height;
        }
        maskBitmap = Bitmap.createBitmap(screenSize.x,screenSize.y,Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        maskBitmap = Bitmap.createBitmap(screenSize.x,screenSize.y,Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
    }

    /**
     * The given bounds are ignored: children are placed in the same coordinates as targetRect,
     * which must therefore be local to this view. layoutRect is shared across children, so an
     * alignment other than 16, 32 or 48 keeps that axis from whatever the previous child left.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        final int count = getChildCount();
        final float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++)
        {
            final View child = getChildAt(i);
            if (child != null)
            {
                LayoutParams lp = (LayoutParams)child.getLayoutParams();
                if (lp == null)
                {
                    continue;
                }
                switch (lp.gravity)
                {
                case 1: // 目标左侧
                    layoutRect.right = targetRect.left;
                    layoutRect.left = layoutRect.right - child.getMeasuredWidth();
                    layoutVertical(child, layoutRect, lp.alignment);
                    break;
                case 3: // 目标右侧
                    layoutRect.left = targetRect.right;
                    layoutRect.right = layoutRect.left + child.getMeasuredWidth();
                    layoutVertical(child, layoutRect, lp.alignment);
                    break;
                // For a target spanning x 100 to 300 and a child 80 wide: left (200-80)>>1 = 60,
                // right 140, shifted by 100 to 160..240; the same is done vertically.
                case 5: // 目标中心
                    layoutRect.left = ((int)targetRect.width() - child.getMeasuredWidth()) >> 1;
                    layoutRect.top = ((int)targetRect.height() - child.getMeasuredHeight()) >> 1;
                    layoutRect.right = ((int)targetRect.width() + child.getMeasuredWidth()) >> 1;
                    layoutRect.bottom = ((int)targetRect.height() + child.getMeasuredHeight()) >> 1;
                    layoutRect.offset(targetRect.left, targetRect.top);
                    break;
                case 2: // 目标上方
                    layoutRect.bottom = targetRect.top;
                    layoutRect.top = layoutRect.bottom - child.getMeasuredHeight();
                    layoutHorizontal(child, layoutRect, lp.alignment);
                    break;
                case 4: // 目标下方
                    layoutRect.top = targetRect.bottom;
                    layoutRect.bottom = layoutRect.top + child.getMeasuredHeight();
                    layoutHorizontal(child, layoutRect, lp.alignment);
                    break;
                default: // 默认放在裁剪区域的顶端，超过裁剪去内容在外部显示
                    layoutRect.bottom = targetRect.top;
                    layoutRect.top = layoutRect.bottom - child.getMeasuredHeight();
                    layoutHorizontal(child, layoutRect, lp.alignment);
                    break;
                }
                // 尝试根据偏移量纠正位置
                layoutRect.offset((int)(lp.offsetX + 0.5f), (int)(lp.offsetY + 0.5f));
                // Float edges are truncated to whole pixels.
                child.layout((int)layoutRect.left, (int)layoutRect.top, (int)layoutRect.right,
                             (int)layoutRect.bottom);
            }
        }
    }

    /**
     * Sets only the horizontal edges; the caller has already set top and bottom. Centring computes
     * edges relative to the target width and then shifts by its left edge, so a child wider than
     * the target sticks out equally on both sides.
     */
    private void layoutHorizontal(View child, RectF rect, int alignment)
    {
        switch (alignment)
        {
        case 16: // 左对齐
            rect.left = targetRect.left;
            rect.right = rect.left + child.getMeasuredWidth();
            break;
        case 48: // 右对齐
            rect.right = targetRect.right;
            rect.left = rect.right - child.getMeasuredWidth();
            break;
        case 32: // 水平居中
            rect.left = (targetRect.width() - child.getMeasuredWidth()) / 2.0f;
            rect.right = (targetRect.width() + child.getMeasuredWidth()) / 2.0f;
            rect.offset(targetRect.left, 0);
            break;
        default:
            break;
        }
    }

    /**
     * Vertical counterpart of layoutHorizontal; here 16 aligns top edges and 48 bottom edges.
     */
    private void layoutVertical(View child, RectF rect, int alignment)
    {
        switch (alignment)
        {
        case 48: // 底部对齐
            rect.bottom = targetRect.bottom;
            rect.top = targetRect.bottom - child.getMeasuredHeight();
            break;
        case 16: // 顶部对齐
            rect.top = targetRect.top;
            rect.bottom = rect.top + child.getMeasuredHeight();
            break;
        case 32: // 垂直居中
            rect.top = (targetRect.height() - child.getMeasuredHeight()) / 2.0f;
            rect.bottom = (targetRect.height() + child.getMeasuredHeight()) / 2.0f;
            rect.offset(0, targetRect.top);
            break;
        default:
            break;
        }
    }

    /**
     * Starting again from the raw rectangle keeps padding from piling up over repeated refreshes.
     */
    private void refreshTargetRect()
    {
        targetRect.set(rawTargetRect);
        applyPaddingToRect();
    }

    /**
     * Sides grow outward. With padding 10 and paddingLeft 4 the left edge moves out by 4 and the
     * other three by 10.
     */
    private void applyPaddingToRect()
    {
        if (padding != 0 && paddingLeft == 0)
        {
            targetRect.left -= padding;
        }
        if (padding != 0 && paddingTop == 0)
        {
            targetRect.top -= padding;
        }
        if (padding != 0 && paddingRight == 0)
        {
            targetRect.right += padding;
        }
        if (padding != 0 && paddingBottom == 0)
        {
            targetRect.bottom += padding;
        }
        if (paddingLeft != 0)
        {
            targetRect.left -= paddingLeft;
        }
        if (paddingTop != 0)
        {
            targetRect.top -= paddingTop;
        }
        if (paddingRight != 0)
        {
            targetRect.right += paddingRight;
        }
        if (paddingBottom != 0)
        {
            targetRect.bottom += paddingBottom;
        }
    }

    protected LayoutParams createDefaultLayoutParams()
    {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    
    /**
     * View drawing calls onDraw before dispatchDraw, so children appear above the mask.
     */
    @Override
    public void dispatchDraw(Canvas canvas)
    {
            final long drawingTime = getDrawingTime();
        try{
            for (int i = 0, n = getChildCount(); i < n; i++)
            {
                // A NullPointerException from any child stops the loop, so the remaining children
                // are not drawn in that pass.
                drawChild(canvas, getChildAt(i), drawingTime);
            }
        }
        catch (NullPointerException e){
            // 忽略绘制子View时的空指针
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing first stops the previous frame's hole and fill from persisting when the target
        // or filling rectangle moves.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        // The filling rectangle is filled with fullingPaint's colour, including its alpha. Paint's
        // default colour is opaque black.
        maskCanvas.drawRect(fullingRect, fullingPaint);

        // Half the shorter side keeps the circle inside the target: a 200x120 target gives radius
        // 60, centred on the target.
        float radius = targetRect.height() > targetRect.width() ? targetRect.width() / 2: targetRect.height() / 2;

            //不叠加目标视图
            if (!overlayTarget) {
                switch (targetGraphStyle) {
                    case 0:
                        // 画一个圆角矩形裁剪区域
                        maskCanvas.drawRoundRect(targetRect, targetCorner, targetCorner, targetPaint);
                        break;
                    case 1:
                        maskCanvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius, targetPaint);
                        break;
                    default:
                        maskCanvas.drawRoundRect(targetRect, targetCorner, targetCorner, targetPaint);
                        break;
                }
                // Drawn at the view origin, so the screen-sized bitmap lines up with the view's
                // local coordinates.
                canvas.drawBitmap(maskBitmap,0,0,null);
            }

    }

    /**
     * The rectangle must be in this view's local coordinates; padding is applied to it
     * immediately.
     */
    public void setTargetRect(Rect rect)
    {
        rawTargetRect.set(rect);
        refreshTargetRect();
        invalidate();
    }

    /**
     * Also marks the filling rectangle as explicit so later measure passes keep it.
     */
    public void setFullingRect(Rect rect)
    {
        fullingRect.set(rect);
        refreshTargetRect();
        hasFullingRect = true;
        invalidate();
    }

    /**
     * Paint.setColor replaces the alpha too, so call this after setFullingColor or its alpha is
     * lost.
     */
    public void setFullingAlpha(int fullingAlpha)
    {
        fullingPaint.setAlpha(fullingAlpha);
        invalidate();
    }

    public void setFullingColor(int fullingColor)
    {
        fullingPaint.setColor(fullingColor);
        invalidate();
    }

    /**
     * This setter and the following style, overlay and padding setters neither recompute nor
     * invalidate; they take effect on the next refresh or draw.
     */
    public void setHighTargetCorner(int targetCorner)
    {
        this.targetCorner = targetCorner;
    }

    public void setHighTargetGraphStyle(int targetGraphStyle)
    {
        this.targetGraphStyle = targetGraphStyle;
    }

    public void setOverlayTarget(boolean needOverLay){
      this.overlayTarget = needOverLay;
    }

    /**
     * Padding changes reach targetRect only at the next setTargetRect or setFullingRect call, or
     * at a measure while no filling rectangle has been set.
     */
    public void setPadding(int padding)
    {
        this.padding = padding;
    }

    public void setPaddingLeft(int left)
    {
        this.paddingLeft = left;
    }

    public void setPaddingTop(int top)
    {
        this.paddingTop = top;
    }

    public void setPaddingRight(int right)
    {
        this.paddingRight = right;
    }

    public void setPaddingBottom(int bottom)
    {
        this.paddingBottom = bottom;
    }
  
    
    /**
     * Builds the target's rectangle in window coordinates from its measured size, then subtracts
     * the offsets, for example this view's own window position, to move it into local coordinates.
     * A target at (50,300) of size 100x40 with offsets (0,75) gives (50,225)-(150,265).
     */
    public static Rect getViewRect(View targetView, int xOffset, int yOffset){
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        Rect rect = new Rect();
        rect.set(location[0],location[1],location[0]+targetView.getMeasuredWidth(),location[1]+targetView.getMeasuredHeight());
        rect.offset(-xOffset,-yOffset);
        return rect;
    }
}
