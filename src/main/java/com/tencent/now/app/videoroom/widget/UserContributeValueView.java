/*
 * Inflates the rank user number layout through data binding and adds its root as a child of this
 * frame, which sets its own layout params to fill its parent; a flag keeps the inflation to one
 * time.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.room.R;
import com.tencent.room.databinding.LayoutRankUserNumBinding;

public class UserContributeValueView extends FrameLayout
{

  /**
   * The two shorter constructors chain to the three-argument one and then call inflateLayout
   * again, so it runs up to three times; this flag makes every call after the first do nothing.
   */
  boolean inflated;

  public UserContributeValueView(Context context)
  {
    this(context, null);
    inflateLayout(context);
  }

  public UserContributeValueView(Context context, AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
    inflateLayout(context);
  }

  public UserContributeValueView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    inflateLayout(context);
  }
  private void inflateLayout(Context context){
    if(!inflated){
      this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
      // Inflated with attachToRoot false so the root can be added explicitly by addView below;
      // passing this as parent still lets the root's XML layout params be resolved.
      LayoutRankUserNumBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_rank_user_num ,this,false);
      View view = binding.getRoot();
      addView(view);
      inflated = true;
    }
  }

  public void setTopValue(int topValue){

  }
}
