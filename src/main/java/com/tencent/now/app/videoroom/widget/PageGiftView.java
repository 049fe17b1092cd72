/*
 * Shows a gift list as swipeable pages of eight cells and hands taps on a cell to a
 * CommonGiftSelectView, which draws the selection and runs combo sending. fillData works out the
 * page count and inflates one page view with eight ItemHolders per page index, caching both. The
 * adapter rebinds gift data into those cached views each time a page is instantiated, and every
 * notifyDataSetChanged rebuilds all pages. Send results come back through selectViewListener and
 * go on to combGiftListener; used-up gifts with fromRepository 1 are removed from the shared
 * giftList, which shrinks the page count and notifies pageNumListener. Drags past the first or
 * last page are reported to scrollOverListener, and tasks keyed on this view are cleared by
 * destroy.
 */
package com.tencent.now.app.videoroom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.videoroom.entity.GiftStateConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.guide.MaskHintView;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements HandlerKeyable so this view can serve as the key for ThreadCenter tasks, which
 * destroy later clears in one call.
 */
public class PageGiftView extends ViewPager implements ThreadCenter.HandlerKeyable {

    private static final String TAG = "PageView|GiftAnimation";

    /**
     * Sentinel for selectedIndex; onComboFinished and finishComboSend write the literal -1, so
     * this value must stay -1.
     */
    private final int noSelection = -1;
    private CommonPageGiftView.OnClickCombGiftListener combGiftListener;
    /**
     * StoreMgr key whose default true means the long-press guide has not been shown; showGuideHint
     * stores false the first time it fires.
     */
    private String hintKey = "FIRST_GIFT_MULTI_LONG_PRESS_HINT";

    public void setOnClickCombGiftListener(CommonPageGiftView.OnClickCombGiftListener combGiftListener) {
        this.combGiftListener = combGiftListener;
    }

    private RoomContext roomContext;

    /**
     * Cells per row, 4 in portrait and 8 in landscape; used only to work out the row index passed
     * to showGift.
     */
    private int columnCount = 4;
    /**
     * Page count as of the last fillData, rounded up from size/8; getPageNum recomputes the same
     * value from the live list.
     */
    private int pageCount;
    private CommonGiftSelectView giftSelectView;
    /**
     * Absolute index into giftList of the gift currently selected in the select view, or
     * noSelection.
     */
    private int selectedIndex = noSelection;
    /**
     * Holds the pager page (getCurrentItem) at the time of the last selection, not a gift index;
     * it is only logged.
     */
    private int lastSelectedIndex = noSelection;
    private Activity activity;
    private List<GiftInfo> giftList;

    /**
     * Last position accepted by selectPosition2; starts at Integer.MIN_VALUE so the first valid
     * call always differs.
     */
    private int currentPosition = Integer.MIN_VALUE;

    /**
     * Enlarged icon size in dp, applied only to gifts with giftType 104.
     */
    private final int itemWidthDp = 80;
    private final int itemHeightDp = 50;

    /**
     * Page views indexed by page number; they are created lazily by createPageView and kept for
     * reuse after destroyItem detaches them.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    private GiftPagerAdapter pagerAdapter = new GiftPagerAdapter();
    /**
     * Page index mapped to its eight holders in slot order, used for binding and to find a cell
     * from an absolute gift index.
     */
    private HashMap<Integer, List<ItemHolder>> itemHolders = new HashMap<>();
    private DisplayImageOptions giftImageOptions;
    private DisplayImageOptions nobilityOptions;
    private CommonPageGiftView.onPageNumChange pageNumListener;
    /**
     * Built once on first use: a saturation-0 matrix that renders locked gift icons in grayscale.
     */
    private ColorMatrixColorFilter grayFilter;
    /**
     * True whenever the pager scroll state is not idle; delayed scroll-over tasks re-check it
     * before firing.
     */
    private boolean isScrolling = false;
    /**
     * When true, the guide hint is skipped; it must be set before fillData because the hint is
     * only considered when a page view is first created.
     */
    protected boolean selectedMode = false;
    ViewUtils.TouchMoveHelper touchHelper = new ViewUtils.TouchMoveHelper();

    private boolean landscape = false;
    private FrameLayout containerView;

    /**
     * containerView must be a FrameLayout for the select view and guide mask to be set up;
     * otherwise giftSelectView and containerView stay null.
     */
    public PageGiftView(Activity activity, View containerView, RoomContext context, boolean landscape) {
        super(activity);
        this.activity = activity;
        this.landscape = landscape;
        if (landscape) {
            columnCount = 8;
        } else {
            columnCount = 4;
        }
        initView(containerView, context);
    }

