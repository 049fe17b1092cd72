/*
 * Hosts a ClassifyPagerGiftsView at a fixed 180 dp height in the shared gift item layout. It keeps
 * a caller-owned RadioGroup of page dots in step with page selection. Gift data, selection, lookup
 * and listeners are forwarded to the pager. The dots are rebuilt only when a page is selected or
 * refreshIndicator is called directly, so after setGiftInfoList a changed page count shows only
 * once refreshIndicator runs.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class CustomPageGiftView extends LinearLayout {

    private final float fullHeightDp = 180;
    /**
     * refreshIndicator subtracts 4 from this, giving each dot a 2 dp right margin.
     */
    private final float indicatorSpacingDp = 6;
    //ui
    private RadioGroup radioGroup;
    private ClassifyPagerGiftsView pagerView;

    /**
     * The RadioGroup belongs to the caller; this view only fills it with dot buttons.
     */
    public CustomPageGiftView(Context context, RadioGroup radioGroup) {
        super(context);
        initView(context, radioGroup);
    }

    private void initView(Context context, RadioGroup radioGroup) {
        View v = inflate(getContext(), R.layout.layout_common_page_gift_item,
                CustomPageGiftView.this);
        this.radioGroup = radioGroup;
        pagerView = new ClassifyPagerGiftsView(context);
        // There is no half mode here; the pager always gets the full height.
        int childHeightPx = DeviceManager.dip2px(getContext(), fullHeightDp);
        LayoutParams childParams = new LayoutParams(LayoutParams.MATCH_PARENT, childHeightPx);
        ViewGroup child = (ViewGroup) v.findViewById(R.id.lcpgi_container_ll);
        // Index 0 places the pager ahead of any children the layout declares in the container.
        child.addView(pagerView, 0, childParams);
        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips the update when the dots do not yet cover this page. Otherwise it checks
                // the dot and rebuilds them so the selected one gets the wide layout.
                if (position < CustomPageGiftView.this.radioGroup.getChildCount()) {
                    RadioButton radioBtn =
                            (RadioButton) CustomPageGiftView.this.radioGroup.getChildAt(position);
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

    public void setOnScrollOverListener(ClassifyPagerGiftsView.OnScrollOverListener on) {
        pagerView.setOnScrollOverListener(on);
    }

    public void setGiftInfoList(List<GiftInfo> giftInfos) {
        // Only forwards; the dots keep their old count until refreshIndicator runs.
        pagerView.setGiftList(giftInfos);
    }

    public void resetGifts() {
        pagerView.resetSelection();
    }

    public void selectPage(int position) {
        pagerView.selectGift(position);
    }

    public int findPosition(long id) {
        return pagerView.indexOfGift(id);
    }

    public void setOnItemClickChangeListener(final ClassifyPagerGiftsView.OnItemClickListener on) {
        pagerView.setOnItemClickChangeListener(on);
    }

    public GiftInfo getGiftInfo(int position) {
        return pagerView.getGift(position);
    }

    /**
     * Rebuilds the dots from scratch. With 0 or 1 page the group becomes INVISIBLE and keeps its
     * space. Otherwise each page gets a 5x2 dp dot with a 2 dp right gap, and the current page's
     * dot is checked and widened to 14x2 dp.
     */
    public void refreshIndicator() {
        radioGroup.removeAllViews();
        int pageNum = pagerView.getPageNum();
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
                int index = pagerView.getCurrentItem();
                // Clamps the current item to the last dot, e.g. current item 5 with 4 pages checks
                // dot 3.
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
     * Only calls the pager's selectFirstGift with true; nothing in this view changes.
     */
    public void enableScrollOver(){
        pagerView.selectFirstGift(true);
    }
}
