/*
 * Wraps a paged gift grid in an inflated container and keeps a caller-supplied RadioGroup of page
 * dots in step with it. initView inflates the layout and creates the pager. It sizes the pager to
 * 180 dp, or 90 dp in half mode, and hooks two callbacks that both rebuild the dots through
 * refreshIndicator: one for a change in page count and one for page selection. Most public methods
 * forward straight to the pager, so they rely on initView having run; only a few check the pager
 * for null. setGiftInfoList also records the list size and sets the pager's offscreen limit to its
 * page count.
 */
package com.tencent.now.app.videoroom.widget;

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
import com.tencent.now.app.videoroom.entity.GiftStateConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class CommonPageGiftView extends LinearLayout {

    /**
     * Pager height in dp outside half mode; initView converts it to pixels.
     */
    private final float fullHeightDp = 180;
    /**
     * Pager height in dp in half mode, half the full height.
     */
    private final float halfHeightDp = 90;
    /**
     * Base for the gap between dots; refreshIndicator subtracts 4, so each dot's right margin is 2
     * dp.
     */
    private final float indicatorSpacingDp = 6;
    //ui
    private RadioGroup radioGroup;
    /**
     * The paged gift grid that every forwarding method uses; created once in initView.
     */
    private PageGiftView pageGiftView;

    private String logTag = "CommonPageGiftView|GiftAnimation";

    /**
     * The RadioGroup belongs to the caller; this view only removes and adds dot buttons in it.
     */
    public CommonPageGiftView(Activity activity, View mHeader, RoomContext roomContext,
            RadioGroup radioGroup, boolean isHalfMode) {
        super(activity);
        initView(activity, mHeader, roomContext, radioGroup, isHalfMode);
    }

    private void initView(Activity activity, View mHeader, RoomContext roomContext,
            RadioGroup radioGroup, boolean isHalfMode) {
        // Inflates the shared gift item layout with this view as the parent, so its children
        // attach here; v is the returned view, used to find the pager container.
        View v = inflate(getContext(), R.layout.layout_common_page_gift_item,
                CommonPageGiftView.this);

        // Stored before the listeners are attached, because both page callbacks read it.
        this.radioGroup = radioGroup;

        pageGiftView = new PageGiftView(activity, mHeader, roomContext, isHalfMode);

        // Rebuilds the dots whenever the pager reports that its number of pages changed.
        pageGiftView.setOnPageChangeListener(new onPageNumChange() {
            @Override
            public void onPageNumChanged() {
                refreshIndicator();
            }
        });

        int fullHeightPx = DeviceManager.dip2px(getContext(), fullHeightDp);
        // Starts at the full height and is replaced only when half mode is on.
        int childHeightPx = fullHeightPx;
        if (isHalfMode) {
            childHeightPx = DeviceManager.dip2px(getContext(), halfHeightDp);
        }
        LayoutParams childParams = new LayoutParams(LayoutParams.MATCH_PARENT, childHeightPx);
        ViewGroup child = (ViewGroup) v.findViewById(R.id.lcpgi_container_ll);
        // Index 0 places the pager ahead of any children the layout already declares in the
        // container.
        child.addView(pageGiftView, 0, childParams);

        pageGiftView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips the update when the dots do not yet cover this page. Otherwise it checks
                // the dot and then rebuilds all dots, so that the selected one gets the wide
                // layout.
                if (position < CommonPageGiftView.this.radioGroup.getChildCount()) {
                    RadioButton radioBtn =
                            (RadioButton) CommonPageGiftView.this.radioGroup.getChildAt(position);
                    radioBtn.setChecked(true);
                    refreshIndicator();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * This setter and the next one check for null; the later forwarders do not.
     */
    public void setGiftStateConfig(GiftStateConfig giftStateConfig) {
        if (pageGiftView != null) {
            pageGiftView.setGiftStateConfig(giftStateConfig);
        }
    }

    public void setIsSelectedMode(boolean isSelectedMode) {
        if (pageGiftView != null) {
            pageGiftView.setIsSelectedMode(isSelectedMode);
        }
    }

    public void setOnClickCombGiftListener(OnClickCombGiftListener on) {
        pageGiftView.setOnClickCombGiftListener(on);
    }

    public void setOnScrollOverListener(OnScrollOverListener on) {
        pageGiftView.setOnScrollOverListener(on);
    }

    /**
     * Stops the gift animation only by clearing the pager's selection.
     */
    public void stopGiftAnimation() {
        pageGiftView.resetSelection();
    }

    /**
     * Size of the last non-null list passed to setGiftInfoList; a null list leaves the previous
     * value.
     */
    int dataSize = 0;

    public int getDataSize() {
        return dataSize;
    }

    public void setGiftInfoList(List<GiftInfo> giftInfos) {

        // The pager receives the list even when it is null; only the size bookkeeping is skipped.
        pageGiftView.fillData(giftInfos);

        if (giftInfos != null) {
            dataSize = giftInfos.size();
        }

        // A limit equal to the page count keeps every page alive, e.g. 3 pages give a limit of 3,
        // which keeps pages on both sides of any current page.
        pageGiftView.setOffscreenPageLimit(pageGiftView.getPageNum());
    }


    public List<GiftInfo> getGiftInfoList() {
        return pageGiftView != null ? pageGiftView.getGiftInfoList() : null;
    }

    public void resetPages() {
        if(pageGiftView!=null) {
            pageGiftView.notifyDataChanged();
        }
    }

    public void releaseResources() {
        pageGiftView.destroy();
    }

    public void selectPage(int position) {
        pageGiftView.selectPosition2(position);
    }

    public int findPosition(long id) {
        return pageGiftView.indexOfGift(id);
    }

    public long getTimeSeq() {
        return pageGiftView.getTimeSeq();
    }

    public int getGiftCount() {
        return pageGiftView.getGiftCount();
    }

    public int getSendCount() {
        return pageGiftView.getSendCount();
    }

    /**
     * Rebuilds the dots from scratch on every call. With 0 or 1 page the group becomes INVISIBLE
     * and still takes its space. Otherwise each page gets a 5x2 dp dot with a 2 dp right margin,
     * and the current page's dot is checked and widened to 14x2 dp.
     */
    public void refreshIndicator() {
        radioGroup.removeAllViews();
        int pageNum = pageGiftView.getPageNum();
        // Logs the page count at error level on every refresh.
        LogUtil.e(logTag, "pageNum  =" + pageNum);
        if (pageNum <= 1) {
            radioGroup.setVisibility(View.INVISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            List<RadioButton> btns = new ArrayList<>();
            for (int i = 0; i < pageNum; i++) {
                RadioButton btn = new RadioButton(getContext());
                btn.setButtonDrawable(null);
                btn.setBackgroundResource(R.drawable.selector_gift_indicator_bg);
                btns.add(btn);
                int space = DeviceManager.dip2px(getContext(), indicatorSpacingDp - 4);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        DeviceManager.dip2px(getContext(), 5),
                        DeviceManager.dip2px(getContext(), 2));
                params.setMargins(0, 0, space, 0);
                radioGroup.addView(btn, params);
            }
            if (btns.size() > 0) {
                int index = pageGiftView.getCurrentItem();
                // Clamps the current item to the last dot, e.g. current item 4 with 3 pages checks
                // dot 2.
                index = index < btns.size() ? index : btns.size() - 1;
                btns.get(index).setChecked(true);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        DeviceManager.dip2px(getContext(), 14),
                        DeviceManager.dip2px(getContext(), 2));
                params.setMargins(0, 0, DeviceManager.dip2px(getContext(), indicatorSpacingDp - 4),
                        0);
                btns.get(index).setLayoutParams(params);
            }
        }
    }

    /**
     * Callback passed to handleSendingContinue.
     */
    public interface OnSendingContinueListener {

        public void onSendingContinue();
    }

    /**
     * 连击事件
     */
    public interface OnClickCombGiftListener {

        boolean onTouchAt(PointF point);

        /**
         * 发送礼物
         */
        boolean onGiftSend(GiftInfo gift, PointF pf, int count, long fansUin,
                boolean fromGiftAnimation);

        /**
         * 停止连击
         */
        boolean handleSendingContinue(OnSendingContinueListener listener);

        void onCountChanged(int count);

        void onSendGift(int originGiftCount, long originGiftId, long userUin,
                boolean fromGiftAnimation);

        void onClose();

        void onItemClick(AdapterView<?> parent, View view, int position, long id, GiftInfo giftInfo);
    }

    /**
     * False when there is no pager or it is on page 0.
     */
    public boolean isNotFirstPage() {
        return pageGiftView != null && pageGiftView.getCurrentItem() != 0;
    }

    public interface onPageNumChange {

        void onPageNumChanged();
    }

    public interface OnScrollOverListener {

        void onScrollOver(boolean scrollOver);
    }
}
