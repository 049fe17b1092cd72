/*
 * Inflates the topic item layout through data binding and adds its root to this view. Callers fill
 * the content through getBinding and resize the cover image with the two setters.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutTopicItemBinding;

public class TopicViewItemView extends LinearLayout {

  private LayoutTopicItemBinding binding;

  public TopicViewItemView(Context context) {
    super(context);
    initView(context);
  }

  public TopicViewItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public TopicViewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    binding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_topic_item, this,
            false);
    addView(binding.getRoot());
  }

  public LayoutTopicItemBinding getBinding() {
    return binding;
  }

  /**
   * Changes only the cover's width and keeps its other layout params; setLayoutParams triggers a
   * new layout.
   */
  public void setImageViewWidth(int width) {
    ViewGroup.LayoutParams lp = binding.coverImage.getLayoutParams();
    lp.width = width;
    binding.coverImage.setLayoutParams(lp);
  }

  public void setImageViewHeight(int height) {
    ViewGroup.LayoutParams lp = binding.coverImage.getLayoutParams();
    lp.height = height;
    binding.coverImage.setLayoutParams(lp);
  }
}
