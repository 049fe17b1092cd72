/*
 * Builds the entrance animation for a selected view: it shrinks from 1.2x to normal size about its
 * center while fading in, over 300 ms, after the given delay.
 */
package com.tencent.now.app.videoroom.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class SelectViewAnimationUtil {

	  /**
	    * 创建选中时缩放并渐显的动画效果
	    */
	   public static AnimationSet createSelectAnimation(long offsetTime) {
	      ScaleAnimation scaleAnim = new ScaleAnimation(1.2f, 1f, 1.2f, 1f,
	            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
	            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

	      AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
	      alphaAnim.setFillAfter(true);

	      // true makes both children share the set's interpolator, and the duration set here
	      // applies to both.
	      AnimationSet set = new AnimationSet(true);
	      set.setDuration(300);
	      set.addAnimation(scaleAnim);
	      set.addAnimation(alphaAnim);
	      set.setStartOffset(offsetTime);
	      return set;
	   }
}
