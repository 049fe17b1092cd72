/*
 * Shows a list of gifts as swipeable pages in a ViewPager, each page holding a fixed grid of eight
 * cells in two rows of four, and passes taps and long presses to a selection panel and an outer
 * listener. fillData counts the pages and inflates one reusable view per page together with its
 * cell holders. The adapter binds gift data into those holders each time a page is created, and
 * its POSITION_NONE answer rebuilds every page on each refresh. Repository gifts show a remaining
 * count instead of a price, and those whose count reaches zero are removed from the shared gift
 * list, either while binding or after a send. Touch handling reports swipes past the first or last
 * page to a scroll-over listener once the pager has settled, and selectedIndex and isScrolling
 * carry state between the listeners.
 */
package com.tencent.now.app.common_gift.gift.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements HandlerKeyable so that delayed UI tasks posted with this view as their key can be
 * dropped together in release.
 */
public class InnerPageGiftView extends ViewPager implements ThreadCenter.HandlerKeyable {
    private Activity activity;
    /**
     * Sentinel compared with selectedIndex to mean no gift is selected.
     */
    private final int emptyIndex = -1;
    private FrameLayout container;
    private int pageCount;
    private List<GiftInfo> giftList;
    private GiftOuterPageGiftView.OnClickCombGiftListener combGiftListener;
    private GiftSelectView giftSelectView;
    private GiftOuterPageGiftView.onPageNumChange pageNumListener;
    private GiftOuterPageGiftView.OnScrollOverListener scrollOverListener;
    private DisplayImageOptions giftDisplayOptions;
    private RoomContext roomContext;

    private String hintKey = "FIRST_GIFT_MULTI_LONG_PRESS_HINT";

    public void setOnClickCombGiftListener(GiftOuterPageGiftView.OnClickCombGiftListener combGiftListener) {
        this.combGiftListener = combGiftListener;
    }

    /**
     * Each page has two rows of this many columns, so columns * 2 = 8 cells, matching the eight
     * holders that createItemHolders builds.
     */
    private int columns = 4;
    /**
     * Absolute index into giftList of the gift last tapped or long-pressed, or -1; cleared by
     * onSendFinished and resetSelection.
     */
    private int selectedIndex = -1;
    /**
     * Page that was current when a cell was last tapped; in the shown code it is only written to
     * logs.
     */
    private int lastIndex = -1;
    /**
     * Width and height below are applied to the icon of one gift type only, converted from dp to
     * pixels at bind time.
     */
    private final int itemWidthDp = 80;
    private final int itemHeightDp = 50;
    /**
     * Indexed by page number; views are inflated once and kept here for reuse, even after the
     * adapter removes them from the pager.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private GiftPageAdapter pagerAdapter = new GiftPageAdapter();
    /**
     * Maps a page number to the eight holders of that page's cells, in the slot order set by
     * createItemHolders.
     */
    private HashMap<Integer, List<GiftItemHolder>> itemHolders = new HashMap<Integer, List<GiftItemHolder>>();

    /**
     * True while the pager is dragging or settling; it gates scroll-over reports and combo panel
     * resets.
     */
    private boolean isScrolling = false;

    public InnerPageGiftView(Activity activity, View giftMainContainer, RoomContext roomContext) {
        super(activity);
        this.activity = activity;
        this.columns = 4;
        init(giftMainContainer, roomContext);
    }

