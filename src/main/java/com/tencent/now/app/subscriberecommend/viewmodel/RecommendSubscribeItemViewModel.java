/*
 * Fills one recommendation row from a RecommendSubscribeAnchorListData that holds exactly three
 * anchors, and picks a layout variant from an integer type. The type decides whether the title
 * shows, the side margins of the anchor container and the display mode passed to the three child
 * views. The children get the anchors at index 0, 1 and 2 in that order.
 */
package com.tencent.now.app.subscriberecommend.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.subscriberecommend.data.RecommendAnchorInfo;
import com.tencent.now.app.subscriberecommend.data.RecommendSubscribeAnchorListData;
import com.tencent.nowod.databinding.LayoutRecommendSubscribeItemBinding;

import java.util.List;

public class RecommendSubscribeItemViewModel extends BaseObservable {

    private static final String TAG = RecommendSubscribeItemViewModel.class.getSimpleName();

    private Context context;
    private LayoutRecommendSubscribeItemBinding binding;

    public RecommendSubscribeItemViewModel(Context context, LayoutRecommendSubscribeItemBinding binding) {
        this.context = context;
        this.binding = binding;
    }

    public void bindData(BaseHomepageData data, int type, float scale) {
        if (data instanceof RecommendSubscribeAnchorListData) {
            List<RecommendAnchorInfo> anchors = ((RecommendSubscribeAnchorListData) data).getAnchorList();
            // Any count other than three is logged and ignored, so the views keep whatever they
            // showed before this call.
            if (anchors.size() != 3) {
                LogUtil.e(TAG, "setDataAndNotify wrong Data, anchor_list size != 3, size = " + anchors.size());
                return;
            }

            // Type 19 gives 30dp margins, a visible title and display mode 1; type 20 hides the
            // title and gives 26dp and mode 2.
            int itempadding;
            int showType;
            // 19: normal item with title, 20: small item without title
            if (type == 19) {
                itempadding = DeviceManager.dip2px(context, 30);
                binding.titleContainer.setVisibility(View.VISIBLE);
                binding.recommendTag.setText(((RecommendSubscribeAnchorListData) data).getTitle());
                showType = 1;
            } else if (type == 20) {
                binding.titleContainer.setVisibility(View.GONE);
                itempadding = DeviceManager.dip2px(context, 26);
                showType = 2;
            } else {
                itempadding = 0;
                showType = 1;
            }
            if (itempadding != 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.recommendAnchorsContainer
                        .getLayoutParams();
                // Left and right margins get the same padding while the bottom margin is reset to
                // 0. requestLayout is needed because the params object is changed in place and not
                // set again.
                params.setMargins(itempadding, params.topMargin, itempadding, 0);
                binding.recommendAnchorsContainer.requestLayout();
            }
            binding.leftRecommend.setData(anchors.get(0), showType
                    , scale);
            binding.centerRecommend.setData(anchors.get(1), showType, scale);
            binding.rightRecommend.setData(anchors.get(2), showType, scale);
        }
    }
}
