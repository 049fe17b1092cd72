/*
 * An ImageView clipped to a rounded rectangle, with a separate radius for each corner. Radii come
 * from XML attributes at construction or from the four setters. Each draw rebuilds a path at the
 * view's current size and clips the canvas to it before the ImageView draws its image.
 */
package com.tencent.now.app.privatemessage.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.nowod.R;

/**
 * 可分别设置四个角半径的圆角ImageView
 */
@SuppressLint("AppCompatCustomView")
public class RoundedRectImageView extends ImageView
{
	
	private Path path;
	/**
	 * Eight floats hold x/y pairs in Path order: top-left, top-right, bottom-right, bottom-left.
	 * Each x equals its y, so corners are circular, and all zeros give square corners.
	 */
	private float[] radii;
	
	public RoundedRectImageView(Context context)
	{
		super(context);
		this.radii = new float[8];
		initAttributes(context, null);
	}
	
	public RoundedRectImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.radii = new float[8];
		initAttributes(context, attrs);
	}
	
	public RoundedRectImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.radii = new float[8];
		initAttributes(context, attrs);
	}

	/**
	 * The styleable indices 0 to 3 are read as top-left, bottom-left, top-right and bottom-right,
	 * which differs from the radii order. Any missing attribute gives 0.
	 */
	private void initAttributes(Context context, AttributeSet attributeSet)
	{
		this.path = new Path();
		if (attributeSet != null)
		{
			TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.round_rect_image);
			if (array != null)
			{
				int topLeft = array.getDimensionPixelSize(0, 0);
				int bottomLeft = array.getDimensionPixelSize(1, 0);
				int topRight=array.getDimensionPixelSize(2,0);
				int bottomRight = array.getDimensionPixelSize(3, 0);
				this.radii[0] = this.radii[1] = topLeft;
				this.radii[2] = this.radii[3] = topRight;
				this.radii[4] = this.radii[5] = bottomRight;
				this.radii[6] = this.radii[7] = bottomLeft;
				// The TypedArray is recycled once all four values are read.
				array.recycle();
			}
		}
	}
	
	/**
	 * Radii are in pixels, and the setters do not invalidate, so a change appears at the next
	 * redraw.
	 */
	public void setTopLeftRadius(int radius)
	{
		this.radii[0] = this.radii[1] = radius;
	}

	public void setTopRightRadius(int radius)
	{
		this.radii[2] = this.radii[3] = radius;
	}
	
	public void setBottomRightRadius(int radius)
	{
		this.radii[4] = this.radii[5] = radius;
	}
	
	public void setBottomLeftRadius(int radius)
	{
		this.radii[6] = this.radii[7] = radius;
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// The rectangle is rebuilt on each draw, so it follows size changes.
		RectF rect = new RectF(0.0F, 0.0F, getWidth(), getHeight());
		this.path.reset();
		this.path.addRoundRect(rect, this.radii, Path.Direction.CW);
		// Clipping before super.onDraw limits the drawn image to the rounded path.
		canvas.clipPath(this.path);
		super.onDraw(canvas);
	}
	
}
