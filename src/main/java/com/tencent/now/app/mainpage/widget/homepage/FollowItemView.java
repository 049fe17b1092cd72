/*
 * List item for followed content. It inflates a data-bound layout, binds it to a
 * FollowItemViewModel, forwards each setParams call to the view model's bind, and calls release
 * when detached from the window.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FollowItemData;
import com.tencent.now.app.mainpage.widget.homepage.viewmodel.FollowItemViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutFollowItemBinding;

public class FollowItemView extends BaseHomepageListItem {

    FollowItemViewModel viewModel;

    public FollowItemView(Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(Context context){
        LayoutFollowItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_follow_item, this, false);
        viewModel = new FollowItemViewModel(context, binding);
        binding.setModel(viewModel);
        this.addView(binding.getRoot());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calls release after the framework's own detach handling.
        viewModel.release();
    }

    @Override
    public void setParams(BaseHomepageData data) {
        // The cast throws ClassCastException for non-null data that is not FollowItemData.
        viewModel.bind((FollowItemData)data);
    }
}