    /**
     * The selection panel is built only when the container is a FrameLayout, and later methods use
     * giftSelectView without a null check, so callers are expected to pass one.
     */
    private void init(View giftMainContainer, RoomContext roomContext) {

        selectedIndex = -1;
        if (giftMainContainer instanceof FrameLayout) {
            container = (FrameLayout) giftMainContainer;
            this.roomContext = roomContext;
            giftSelectView = new GiftSelectView();
            giftSelectView.init(giftMainContainer, this.getContext(), roomContext, selectViewListener);
        }
        // Colour 0 is fully transparent, so the content behind the pager shows through.
        setBackgroundColor(0);

        setAdapter(pagerAdapter);
        this.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Keeps a reference to the caller's list, not a copy, so the removals made later in
     * bindPageData and after sends change that same list. A list equal element by element to the
     * current one is ignored.
     */
    public void fillData(List<GiftInfo> giftInfoList) {
        LogUtil.e("PageView|GiftAnimation", "fillData");
        if (giftInfoList != null) {
            if (giftInfoList.equals(this.giftList)) {
                LogUtil.e("PageView|GiftAnimation", " sort equals");
                return;
            }
            this.giftList = giftInfoList;
            // Ceiling division by eight cells per page: for example 19 gifts give 19 / 8 = 2 with
            // remainder 3, so 3 pages.
            pageCount = giftList.size() / (columns * 2);

            if ((giftList.size() % (columns * 2)) > 0) {
                ++pageCount;
            }
            // Pages must be requested in order from 0 because getPageView inserts each new view at
            // its page number; data is bound later, when the adapter instantiates the page.
            for (int i = 0; i < pageCount; i++) {
                getPageView(i, giftList);
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Computes the page count from the current list size, so unlike pageCount, which only fillData
     * updates, it reflects gifts removed since then; the adapter uses this value.
     */
    public int getPageNum() {
        if (this.giftList == null) {
            return 0;
        }
        int pageNum = giftList.size() / (columns * 2);

        if ((giftList.size() % (columns * 2)) > 0) {
            pageNum += 1;
        }
        return pageNum;
    }


    /**
     * Clears only the tasks that were posted with this view as their key.
     */
    public void release() {
        giftSelectView.release();
        ThreadCenter.clear(this);
    }

    /**
     * This getter and the next two read the combo state kept by the selection panel;
     * onComboStarted forwards their values to the listener.
     */
    public long getTimeSeq() {
        return giftSelectView.getComboStartTime();
    }

    public int getGiftCount() {
        return giftSelectView.getComboTotalCount();
    }

    public int getSendCount() {
        return giftSelectView.getComboRemainCount();
    }

    public void setOnScrollOverListener(GiftOuterPageGiftView.OnScrollOverListener scrollOverListener) {
        this.scrollOverListener = scrollOverListener;
    }

    /**
     * Records the direction of the current horizontal move from successive touch events.
     */
    ViewUtils.TouchMoveHelper touchHelper = new ViewUtils.TouchMoveHelper();

    /**
     * Lets ViewPager handle the event first, then looks at the move direction, and always returns
     * true so the gesture stays with this view. With no pages, any move right or left is reported
     * at once as a scroll-over, true for right and false for left.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        super.onTouchEvent(ev);
        touchHelper.onTouchMove(ev);
        if (getChildCount() == 0) {
            if (touchHelper.isMoveRight) {
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollOverListener != null && !isScrolling) {
                            scrollOverListener.onScrollOver(true);
                        }
                    }
                });
            } else if (touchHelper.isMoveLeft) {
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollOverListener != null && !isScrolling) {
                            scrollOverListener.onScrollOver(false);
                        }
                    }
                });
            }
        } else {
            View lastPage = getChildAt(getChildCount() - 1);
            LogUtil.e("PageView|GiftAnimation", "PAGE_NUM=" + pageCount + " mL" + touchHelper.isMoveLeft + "  MR=" + touchHelper.isMoveRight
                    + " cuI=" + getCurrentItem() + " right=" + lastPage.getRight() + " width=" + lastPage.getWidth() + " scroll=" + isScrolling + " ");

            // Moving right on the first page while the pager is moving: after 100 ms the report is
            // made only if scrolling has stopped, meaning the pager bounced back instead of
            // changing page.
            if (touchHelper.isMoveRight && getCurrentItem() == 0 && isScrolling) {
                ThreadCenter.postDelayedUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollOverListener != null && !isScrolling) {
                            scrollOverListener.onScrollOver(true);
                        }
                    }
                }, 100);
            } else if (touchHelper.isMoveLeft && pageCount == (getCurrentItem() + 1)) {
                ThreadCenter.postDelayedUITask(InnerPageGiftView.this, new Runnable() {
                    @Override
                    public void run() {
                        View lastPage = getChildAt(getChildCount() - 1);
                        // The last page has reached its end when its right edge is within
                        // pageCount page widths, for example 3240 px for 3 pages of 1080 px, and
                        // the pager has come to rest.
                        if (lastPage.getRight() <= (getWidth() * pageCount) && !isScrolling) {
                            LogUtil.e("PageView|GiftAnimation", "!!!!! move to next page!");
                            if (scrollOverListener != null) {
                                scrollOverListener.onScrollOver(false);
                            }
                        }
                    }
                }, 100);
            }
        }
        return true;

    }

    /**
     * Returns the cached view for the page, or inflates one and appends it at index pageNum, which
     * requires pageNum to equal the current cache size. New cells get black price text.
     */
    private View getPageView(int pageNum, List<GiftInfo> items) {
        View pageView = null;
        LogUtil.e("PageView|GiftAnimation", " fillViewWithData");
        if (pageViews.size() > pageNum) {
            pageView = pageViews.get(pageNum);
        }
        List<GiftItemHolder> holderList = itemHolders.get(pageNum);
        if (pageView == null) {
            pageView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_page_gift, null);
            pageViews.add(pageNum, pageView);
            holderList = createItemHolders(pageView);
            for (GiftItemHolder hd : holderList) {
                hd.priceView.setTextColor(Color.BLACK);
            }
            itemHolders.put(pageNum, holderList);
        }
        return pageView;
    }

    /**
     * Binds the eight cells of one page from absolute list positions. Repository gifts with a zero
     * count are removed from the list in place as they are found. Cells with no gift are hidden,
     * and any removal triggers a page rebuild and a page-count callback.
     */
    private void bindPageData(int pageNum, List<GiftInfo> items, List<GiftItemHolder> holderList) {
        LogUtil.e("PageView|GiftAnimation", " attachDataWithView " + pageNum);
        boolean isDelete = false;
        int k = 0;
        for (k = 0; k < columns * 2; k++) {
            // Absolute list position of slot k on this page: page 2, slot 3 gives 2 * 8 + 3 = 19.
            int index = pageNum * (columns * 2) + k;
            if (index >= items.size() || holderList.size() <= k) {
                break;
            }
            GiftInfo item = items.get(index);
            // After each removal the next gift shifts into the same index, so the loop keeps
            // checking that index until it finds a gift that is not empty or reaches the end of
            // the list.
            while (item != null && item.fromRepository == 1
                && item.giftNum == 0 && index < items.size()) {
                items.remove(index);
                isDelete = true;
                if (isDelete) {
                    LogUtil.e("PageView|GiftAnimation", " isDeleteElement ");
                }
                if (items.size() > index) {
                    item = items.get(index);
                }
            }
            // Removals may have shortened the list so that it ends before this slot.
            if (index >= items.size()) {
                break;
            }

            GiftItemHolder holder = holderList.get(k);
            holder.container.setVisibility(View.VISIBLE);
            // The tag carries the absolute list index that the click, long-click and combo
            // handlers read back.
            holder.container.setTag(R.id.VIEW_TAG_INDEX, index);
            holder.container.setOnClickListener(itemClickListener);
            holder.container.setOnLongClickListener(itemLongClickListener);
            // Resetting the balance icon with intrinsic bounds on every bind gives it bounds, so
            // it can be read back below and passed to setCompoundDrawables, which needs bounds
            // already set.
            holder.priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.account_balance_icon, 0);
            if (item == null) {
                break;
            }
            if (item.giftType == 104) {
                // 该类型礼物使用更大的图标尺寸

                ViewGroup.LayoutParams lp = holder.iconView.getLayoutParams();
                lp.width = DeviceManager.dip2px(getContext(), itemWidthDp);
                lp.height = DeviceManager.dip2px(getContext(), itemHeightDp);
                holder.iconView.setLayoutParams(lp);
            }
            TextView giftPriceView = holder.priceView;
            Drawable drawable = null;
            Drawable[] drawables = giftPriceView.getCompoundDrawables();
            // Compound drawables are returned as left, top, right, bottom, so index 2 is the
            // right-hand balance icon.
            if (drawables != null && drawables.length > 2) {
                if (drawables[2] != null) {
                    drawable = drawables[2];
                }

            }
            // 更新实际价格
            int bestPrice = item.price;
            long giftId = item.giftId;
            // A repository gift shows its remaining count, for example "x 3", with no icon; any
            // other gift shows its price followed by the balance icon.
            if (1 == item.fromRepository) {
                giftPriceView.setText(String.format("x %d", item.giftNum));
                giftPriceView.setCompoundDrawables(null, null, null, null);
            } else {
                // 更新实际价格
                giftPriceView.setText(String.format("%d", bestPrice));
                giftPriceView.setCompoundDrawables(null, null, drawable, null);
            }

            // The active icon is used when present, otherwise the small icon; the gift id is
            // passed along to build the image URL.
            String url = TextUtils.isEmpty(item.activeIcon) ? item.smallIcon : item.activeIcon;
            String uri = UrlConfig.getGiftLogoUrl(url, giftId);

            ImageLoader.getInstance().displayImage(uri, holder.iconView, getGiftDisplayImageOptions());

        }
        // 隐藏本页未使用的礼物格子
        for (; k < columns * 2; k++) {
            GiftItemHolder holder = holderList.get(k);
            holder.container.setVisibility(View.INVISIBLE);
            holder.container.setOnClickListener(null);
        }

        // Because getItemPosition returns POSITION_NONE, this refresh recreates every page, so
        // cells are rebound to the shifted indices.
        if (isDelete) {
            getAdapter().notifyDataSetChanged();
            if (pageNumListener != null) {
                LogUtil.e("PageView|GiftAnimation", " call to onChange");
                pageNumListener.onPageNumChanged();
            }
        }

    }

    /**
     * Reads the cell's list index, hides any open panel, selects the gift, tells the listener, and
     * opens the selection panel above or below depending on the row.
     */
    OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag(R.id.VIEW_TAG_INDEX);
            if (giftList != null && giftList.size() <= index) {
                return;
            }
            lastIndex = getCurrentItem();
            giftSelectView.hideGift(false, false);
            GiftInfo giftInfo = giftList.get(index);
            // Gifts with this display type only show a toast; they are neither selected nor
            // reported.
            if (giftInfo.displayType == 10000) {
                UIUtil.showToast("不支持在私信中赠送陪伴包", true);
                return;
            }
            selectedIndex = index;
            if (combGiftListener != null) {
                combGiftListener.onGiftItemClick(null, view, index, index, giftList.get(index));
            }

            // 非数量礼物或仍有剩余数量时显示选中面板
            if (1 != giftInfo.fromRepository || giftInfo.giftNum > 0) {
                // Row within the page: index 13 gives 13 % 8 = 5, and 5 / 4 = 1, the second row.
                giftSelectView.showGift(view, giftInfo, index % (columns * 2) / columns);
            }

        }
    };
    /**
     * Long press selects the gift like a tap but opens the combo panel instead. Returning false
     * leaves the press unconsumed, so the View can still deliver a click when the finger lifts.
     */
    OnLongClickListener itemLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            lastIndex = getCurrentItem();
            giftSelectView.hideGift(false, false);
            int index = (Integer) v.getTag(R.id.VIEW_TAG_INDEX);

