/*
 * Wraps an InnerPageGiftView pager in this linear layout and keeps a caller-supplied RadioGroup of
 * page indicators in step with it. The constructor inflates the layout, inserts the pager with a
 * fixed height, and registers two listeners: a page-count listener that rebuilds the indicators,
 * and a page-selection listener that checks the matching indicator and then rebuilds them. Gift
 * data, listeners and the time sequence and gift and send counts are passed straight through to
 * the inner pager. dataSize keeps the size of the last non-null list handed to setGiftList.
 */
package com.tencent.now.app.common_gift.gift.widget;

import android.app.Activity;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.listview.AdapterView;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横滑礼物
 * <p/>
 * 处理布局和刷新
 */
public class GiftOuterPageGiftView extends LinearLayout {

    private String logTag = "CommonPageGiftView|GiftAnimation";
    private InnerPageGiftView pageView;
    private RadioGroup indicatorGroup;
    /**
     * Converted from dp to pixels in initView and used as the pager's height.
     */
    private final float pageHeightDp = 180;

    /**
     * Left unchanged when setGiftList gets null, so it can still hold the size of an earlier list.
     */
    int dataSize = 0;

    public GiftOuterPageGiftView(Activity activity, View parent, RoomContext roomContext,
                                 RadioGroup indicatorGroup) {
        super(activity);
        // Every public setter and getter below dereferences pageView, so it must be created here
        // before any of them is called.
        initView(activity, parent, roomContext, indicatorGroup);
    }

