/*
 * Builds a banner item as a data-bound layout. The view model is created with the binding and
 * exposed through getViewModel, so the code that owns this view fills it with data. Each
 * constructor runs the same setup.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.now.app.mainpage.widget.homepage.viewmodel.DiscoveryBannerViewItemModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutDiscoverBannerItemBinding;

public class DiscoveryBannerItemView extends LinearLayout {
    /**
     * Set once in initView by every constructor, so it is non-null once construction finishes.
     */
    DiscoveryBannerViewItemModel viewModel;

    public DiscoveryBannerViewItemModel getViewModel() {
        return viewModel;
    }

    public DiscoveryBannerItemView(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryBannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiscoveryBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflated with attachToRoot false and added explicitly below. The binding gets this view
        // model, so layout expressions read their values from it.
        LayoutDiscoverBannerItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.layout_discover_banner_item, this, false);
        viewModel = new DiscoveryBannerViewItemModel(context, binding);
        binding.setModel(viewModel);
        this.addView(binding.getRoot());
    }

}
