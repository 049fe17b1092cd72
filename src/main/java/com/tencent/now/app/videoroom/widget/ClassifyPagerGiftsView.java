/*
 * A ViewPager that shows a gift list as pages of eight slots. Each page is built once into
 * pageViews, and the inner adapter hands those views back to the pager. Clicking a slot moves the
 * selection flag from the previously selected view to the clicked one and may notify the item
 * listener. selectGift turns a list position into a page and slot, switches page, and then clicks
 * that slot, either at once or when the scroll state returns to idle; scrollToGift, moveToShowView
 * and the page-change listener share pendingPage, pendingItem and pendingMoveToShow for this.
 * Drags past the first or last page are reported to the scroll-over listener, and setGiftList must
 * run before the selection methods can find anything.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassifyPagerGiftsView extends ViewPager {
    /**
     * Absolute list index of the selected slot (page * 8 + slot), or -1 when nothing is selected;
     * onClickListener sets it and resetSelection clears it.
     */
    protected int selectedIndex = -1;
    ViewUtils.TouchMoveHelper touchMoveHelper = new ViewUtils.TouchMoveHelper();
    private final int noIndex = -1;
    private int lastIndex = -1;
    /**
     * Page shown when a slot was last clicked; it is only read for logging.
     */
    private int previousPage = -1;
    /**
     * Last position accepted by selectGift. MIN_VALUE means none, so the duplicate check in
     * selectGift lets any valid position through.
     */
    private int selectedGiftPosition = Integer.MIN_VALUE;
    private Context context;
    /**
     * One inflated view per page, where the list index equals the page number; the adapter,
     * selectGift and selectFirstGift all read pages from here.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private GiftPagerAdapter pagerAdapter = new GiftPagerAdapter();
    /**
     * True while the pager's scroll state is not idle; it is updated only in
     * onPageScrollStateChanged.
     */
    private boolean scrolling = false;
    private DisplayImageOptions displayOptions = null;
    /**
     * Container whose selection flag is currently shown; null until the first click.
     */
    private View currentSelectedView;
    private OnScrollOverListener scrollOverListener;
    private OnItemClickListener itemClickListener;
    private List<GiftInfo> giftList;
    private int pageCount;
    /**
     * Shared click handler for every slot container. The index comes from the VIEW_TAG_INDEX tag
     * set in buildPageView, and a click on the slot that is already selected changes nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            previousPage = getCurrentItem();
            int index = (Integer) v.getTag(R.id.VIEW_TAG_INDEX);

            if (selectedIndex != index) {
                // This local copy shadows the field of the same name and holds the selection being
                // replaced.
                int lastIndex = selectedIndex;
                selectedIndex = index;

                // The old flag is hidden before the new one is shown. setFlagVisible ignores null,
                // so the first click works with no previous view.
                setFlagVisible(currentSelectedView, false);
                setFlagVisible(v, true);

                currentSelectedView = v;
                
                // The listener is told only when a previous selection existed, so the first
                // selection after construction or resetSelection is silent, including one made by
                // selectFirstGift.
                if (lastIndex != -1) {
                    itemClickListener.onItemClick(v, index);
                }
            }
        }
    };

    public ClassifyPagerGiftsView(Context context) {
        super(context);
        init(context);
    }

    public ClassifyPagerGiftsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnScrollOverListener(OnScrollOverListener listener) {
        this.scrollOverListener = listener;
    }

    public void setOnItemClickChangeListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 初始化
     *
     * @param context
     */

    public void init(Context context) {
        this.context = context;
        lastIndex = noIndex;
        // The adapter is attached before the page listener, so the listener never sees pages from
        // an earlier adapter.
        setAdapter(pagerAdapter);
        addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Finds the flag by the VIEW_FLAG_BG_TAG tag that buildPageView puts on each slot's
     * selectedFlag. It switches between VISIBLE and INVISIBLE, so the flag keeps its layout space
     * either way.
     */
    private void setFlagVisible(View view, boolean visible) {
        if (view != null) {
            View flagBg = view.findViewWithTag(R.id.VIEW_FLAG_BG_TAG);

            if (flagBg != null) {
                flagBg.setVisibility(visible ? VISIBLE : INVISIBLE);
            }
        }
    }

    /**
     * 重置选择
     */

    public void resetSelection() {
        // Clearing both indexes lets the next selectGift for any position pass its duplicate
        // check, and makes the next click count as a first selection.
        selectedIndex = -1;
        selectedGiftPosition = Integer.MIN_VALUE;
        setCurrentItem(0);
    }

    /**
     * 回到第一页
     */

    public void setSelectItem(int position) {
        setCurrentItem(0);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // The pager still handles the drag itself, but its result is ignored; this method returns
        // false only when the pager has no children and true otherwise.
        super.onTouchEvent(ev);

        boolean result = true;

        if (getChildCount() == 0) {
            return false;
        } else {
            // The direction flags read below are updated by touchMoveHelper from this event.
            touchMoveHelper.onTouchMove(ev);

            // A rightward drag on page 0 reports onScrollOver(true). The callback is posted to the
            // UI thread and checks again when it runs, so it is skipped if the pager is scrolling
            // by then.
            if (touchMoveHelper.isMoveRight && getCurrentItem() == 0) {
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollOverListener != null && !scrolling) {
                            scrollOverListener.onScrollOver(true);
                        }
                        
                    }
                });
            } else if (touchMoveHelper.isMoveLeft && getCurrentItem() == (getPageNum() - 1)) {
                // In the last-page case the check uses the right edge of the last child against
                // width * pageCount; for example, a width of 1080 with 3 pages gives a limit of
                // 3240. The report is made only while the pager is scrolling.
                final View v = getChildAt(getChildCount() - 1);
                LogUtil.e("ClassifyPagerGiftsView|GiftAnimation", " v.R=" + v.getRight() + " wid=" + (getWidth() * pageCount) + " isScroll" + scrolling);
                if (v.getRight() <= (getWidth() * pageCount) && scrolling) {
                    ThreadCenter.postUITask(new Runnable() {
                        @Override
                        public void run() {
                            // scrolling is checked again when the posted task runs, because the
                            // pager may have settled in the meantime.
                            if (scrollOverListener != null && scrolling) {
                                scrollOverListener.onScrollOver(false);
                            }

                        }
                    });

                }
            }
        }
        return result;
    }

    public DisplayImageOptions getGiftDisplayImageOptions() {
        // Built lazily once and shared by every gift icon; the default gift drawable covers the
        // loading, empty-URI and failure states.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gift_default)
                    .showImageForEmptyUri(R.drawable.gift_default)
                    .showImageOnFail(R.drawable.gift_default)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .delayBeforeLoading(1)
                    .build();
        }
        return displayOptions;
    }

    public void setGiftList(List<GiftInfo> infos) {
        if (infos != null) {
            this.giftList = infos;
            // The page count is the ceiling of size / 8. For example, 17 gifts give 2 full pages
            // plus 1, so 3 pages with a single gift on the last; 16 gifts give 2 pages and an
            // empty list gives none. A null list leaves all state unchanged.
            pageCount = infos.size() / 8;
            if (infos.size() % 8 > 0) {
                pageCount = pageCount + 1;
            }

            // Every page is rebuilt. The old views are no longer in pageViews, so getItemPosition
            // returns POSITION_NONE for them and the pager drops them after notifyDataSetChanged.
            pageViews.clear();
            for (int i = 0; i < pageCount; i++) {
                View view = buildPageView(i, infos);
                pageViews.add(view);
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public int getPageNum() {
        return pageCount;
    }

    /**
     * Fills slots i = 0..7 with list entries pageIndex * 8 + i. Slots past the end of the list
     * keep their layout defaults, with no tag or click handler.
     */
    private View buildPageView(int pageIndex, List<GiftInfo> list) {
        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.list_coustom_item_page_gift, null);
        List<GiftItemHolder> holders = createItemHolders(pageView);
        for (int i = 0; i < 8; i++) {
            int index = pageIndex * 8 + i;
            // Guards against both the end of the list and a holder list shorter than eight.
            if (index < list.size() && holders.size() > i) {
                GiftInfo info = list.get(index);
                GiftItemHolder holder = holders.get(i);
                //init holder
                holder.selectedFlag.setTag(R.id.VIEW_FLAG_BG_TAG);
                // The absolute list index is stored rather than the slot number, so the click
                // handler and the item listener both receive list positions.
                holder.containerView.setTag(R.id.VIEW_TAG_INDEX, index);
                holder.containerView.setOnClickListener(onClickListener);
                holder.priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_balance_icon, 0);
                // The price is written as a plain decimal integer, followed by the balance icon on
                // its right.
                holder.priceView.setText(String.format("%d", info.price));
                long giftId = info.giftId;
                // The icon source falls back from activeIcon to smallIcon when activeIcon is empty.
                String url = TextUtils.isEmpty(info.activeIcon) ? info.smallIcon : info.activeIcon;
                String imgUrl = UrlConfig.getGiftLogoUrl(url, giftId);
                ImageLoader.getInstance().displayImage(imgUrl, holder.iconView, getGiftDisplayImageOptions());
            }
        }
        return pageView;
    }

    /**
     * The pages are the prebuilt views themselves, so object identity ties each pager item to its
     * view.
     */
    class GiftPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Views still held in pageViews keep their place, while views removed by setGiftList
            // get POSITION_NONE and are destroyed.
            return pageViews.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            // The view is added only if it is not already a child of the container, which keeps a
            // page from being added twice when it is instantiated again.
            if (view != null && view.getParent() != container) {
                container.addView(pageViews.get(position));
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // The view is removed only from the container and stays in pageViews, so
            // instantiateItem can attach it again later.
            container.removeView((View) view);
        }
    }

    /**
     * Returns eight holders in a fixed order: ids with no suffix map to slot 0 and ids with
     * suffixes 1 to 7 map to slots 1 to 7. buildPageView pairs slot i with holder i, and each
     * price view gets the DIN typeface.
     */
    private List<GiftItemHolder> createItemHolders(View pageView) {
        List<GiftItemHolder> itemHolders = new ArrayList<GiftItemHolder>();
        GiftItemHolder holder1 = new GiftItemHolder();
        holder1.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon);
        holder1.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price);
        DINTypefaceHelper.setTypeFace(holder1.priceView);
        holder1.selectedFlag = pageView.findViewById(R.id.selected_flag);
        holder1.containerView = pageView.findViewById(R.id.gift_info_container);
        itemHolders.add(holder1);

        GiftItemHolder holder2 = new GiftItemHolder();
        holder2.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon1);
        holder2.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price1);
        DINTypefaceHelper.setTypeFace(holder2.priceView);
        holder2.selectedFlag = pageView.findViewById(R.id.selected_flag1);
        holder2.containerView = pageView.findViewById(R.id.gift_info_container1);
        itemHolders.add(holder2);

        GiftItemHolder holder3 = new GiftItemHolder();
        holder3.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon2);
        holder3.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price2);
        DINTypefaceHelper.setTypeFace(holder3.priceView);
        holder3.selectedFlag = pageView.findViewById(R.id.selected_flag2);
        holder3.containerView = pageView.findViewById(R.id.gift_info_container2);
        itemHolders.add(holder3);

        GiftItemHolder holder4 = new GiftItemHolder();
        holder4.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon3);
        holder4.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price3);
        DINTypefaceHelper.setTypeFace(holder4.priceView);
        holder4.selectedFlag = pageView.findViewById(R.id.selected_flag3);
        holder4.containerView = pageView.findViewById(R.id.gift_info_container3);
        itemHolders.add(holder4);

        GiftItemHolder holder5 = new GiftItemHolder();
        holder5.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon4);
        holder5.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price4);
        DINTypefaceHelper.setTypeFace(holder5.priceView);
        holder5.selectedFlag = pageView.findViewById(R.id.selected_flag4);
        holder5.containerView = pageView.findViewById(R.id.gift_info_container4);
        itemHolders.add(holder5);

        GiftItemHolder holder6 = new GiftItemHolder();
        holder6.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon5);
        holder6.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price5);
        DINTypefaceHelper.setTypeFace(holder6.priceView);
        holder6.selectedFlag = pageView.findViewById(R.id.selected_flag5);
        holder6.containerView = pageView.findViewById(R.id.gift_info_container5);
        itemHolders.add(holder6);

        GiftItemHolder holder7 = new GiftItemHolder();
        holder7.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon6);
        holder7.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price6);
        DINTypefaceHelper.setTypeFace(holder7.priceView);
        holder7.selectedFlag = pageView.findViewById(R.id.selected_flag6);
        holder7.containerView = pageView.findViewById(R.id.gift_info_container6);
        itemHolders.add(holder7);

        GiftItemHolder holder8 = new GiftItemHolder();
        holder8.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon7);
        holder8.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price7);
        DINTypefaceHelper.setTypeFace(holder8.priceView);
        holder8.selectedFlag = pageView.findViewById(R.id.selected_flag7);
        holder8.containerView = pageView.findViewById(R.id.gift_info_container7);
        itemHolders.add(holder8);
        return itemHolders;
    }

    /**
     * Shared between scrollToGift, moveToShowView and the idle branch of pageChangeListener: the
     * page and slot to click once the pager settles, and whether that click is still owed.
     */
    private boolean pendingMoveToShow = false;
    private int pendingPage = 0;
    private int pendingItem = 0;

    /**
     * A repeated position or a missing list returns at once. An out-of-range position is ignored
     * and does not update selectedGiftPosition.
     */
    public void selectGift(int position) {
        LogUtil.e("ClassifyPagerGiftsView|GiftAnimation", " selectPosition" + position);
        if (selectedGiftPosition == position || giftList == null) {
            return;
        }
        if (position < giftList.size() && position >= 0) {
            selectedGiftPosition = position;
            scrollToGift(position);
        }
    }

    private void scrollToGift(int position) {

        pendingMoveToShow = true;

        // For example, position 19 gives page 2 and slot 3.
        pendingPage = position / 8;
        pendingItem = position % 8;

        // This must be read before setCurrentItem, because afterwards the two values would always
        // be equal.
        boolean samePage = getCurrentItem() == pendingPage;

        // Moving to another page fires onPageSelected, which clicks that page's first slot; the
        // idle event then clicks the pending slot, which overrides that selection.
        setCurrentItem(pendingPage);

        // On page 0 or the page already shown the click is done at once. setCurrentItem may not
        // scroll at all there, so an idle event cannot be relied on.
        if (pendingPage == 0 || samePage) {

            moveToShowView();

            // Cleared after the direct click so a later idle event does not click the slot a
            // second time.
            pendingMoveToShow = false;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            LogUtil.i("ClassifyPagerGiftsView|GiftAnimation", "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");

        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.i("ClassifyPagerGiftsView|GiftAnimation", "onPageSelected() : position = [" + position + "] pre=" + previousPage);
            // Every page change selects the first slot of the page now shown.
            selectFirstGift(false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil.i("ClassifyPagerGiftsView|GiftAnimation", "onPageScrollStateChanged() called with: state = [" + state + "] cur=" + getCurrentItem());

            // State 0 is the idle scroll state; any other state counts as scrolling.
            scrolling = state != 0;

            if (!scrolling && pendingMoveToShow) {
                pendingMoveToShow = false;
                try {
                    // The slot is taken as the page root's direct child at pendingItem. Any
                    // exception, such as an out-of-range index or a failed cast, is logged instead
                    // of thrown.
                    View ll_list_coustom_item_page_gift = pageViews.get(pendingPage);
                    ((ViewGroup) ll_list_coustom_item_page_gift).getChildAt(pendingItem).performClick();
                } catch (Exception e) {
                    LogUtil.e("ClassifyPagerGiftsView|GiftAnimation", " moveToShowView" + e);
                }
            }
        }
    };

    /**
     * Clicks the pending slot only once it has a non-zero on-screen location in both coordinates;
     * otherwise it posts itself and tries again on a later pass of the message loop.
     */
    void moveToShowView() {
        try {
            int[] l = new int[2];
            View ll_list_coustom_item_page_gift = pageViews.get(pendingPage);
            ((ViewGroup) ll_list_coustom_item_page_gift).getChildAt(pendingItem).getLocationOnScreen(l);
            LogUtil.e("ClassifyPagerGiftsView|GiftAnimation", " l1=" + l[0] + " l2=" + l[1]);
            // A zero in either coordinate is treated as not yet laid out.
            if (l[0] != 0 && l[1] != 0) {
                ((ViewGroup) ll_list_coustom_item_page_gift).getChildAt(pendingItem).performClick();
            } else {
                // not laid out yet, retry on the next frame
                post(new Runnable() {
                    @Override
                    public void run() {
                        moveToShowView();

                    }
                });
            }
        } catch (Exception e) {
            LogUtil.e("ClassifyPagerGiftsView|GiftAnimation", " moveToShowView" + e);
        }
    }

    /**
     * A linear scan in list order. The index is incremented before each comparison, so the first
     * element matches as 0.
     */
    public int indexOfGift(long giftId) {
        if (giftList != null) {
            Iterator<GiftInfo> iterator = giftList.iterator();
            int index = -1;
            while (iterator.hasNext()) {
                GiftInfo info = iterator.next();
                ++index;
                // Matches on giftId and returns the first match. -1 means not found or no list.
                if (info.giftId == giftId) {
                    return index;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Returns null when no list is set or the position is at or past its end.
     */
    public GiftInfo getGift(int position) {
        if (giftList == null || position >= giftList.size()) {
            return null;
        }
        return giftList.get(position);
    }

    /**
     * When first is true, the pager jumps to page 0. If that changes the page, onPageSelected also
     * calls this method; the repeated click on the same slot then changes nothing, because
     * selectedIndex already matches.
     */
    public void selectFirstGift(boolean first) {

        if (first) {
            setCurrentItem(0);
        }

        LogUtil.i("ClassifyPagerGiftsView|GiftAnimation", " selectFirstObj ");
        // Clicks the first slot container of the current page, which selects it through
        // onClickListener. Child indexes do not follow page positions once pages are detached.
        View parent = getCurrentItem() < pageViews.size() ? pageViews.get(getCurrentItem()) : null;
        if (parent != null) {
            // This id belongs to slot 0's container, so the first gift on the current page is the
            // one clicked.
            View view = parent.findViewById(R.id.gift_info_container);
            if (view != null) {
                view.performClick();
            }
        }
    }

    /**
     * View references for a single slot, filled by createItemHolders and used only while
     * buildPageView fills that slot.
     */
    class GiftItemHolder {
        private TextView priceView;
        private ImageView iconView;
        private View containerView;
        private View selectedFlag;
    }

    public interface OnScrollOverListener {
        /**
         * isLeft is true for a rightward drag on the first page and false for a leftward drag on
         * the last page.
         */
        void onScrollOver(boolean isLeft);
    }

    public interface OnItemClickListener {
        /**
         * index is the gift's absolute position in the list, not its slot on the page.
         */
        void onItemClick(View view, int index);
    }
}
