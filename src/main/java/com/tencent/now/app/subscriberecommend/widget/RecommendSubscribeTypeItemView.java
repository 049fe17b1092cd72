/*
 * A homepage list item that shows only the title of a RecommendSubscribeAnchorListData as a
 * section header. It inflates its layout once at construction and updates the header text through
 * the view model.
 */
package com.tencent.now.app.subscriberecommend.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.subscriberecommend.data.RecommendSubscribeAnchorListData;
import com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeTypeItemViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutRecommendSubscribeTypeItemBinding;

public class RecommendSubscribeTypeItemView extends BaseHomepageListItem {

    RecommendSubscribeTypeItemViewModel viewModel;

    public RecommendSubscribeTypeItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutRecommendSubscribeTypeItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.layout_recommend_subscribe_type_item, this, false);
        viewModel = new RecommendSubscribeTypeItemViewModel(context, binding);
        binding.setViewModel(viewModel);
        addView(binding.getRoot());
    }

    @Override
    public void setParams(BaseHomepageData data) {
        // Other data classes are ignored, so the previous title stays on screen.
        if (data instanceof RecommendSubscribeAnchorListData) {
            viewModel.setText(((RecommendSubscribeAnchorListData) data).getTitle());
        }
    }
}
