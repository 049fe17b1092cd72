/*
 * Shows a banner section of the homepage list. The constructor inflates a data-bound layout and
 * hands its binding to a view model. Each setParams call then passes the banner data on to that
 * view model.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryBannerData;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.DiscoveryBannerViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutDiscoverBannerBinding;

public class DiscoveryBannerView extends BaseHomepageListItem{
    private DiscoveryBannerViewModel viewModel;

    public DiscoveryBannerView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setParams(BaseHomepageData data) {
        // data must be a DiscoveryBannerData; any other non-null type makes the cast throw
        // ClassCastException.
        viewModel.setBannerData((DiscoveryBannerData) data);
    }

    private void initView(Context context){
        LayoutDiscoverBannerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_discover_banner,this, false);
        this.addView(binding.getRoot());
        viewModel = new DiscoveryBannerViewModel(context, binding);
    }
}