    /**
     * Clears the selection, creates the select view inside the container, and attaches the adapter
     * and page listener once.
     */
    private void initView(View contain, RoomContext context) {
        selectedIndex = noSelection;
        if (contain instanceof FrameLayout) {
            containerView = (FrameLayout) contain;
            this.roomContext = context;
            giftSelectView = new CommonGiftSelectView();
            giftSelectView.init(contain, getContext(),
                    this.roomContext, selectViewListener);
        }
        setAdapter(pagerAdapter);
        addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Keeps the caller's list by reference, and later binding and combo removal mutate that same
     * list. Null input or a list equal element by element to the current one does nothing. Pages
     * are ceil(size/8): 17 gifts give 17/8=2 plus one for the remainder, so 3 pages. Only missing
     * page views are inflated, and the actual binding happens in instantiateItem after the notify.
     */
    public void fillData(List<GiftInfo> list) {
        LogUtil.e(TAG, "fillData");
        if (list != null) {
            //如果礼物列表相同，不重新刷新界面
            if (list.equals(giftList)) {
                LogUtil.e(TAG, " sort equals");
                return;
            }
            this.giftList = list;
            pageCount = list.size() / 8;
            if (list.size() % 8 > 0) {
                pageCount++;
            }
            for (int i = 0; i < pageCount; i++) {
                createPageView(i, list);
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    public List<GiftInfo> getGiftInfoList() {
        return giftList;
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this tears down and rebinds every page.
     */
    public void notifyDataChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Rounds up from the live list, so it drops as entries are removed: 16 gifts give 2 pages, 0
     * or a null list gives 0. The adapter uses this as its count.
     */
    public int getPageNum() {
        if (giftList == null) {
            return 0;
        }
        int pageNum = giftList.size() / 8;
        if (giftList.size() % 8 > 0) {
            pageNum++;
        }
        return pageNum;
    }

    /**
     * reset state
     */
    public void resetSelection() {
        // Only clears the selection marker; hideGift(false, false) dismisses whatever the select
        // view is showing.
        selectedIndex = noSelection;
        giftSelectView.hideGift(false, false);
    }


    public void destroy() {

        // ThreadCenter.clear cancels only the tasks posted with this view as their key.
        giftSelectView.unInit();
        ThreadCenter.clear(PageGiftView.this);
    }

    /**
     * get time seq.
     *
     * @return timeSeq
     */
    public long getTimeSeq() {
        return giftSelectView.getComboSeq();
    }

    /**
     * get gift count.
     *
     * @return gift count
     */
    public int getGiftCount() {
        return giftSelectView.getComboTotalCount();
    }

    /**
     * get send count.
     *
     * @return send count
     */
    public int getSendCount() {
        return giftSelectView.getComboSendCount();
    }

    public void setOnScrollOverListener(CommonPageGiftView.OnScrollOverListener listener) {
        scrollOverListener = listener;
    }

    private CommonPageGiftView.OnScrollOverListener scrollOverListener;

    /**
     * Always consumes the event after updating touchHelper's direction flags. With no page
     * children, a right drag reports onScrollOver(true) and a left drag reports
     * onScrollOver(false) straight away. With pages, it only reports a right drag on the first
     * page or a left drag on the last one, after a short delay. Each posted runnable re-checks
     * isScrolling, so it stays silent if the pager is still moving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        touchHelper.onTouchMove(ev);

        // No pages attached, for example an empty gift list, so any horizontal drag counts as
        // leaving the list.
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
            View view = getChildAt(getChildCount() - 1);
            LogUtil.e(TAG, "PAGE_NUM=" + pageCount + " mL" + touchHelper.isMoveLeft + "  MR="
                    + touchHelper.isMoveRight
                    + " cuI=" + getCurrentItem() + " right=" + view.getRight() + " width=" + view.getWidth() + " scroll=" + isScrolling + " ");

            // move to the last page
            if (touchHelper.isMoveRight && getCurrentItem() == 0 && isScrolling) {
                // Posted without a key 100 ms later; it fires only if the pager has settled by
                // then.
                ThreadCenter.postDelayedUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollOverListener != null && !isScrolling) {
                            scrollOverListener.onScrollOver(true);
                        }
                    }
                }, 100);

            } else if (touchHelper.isMoveLeft && getPageNum() == getCurrentItem() + 1) {
                //move to next page
                ThreadCenter.postDelayedUITask(this, new Runnable() {
                    @Override
                    public void run() {
                        // Checks the right edge of the last attached child against width times
                        // page count. With width 1080 and 3 pages, the edge must be at most 3240
                        // before the listener hears about the overscroll.
                        View e = getChildAt(getChildCount() - 1);
                        if (e.getRight() <= (getWidth() * getPageNum())
                                && !isScrolling) {
                            //to next tab
                            LogUtil.e(TAG, "!!!!! move to next page!");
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
     * Returns the cached view for this page index when present. Otherwise it inflates the portrait
     * or landscape layout, caches it with its holders, and may schedule the guide. add(position,
     * view) needs position to be no more than the current size, which holds because fillData walks
     * the pages from 0 upward.
     */
    private View createPageView(int position, List<GiftInfo> list) {
        LogUtil.e(TAG, " fillViewWithData");
        View view = null;
        if (itemViews.size() > position) {
            view = itemViews.get(position);
        }
        if (view == null) {
            if(landscape){
                view = LayoutInflater.from(getContext()).inflate(R.layout.land_list_item_page_gift, null);

            }else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_page_gift, null);

            }
            itemViews.add(position, view);
            //UI BIND
            List<ItemHolder> holders = createItemHolders(view);
            itemHolders.put(position, holders);
            if (!selectedMode) {
                // Runs only for newly inflated pages, so a reused page never triggers the guide
                // again.
                showGuideHint(position, holders);
            }
        }
        return view;
    }

    public void setIsSelectedMode(boolean selected) {
        selectedMode = selected;
    }

    /**
     * Runs only in portrait, for page 0, and while the stored flag is true. The flag is cleared
     * before the mask is posted, so the guide counts as shown even if the post never runs. The
     * work is posted to the second cell so its on-screen rect is measured after layout; the mask
     * highlights that cell and is added to containerView.
     */
    public void showGuideHint(int position, final List<ItemHolder> holders) {
        //引导动画

        if (!landscape && position == 0 && StoreMgr.getBoolean(hintKey, true)) {
            StoreMgr.saveBoolean(hintKey, false);
            holders.get(1).itemContainer.post(new Runnable() {
                @Override
                public void run() {
                    final MaskHintView maskView = new MaskHintView(activity);
                    maskView.setFullingAlpha(150);
                    maskView.setHighTargetGraphStyle(1);
                    maskView.setOverlayTarget(false);
                    Rect l = MaskHintView.getViewRect(holders.get(1).itemContainer, 0, 0);
                    // In RoomActivity on a notched device, unless NotchUtil.vivoNotch() is true,
                    // the highlight rect is moved up by the status bar height.
                    if (activity != null && activity.getClass().getName().equals("com.tencent.now.app.videoroom.RoomActivity") && NotchUtil.hasNotch() && !NotchUtil.vivoNotch()) {
                        l.top = l.top - NotchUtil.getStatusBarHeight(activity);
                        l.bottom = l.bottom - NotchUtil.getStatusBarHeight(activity);
                    }
                    maskView.setTargetRect(l);
                    View bg = activity.getLayoutInflater().inflate(R.layout.multi_hint_bg, null);
                    MaskHintView.LayoutParams params = new MaskHintView.LayoutParams(MaskHintView.LayoutParams.WRAP_CONTENT, MaskHintView.LayoutParams.WRAP_CONTENT);
                    // Horizontal offset of the hint bubble is half the target's left edge.
                    params.offsetX = l.left / 2;
                    params.gravity = 2;
                    params.alignment = 32;
                    bg.setLayoutParams(params);
                    maskView.addView(bg);
                    // Tapping the mask hides it with GONE; it stays in the container.
                    maskView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            maskView.setVisibility(View.GONE);
                        }
                    });

                    containerView.addView(maskView);
                }
            });
        }
    }

