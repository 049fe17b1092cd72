/*
 * Shows one recorded-broadcast card by inflating a data-binding layout and handing all data
 * binding to RecordCardViewModel. After the first layout with a non-zero content width, a one-shot
 * listener caps the nickname width when space is short.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryRecordData;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.RecordCardViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutRecordCardBinding;

/**
 * 精彩录播单列
 */

public class RecordCardView extends BaseHomepageListItem {
  private Context context;
  private LayoutRecordCardBinding binding;
  private RecordCardViewModel viewModel;

  public RecordCardView(Context context) {
    super(context);
    this.context = context;
    initView(context);
  }

  @Override
  public void setParams(BaseHomepageData data) {
    // The cast requires DiscoveryRecordData; any other subclass throws ClassCastException.
    viewModel.bind((DiscoveryRecordData) data);
  }

  private void initView(Context context) {
    binding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_record_card,
            this, false);
    viewModel = new RecordCardViewModel(context, binding);
    binding.setViewModel(viewModel);
    addView(binding.getRoot());
    //剩余宽度不足时，限制主播名字的最大宽度
    binding.contentZone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        int labeWidth = binding.textContentZone.getWidth();
        int viewWidth = binding.contentZone.getWidth();
        if (viewWidth != 0) {
          if ((labeWidth - viewWidth) < DeviceManager.dip2px(context, 65 + 65)) {
            binding.nickname.setMaxWidth(DeviceManager.dip2px(context, 70));
          }
          getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
      }
    });
  }
}
