package com.tencent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.lightsurface.sprite.Sprite;

/**
 * 缩放精灵
 */
public class Scale extends Animator {
	private int startWidth;
	private int startHeight;
	private int widthDelta;
	private int heightDelta;
	
	/**
	 * 构造方法，创建一个Scale对象
	 * @param startWidth 起始宽度
	 * @param startHeight 起始高度
	 * @param endWidth 终止宽度
	 * @param endHeight 终止高度
	 * @param dur 动画时间
	 * @param delay 延迟
	 * @param interpolator 插值器
	 */
	public Scale(int startWidth,int startHeight,int endWidth,int endHeight,long dur,long delay, Interpolator interpolator) {
		super(dur,delay, interpolator);
		this.startWidth = startWidth;
		this.startHeight = startHeight;
		// Deltas may be negative to shrink the sprite.
		this.widthDelta = endWidth - startWidth;
		this.heightDelta = endHeight - startHeight;
	}
	
	@Override
	protected void apply(Sprite sprite, float interpolatedTime) {
		// The cast truncates toward zero. Example: width 100 to 200 at t=0.25 gives 125.
		sprite.width = (int) (startWidth+(widthDelta * interpolatedTime));
		sprite.height = (int) (startHeight+(heightDelta * interpolatedTime));
	}
}