            GiftInfo giftInfo = giftList.get(index);
            if (giftInfo.displayType == 10000) {
                UIUtil.showToast("不支持在私信中赠送陪伴包", true);
                return false;
            }
            selectedIndex = index;
            if (combGiftListener != null) {
                combGiftListener.onGiftItemClick(null, v, index, index, giftList.get(index));
            }
            // Repository gifts with no count left, and gift types 125 and 104, are selected and
            // reported but get no combo panel.
            if ((1 == giftInfo.fromRepository && giftInfo.giftNum <= 0) || 125 == giftInfo.giftType || 104 == giftInfo.giftType) {
                return false;
            }
            giftSelectView.showComboGift(v, giftInfo, index % (columns * 2) / columns);
            return true;
        }
    };

    /**
     * Page count comes from getPageNum, each instantiated page is rebound from the current list,
     * and POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages.
     */
    class GiftPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return InnerPageGiftView.this.getPageNum();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LogUtil.e("PageView|GiftAnimation", " instantiateItem" + position);
            // Relies on fillData having inflated a view for every position the adapter can report.
            View pageView = pageViews.get(position);
            if (pageView != null) {
                bindPageData(position, giftList, itemHolders.get(position));
                // The cached page view is added only when it is not already a child of this
                // container.
                if (pageView.getParent() != container) {
                    container.addView(pageView);

                }
            }
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached here; it stays in pageViews for the next instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            LogUtil.e("PageView|GiftAnimation", " notifyDataSetChanged");
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Builds the eight cell holders from fixed view ids; list position k is slot k, so slots 0 to
     * 3 form the first row and 4 to 7 the second, as the row math in the listeners assumes.
     */
    private List<GiftItemHolder> createItemHolders(View pageView) {
        List<GiftItemHolder> result = new ArrayList<GiftItemHolder>();
        GiftItemHolder holder1 = new GiftItemHolder();
        holder1.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon);
        holder1.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price);
        DINTypefaceHelper.setTypeFace(holder1.priceView);
        holder1.nobilityIconView = (ImageView) pageView.findViewById(R.id.lipg_nobility_level_icon);
        holder1.container = pageView.findViewById(R.id.gift_info_container);
        result.add(holder1);
        GiftItemHolder holder2 = new GiftItemHolder();
        holder2.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon1);
        holder2.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price1);
        DINTypefaceHelper.setTypeFace(holder2.priceView);
        holder2.nobilityIconView = (ImageView) pageView.findViewById(R.id.lipg_nobility_level_icon1);
        holder2.container = pageView.findViewById(R.id.gift_info_container1);
        result.add(holder2);
        GiftItemHolder holder3 = new GiftItemHolder();
        holder3.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon2);
        holder3.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price2);
        DINTypefaceHelper.setTypeFace(holder3.priceView);
        holder3.nobilityIconView = (ImageView) pageView.findViewById(R.id.lipg_nobility_level_icon2);
        holder3.container = pageView.findViewById(R.id.gift_info_container2);
        result.add(holder3);
        GiftItemHolder holder4 = new GiftItemHolder();
        holder4.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon3);
        holder4.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price3);
        DINTypefaceHelper.setTypeFace(holder4.priceView);
        holder4.nobilityIconView = (ImageView) pageView.findViewById(R.id.lipg_nobility_level_icon3);
        holder4.container = pageView.findViewById(R.id.gift_info_container3);
        result.add(holder4);
        GiftItemHolder holder5 = new GiftItemHolder();
        holder5.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon4);
        holder5.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price4);
        DINTypefaceHelper.setTypeFace(holder5.priceView);
        holder5.nobilityIconView = (ImageView) pageView.findViewById(R.id.lipg_nobility_level_icon4);
        holder5.container = pageView.findViewById(R.id.gift_info_container4);
        result.add(holder5);
        GiftItemHolder holder6 = new GiftItemHolder();
        holder6.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon5);
        holder6.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price5);
        DINTypefaceHelper.setTypeFace(holder6.priceView);
        holder6.nobilityIconView = (ImageView) pageView.findViewById(R.id.lipg_nobility_level_icon5);
        holder6.container = pageView.findViewById(R.id.gift_info_container5);
        result.add(holder6);
        GiftItemHolder holder7 = new GiftItemHolder();
        holder7.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon6);
        holder7.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price6);
        DINTypefaceHelper.setTypeFace(holder7.priceView);
        holder7.nobilityIconView = (ImageView) pageView.findViewById(R.id.lipg_nobility_level_icon6);
        holder7.container = pageView.findViewById(R.id.gift_info_container6);
        result.add(holder7);
        GiftItemHolder holder8 = new GiftItemHolder();
        holder8.iconView = (ImageView) pageView.findViewById(R.id.iv_pay_gift_icon7);
        holder8.priceView = (TextView) pageView.findViewById(R.id.tv_pay_gift_price7);
        DINTypefaceHelper.setTypeFace(holder8.priceView);
        holder8.nobilityIconView = (ImageView) pageView.findViewById(R.id.lipg_nobility_level_icon7);
        holder8.container = pageView.findViewById(R.id.gift_info_container7);
        result.add(holder8);
        return result;

    }

    class GiftItemHolder {
        private ImageView iconView;
        private TextView priceView;
        private ImageView nobilityIconView;
        private View container;
    }

    /**
     * Resets the combo panel while a gift is selected and the pager is moving, and keeps
     * isScrolling in step with the pager state.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtil.d("PageView|GiftAnimation",
                "onPageScrolled() p= [" + position + "pOffsetPixels = [" + positionOffsetPixels + "] MIS=" + selectedIndex);
            if (giftSelectView.isInited() && selectedIndex != emptyIndex && isScrolling) {
                giftSelectView.resetComboPanel();
            }
        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.d("PageView|GiftAnimation", "onPageSelected() : position = [" + position + "] pre=" + lastIndex);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil.d("PageView|GiftAnimation", "onPageScrollStateChanged() called with: " + "state = [" + state + "] " + "cur=" + getCurrentItem());
            // Both dragging and settling count as scrolling; only the idle state clears the flag.
            isScrolling = state != SCROLL_STATE_IDLE;
        }
    };

    /**
     * Connects the selection panel's events to the outer listener and keeps the grid's repository
     * counts current.
     */
    private GiftSelectView.OnCommonGiftSelectViewListener selectViewListener = new GiftSelectView.OnCommonGiftSelectViewListener() {

        @Override
        public boolean onSendGift(GiftInfo giftInfo, PointF position, int sendCount, View hit, long comboStartTime, long comboTotalCount, boolean isAddCombo) {
            LogUtil.e("PageView|GiftAnimation", " onClickSendGift");
            boolean success = false;
            if (combGiftListener != null) {
                success = combGiftListener.onGiftSendAt(giftInfo, position, sendCount, comboStartTime, comboTotalCount, isAddCombo);
            }
            if (success) {
                updateComboStateExtracted(hit);
                if (combGiftListener != null) {
                    combGiftListener.onCombGiftSend(sendCount, comboStartTime, sendCount, giftList.size() <= 0);
                }
            }
            return success;
        }

        @Override
        public boolean onCanSend(PointF position) {
            LogUtil.e("PageView|GiftAnimation", " onClickSendGift");
            // Sending is allowed only when an outer listener exists and accepts the touch
            // position.
            return combGiftListener != null && combGiftListener.onTouch(position);
        }

        // Applies the same count update as a send, then reports the combo totals held by the
        // panel.
        @Override
        public void onComboStarted(View hit) {
            LogUtil.e("PageView|GiftAnimation", " onSendCombGiftOver ");
            updateComboStateExtracted(hit);
            if (combGiftListener != null) {
                combGiftListener.onCombGiftSend(getSendCount(), getTimeSeq(), getGiftCount(), giftList.size() <= 0);
            }
        }

        // Acts only on a valid selection of a repository gift: an empty gift is removed after a
        // delay, otherwise the tapped cell's count text is updated in place.
        private void updateComboStateExtracted(View hit) {
            //待发送数量为0，刷新礼物列表
            if (selectedIndex >= 0 && selectedIndex < giftList.size() && 1 == giftList.get(selectedIndex).fromRepository) {
                if (giftList.get(selectedIndex).giftNum <= 0) {
                    // The position is saved because selectedIndex can be reset by onSendFinished
                    // or resetSelection before the delayed task runs.
                    final int position = selectedIndex;
                    giftSelectView.hideGift(true, true);//延迟移除卡片
                    ThreadCenter.postDelayedUITask(InnerPageGiftView.this, new Runnable() {
                        @Override
                        public void run() {
                            // The list may have changed during the 200 ms delay, so the saved
                            // position is checked again before removal.
                            if (giftList != null && position >= 0 && position <= giftList.size() - 1) {
                                giftList.remove(position);
                                if (pageNumListener != null) {
                                    LogUtil.e("PageView|GiftAnimation", " onSendCombGiftOver  onChange");
                                    pageNumListener.onPageNumChanged();
                                }
                                pagerAdapter.notifyDataSetChanged();
                                //礼物列表为空的时候回调onclick
                                if (giftList.size() <= 0 && combGiftListener != null) {
                                    // When the last gift is gone the outer listener's onClick is
                                    // called.
                                    combGiftListener.onClick();
                                }
                            }
                        }
                    }, 200);
                } else {
                    if (hit != null) {
                        int index = (Integer) hit.getTag(R.id.VIEW_TAG_INDEX);
                        // Locates the cell from the absolute index: index 13 is page 13 / 8 = 1,
                        // slot 13 % 8 = 5.
                        int pageNum = index / (columns * 2), k = index % (columns * 2);
                        GiftItemHolder holder = itemHolders.get(pageNum).get(k);
                        if (holder != null) {
                            holder.priceView.setText(String.format("x %d", giftList.get(selectedIndex).giftNum));
                        }
                    }
                }
            }
        }

        @Override
        public void onInsufficientBalance(int giftCostIndex) {
            // Insufficient balance is forwarded as onPageClick, carrying the cost index unchanged.
            if (InnerPageGiftView.this.combGiftListener != null) {
                InnerPageGiftView.this.combGiftListener.onPageClick(giftCostIndex);

            }
        }

        @Override
        public void onAnimationEnd(View senderView) {
            int left = senderView.getLeft();

        }

        @Override
        public void onSendFinished() {
            // Clears the selection and rebuilds all pages so their cells show current counts.
            selectedIndex = -1;
            getAdapter().notifyDataSetChanged();
        }

    };

    /**
     * Overloads ViewPager's method of the same name with a different parameter type; the listener
     * is told when removals may have changed the page count.
     */
    public void setOnPageChangeListener(GiftOuterPageGiftView.onPageNumChange listener) {
        this.pageNumListener = listener;
    }

    /**
     * Built once on first use; the default gift image is shown while loading, on failure and for
     * an empty URI, and images are cached in memory and on disk.
     */
    private DisplayImageOptions getGiftDisplayImageOptions() {
        if (giftDisplayOptions == null) {
            giftDisplayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gift_default)
                .showImageOnFail(R.drawable.gift_default)
                .showImageForEmptyUri(R.drawable.gift_default)
                .cacheInMemory(true).cacheOnDisk(true).build();
        }
        return giftDisplayOptions;
    }

    /**
     * Drops the selection and hides the panel without rebuilding any pages.
     */
    public void resetSelection() {
        selectedIndex = -1;
        giftSelectView.hideGift(false, false);
    }
}
