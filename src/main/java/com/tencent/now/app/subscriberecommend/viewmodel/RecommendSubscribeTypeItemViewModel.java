/*
 * Wraps the binding of a recommendation section header so callers can set the tag text shown in
 * it.
 */
package com.tencent.now.app.subscriberecommend.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;

import com.tencent.nowod.databinding.LayoutRecommendSubscribeTypeItemBinding;

public class RecommendSubscribeTypeItemViewModel extends BaseObservable {

    private Context context;
    private LayoutRecommendSubscribeTypeItemBinding binding;

    public RecommendSubscribeTypeItemViewModel(Context context,
            LayoutRecommendSubscribeTypeItemBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    /**
     * Writes the given text straight into the header's tag view.
     */
    public void setText(String text) {
        binding.recommendTag.setText(text);
    }
}
