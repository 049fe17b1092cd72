/*
 * Base class for timed sprite animations. start records a start time. Each update call on the draw
 * thread measures the wall-clock time elapsed since then, waits out the delay, maps the remaining
 * time into 0..1, runs it through the interpolator and lets the subclass apply the result to the
 * sprite. A state field tracks waiting, running and ended, so each listener callback fires once
 * per run.
 */
package com.tencent.lightsurface.ani;

import android.view.animation.Interpolator;

import com.tencent.lightsurface.sprite.Sprite;

/**
 * 精灵动画基类
 */
public abstract class Animator {
	
	/**
	 * 动画监听
	 */
	public static interface AnimatorListener {
		public void onAnimationStart(Sprite sprite,Animator animator);
		public void onAnimationEnd(Sprite sprite,Animator animator);
	}
	
	public AnimatorListener listener = null;
	public long delay = 0;
	public long duration;
	protected long startTime;
	protected long elapsedTime;
	public Interpolator interpolator;
	// 1: 已结束, 0: 运行中, -1: 等待开始
	protected int state = 1;
	
	public Animator(long duration,long delay, Interpolator interpolator) {
		this.delay = delay;
		this.duration = duration;
		this.interpolator = interpolator;
	}
	
	/**
	 * 更新动画数据,必须在Drawthread中被调用
	 */
	public void update(Sprite sprite,long now){
        float normalizedTime;        
        elapsedTime = System.currentTimeMillis() - startTime;
        long end = delay + duration;
        if (elapsedTime < delay) {
			return;
		}else if(elapsedTime >= end) {
			// Because state begins at 1 (ended), an animator that was never started falls through
			// here and does nothing.
			if(state != 1){
				// An animator that goes straight from waiting to past its end still fires start,
				// applies the final value and then fires end.
				if(state != 0){
					if(listener!=null){
						listener.onAnimationStart(sprite,this);
					}
					apply(sprite, interpolator.getInterpolation(1f));
					sprite.visible = true;
				}
				state = 1;
				if(listener!=null){
					listener.onAnimationEnd(sprite,this);
				}
			}
        }else {
        	if(state != 0){
				state = 0;
				if(listener!=null){
					listener.onAnimationStart(sprite,this);
				}
        	}
            // Example: with delay 100, duration 200 and 200 ms elapsed, (200 - 100) / 200 = 0.5. A
            // zero duration jumps straight to 1.
            normalizedTime = (duration > 0) ? (float) (elapsedTime-delay) / duration:1.0f;
            if (normalizedTime > 1f) {
                normalizedTime = 1f; 
            }
			if (normalizedTime<0f) {
				normalizedTime = 0f;
			}
            float intepolatedTime = interpolator.getInterpolation(normalizedTime);
            apply(sprite, intepolatedTime);
        	sprite.visible = true;
		}
	}
	
	public void start(){
		startTime = System.currentTimeMillis();
		state = -1;
	}
	
	protected abstract void apply(Sprite sprite, float intepolatedTime);
}
