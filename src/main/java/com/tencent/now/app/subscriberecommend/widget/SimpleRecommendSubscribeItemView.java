/*
 * A RelativeLayout that shows one recommended anchor by inflating the compact item layout. For the
 * display mode it adjusts the top margins of the nickname and extra info views, then hands the
 * anchor, mode and scale to SimpleRecommendSubscribeItemViewModel, which sets the avatar, the
 * texts and the text sizes.
 */
package com.tencent.now.app.subscriberecommend.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.subscriberecommend.data.RecommendAnchorInfo;
import com.tencent.now.app.subscriberecommend.viewmodel.SimpleRecommendSubscribeItemViewModel;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutSimpleRecommendSubscribeItemBinding;

public class SimpleRecommendSubscribeItemView extends RelativeLayout {

    private LayoutSimpleRecommendSubscribeItemBinding binding;
    private SimpleRecommendSubscribeItemViewModel viewModel;
    /**
     * Stored in init so setData can convert dp to pixels.
     */
    private Context context;

    public SimpleRecommendSubscribeItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Unlike the one-argument form, this path passes attrs and style on to RelativeLayout before
     * init runs.
     */
    public SimpleRecommendSubscribeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRecommendSubscribeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        binding = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.layout_simple_recommend_subscribe_item, this, false);
        viewModel = new SimpleRecommendSubscribeItemViewModel(context, binding);
        binding.setViewModel(viewModel);
        addView(binding.getRoot());
    }

    public void setData(RecommendAnchorInfo anchorInfo, int type, float scaleRate) {
        int margin = 0;
        // Mode 1 gets a 4dp top margin; mode 2 and unknown modes keep a margin of 0, which skips
        // the block below.
        switch (type) {
            case 2:
                margin = 0;
                break;
            case 1:
                margin = DeviceManager.dip2px(context, 4);
                break;
        }
        // Skipping when the margin is 0 leaves the layout's own margins in place instead of
        // zeroing them.
        if (margin != 0) {
            ViewGroup.MarginLayoutParams extraInfoLayoutParams = (MarginLayoutParams) binding.extraInfo
                    .getLayoutParams();
            // setMargins also resets the left, right and bottom margins to 0. setLayoutParams is
            // called so the view lays itself out again.
            extraInfoLayoutParams.setMargins(0, margin, 0, 0);
            binding.extraInfo.setLayoutParams(extraInfoLayoutParams);
            ViewGroup.MarginLayoutParams nickNameLayoutParams = (MarginLayoutParams) binding.nickName
                    .getLayoutParams();
            nickNameLayoutParams.setMargins(0, margin, 0, 0);
            binding.nickName.setLayoutParams(nickNameLayoutParams);
        }
        viewModel.bindData(anchorInfo, type, scaleRate);
    }
}