    /**
     * Slot i of page position shows gift position*8+i and stops at the list end or the holder
     * count. Unused slots become INVISIBLE, so the grid keeps its shape. Removed entries shift the
     * list, so a full rebuild and pageNumListener follow. Rows are reused, so every visual state
     * (size, drawable, filter, alpha, badges) has to be set on each bind.
     */
    private void bindPageData(int position, List<GiftInfo> list, List<ItemHolder> holders) {
        LogUtil.e(TAG, " attachDataWithView " + position);

        int i = 0;
        boolean isDeleteElement = false;
        for (; i < 8; i++) {
            int elePosition = position * 8 + i;
            if (elePosition >= list.size() || holders.size() <= i) {
                break;
            }
            GiftInfo giftInfo = list.get(elePosition);
            //bind data
            while (true) {
                if (giftInfo == null) {
                    break;
                }
                //去掉无效的连击礼物
                if (giftInfo.fromRepository == 1 && giftInfo.giftNum == 0 && elePosition < list.size()) {
                    list.remove(elePosition);
                    isDeleteElement = true;
                    LogUtil.e(TAG, " isDeleteElement ");
                    if (list.size() > elePosition) {
                        giftInfo = list.get(elePosition);
                    }
                } else {break;}
            }
            ItemHolder holder = holders.get(i);
            holder.itemContainer.setVisibility(View.VISIBLE);
            holder.itemContainer.setTag(R.id.VIEW_TAG_INDEX, elePosition);
            holder.itemContainer.setOnClickListener(itemClickListener);
            holder.itemContainer.setOnLongClickListener(itemLongClickListener);
            // Sets the right-hand drawable with intrinsic bounds first, gray when the gift is
            // locked and not unlocked. Lines further down read it back as currentDrawable, so this
            // must run before them.
            final int lockDrawbleRes = giftInfo.isLocked && !giftInfo.isUnlocked ? R.drawable.account_balance_icon_gray : R.drawable.account_balance_icon;
            holder.priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, lockDrawbleRes, 0);
            if (giftInfo == null) {
                break;
            }

            // Other gift types leave the icon's current layout size unchanged.
            if (giftInfo.giftType == 104) {
                ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
                params.width = DeviceManager.dip2px(getContext(), itemWidthDp);
                params.height = DeviceManager.dip2px(getContext(), itemHeightDp);
                holder.iconView.setLayoutParams(params);
            }
            TextView priceText = holder.priceView;
            Drawable currentDrawable = null;
            Drawable[] drawables = priceText.getCompoundDrawables();
            if (drawables != null && drawables.length > 2 && drawables[2] != null) {
                currentDrawable = drawables[2];
            }

            int roomPrice = giftInfo.price;
            //连击礼物更改显示
            if (1 == giftInfo.fromRepository) {
                priceText.setText(String.format("x %d", giftInfo.giftNum));
                priceText.setCompoundDrawables(null, null, null, null);
            } else {
                priceText.setText(String.format("%d", roomPrice));
                priceText.setCompoundDrawables(null, null, currentDrawable, null);
            }

            // Icons from smallIcon are used when accessLimit is 0 and there is a nobility level.
            // Otherwise activeIcon is preferred, with smallIcon as the fallback when it is empty.
            if (holder.nobilityIcon != null) {
                // Hidden first because holders are reused, and a previous gift may have shown the
                // badge.
                holder.nobilityIcon.setVisibility(View.GONE);
            }
            if (giftInfo.accessLimit == 0 && giftInfo.nobleType != 0) {
                long sAppid = giftInfo.giftId;
                final String finalUrl = UrlConfig.getGiftLogoUrl(giftInfo.smallIcon, sAppid);
                ImageLoader.getInstance().displayImage(finalUrl, holder.iconView,
                        getGiftDisplayImageOptions());

                // 贵族等级大于10可以赠送贵族礼物
                if (holder.nobilityIcon != null && giftInfo.nobleType > 10) {
                    final String nobilityUrl = UrlConfig.getGiftLogoUrl(giftInfo.nobilityLevelUrl, sAppid);

                    ImageLoader.getInstance().displayImage(nobilityUrl, holder.nobilityIcon,
                            getNobilityLevelImageOptions());
                    holder.nobilityIcon.setVisibility(View.VISIBLE);

                }
            } else {
                long sAppid = giftInfo.giftId;
                String p = giftInfo.activeIcon;
                if (TextUtils.isEmpty(p)) {
                    p = giftInfo.smallIcon;
                }
                final String finalUrl = UrlConfig.getGiftLogoUrl(p, sAppid);
                ImageLoader.getInstance().displayImage(finalUrl, holder.iconView, getGiftDisplayImageOptions());
            }

            // The companion mark appears only for displayType 10000; display 2 picks the disabled
            // drawable and any other value picks the enabled one.
            if (giftInfo.displayType == 10000) {
                if (giftInfo.display == 2) {
                    holder.companionIcon.setImageResource(R.drawable.ic_companion_gift_disable);
                } else {
                    holder.companionIcon.setImageResource(R.drawable.ic_companion_gift_enable);
                }
                holder.companionIcon.setVisibility(View.VISIBLE);
            } else {
                holder.companionIcon.setVisibility(View.GONE);
            }

            // A locked gift gets a grayscale icon at alpha 77 of 255 and gray price text. Unlocked
            // gifts get full alpha, no filter and white text, so a reused cell never keeps the
            // gray look.
            if (giftInfo.isLocked && !giftInfo.isUnlocked) {
                if (grayFilter == null) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    grayFilter = new ColorMatrixColorFilter(matrix);
                }
                if (holder.iconView != null) {
                    holder.iconView.setColorFilter(grayFilter);
                    holder.iconView.setImageAlpha(77);
                }
                if (holder.priceView != null) {
                    holder.priceView.setTextColor(Color.GRAY);
                }
            } else {
                if (holder.iconView != null) {
                    holder.iconView.setColorFilter(null);
                    holder.iconView.setImageAlpha(255);
                }
                if (holder.priceView != null) {
                    holder.priceView.setTextColor(Color.WHITE);
                }
            }

