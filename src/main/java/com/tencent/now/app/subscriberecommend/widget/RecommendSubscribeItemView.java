/*
 * A homepage list item that inflates the three-anchor recommendation layout, adds it as a child
 * and forwards bound data to RecommendSubscribeItemViewModel together with the stored view type
 * and a scale.
 */
package com.tencent.now.app.subscriberecommend.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.subscriberecommend.data.RecommendSubscribeAnchorListData;
import com.tencent.now.app.subscriberecommend.viewmodel.RecommendSubscribeItemViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutRecommendSubscribeItemBinding;

public class RecommendSubscribeItemView extends BaseHomepageListItem {

    // 19: normal item with title
    private int viewType = 19;
    private float scale = 1f;

    private RecommendSubscribeItemViewModel viewModel;
    private LayoutRecommendSubscribeItemBinding binding;

    public RecommendSubscribeItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The attribute set is ignored; both XML constructors build the view exactly like the
     * one-argument constructor.
     */
    public RecommendSubscribeItemView(Context context, AttributeSet attrs) {
        this(context);
    }

    public RecommendSubscribeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context);
    }

    /**
     * The type is read only when setParams binds data, so it must be set before that call to take
     * effect; until then it stays 19.
     */
    public void setViewType(int viewType){
        this.viewType = viewType;
    }

    public void init(Context context) {
        binding = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.layout_recommend_subscribe_item, this, false);
        viewModel = new RecommendSubscribeItemViewModel(context, binding);

        binding.setViewModel(viewModel);
        addView(binding.getRoot());
    }

    public void setParams(BaseHomepageData data, float scale) {
        this.scale = scale;
        // Data of any other class is ignored and leaves the view as it was.
        if (data instanceof RecommendSubscribeAnchorListData) {
            viewModel.bindData(data, viewType,scale);
        }
    }

    @Override
    public void setParams(BaseHomepageData data) {
        // The inherited entry point binds at a scale of 1, which keeps the base text sizes of 12
        // and 14 in the child views.
        setParams(data, 1f);
    }
}