    private void initView(Activity activity, View parent, RoomContext roomContext,
                          RadioGroup indicatorGroup) {
        ViewGroup rootLayout = (ViewGroup)
                inflate(getContext(), R.layout.layout_common_page_gift_item,
                this);
        this.indicatorGroup = indicatorGroup;
        pageView = new InnerPageGiftView(activity, parent, roomContext);
        // Fires when the inner pager reports that its page count changed, so the indicator row
        // always matches the current number of pages.
        pageView.setOnPageChangeListener(new onPageNumChange() {
            @Override
            public void onPageNumChanged() {
                updateIndicators();
            }
        });

        // The second argument to LayoutParams is the height, so the pager is 180dp tall and as
        // wide as its parent.
        int pageWidth = DeviceManager.dip2px(getContext(), pageHeightDp);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageWidth);
        ViewGroup linearLayout = (ViewGroup) rootLayout.findViewById(R.id.lcpgi_container_ll);
        // Index 0 places the pager before any children the inflated container already has.
        linearLayout.addView(pageView, 0, layoutParams);
        //　监听跳转到第几页
        pageView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 设置选中
                if (position < GiftOuterPageGiftView.this.indicatorGroup.getChildCount()) {
                    RadioButton radioButton = (RadioButton) GiftOuterPageGiftView.this.indicatorGroup
                            .getChildAt(position);
                    radioButton.setChecked(true);
                    // The rebuild replaces every button, including the one just checked; the new
                    // set is checked and widened from pageView.getCurrentItem().
                    updateIndicators();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    public void setOnClickCombGiftListener(OnClickCombGiftListener listener) {
        pageView.setOnClickCombGiftListener(listener);
    }


    /**
     * 设置滑动越界监听
     *
     * @param onScrollOverListener
     */
    public void setOnScrollOverListener(OnScrollOverListener onScrollOverListener) {
        pageView.setOnScrollOverListener(onScrollOverListener);
    }

    public int getDataSize() {
        return dataSize;
    }


    public void setGiftList(List<GiftInfo> list) {
        // Called even for null; only the dataSize update below is skipped in that case.
        pageView.fillData(list);
        if (list != null) {
            dataSize = list.size();
        }
        // 使viewpager的offscreenPageLimit等于页数
        pageView.setOffscreenPageLimit(pageView.getPageNum());
    }

    public void clearGifts() {
        // Only the inner pager is released; dataSize and the indicators keep their current state.
        pageView.release();

    }


    public long getTimeSeq() {
        return pageView.getTimeSeq();
    }

    public int getGiftCount() {
        return pageView.getGiftCount();
    }

    public int getSendCount() {
        return pageView.getSendCount();
    }

    public void updateIndicators() {
        // The indicator row is rebuilt from scratch on each call rather than updated in place.
        indicatorGroup.removeAllViews();
        int pageNum = pageView.getPageNum();
        LogUtil.e(logTag, "pageNum  =" + pageNum);
        // With zero or one page the group is hidden but still takes its space in the layout,
        // because INVISIBLE is used rather than GONE.
        if (pageNum <= 1) {
            indicatorGroup.setVisibility(View.INVISIBLE);
        } else {
            indicatorGroup.setVisibility(View.VISIBLE);
            List<RadioButton> tagList = new ArrayList<RadioButton>();
            for (int i = 0; i < pageNum; i++) {
                RadioButton radioButton = new RadioButton(getContext());
                // Removing the radio drawable leaves only the selector background as the visible
                // indicator.
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.common_selector_gift_indicator_bg);
                tagList.add(radioButton);

                int mragin = DeviceManager.dip2px(getContext(), 2);
                // Each unselected indicator is a 5dp by 2dp bar with a 2dp right margin.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DeviceManager.dip2px(getContext(), 5),
                        DeviceManager.dip2px(getContext(), 2));
                layoutParams.setMargins(0, 0, mragin, 0);
                indicatorGroup.addView(radioButton, layoutParams);
            }
            if (tagList.size() > 0) {
                int currentItem = pageView.getCurrentItem();
                // Clamps the pager position to the last indicator; for example, with 3 pages and
                // currentItem 4, index 2 is checked.
                if (currentItem >= tagList.size()) {
                    currentItem = tagList.size() - 1;
                }
                tagList.get(currentItem).setChecked(true);
                // The selected indicator is widened to 14dp, with the same 2dp height and 2dp
                // right margin as the others.
                RadioGroup.LayoutParams currentParams = new RadioGroup.LayoutParams(
                        DeviceManager.dip2px(getContext(), 14),
                        DeviceManager.dip2px(getContext(), 2));
                currentParams.setMargins(0, 0, DeviceManager.dip2px(getContext(), 2), 0);
                tagList.get(currentItem).setLayoutParams(currentParams);
            }
        }
    }

    /**
     * Implemented by the host and handed to the inner pager through setOnClickCombGiftListener; it
     * reports taps, touches, combo sends and per-gift sends.
     */
    public interface OnClickCombGiftListener {

        /**
         * 礼物点击回调
         *
         * @param position
         */
        public void onPageClick(int position);

        /**
         * 礼物连击回调
         *
         * @param count          连击个数
         * @param mLastSendTime  上次送礼时的时间戳
         * @param lastClickXaxis 上次点中礼物的X轴坐标
         * @param isBigGift      送的是否是北极星大礼物
         */
        public void onCombGiftSend(int count, long mLastSendTime, long lastClickXaxis, boolean isBigGift);

        /**
         * 送礼接口
         *
         * @param giftInfo
         * @param localEndPosition
         * @param combo_times
         * @param combo_id
         * @param sendTimeSeq
         * @param isFirstSended
         */
        public boolean onGiftSendAt(final GiftInfo giftInfo, final PointF localEndPosition,
                                    final int combo_times, final long combo_id, final long sendTimeSeq, boolean isFirstSended);

        /**
         * 触摸回调
         *
         * @param localEndPosition 触摸点
         */
        public boolean onTouch(PointF localEndPosition);

        /**
         * 点击回调
         */
        public void onClick();

        /**
         * 点击礼物
         */
        public void onGiftItemClick(AdapterView<?> paren, View view, int positoin, long id,
                                    GiftInfo giftInfo);

    }

    /**
     * Passed to the inner pager; the flag gives the direction of a swipe past the first or last
     * page.
     */
    public interface OnScrollOverListener {
        public void onScrollOver(boolean fromLeftToRight);
    }

    /**
     * Implemented in initView, where each call rebuilds the indicator row.
     */
    public interface onPageNumChange {
        public void onPageNumChanged();
    }

    public void refreshPages() {
        // Delegates to the inner pager's resetSelection.
        pageView.resetSelection();
    }

}
