/*
 * Shows a pager of topics by inflating a data-binding layout and handing loading to
 * TopicViewPagerViewModel. setParams requires DiscoveryTopicData and passes it to loadTopics; any
 * other type throws ClassCastException.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryTopicData;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.TopicViewPagerViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutTopicViewPagerBinding;

/**
 * 话题view pager界面
 */

public class TopicViewPager extends BaseHomepageListItem {
  /**
   * Created in initView and bound to the layout, so it exists before setParams can be called.
   */
  TopicViewPagerViewModel viewModel;
  public TopicViewPager(Context context) {
    super(context);
    initView(context);
  }

  @Override public void setParams(BaseHomepageData data) {
    viewModel.loadTopics((DiscoveryTopicData) data);
  }

  private void initView(Context context) {
    LayoutTopicViewPagerBinding binding =
        DataBindingUtil.inflate(LayoutInflater.from(context),
            R.layout.layout_topic_view_pager, this, false);
    viewModel = new TopicViewPagerViewModel(context, binding);
    binding.setViewModel(viewModel);
    addView(binding.getRoot());
  }
}
