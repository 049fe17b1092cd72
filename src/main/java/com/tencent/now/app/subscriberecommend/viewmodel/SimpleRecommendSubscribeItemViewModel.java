/*
 * Binds one anchor's avatar, nickname and extra info to a compact item view, and scales the text
 * for two display modes passed in as type 1 or 2.
 */
package com.tencent.now.app.subscriberecommend.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;

import com.tencent.now.app.subscriberecommend.data.RecommendAnchorInfo;
import com.tencent.nowod.databinding.LayoutSimpleRecommendSubscribeItemBinding;

public class SimpleRecommendSubscribeItemViewModel extends BaseObservable {

    private Context context;
    private LayoutSimpleRecommendSubscribeItemBinding binding;

    public SimpleRecommendSubscribeItemViewModel(Context context, LayoutSimpleRecommendSubscribeItemBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    public void bindData(RecommendAnchorInfo anchorInfo, int type, float scaleRate) {
        // 当scaleRate 为 0 时，表示组件采用的是原始大小
        if (0f != scaleRate) {
            binding.avatar.setScaleRate(scaleRate);
            if (type == 2) {
                binding.nickName.setTextSize(Math.max(8, (int) (12 * scaleRate)));
                binding.extraInfo.setTextSize(Math.max(8, (int) (14 * scaleRate)));
            } else if (type == 1) {
                binding.nickName.setTextSize(Math.max(10, (int) (12 * scaleRate)));
                binding.extraInfo.setTextSize(Math.max(12, (int) (14 * scaleRate)));
            }
        }
        // Only modes 1 and 2 set the avatar image. For any other type the avatar keeps its
        // previous image while the listener and texts are still updated.
        switch (type) {
            case 1:
                binding.avatar.setData(anchorInfo.getAvatar());
                break;
            case 2:
                binding.avatar.setData(anchorInfo.getAvatar(), 50, 15);
                break;
        }
        binding.avatar.setAvatarSelectedListener(anchorInfo);
        binding.nickName.setText(anchorInfo.getNickName());
        binding.extraInfo.setText(anchorInfo.getExtraInfo());
    }
}
