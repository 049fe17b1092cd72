/*
 * Drives a VideoEffectsPlayer from pager scrolling and fades certain effect pages after they are
 * selected. While scrolling, the page at position is the left one and the next data index is the
 * right one, and positionOffset is passed as how far the right effect has come in. On selection it
 * also records the selected data through the base class.
 */
package com.tencent.now.edittools.filter.builtin.videoeffects;

import android.view.animation.AlphaAnimation;

import com.tencent.now.edittools.filter.pager.FilterData;
import com.tencent.now.edittools.filter.pager.FilterPageItem;
import com.tencent.now.edittools.filter.pager.FilterPagerAdapter;
import com.tencent.now.edittools.filter.pager.PageChangeListener;

public class VideoEffectsFilterPageChangeListener extends PageChangeListener {
    private final VideoEffectsPlayer player;

    public VideoEffectsFilterPageChangeListener(FilterPagerAdapter adapter,
                                                VideoEffectsPlayer player) {
        super(adapter);
        this.player = player;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 计算需要显示的左边滤镜的pager index
        final int leftPagerIndex = position % adapter.getDataCount();
        final FilterData left = adapter.getData(leftPagerIndex);

        if (left instanceof VideoEffectsFilterData) {
            int leftEffectType = ((VideoEffectsFilterData) left).effectType;
            player.setLeftEffect(leftEffectType);
        } else {
            player.setLeftEffect(0);
        }

        // Wraps past the last filter: with three filters, left index 2 gives right index 0.
        final FilterData right = adapter.getData((leftPagerIndex + 1) % adapter.getDataCount());
        if (right instanceof VideoEffectsFilterData) {
            final int rightEffectType = ((VideoEffectsFilterData) right).effectType;
            player.setRightEffect(rightEffectType, positionOffset);
        } else {
            // Data that is not a video effect gives effect 0 and a split of 0.
            player.setRightEffect(0, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        FilterData data = adapter.getData(position);
        if (data instanceof VideoEffectsFilterData) {
            int effectType = ((VideoEffectsFilterData) data).effectType;
            // Only effect types 1, 2 and 3 get the fade.
            if (effectType == 2 || effectType == 1 || effectType == 3) {
                FilterPageItem pageItem = adapter.getActiveItem(position);
                if (pageItem != null) {
                    // Waits 1000 ms, then fades the page from opaque to transparent over 200 ms,
                    // and fillAfter keeps it transparent afterwards.
                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setStartOffset(1000);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    pageItem.itemView.startAnimation(animation);
                }
            }
        }

        // Neighbouring pages lose any finished fade, so they appear opaque again when swiped back
        // into view.
        FilterPageItem leftActiveItem = adapter.getActiveItem(position - 1);
        FilterPageItem rightActiveItem = adapter.getActiveItem(position + 1);
        if (leftActiveItem != null) {
            leftActiveItem.itemView.clearAnimation();
        }
        if (rightActiveItem != null) {
            rightActiveItem.itemView.clearAnimation();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