            if (holder.lockIcon != null) {
                final int visibility = giftInfo.isLocked && !giftInfo.isUnlocked ? View.VISIBLE : View.GONE;
                holder.lockIcon.setVisibility(visibility);
            }
        }

        // Assumes eight holders per page, which createItemHolders always builds; the click
        // listener is cleared so hidden cells do nothing when tapped.
        for (; i < 8; i++) {
            ItemHolder holder = holders.get(i);
            holder.itemContainer.setVisibility(View.INVISIBLE);
            holder.itemContainer.setOnClickListener(null);
        }
        // Page count may have dropped after removals, so all pages are rebuilt and the page count
        // listener is told.
        if (isDeleteElement) {
            getAdapter().notifyDataSetChanged();
            if (pageNumListener != null) {
                LogUtil.e(TAG, " call to onChange");
                pageNumListener.onPageNumChanged();
            }
        }
    }

    /**
     * Builds exactly eight holders in slot order from ids with no suffix, then suffixes 1 to 7.
     * Both page layouts must define the icon, price, container and companion ids; nobilityIcon and
     * lockIcon are null-checked during binding, so those may be absent.
     */
    private List<ItemHolder> createItemHolders(View view) {
        List<ItemHolder> ret = new ArrayList<ItemHolder>();

        ItemHolder holder = new ItemHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_pay_gift_icon);
        holder.priceView = (TextView) view.findViewById(R.id.tv_pay_gift_price);
        DINTypefaceHelper.setTypeFace( holder.priceView);
        holder.nobilityIcon = (ImageView) view.findViewById(R.id.lipg_nobility_level_icon);
        holder.itemContainer = view.findViewById(R.id.gift_info_container);
        holder.lockIcon = (ImageView) view.findViewById(R.id.iv_lock_icon);
        holder.companionIcon = (ImageView) view.findViewById(R.id.iv_companion_mark);
        ret.add(holder);

        holder = new ItemHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_pay_gift_icon1);
        holder.priceView = (TextView) view.findViewById(R.id.tv_pay_gift_price1);
        DINTypefaceHelper.setTypeFace(holder.priceView);
        holder.nobilityIcon = (ImageView) view.findViewById(R.id.lipg_nobility_level_icon1);
        holder.itemContainer = view.findViewById(R.id.gift_info_container1);
        holder.lockIcon = (ImageView) view.findViewById(R.id.iv_lock_icon1);
        holder.companionIcon = (ImageView) view.findViewById(R.id.iv_companion_mark1);
        ret.add(holder);

        holder = new ItemHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_pay_gift_icon2);
        holder.priceView = (TextView) view.findViewById(R.id.tv_pay_gift_price2);
        DINTypefaceHelper.setTypeFace(holder.priceView);
        holder.nobilityIcon = (ImageView) view.findViewById(R.id.lipg_nobility_level_icon2);
        holder.itemContainer = view.findViewById(R.id.gift_info_container2);
        holder.lockIcon = (ImageView) view.findViewById(R.id.iv_lock_icon2);
        holder.companionIcon = (ImageView) view.findViewById(R.id.iv_companion_mark2);
        ret.add(holder);

        holder = new ItemHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_pay_gift_icon3);
        holder.priceView = (TextView) view.findViewById(R.id.tv_pay_gift_price3);
        DINTypefaceHelper.setTypeFace(holder.priceView);
        holder.nobilityIcon = (ImageView) view.findViewById(R.id.lipg_nobility_level_icon3);
        holder.itemContainer = view.findViewById(R.id.gift_info_container3);
        holder.lockIcon = (ImageView) view.findViewById(R.id.iv_lock_icon3);
        holder.companionIcon = (ImageView) view.findViewById(R.id.iv_companion_mark3);
        ret.add(holder);

        holder = new ItemHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_pay_gift_icon4);
        holder.priceView = (TextView) view.findViewById(R.id.tv_pay_gift_price4);
        DINTypefaceHelper.setTypeFace(holder.priceView);
        holder.nobilityIcon = (ImageView) view.findViewById(R.id.lipg_nobility_level_icon4);
        holder.itemContainer = view.findViewById(R.id.gift_info_container4);
        holder.lockIcon = (ImageView) view.findViewById(R.id.iv_lock_icon4);
        holder.companionIcon = (ImageView) view.findViewById(R.id.iv_companion_mark4);
        ret.add(holder);


        holder = new ItemHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_pay_gift_icon5);
        holder.priceView = (TextView) view.findViewById(R.id.tv_pay_gift_price5);
        DINTypefaceHelper.setTypeFace(holder.priceView);
        holder.nobilityIcon = (ImageView) view.findViewById(R.id.lipg_nobility_level_icon5);
        holder.itemContainer = view.findViewById(R.id.gift_info_container5);
        holder.lockIcon = (ImageView) view.findViewById(R.id.iv_lock_icon5);
        holder.companionIcon = (ImageView) view.findViewById(R.id.iv_companion_mark5);
        ret.add(holder);


        holder = new ItemHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_pay_gift_icon6);
        holder.priceView = (TextView) view.findViewById(R.id.tv_pay_gift_price6);
        DINTypefaceHelper.setTypeFace(holder.priceView);
        holder.nobilityIcon = (ImageView) view.findViewById(R.id.lipg_nobility_level_icon6);
        holder.itemContainer = view.findViewById(R.id.gift_info_container6);
        holder.lockIcon = (ImageView) view.findViewById(R.id.iv_lock_icon6);
        holder.companionIcon = (ImageView) view.findViewById(R.id.iv_companion_mark6);
        ret.add(holder);


        holder = new ItemHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.iv_pay_gift_icon7);
        holder.priceView = (TextView) view.findViewById(R.id.tv_pay_gift_price7);
        DINTypefaceHelper.setTypeFace(holder.priceView);
        holder.nobilityIcon = (ImageView) view.findViewById(R.id.lipg_nobility_level_icon7);
        holder.itemContainer = view.findViewById(R.id.gift_info_container7);
        holder.lockIcon = (ImageView) view.findViewById(R.id.iv_lock_icon7);
        holder.companionIcon = (ImageView) view.findViewById(R.id.iv_companion_mark7);
        ret.add(holder);


        return ret;

    }


    /**
     * Built once and shared: shows gift_default while loading, on failure and for an empty URI,
     * and caches in memory and on disk.
     */
    private DisplayImageOptions getGiftDisplayImageOptions() {
        if (giftImageOptions == null) {
            giftImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gift_default)
                    .showImageOnFail(R.drawable.gift_default)
                    .showImageForEmptyUri(R.drawable.gift_default)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }
        return giftImageOptions;
    }

    /**
     * Built once; RGB_565 uses two bytes per pixel with no alpha, and there are no placeholder
     * images for the badge.
     */
    private DisplayImageOptions getNobilityLevelImageOptions() {
        if (nobilityOptions == null) {
            nobilityOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(1)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }
        return nobilityOptions;
    }

    /**
     * Ignores a repeat of the last accepted position and any index outside the list, then jumps to
     * that gift's page and clicks its cell.
     */
    public void selectPosition2(int position) {
        if (currentPosition != position) {
            if (giftList != null && position < giftList.size() && position >= 0) {
                Log.e(TAG, "selectPosition(): mPosition = [" + position + "]" + "  childecount=" + getChildCount());
                currentPosition = position;
                moveToPosition(position);
            }
        }
    }

    private void moveToPosition(int mPosition) {

        // Page and slot from an absolute index: position 13 gives page 1, slot 5.
        targetPage = mPosition / 8;
        targetItem = mPosition % 8;

        setCurrentItem(targetPage);
        scrollToSelectedItem();
    }

    private int targetPage = 0;
    private int targetItem = 0;

    /**
     * Waits for the next global layout after setCurrentItem and removes the listener so it runs
     * only once. It then clicks the target cell 300 ms later, which goes through itemClickListener
     * just like a user tap. targetPage and targetItem are read when the task runs, so a newer
     * moveToPosition within the delay wins. Failures inside onGlobalLayout are only logged.
     */
    void scrollToSelectedItem() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final List<ItemHolder> holders = itemHolders.get(targetPage);
                    ThreadCenter.postDelayedUITask(PageGiftView.this, () -> {
                            holders.get(targetItem).itemContainer.performClick();
                    }, 300);
                } catch (Exception ex) {
                    LogUtil.e(TAG, " moveToShowView" + ex);
                }
            }
        });
    }

    /**
     * Linear search that returns the index of the first gift with this id, or -1 for a null list
     * or no match.
     */
    public int indexOfGift(long giftID) {
        int ret = 0;
        if (giftList != null) {
            for (GiftInfo gift : giftList) {
                if (gift.giftId == giftID) {
                    return ret;
                } else {
                    ret++;
                }
            }
            ret = -1;
        } else {
            ret = -1;
        }

        return ret;
    }


    /**
     * The view tag holds the absolute gift index set during binding. A locked gift that is not
     * unlocked opens the level-limit dialog. Otherwise the previous selection is hidden, the gift
     * is selected and reported, and the select view is shown, except for used-up fromRepository 1
     * gifts. The row passed to showGift is (position % 8) / columnCount: index 13 in portrait
     * gives 5/4, row 1.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag(R.id.VIEW_TAG_INDEX);
            if (giftList == null || giftList.size() > position) {


                if (giftList.get(position).isLocked && !giftList.get(position).isUnlocked) {
                    showLevelLimitDialog(v.getContext());
                } else {
                    lastSelectedIndex = getCurrentItem();
                    giftSelectView.hideGift(false, false);
                    selectedIndex = position;
                    if (combGiftListener != null) {
                        combGiftListener.onItemClick(null, v, position, position, giftList.get(position));
                    }
                    GiftInfo giftInfo = giftList.get(position);
                    if (1 == giftInfo.fromRepository && giftInfo.giftNum <= 0) {
                    } else {
                        giftSelectView
                                .showGift(v, giftInfo, position % 8 / columnCount, landscape);
                    }

                }
            }
        }
    };

    /**
     * In landscape the long press is consumed with no action. Returning false for used-up stock
     * gifts, giftType 125 or 104, or displayType 10000 leaves the press unconsumed, so Android can
     * still deliver a normal click when the finger lifts. In the other cases showGiftAndAnimate
     * runs and the press is consumed.
     */
    View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View longClickChild) {
            if(landscape){
                return true;
            }
            final int position = (int) longClickChild.getTag(R.id.VIEW_TAG_INDEX);

            if (giftList.get(position).isLocked && !giftList.get(position).isUnlocked) {
                showLevelLimitDialog(longClickChild.getContext());
                return true;
            }

            lastSelectedIndex = getCurrentItem();
            giftSelectView.hideGift(false, false);
            selectedIndex = position;
            if (combGiftListener != null) {
                combGiftListener.onItemClick(null, longClickChild, position, position, giftList.get(position));
            }

            GiftInfo giftInfo = giftList.get(position);
            // Holds giftType, not the gift id.
            int giftId = giftInfo.giftType;
            //连击礼物Or绑定礼物 跳过longClick
            if ((1 == giftInfo.fromRepository && giftInfo.giftNum <= 0)
                    || giftId == 125
                    || giftId == 104) {
                return false;
            }

            if (giftInfo.displayType == 10000) {
                return false;
            }

            giftSelectView
                    .showGiftAndAnimate(longClickChild, giftInfo, position % 8 / columnCount, landscape);
            return true;
        }
    };

    /**
     * Pages come from itemViews, so fillData must have created a view for every index up to
     * getPageNum before the pager asks for it.
     */
    class GiftPagerAdapter extends PagerAdapter {
        private GiftPagerAdapter() {}

        public int getCount() {
            return getPageNum();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtil.e(TAG, " instantiateItem" + position);
            View view = itemViews.get(position);
            if (view != null) {
                //data
                bindPageData(position, giftList, itemHolders.get(position));
                // Views are cached and may still be attached, so they are only added when their
                // parent is not this container.
                if (view.getParent() != container) {
                    container.addView(view);
                }

            }
            return view;

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but leaves it in itemViews, so a later instantiateItem reuses it.
            container.removeView((View) object);
        }

        @Override
        public void notifyDataSetChanged() {
            LogUtil.e(TAG, " notifyDataSetChanged");
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that every page is stale, so each notify destroys and
            // re-instantiates all pages, which runs bindPageData again.
            return POSITION_NONE;
        }
    }

    /**
     * Views of one grid cell; nobilityIcon and lockIcon may be null when the layout lacks them.
     */
    class ItemHolder {
        private TextView priceView;
        private ImageView iconView;
        private ImageView nobilityIcon;
        private ImageView lockIcon;
        private ImageView companionIcon;

        private View itemContainer;

        private ItemHolder() {}
    }

    OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int pOffsetPixels) {
            LogUtil.d(TAG, "onPageScrolled() p= [" + position + "pOffsetPixels = [" + pOffsetPixels + "]" + " MIS=" + selectedIndex);

            // While a gift is selected and the pager is moving, the select view is hidden so it
            // does not float over a page that is sliding away.
            if (giftSelectView.isInited() && selectedIndex != noSelection) {
                if (isScrolling) {
                    giftSelectView.hideGift(false, false);
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.d(TAG, "onPageSelected() : position = [" + position + "]" + " pre=" + lastSelectedIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtil.d(TAG, "onPageScrollStateChanged() called with: state = [" + state + "]" + " cur=" + getCurrentItem());
            // Any non-idle state, whether dragging or settling, counts as scrolling.
            isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
        }
    };

    /**
     * Callbacks from the select view during combo sending, passed on to combGiftListener; the send
     * callbacks also tidy up fromRepository 1 gifts.
     */
    private CommonGiftSelectView.OnCommonGiftSelectViewListener selectViewListener = new CommonGiftSelectView.OnCommonGiftSelectViewListener() {
        @Override
        public void onComboFinished() {
            // Drops the selection and rebuilds all pages so counts and visibility are refreshed.
            selectedIndex = -1;
            getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onNeedCharge(int neededByPoint) {
            if (combGiftListener != null) {
                combGiftListener.onCountChanged(neededByPoint);
            }
        }

        // 'true' if the follow operation will be allowed
        @Override
        public boolean canSendAt(PointF point) {
            LogUtil.e(TAG, " onClickSendGift");
            boolean cango = false;
            if (combGiftListener != null) {
                cango = combGiftListener.onTouchAt(point);
            }
            return cango;
        }

        // Finishes the combo and reports the send only when the listener accepts it. combCount is
        // passed both as the send count and as the total, along with whether the gift list is now
        // empty.
        @Override
        public boolean onGiftSend(GiftInfo giftInfo, PointF sendPosition, int combCount, View giftItemView, long sequence, boolean allPanelIsShowing) {
            LogUtil.e(TAG, " onClickSendGift");
            boolean cango = false;
            if (combGiftListener != null) {
                cango = combGiftListener.onGiftSend(giftInfo, sendPosition, combCount, sequence, allPanelIsShowing);
            }

            if (cango) {
                finishComboSend(giftItemView);

                if (combGiftListener != null) {
                    combGiftListener.onSendGift(combCount, sequence, combCount, giftList.size() <= 0);
                }

            }
            return cango;
        }

        @Override
        public boolean onSendRequest(CommonGiftSelectView.OnSendingContinueListener listener) {
            if (combGiftListener == null) {
                return false;
            }
            return combGiftListener.handleSendingContinue(() -> {
                if (listener != null) {
                    listener.onContinue();
                }
            });

        }

        @Override
        public void onComboViewShown(View comboView) {
            // Reads the left edge and discards it.
            comboView.getLeft();
        }

        // Finishes the combo for the view being reset, then reports the send count, sequence and
        // total kept by the select view.
        @Override
        public void onComboViewReset(View composingView) {
            LogUtil.e(TAG, " onSendCombGiftOver ");
            finishComboSend(composingView);

            if (combGiftListener != null) {
                combGiftListener.onSendGift(getSendCount(), getTimeSeq(), getGiftCount(), giftList.size() <= 0);
            }
        }


        // Acts only when the selected gift is in range and has fromRepository 1. When its count
        // has reached zero, the select view is hidden and the entry is removed 200 ms later; the
        // index is captured and checked again because the list may change in between. After
        // removal the page count listener hears about it, pages are rebuilt, and the panel is
        // closed once no gifts remain. Otherwise the cell's "x N" label is refreshed: tag 10 maps
        // to page 1, slot 2. The selection is always cleared at the end.
        private void finishComboSend(View composingView) {
            if (selectedIndex >= 0 && selectedIndex < giftList.size() &&
                    1 == giftList.get(selectedIndex).fromRepository) {

                //发送完成  如果最后一个,删除连击礼物
                if (giftList.get(selectedIndex).giftNum <= 0) {
                    final int index = selectedIndex;
                    giftSelectView.hideGift(true, true);
                    ThreadCenter.postDelayedUITask(PageGiftView.this, new Runnable() {
                        @Override
                        public void run() {
                            if (giftList != null && index >= 0 && index <= giftList.size() - 1) {
                                giftList.remove(index);
                                if (pageNumListener != null) {
                                    LogUtil.e(TAG, " onSendCombGiftOver  onChange");
                                    pageNumListener.onPageNumChanged();
                                }
                                pagerAdapter.notifyDataSetChanged();
                                if (giftList.size() <= 0 && combGiftListener != null) {
                                    combGiftListener.onClose();
                                }
                            }
                        }
                    }, 200);
                } else {
                    //更新礼物数量
                    if (composingView != null) {
                        int position = (int) composingView.getTag(R.id.VIEW_TAG_INDEX);
                        ItemHolder itemHolder = itemHolders.get(position / 8).get(position % 8);
                        if (itemHolder != null) {
                            itemHolder.priceView
                                    .setText(
                                            String.format("x %d", giftList.get(selectedIndex).giftNum));
                        }
                    }

                }

            }
            selectedIndex = -1;
        }

    };

    /**
     * Shows a dialog with a fixed message and a single confirm button that only dismisses it.
     */
    private void showLevelLimitDialog(Context context) {
        NowDialogUtil.createDialog(context, 0, null, "首席爱神达到LV3才可以送礼哦", null, "确定", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Stores the listener that is notified after gift entries are removed and the page count may
     * have changed.
     */
    public void setOnPageChangeListener(CommonPageGiftView.onPageNumChange listener) {
        pageNumListener = listener;
    }

    /**
     * Passes the config to the select view, and does nothing if it was never created because the
     * container was not a FrameLayout.
     */
    public void setGiftStateConfig(GiftStateConfig stateConfig) {
        if (giftSelectView != null) {
            giftSelectView.setGiftStateConfig(stateConfig);
        }
    }
}
