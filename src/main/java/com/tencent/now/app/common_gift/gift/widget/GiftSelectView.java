/*
 * Builds and drives a popup at the bottom of the screen for one selected gift. init() inflates the
 * gift card (payGiftView), a tap mask and a number panel into a caller-supplied FrameLayout.
 * showGift() fills the card from a GiftInfo and animates it in over the tapped view, and a long
 * press on the card calls showComboGift(), which also opens the panel of preset and custom counts.
 * A tap on the card goes to sendSingleGift(), which either reports a giftType 104 send through the
 * listener or starts a ComboSender, while panel taps go to sendGifts(), which checks network and
 * coin balance or package stock, may ask for confirmation, then calls doSendGift(). The fields
 * giftInfo, currentView, lastView and comboSender are read by every send path and cleared by
 * hideGift(), the mask tap or release(), and init() must run first because every entry point tests
 * isInited().
 */
package com.tencent.now.app.common_gift.gift.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.kernel.net.ChannelManager;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.misc.utils.DINTypefaceHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.charge.BalanceHelper;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.videoroom.CustomizedAmountGiftDialog;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.CommonGiftSelectView;
import com.tencent.now.app.videoroom.widget.SelectViewAnimationUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 送单个礼物点击礼物图标,选择多少个礼物和连发的控件
 */
public class GiftSelectView implements ThreadCenter.HandlerKeyable {
    // bottom margin of gift view  60dp
    // 礼物图标距离屏幕底部的距离
    private int bottomOffset;
    /**
     * Edge of the square layout given to payGiftView by showGift and showComboGift, 80dp in
     * pixels, set in init.
     */
    private int payGiftIconSize;
    /**
     * Added into the arrow offset in layoutComboPanel; integer division rounds an odd pixel count
     * down, e.g. 13dp = 39px at 3x density gives 19.
     */
    private int halfSpacing;// 13dp的一半
    /**
     * Fallback width used by layoutComboPanel to centre the card while payGiftView still reports a
     * measured width of 0.
     */
    private int payGiftWidth;// 礼物UI的宽度
    private int screenWidth;// 屏幕尺寸的宽度
    /**
     * Assigned in initComboViews, which init calls before it uses gapDp for the panel's right
     * margin; also the left margin and arrow offset unit in layoutComboPanel.
     */
    private int gapDp;// 10dp
    /**
     * Width of the number panel from a dimen resource; layoutComboPanel subtracts it from
     * screenWidth to place the arrow when the panel is aligned to the end.
     */
    private int multiNumWidth;
    private final String showFirstTimeKey = "GIFT_DIALOG_SHOW_FIRST_TIME";
    /**
     * The five panel entries in fixed order, presets one to four and then the custom entry, so
     * showComboPanel can index it in step with specialGiftNumbers.
     */
    private List<View> clickViews;
    /**
     * Loaded from the special_gift_number array resource; numberClickListener reads indices 0 to 3
     * for the four preset entries.
     */
    private int[] specialGiftNumbers;// 连发可选的礼物数量
    private View.OnClickListener numberClickListener;
    /**
     * Last position given to showGift, replayed by the long-click listener when it reopens the
     * card with the number panel; 0 lifts the card by the anchor view's height.
     */
    private int anchorPosition;

    //加载礼物图片的ImageLoader的DisplayImageOptions
    private DisplayImageOptions imageOptions;
    /**
     * Static, so shared by every instance and reset to true only by release; the first show call
     * that meets a noble gift applies its one-off height change to giftInfoContainer and clears
     * it.
     */
    private static boolean heightAdjustedOnce = true;
    /**
     * Together with nobilityHeightReset this forms a toggle: the 3dp height for the level badge is
     * added once when the badge appears and removed once when it disappears, instead of stacking
     * on every show.
     */
    private static boolean nobilityHeightAdjusted = true;
    /**
     * Always flipped opposite to nobilityHeightAdjusted; the removal branch needs this true and
     * the other false, which only holds right after an addition.
     */
    private static boolean nobilityHeightReset = true;

    private Context context;
    private FrameLayout rootLayout;
    private View maskView;
    private View payGiftView;
    private View numContainer;
    private LinearLayout click1Layout, click2Layout, click3Layout, click4Layout, clickOtherLayout;
    private ImageView giftIcon;// 非贵族图标
    private ImageView nobilityGiftIcon;// 贵族图标
    private ImageView nobilityLevelIcon;// 贵族等级图标
    private TextView giftNameView,countView, priceView;// 名称, 数量, 价格
    private TextView sendView;// 赠送
    private LinearLayout giftInfoContainer;
    private LinearLayout comboContainer;// 数字选框
    private View indicatorView;// 指标箭头
    private View background;// 中间背景图

    /**
     * Cached end compound drawable of priceView; package gifts clear the drawables, so the show
     * methods copy it out while present and put it back for priced gifts.
     */
    private Drawable priceDrawable;// 记录上一次价格图标

    private ImageView placeholderImage;// 透明占位图标

    /**
     * 当前显示的礼物view
     */
    private View currentView;
    /**
     * 上一个显示的礼物view
     */
    private View lastView;

    /**
     * Receives sends, combo starts, animation end and balance shortfalls; set in init and dropped
     * in release.
     */
    private OnCommonGiftSelectViewListener listener;
    /**
     * Gift now shown, null when nothing is selected; package stock (giftNum) is decremented in
     * place on this object as gifts go out.
     */
    private GiftInfo giftInfo;
    private RoomContext roomContext;
    /**
     * Non-null while a tap-send sequence is active; the getCombo getters read 0 when it is null.
     * resetView drops it unless jh is true, and each new tap on the card replaces it.
     */
    private ComboSender comboSender;
    /**
     * Open confirmation dialog from sendGifts, if any; hideGift and release dismiss it, and either
     * dialog button clears the reference.
     */
    private QQCustomDialog confirmDialog;


    /**
     * Single spring shared by the show and hide animations; each of them destroys the previous
     * spring first so only one set of listeners moves the views.
     */
    Spring scaleSpring;
    private SpringSystem springSystem = SpringSystem.create();

    private final int marginBottomDp = 60;// bottomOffset && payGiftBottomOffset
    private final int payGiftHeightDp = 40; // payGiftView height
    private final int bottomOffsetDp = 60;
    /**
     * Gap between card and number panel: showComboGift sets the panel's bottom margin to the
     * card's margin plus 90dp.
     */
    private final int nobilityMarginDp = 90;// gap between payGiftView and numberView
    private final int comboBarHeightDp = 120;
    /**
     * Mask height used in init; showComboPanel replaces it with 296dp when the panel opens.
     */
    private final int maskHeightDp = 240;// mask height

    private final int tinyDp = 10;

    //贵族默认的大小
    private int defaultIconWidth = 0;
    /**
     * Together with defaultIconWidth, captured from giftIcon's layout params on the first
     * resetIconSize call and used to undo the 55dp voting size.
     */
    private int defaultIconHeight = 0;

    /**
     * Only creates the entry list and the shared number listener; views come later in init, so the
     * listener reads giftInfo and specialGiftNumbers at click time.
     */
    public GiftSelectView() {
        clickViews = new ArrayList<>();
        numberClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0 when the id matches none of the four presets, and sendGifts is then
                // called with that 0.
                int num = 0;
                int id = v.getId();
                // The custom entry opens a dialog instead of sending; its chosen count goes to
                // sendGifts with jh true, while preset counts pass jh false.
                if (id == R.id.lcgl_click_other_num_ll) {
                    //自定义数量
                    if (AppRuntime.getActivityMgr().getTopAliveActivity() == null
                            || AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager() == null) {
                        // Without a top alive activity or its FragmentManager there is nowhere to
                        // show the fragment dialog, so the tap is ignored.
                        return;
                    }
                    CustomizedAmountGiftDialog dialog = new CustomizedAmountGiftDialog();
                    // The dialog gets the gift as it is now, but its send callback works on
                    // whatever giftInfo holds when the user confirms.
                    dialog.giftInfo = giftInfo;
                    dialog.setOnSendListener(new CustomizedAmountGiftDialog.OnSendCustomizedAmountGiftListener() {
                        @Override
                        public void onSend(int count) {
                            sendGifts(count, true);
                        }
                    });
                    dialog.show(AppRuntime.getActivityMgr().getTopAliveActivity().getFragmentManager(), "");
                } else {
                    // Each preset entry maps to the same index of specialGiftNumbers; e.g. with an
                    // array of {1, 10, 66, 188}, lcgl_click3_ll sends 66.
                    if (id == R.id.lcgl_click1_ll) {
                        num = specialGiftNumbers[0];
                    } else if (id == R.id.lcgl_click2_ll) {
                        num = specialGiftNumbers[1];
                    } else if (id == R.id.lcgl_click3_ll) {
                        num = specialGiftNumbers[2];
                    } else if (id == R.id.lcgl_click4_ll) {
                        num = specialGiftNumbers[3];
                    }
                    sendGifts(num, false);
                }
            }
        };
    }

    /**
     * Must run before any show or hide call. root has to be a FrameLayout because mask, card
     * layout and panel are placed by FrameLayout gravity and margins; context is stored first
     * since every dp conversion below reads it.
     */
    public void init(View root, Context context, RoomContext roomContext, OnCommonGiftSelectViewListener listener) {
        if (!(root instanceof FrameLayout)) {
            throw new RuntimeException("root container type error");
        }
        this.context = context;
        this.roomContext = roomContext;
        this.rootLayout = (FrameLayout) root;
        this.listener = listener;

        // All dp sizes and the screen width are converted once here with the stored context and
        // kept in fields.
        payGiftIconSize = DeviceManager.dip2px(getContext(), 80.0F);
        payGiftWidth = DeviceManager.dip2px(getContext(), 80.0F);
        bottomOffset = DeviceManager.dip2px(getContext(), 60.0F);
        screenWidth = DeviceManager.getScreenWidth(getContext());
        halfSpacing = DeviceManager.dip2px(getContext(), 13.0F) / 2;
        multiNumWidth = (int) getContext().getResources().getDimension(R.dimen.default_multi_num_width);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.common_layout_combo_gift, null);

        //初始化控件图标
        initComboViews();

        // Long press on the card opens the number panel through payGiftLongClickListener; the
        // plain click handler is set later in animateShowPayGift.
        payGiftView = rootView.findViewById(R.id.ll_pay_gift);
        payGiftView.setOnLongClickListener(payGiftLongClickListener);
        //名字
        giftNameView = (TextView) payGiftView.findViewById(R.id.tv_pay_gift_name);
        //非贵族图标
        giftIcon = (ImageView) payGiftView.findViewById(R.id.iv_pay_gift_icon);
        //贵族等级
        nobilityLevelIcon = (ImageView) payGiftView.findViewById(R.id.lcg_pay_gift_nobility_level);
        //贵族图标
        nobilityGiftIcon = (ImageView) payGiftView.findViewById(R.id.iv_pay_nobility_gift_icon);
        //价格
        priceView = (TextView) payGiftView.findViewById(R.id.tv_pay_gift_price);
        // The price uses the DIN typeface, as do the panel labels in initComboViews.
        DINTypefaceHelper.setTypeFace(priceView);

        background = rootView.findViewById(R.id.bkg);

        sendView = (TextView) rootView.findViewById(R.id.send);
        countView = (TextView) rootView.findViewById(R.id.count_view);

        //赠送+名字整块区域
        giftInfoContainer = (LinearLayout) rootView.findViewById(R.id.gift_info_container);

        // A plain tinted view pinned to the bottom of rootLayout; tapping it closes the panel and
        // the selection without sending.
        maskView = new View(getContext());
        maskView.setBackgroundColor(getContext().getResources().getColor(R.color.trans_gift_bg_mask));
        maskView.setVisibility(View.GONE);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceManager.dip2px(getContext(), (float) maskHeightDp));
        fl.gravity = Gravity.BOTTOM;
        maskView.setLayoutParams(fl);

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears giftInfo and restores the anchor without animation; jh true keeps a
                // running comboSender.
                comboContainer.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);

                giftInfo = null;
                resetView(currentView, false, true);
                currentView = null;
            }
        });
        // Added before the card layout and the panel, so those later children draw above it and
        // get touches first.
        rootLayout.addView(maskView);

        // Initial size and position of the card; each show call replaces these params with an 80dp
        // square placed according to position.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DeviceManager.dip2px(getContext(), 80.0F),
                DeviceManager.dip2px(getContext(), (float) payGiftHeightDp));
        flp.gravity = Gravity.BOTTOM;
        flp.bottomMargin = DeviceManager.dip2px(getContext(), (float) bottomOffsetDp);
        payGiftView.setLayoutParams(flp);

        rootLayout.addView(rootView);

        //添加一个透明的假图标
        placeholderImage = new ImageView(context);
        placeholderImage.setVisibility(View.INVISIBLE);
        rootLayout.addView(placeholderImage);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceManager.dip2px(getContext(), 70.0F));
        layoutParams.gravity = Gravity.BOTTOM;
        // gapDp is already set here because initComboViews ran earlier in init.
        layoutParams.rightMargin = gapDp * 2;
        // Panel starts 120dp above the bottom, twice the 60dp offset; showComboGift recomputes its
        // bottom margin from the card.
        layoutParams.bottomMargin = DeviceManager.dip2px(getContext(), (float) bottomOffsetDp) * 2;
        comboContainer.setLayoutParams(layoutParams);
        // Added last, so the number panel draws above both the mask and the card layout.
        rootLayout.addView(comboContainer);
    }

    /**
     * Inflates the number panel, gives its labels the DIN typeface and sends every entry to
     * numberClickListener. clickViews is filled in panel order so index i lines up with
     * specialGiftNumbers[i].
     */
    private void initComboViews() {
        // 1.init views and listener
        specialGiftNumbers = AppRuntime.getContext().getResources().getIntArray(R.array.special_gift_number);
        gapDp = DeviceManager.dip2px(getContext(), 10.0F);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; init gives it FrameLayout params before adding it to
        // rootLayout.
        comboContainer = (LinearLayout) inflater.inflate(R.layout.layout_combo_gift_long_white, null);
        comboContainer.setVisibility(View.GONE);

        indicatorView = comboContainer.findViewById(R.id.lcgl_indicator);
        numContainer = comboContainer.findViewById(R.id.ll_num_container);
        // lcgl_click1_ll - lcgl_click4_ll 连发商品数量
        click1Layout = (LinearLayout) comboContainer.findViewById(R.id.lcgl_click1_ll);
        click2Layout = (LinearLayout) comboContainer.findViewById(R.id.lcgl_click2_ll);
        click3Layout = (LinearLayout) comboContainer.findViewById(R.id.lcgl_click3_ll);
        click4Layout = (LinearLayout) comboContainer.findViewById(R.id.lcgl_click4_ll);
        // lcgl_click_other_num_ll 自定义数量
        clickOtherLayout = (LinearLayout) comboContainer.findViewById(R.id.lcgl_click_other_num_ll);

        Typeface typeface = ViewUtils.getTypeface(AppRuntime.getContext(), "DIN.ttf");
        TextView tv1 = (TextView) comboContainer.findViewById(R.id.lcgl_tv_1);
        TextView tv2 = (TextView) comboContainer.findViewById(R.id.lcgl_tv_2);
        TextView tv3 = (TextView) comboContainer.findViewById(R.id.lcgl_tv_3);
        TextView tv4 = (TextView) comboContainer.findViewById(R.id.lcgl_tv_4);
        TextView tvOther = (TextView) comboContainer.findViewById(R.id.lcgl_tv_other_num);
        tv1.setTypeface(typeface);
        tv2.setTypeface(typeface);
        tv3.setTypeface(typeface);
        tv4.setTypeface(typeface);
        tvOther.setTypeface(typeface);

        // All five entries share one listener, which tells them apart by view id.
        click1Layout.setOnClickListener(numberClickListener);
        click4Layout.setOnClickListener(numberClickListener);
        click3Layout.setOnClickListener(numberClickListener);
        click2Layout.setOnClickListener(numberClickListener);
        clickOtherLayout.setOnClickListener(numberClickListener);

        clickViews.add(click1Layout);
        clickViews.add(click2Layout);
        clickViews.add(click3Layout);
        clickViews.add(click4Layout);
        clickViews.add(clickOtherLayout);
    }

    /**
     * Drops view and callback references, dismisses an open confirmation, resets the static
     * noble-height flags for the next instance and calls ThreadCenter.clear with this object. Does
     * nothing if init never ran; afterwards isInited is false, so show and hide calls return
     * early.
     */
    public void release() {
        LogUtil.e("GiftSelectView|GiftAnimation", " unInit");
        if (isInited()) {
            if (comboSender != null) {
                comboSender = null;
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }

            //释放引用
            context = null;
            roomContext = null;
            rootLayout = null;
            listener = null;
            payGiftView = null;
            giftNameView = null;
            giftIcon = null;
            nobilityLevelIcon = null;
            priceView = null;
            nobilityGiftIcon = null;
            background = null;
            sendView = null;
            countView = null;
            giftInfoContainer = null;
            rootLayout = null;
            heightAdjustedOnce = true;
            nobilityHeightAdjusted = true;
            nobilityHeightReset = true;
            ThreadCenter.clear(this);
        }
    }

    /**
     * rootLayout is the marker: set in init and nulled in release.
     */
    boolean isInited() {
        return rootLayout != null;
    }

    /**
     * 展示礼物单个礼物
     *
     * @param v        点击图标,参考位移,赠送ui显示位置
     * @param uiGift   本次显示礼物信息
     * @param position 标识点击礼物或者礼物图标
     */
    void showGift(View v, final GiftInfo uiGift, int position) {
        // anchorPosition is stored before the init and null checks, so it changes even when the
        // call returns early. The method then fills label, price or stock, size and margin, and
        // the plain or noble icon, hides the previous anchor and animates the card in.
        this.anchorPosition = position;
        if (!isInited()) {
            LogUtil.w("GiftSelectView|GiftAnimation", "do show, but it is not inited!");
            return;
        }
        if (uiGift == null) {
            LogUtil.w("GiftSelectView|GiftAnimation", "show giftInfo = null");
            giftInfo = null;
            return;
        }

        LogUtil.e("GiftSelectView|GiftAnimation", " showAndAnimation " + uiGift.giftName);
        // The repeat guard compares giftId only, so tapping the gift already shown leaves the card
        // untouched; once hideGift clears giftInfo the same gift shows again.
        if (this.giftInfo != null && this.giftInfo.giftId == uiGift.giftId) {// 避免重复显示
            LogUtil.w("GiftSelectView|GiftAnimation", "show same giftInfo, return.");
            return;
        }

        // lastView keeps the previous anchor so resetView can restore it and the send callbacks
        // can pass it.
        lastView = currentView;
        currentView = v;

        giftInfo = uiGift;
        int id = giftInfo.giftType;
        // Type 106 is the voting case from the inline comment: the label becomes 投票 and the name
        // is hidden; every other type gets 赠送 and a visible name.
        if (id == 106) {// 投票
            sendView.setText("投票");
            giftNameView.setVisibility(View.GONE);
            giftNameView.setVisibility(View.GONE);
        } else {
            sendView.setText("赠送");
            giftNameView.setVisibility(View.VISIBLE);
            giftNameView.setVisibility(View.VISIBLE);
        }

        //设置礼物金币(价格)drawable
        Drawable[] drawables = priceView.getCompoundDrawables();
        // The cache is only overwritten while the end drawable is present, so after a package gift
        // cleared it the earlier price icon is still there to restore.
        if (drawables != null && drawables.length > 2 && drawables[2] != null) {
            priceDrawable = drawables[2];
        }

        int price = uiGift.price;
        // Package gifts (fromRepository 1) show stock, e.g. giftNum 3 gives "x 3", and drop the
        // price icon; other gifts show the price with the cached icon.
        if (1 == giftInfo.fromRepository) {
            priceView.setText(String.format("x %d", giftInfo.giftNum));
            priceView.setCompoundDrawables(null, null, null, null);
        } else {
            priceView.setText(String.format("%d", price));
            priceView.setCompoundDrawables(null, null, priceDrawable, null);
        }


        FrameLayout.LayoutParams flp = null;
        if (104 == giftInfo.giftType) {
            flp = new FrameLayout.LayoutParams(payGiftIconSize, payGiftIconSize);
        } else {
            flp = new FrameLayout.LayoutParams(payGiftIconSize, payGiftIconSize);
        }
        flp.gravity = Gravity.BOTTOM;
        // Position 0 lifts the card above the anchor by the anchor's height: an anchor 200px tall
        // plus 60dp = 180px at 3x density gives a 380px bottom margin.
        flp.bottomMargin = (position == 0 ? v.getHeight() : 0) + DeviceManager.dip2px(getContext(), (float) marginBottomDp);

        payGiftView.setLayoutParams(flp);

        long giftId = uiGift.giftId;
        giftNameView.setText(uiGift.giftName);

        //礼物图标logo
        String logoUrl = uiGift.smallIcon;

        String urlLogo = UrlConfig.getGiftLogoUrl(logoUrl, giftId);
        // nobleType 0 takes the plain icon; resetIconSize applies the 55dp voting size or restores
        // the default before the default drawable is shown while loading.
        if (uiGift.nobleType == 0) {
            giftIcon.setVisibility(View.VISIBLE);
            nobilityGiftIcon.setVisibility(View.GONE);
            resetIconSize();
            //设置默认图标
            giftIcon.setImageResource(R.drawable.ic_default_gift);
            //加载礼物图标
            ImageLoader.getInstance().displayImage(urlLogo, giftIcon, getImageOptions());
        }

        // Noble icon path, taken only when accessLimit is 0 and nobleType is non-zero.
        if (uiGift.accessLimit == 0 && uiGift.nobleType != 0) {
            String noblityLogo;
            nobilityGiftIcon.setVisibility(View.VISIBLE);
            giftIcon.setVisibility(View.GONE);
            //加载礼物图标
            ImageLoader.getInstance().displayImage(urlLogo, nobilityGiftIcon, getImageOptions());
            ViewGroup.LayoutParams params = giftInfoContainer.getLayoutParams();
            // The -2dp height change is applied once until release resets the static flag;
            // showComboGift applies +20dp instead, and whichever of the two meets a noble gift
            // first makes the change.
            if (heightAdjustedOnce) {
                params.height = params.height + DeviceManager.dip2px(getContext(), -2.0F);
                heightAdjustedOnce = false;
            }
            // Badge hidden when there is no level URL or nobleType is 10; the 3dp is taken back
            // only if the badge branch added it last time.
            if (TextUtils.isEmpty(uiGift.nobilityLevelUrl) || uiGift.nobleType == 10) {
                nobilityLevelIcon.setVisibility(View.GONE);
                if (nobilityHeightReset && !nobilityHeightAdjusted) {
                    params.height = params.height - DeviceManager.dip2px(getContext(), 3.0F);
                    nobilityHeightAdjusted = true;
                    nobilityHeightReset = false;
                }
            } else {
                // The level badge URL goes through the same getGiftLogoUrl builder as the gift
                // icon.
                noblityLogo = UrlConfig.getGiftLogoUrl(uiGift.nobilityLevelUrl, giftId);
                //设置贵族等级图标
                ImageLoader.getInstance().displayImage(noblityLogo, nobilityLevelIcon, getImageOptions());
                nobilityLevelIcon.setVisibility(View.VISIBLE);
                if (nobilityHeightAdjusted) {
                    params.height = params.height + DeviceManager.dip2px(getContext(), 3.0F);
                    nobilityHeightReset = true;
                    nobilityHeightAdjusted = false;
                }
                // params is the container's own LayoutParams object changed in place;
                // setLayoutParams makes the view lay out again with the new height.
                giftInfoContainer.setLayoutParams(params);
            }
        }
        // A plain show always closes the number panel and mask, even if they were open for another
        // gift.
        comboContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);

        // Restores the previous anchor without animation and with jh false, which also drops any
        // running comboSender.
        resetView(lastView, false, false);
        //执行显示动画
        if (currentView != lastView) {
            animateShowPayGift(v);
        }
        // urlLogo is already a built URL and is passed through getGiftLogoUrl again, then
        // requested with no listener, so nothing is done with the result here.
        String url = UrlConfig.getGiftLogoUrl(urlLogo, uiGift.giftId);
        ImageLoader.getInstance().loadImage(url, (ImageLoadingListener) null);
        sendView.setContentDescription(uiGift.giftName);
    }

    /**
     * 长按展示选择连发块
     *
     * @param v        点击图标,参考位移,赠送ui显示位置
     * @param uiGift   本次显示礼物信息
     * @param position 标识点击礼物或者礼物图标
     */
    void showComboGift(final View v, GiftInfo uiGift, int position) {
        // Long-press variant of showGift: same card setup, but it also opens the mask and number
        // panel above the card, always runs the show animation and then staggers the panel entries
        // in.
        if (!isInited()) {
            LogUtil.w("GiftSelectView|GiftAnimation", "do show, but it is not inited!");
            return;
        }
        if (uiGift == null) {
            LogUtil.w("GiftSelectView|GiftAnimation", "show giftInfo = null");
            giftInfo = null;
            return;
        }

        LogUtil.e("GiftSelectView|GiftAnimation", " showAndAnimation " + uiGift.giftName);
        // Returns only when the same gift's panel is already visible, so a long press on a gift
        // already shown by showGift still goes on.
        if (this.giftInfo != null && this.giftInfo.giftId == uiGift.giftId
                && comboContainer.getVisibility() == View.VISIBLE) {// 避免重复显示
            LogUtil.w("GiftSelectView|GiftAnimation", "show same giftInfo, return.");
            return;
        }

        payGiftView.setVisibility(View.VISIBLE);
        lastView = currentView;
        currentView = v;

        giftInfo = uiGift;

        // No voting branch here: the label is always 赠送 and the name is always shown.
        sendView.setText("赠送");
        giftNameView.setVisibility(View.VISIBLE);
        giftNameView.setVisibility(View.VISIBLE);

        //设置礼物金币(价格)drawable
        Drawable[] drawables = priceView.getCompoundDrawables();
        if (drawables != null && drawables.length > 2 && drawables[2] != null) {
            priceDrawable = drawables[2];
        }

        int price = uiGift.price;
        if (1 == giftInfo.fromRepository) {
            priceView.setText(String.format("x %d", giftInfo.giftNum));
            priceView.setCompoundDrawables(null, null, null, null);
        } else {
            priceView.setText(String.format("%d", price));
            priceView.setCompoundDrawables(null, null, priceDrawable, null);
        }


        FrameLayout.LayoutParams flp = null;
        if (104 == giftInfo.giftType) {
            flp = new FrameLayout.LayoutParams(payGiftIconSize, payGiftIconSize);
        } else {
            flp = new FrameLayout.LayoutParams(payGiftIconSize, payGiftIconSize);
        }
        flp.gravity = Gravity.BOTTOM;
        flp.bottomMargin = (position == 0 ? v.getHeight() : 0) + DeviceManager.dip2px(getContext(), (float) marginBottomDp);
        // The panel's bottom margin follows the card: with position 1, 60dp = 180px plus 90dp =
        // 270px gives 450px at 3x density.
        FrameLayout.LayoutParams comboParams = (FrameLayout.LayoutParams) comboContainer.getLayoutParams();
        comboParams.bottomMargin = flp.bottomMargin + DeviceManager.dip2px(getContext(), (float) nobilityMarginDp);

        //显示选择连发布局
        showComboPanel(position);

        payGiftView.setLayoutParams(flp);

        long giftId = uiGift.giftId;
        giftNameView.setText(uiGift.giftName);

        //礼物图标logo
        String logoUrl = uiGift.smallIcon;

        String urlLogo = UrlConfig.getGiftLogoUrl(logoUrl, giftId);
        if (uiGift.nobleType == 0) {
            giftIcon.setVisibility(View.VISIBLE);
            nobilityGiftIcon.setVisibility(View.GONE);
            //设置默认图标
            giftIcon.setImageResource(R.drawable.ic_default_gift);
            //加载礼物图标
            ImageLoader.getInstance().displayImage(urlLogo, giftIcon, getImageOptions());
        }

        if (uiGift.accessLimit == 0 && uiGift.nobleType != 0) {
            String noblityLogo;
            nobilityGiftIcon.setVisibility(View.VISIBLE);
            giftIcon.setVisibility(View.GONE);
            //加载礼物图标
            ImageLoader.getInstance().displayImage(urlLogo, nobilityGiftIcon, getImageOptions());
            ViewGroup.LayoutParams params = giftInfoContainer.getLayoutParams();
            if (heightAdjustedOnce) {
                // +20dp here versus -2dp in showGift; because the flag is static, only the first
                // of the two to meet a noble gift applies its change.
                params.height = params.height + DeviceManager.dip2px(getContext(), 20.0F);
                heightAdjustedOnce = false;
            }
            if (TextUtils.isEmpty(uiGift.nobilityLevelUrl) || uiGift.nobleType == 10) {
                nobilityLevelIcon.setVisibility(View.GONE);
                if (nobilityHeightReset && !nobilityHeightAdjusted) {
                    params.height = params.height - DeviceManager.dip2px(getContext(), 3.0F);
                    nobilityHeightAdjusted = true;
                    nobilityHeightReset = false;
                }
            } else {
                noblityLogo = UrlConfig.getGiftLogoUrl(uiGift.nobilityLevelUrl, giftId);
                //设置贵族等级图标
                ImageLoader.getInstance().displayImage(noblityLogo, nobilityLevelIcon, getImageOptions());
                nobilityLevelIcon.setVisibility(View.VISIBLE);
                if (nobilityHeightAdjusted) {
                    params.height = params.height + DeviceManager.dip2px(getContext(), 3.0F);
                    nobilityHeightReset = true;
                    nobilityHeightAdjusted = false;
                }
                giftInfoContainer.setLayoutParams(params);
            }
        }

        // 隐藏lastView
        resetView(lastView, false, false);
        //执行显示动画
        animateShowPayGift(v);

        String url = UrlConfig.getGiftLogoUrl(urlLogo, uiGift.giftId);
        ImageLoader.getInstance().loadImage(url, (ImageLoadingListener) null);
        sendView.setContentDescription(uiGift.giftName);
        //开启显示动画
        startComboAnimation();
    }

    /**
     * The container animation gets 0 and the five entries get 150 to 350 in steps of 50, in panel
     * order, so they start one after another.
     */
    private void startComboAnimation() {
        comboContainer.startAnimation(SelectViewAnimationUtil.createSelectAnimation(0));
        click1Layout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(150));
        click2Layout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(200));
        click3Layout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(250));
        click4Layout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(300));
        clickOtherLayout.startAnimation(SelectViewAnimationUtil.createSelectAnimation(350));
    }

    /**
     * 显示选择连发布局
     *
     * @param position 0 || 1
     */
    private void showComboPanel(int position) {
        // Enlarges the mask to 296dp, shows mask and panel, and for package gifts marks entries
        // whose preset count exceeds the stock as selected.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceManager.dip2px(getContext(), 296));
        fl.gravity = Gravity.BOTTOM;
        maskView.setLayoutParams(fl);
        maskView.setVisibility(View.VISIBLE);
        comboContainer.setVisibility(View.VISIBLE);

        // hasEnoughBalance reads giftNum for package gifts, so e.g. stock 20 with presets {1, 10,
        // 66, 188} selects the third and fourth entries.
        if (giftInfo.fromRepository == 1) {// 包裹礼物, 数量不够的选项置为选中态
            int remained = giftInfo.giftNum;
            for (int i = 0; i < specialGiftNumbers.length; i++) {
                clickViews.get(i).setSelected(!hasEnoughBalance(remained, specialGiftNumbers[i]));
            }
        }
    }

    /**
     * Closes card, panel and mask, restores the anchor (animated when animate is true), dismisses
     * a pending confirmation and clears giftInfo and currentView. jh true keeps a running
     * comboSender; ComboSender passes false when a package runs out.
     */
    void hideGift(boolean animate, boolean jh) {
        LogUtil.e("GiftSelectView|GiftAnimation", " hideAndAnimation =" + animate + " jh=" + jh);

        if (!isInited()) {
            LogUtil.w("GiftSelectView|GiftAnimation", "do hide, but it is not inited!");
            return;
        }

        // A card that is already GONE means nothing is shown, so repeated calls stop here.
        if (payGiftView.getVisibility() == View.GONE) {
            return;
        }

        payGiftView.setVisibility(View.GONE);
        comboContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);

        resetView(currentView, animate, jh);

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        giftInfo = null;
        currentView = null;
    }

    /**
     * 隐藏选择连发布局, 打开礼物盒子时调用
     */
    void resetComboPanel() {
        // Passing false means an open panel is closed together with the selection; with the panel
        // closed the card and panel are just re-placed over currentView.
        layoutComboPanel(false);
    }

    /**
     * With jh false and the panel visible it closes panel and selection. Otherwise it centres the
     * card on currentView's on-screen x, aligns the panel to the end when the anchor lies right of
     * mid-screen or to the start otherwise, and moves the arrow under the anchor.
     */
    private void layoutComboPanel(boolean jh) {
        if (!isInited()) {
            return;
        }

        if (currentView == null) {
            return;
        }
        if (!jh && comboContainer.getVisibility() == View.VISIBLE) {
            comboContainer.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            resetView(currentView, false, false);
            giftInfo = null;
            currentView = null;
        } else {
            int[] location = new int[2];
            currentView.getLocationOnScreen(location);

            LogUtil.e("GiftSelectView|GiftAnimation", " fx=" + location[0] + " width=" + currentView.getMeasuredWidth() / 2 + " grW=" + (payGiftView.getMeasuredWidth() / 2) + " grw2=" + payGiftView.getWidth());

            // ex is the anchor's horizontal centre on screen, e.g. x 300 and width 120 give 360.
            int fx = location[0] - 0;
            int ex = fx + currentView.getMeasuredWidth() / 2;
            //grW maybe zero
            int grW = payGiftView.getMeasuredWidth() == 0 ? payGiftWidth : payGiftView.getMeasuredWidth();
            // fyu moves the card so its centre lands on ex; with grW 240 its left edge goes to 360
            // - 120 = 240.
            int fyu = ex - grW / 2;
            payGiftView.setTranslationX(fyu);

            // cr decides the side. E.g. ex 360, grW 240 and halfSpacing 19 give 360 - 60 + 19 =
            // 319, below half of a 1080 screen, so the panel aligns to the start.
            int cr = ex - grW / 4 + halfSpacing;
            if (cr > screenWidth / 2) {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) comboContainer.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = gapDp;
                comboContainer.setLayoutParams(layoutParams);
                // End-aligned arrow: with screenWidth 1080 and multiNumWidth 600, screenCr is 480,
                // so ex 900, gapDp 30 and halfSpacing 19 give 900 - 480 + 60 - 19 = 461, set as x
                // within the panel.
                int screenCr = screenWidth - multiNumWidth;
                indicatorView.setX(ex - screenCr + gapDp * 2 - halfSpacing);
            } else {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) comboContainer.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = gapDp;
                comboContainer.setLayoutParams(layoutParams);
                // Start-aligned arrow moves by a translation of cr minus gapDp, e.g. 319 - 30 =
                // 289.
                indicatorView.setTranslationX(cr - gapDp);
            }
        }
    }

    /**
     * Combo figures for the owner; all three read 0 when no ComboSender is active.
     */
    long getComboStartTime() {
        return comboSender == null ? 0 : comboSender.getStartTime();
    }

    int getComboTotalCount() {
        return comboSender == null ? 0 : comboSender.getTotalCount();
    }

    public int getComboRemainCount() {
        return comboSender == null ? 0 : comboSender.getRemainCount();
    }

    private Context getContext() {
        return context;
    }

    /**
     * Shared restore step: hides the card and brings the anchor back through hideAndAnimateView,
     * animated when needAni is true. A null view is only logged and nothing else changes,
     * including comboSender.
     */
    private void resetView(View v, boolean needAni, boolean jh) {
        if (v == null) {
            LogUtil.e("GiftSelectView|GiftAnimation", " resetView is null");
            return;
        }

        hideAndAnimateView(v, needAni);

        // jh false ends the combo by dropping comboSender; jh true, from the mask tap or a
        // hideGift caller passing true, keeps it.
        if (!jh && comboSender != null) {
            comboSender = null;
        }
    }

    // 点击赠送
    private void sendSingleGift() {
        // Handles a tap on the card. giftType 104 asks listener.onCanSend, updates package stock
        // and closes the card; any other type builds a fresh ComboSender and sends one gift, so
        // each tap starts counting at 1 again.
        if (comboSender != null) {
            comboSender = null;
        }
        comboContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);

        if (giftInfo != null && 104 == giftInfo.giftType) {
            if (listener != null) {
                int[] location = new int[2];
                // The start point handed to the listener is the screen position of whichever icon
                // is in use: plain for nobleType 0, noble otherwise.
                if (giftInfo.nobleType == 0) {
                    giftIcon.getLocationOnScreen(location);
                } else {
                    nobilityGiftIcon.getLocationOnScreen(location);
                }
                PointF startPoint = new PointF(location[0], location[1]);
                boolean canSend = listener.onCanSend(startPoint);

                // 包裹礼物发出了就减一个
                if (canSend && 1 == giftInfo.fromRepository) {
                    // Stock is only decremented from a positive value, so this step never drops it
                    // below 0; the new count is shown through the formate_repository_num string.
                    if (giftInfo.giftNum > 0) giftInfo.giftNum--;
                    priceView.setText(String.format(context.getString(R.string.formate_repository_num), giftInfo.giftNum));
                }

                listener.onSendFinished();

                // Animated reset with jh false, so the card closes after this single send.
                resetView(currentView, true, false);

                currentView = null;
                giftInfo = null;
            }
        } else {
            // A null giftInfo also lands here; startSend then logs and returns false without
            // sending.
            comboSender = new ComboSender();
            boolean b = comboSender.startSend();
        }
    }

    /**
     * Shows the card over v: re-places it through layoutComboPanel(true), sets the tap-to-send
     * handler, re-shows the parts hideAndAnimateView hid, hides v so the card stands in for it,
     * and scales the card up to 1 with a fresh spring while sendView fades in step.
     */
    private void animateShowPayGift(View v) {
        if (v == null) {
            return;
        }
        payGiftView.setVisibility(View.VISIBLE);
        currentView = v;

        layoutComboPanel(true);

        //赠送的点击事件
        payGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LogUtil.w("GiftSelectView|GiftAnimation", "CommonGiftView onclick");
                // displayType 10000 is refused with a toast before any send starts.
                if (giftInfo != null && 10000 == giftInfo.displayType) {
                    UIUtil.showToast("不支持在私信中赠送陪伴包", true);
                    return;
                }
                sendSingleGift();
            }
        });

        //清空动画
        if (scaleSpring != null) {
            // Destroying the previous spring removes it with its listeners, so two animations
            // never drive the same views at once.
            scaleSpring.destroy();
            scaleSpring = null;
        }
        scaleSpring = springSystem.createSpring();
        Spring spring = scaleSpring;

        background.setVisibility(View.VISIBLE);
        sendView.setVisibility(View.VISIBLE);
        if (null != giftInfo) {
            if (giftInfo.nobleType == 0) {
                giftIcon.setVisibility(View.VISIBLE);
            } else {
                nobilityGiftIcon.setVisibility(View.VISIBLE);
            }
        }
        priceView.setVisibility(View.VISIBLE);

        // 隐藏显示过view
        v.setVisibility(View.INVISIBLE);
        // Runs after the icon visibility is set so a voting gift shown again still gets its 55dp
        // size.
        resetIconSize();

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
                // Guards spring callbacks that arrive after release has nulled the views.
                if (payGiftView == null) {
                    return;
                }
                giftNameView.setScaleX(1);
                giftNameView.setScaleY(1);
                // Moves the info block up by 45% of 40dp, e.g. 120px at 3x density gives -54px;
                // hideAndAnimateView later moves it down to 0.6 of the 60dp offset.
                giftInfoContainer.setTranslationY(-(int) (DeviceManager.dip2px(getContext(), 40.0F) * 0.45));
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                if (payGiftView == null) {
                    return;
                }
                // The spring value heads for 1.0 and drives both scale and sendView's alpha, so
                // they move together.
                float currentValue = (float) spring.getCurrentValue();

                float galleryScale = currentValue;
                payGiftView.setScaleX(galleryScale);
                payGiftView.setScaleY(galleryScale);

                sendView.setAlpha(galleryScale);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // onAnimationEnd gets the anchor that was passed in, fired once the spring comes
                // to rest.
                if (listener != null) {
                    listener.onAnimationEnd(v);
                }
            }
        });
        // Setting the end value starts the spring moving.
        spring.setEndValue(1.0);
    }

    /**
     * Hides the card's parts and the card, then brings the anchor v back. With needAni it fades v
     * in from alpha 0 and slides giftInfoContainer down on a new spring; without it both jump to
     * the end state at once.
     */
    private void hideAndAnimateView(View v, boolean needAni) {
        if (v == null) return;
        v.getLayoutParams();

        giftNameView.setVisibility(View.GONE);
        sendView.setVisibility(View.GONE);
        countView.setVisibility(View.GONE);
        payGiftView.setVisibility(View.GONE);

        int marginBottom = DeviceManager.dip2px(getContext(), (float) bottomOffsetDp);

        // The end state is the same either way: v fully opaque and the container 0.6 of the 60dp
        // offset lower, e.g. 0.6 * 180 = 108px at 3x density.
        if (needAni) {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(0.0f);
            if (scaleSpring != null) {
                scaleSpring.destroy();
                scaleSpring = null;
            }
            scaleSpring = springSystem.createSpring();

            scaleSpring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring2) {
                    // The container may have been nulled by release while the spring was still
                    // running.
                    if (giftInfoContainer == null) return;
                    float currentValue2 = (float) spring2.getCurrentValue();
                    double progress1 = 0.6;

                    float giftNameScale2 = 1 - 0.273f * currentValue2;
                    // Alpha and slide share the spring value, e.g. at 0.5 v is half visible and
                    // the container sits 0.5 * 0.6 * 180 = 54px down.
                    v.setAlpha(currentValue2);
                    giftInfoContainer.setTranslationY(
                            (int) (currentValue2 * progress1 * marginBottom));
                }

                @Override
                public void onSpringAtRest(Spring spring2) {
                    if (giftInfoContainer == null) return;
                    // At rest the end state is forced to value 1, so the last update's value does
                    // not linger.
                    float currentValue2 = 1;
                    double progress1 = 0.6;
                    float giftNameScale2 = currentValue2;
                    giftNameScale2 = 1 - 0.273f * giftNameScale2;
                    v.setAlpha(currentValue2);
                    giftInfoContainer.setTranslationY(
                            (int) (currentValue2 * progress1 * marginBottom));
                }

            });
            scaleSpring.setEndValue(1.0);
        } else {
            // Skipped after release has nulled giftInfoContainer; v is then not made visible
            // either.
            if (giftInfoContainer != null) {
                float currentValue2 = 1;
                float progress1 = 0.6f;
                v.setVisibility(View.VISIBLE);
                v.setAlpha(currentValue2);

                giftInfoContainer.setTranslationY(
                        currentValue2 * progress1 * marginBottom);
            }
        }
    }

    /**
     * Built lazily once and reused for every icon load: one default drawable covers loading, empty
     * URI and failure, with memory and disk caching on.
     */
    public DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.gift_default)
                    .showImageOnLoading(R.drawable.gift_default)
                    .showImageOnFail(R.drawable.gift_default)
                    .cacheInMemory(true).cacheOnDisk(true).build();
        }
        return imageOptions;
    }

    /**
     * 长按礼物显示连发选择
     */
    private View.OnLongClickListener payGiftLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Every long press is consumed by returning true, so no click follows it even when
            // nothing opens.
            if (giftInfo == null) {
                return true;
            }
            // 非包裹礼物或包裹内还有礼物
            if ((1 != giftInfo.fromRepository || giftInfo.giftNum > 0) &&
                    125 != giftInfo.giftType &&
                    104 != giftInfo.giftType) {
                // Opens the panel only while the package has stock (or it is not a package gift)
                // and giftType is neither 125 nor 104, reusing currentView and the stored
                // anchorPosition.
                showComboGift(currentView, giftInfo, anchorPosition);
            }
            return true;
        }
    };

    /**
     * 发送多个礼物 || 特殊礼物
     *
     * @param count    is the gift count
     * @param jh
     */
    private void sendGifts(final int count, boolean jh) {
        // Panel send path: needs a gift and network, checks coin balance or package stock, reports
        // a shortfall, then asks for confirmation or sends at once. The dialog shows while the
        // stored preference is true (default true); its first button turns it off, and both
        // buttons send and report a gift/bignum event.
        if (giftInfo == null) {
            return;
        }

        // do check
        if (!checkCanSend()) {
            return;
        }

        // Coin balance, replaced by stock for package gifts; hasEnoughBalance reads giftNum for
        // package gifts anyway.
        long balance = BalanceHelper.getLeftBalance();
        if (1 == giftInfo.fromRepository) {// 包裹礼物
            balance = giftInfo.giftNum;
        }

        // is balance insufficient?
        if (listener != null && !hasEnoughBalance(balance, count)) {
            if (1 != giftInfo.fromRepository) {
                listener.onInsufficientBalance(giftInfo.price);
            } else {
                UIUtil.showToast("包裹内礼物余额不足", false, Toast.LENGTH_SHORT);
            }
            return;
        }

        // show some tips.
        String alertMsg = "";
        if (giftInfo.fromRepository == 1) {
            alertMsg = "确定要送出 " + count + " 个" + giftInfo.giftName + ".";
        } else {
            // The message shows price times count, e.g. price 10 and count 66 gives 660.
            alertMsg = "确定要送出 " + count + " 个" + giftInfo.giftName + "(消费" + giftInfo.price * count + "NOW金币)?";
        }
        boolean showGiftSendPop = StoreMgr.getBoolean(CommonGiftSelectView.giftSendNotifyKey, true);
        if (showGiftSendPop) {
            // A final copy is needed because balance is reassigned above and the anonymous
            // listeners may only capture effectively final locals.
            final long leftBalance = balance;
            confirmDialog = NowDialogUtil.createDialog(getContext(), null,
                    alertMsg, "确定，以后不再提醒", "确定，每次消费提醒", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            StoreMgr.saveBoolean(CommonGiftSelectView.giftSendNotifyKey, false);
                            doSendGift(count, leftBalance, jh);
                            // giftInfo is read again because the dialog is answered later and may
                            // be cleared by then (e.g. by hideGift); doSendGift also returns early
                            // in that case.
                            if (giftInfo != null) {
                                new ReportTask().setModule("gift").setAction("bignum").put("obj1", giftInfo.giftId).put("obj2", giftInfo.giftType).put("obj3", count).send();
                            }
                            confirmDialog = null;
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            doSendGift(count, leftBalance, jh);
                            if (giftInfo != null) {
                                new ReportTask().setModule("gift").setAction("bignum").put("obj1", giftInfo.giftId).put("obj2", giftInfo.giftType).put("obj3", count).send();
                            }
                            confirmDialog = null;
                        }
                    });
            // Message text colour is set before the dialog is shown.
            confirmDialog.setTextColor("#000000");
            confirmDialog.show();
        } else {
            doSendGift(count, balance, jh);
        }
    }

    /**
     * 发送指定数量的礼物
     *
     * @param count      is the gift count
     * @param leftGiftCount 1:礼物余额
     *                   2:礼物余额-礼物价格count
     * @param jh
     */
    private void doSendGift(final int count, final long leftGiftCount, boolean jh) {
        // Final step for panel sends: works out the balance after the send, asks the listener to
        // send count gifts from the current icon's screen position with the earlier anchor
        // (lastView, else currentView), then reduces package stock when the listener accepts.
        if (giftInfo == null) {
            LogUtil.w("GiftSelectView|GiftAnimation", "toSendMultiGift failed, curGift is null!");
            return;
        }
        // One timestamp for the whole batch, handed to the listener as the send time.
        long time = System.currentTimeMillis();

        // Package gifts leave the coin balance as is; priced gifts subtract price times count,
        // e.g. 1000 - 10 * 66 = 340.
        long leftBalance = 1 == giftInfo.fromRepository ? BalanceHelper.getLeftBalance() : BalanceHelper.getLeftBalance() - giftInfo.price * count;
        if (listener != null) {

            int[] location = new int[2];
            if (giftInfo.nobleType == 0) {
                giftIcon.getLocationOnScreen(location);
            } else {
                nobilityGiftIcon.getLocationOnScreen(location);
            }
            PointF startPoint = new PointF(location[0], location[1]);
            boolean canSend = listener.onSendGift(this.giftInfo, startPoint, count,
                    lastView == null ? currentView : lastView, time,
                    leftBalance, jh);

            // Accepted package sends take the whole count off the stock; sendGifts has already
            // checked that giftNum is at least count.
            if (canSend && 1 == giftInfo.fromRepository) { // 包裹礼物, 发出了就减去数量
                if (giftInfo.giftNum > 0) {
                    giftInfo.giftNum -= count;
                }
                // 礼物数量变少
                priceView.setText(String.format("x %d", giftInfo.giftNum));
            }

            listener.onSendFinished();
        }
    }

    /**
     * 余额够不 ?
     * @param balance 余额
     * @param count 要赠送礼物的个数
     */
    private boolean hasEnoughBalance(long balance, int count) {
        // With no gift selected nothing counts as affordable.
        if (giftInfo == null) {
            return false;
        }
        //包裹内礼物
        if (1 == giftInfo.fromRepository) { // 如果没有了,就不能发了
            // For package gifts the balance argument is ignored. The check compares the stock in
            // giftInfo.giftNum with count, e.g. stock 5 against count 10 gives false.
            if (giftInfo.giftNum < count) {
                return false;
            } else {
                return true;
            }
        } else {
            // price is widened to long before multiplying, e.g. balance 500 against 10 * 66 = 660
            // returns false.
            if (balance < (long) giftInfo.price * count) {//count是要赠送礼物的个数
                return false;
            }
        }

        return true;
    }

    /**
     * Gift first, then network; a missing network shows a toast and blocks the send.
     */
    private boolean checkCanSend() {
        boolean can = false;
        if (giftInfo == null) {
            LogUtil.w("GiftSelectView|GiftAnimation", "pre send fail, current giftinfo is empty!");
            can = false;
        } else if (!ChannelManager.getInstance().isNetworkAvailable()) {
            UIUtil.showToast("当前没有网络连接", true);
            can = false;
        } else if (giftInfo != null) {
            can = true;
        }
        return can;
    }

    // 投票礼物使用55dp图标, 其他恢复默认大小
    private void resetIconSize() {
        if (giftIcon != null && giftInfo != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) giftIcon.getLayoutParams();
            // The first call captures the icon's inflated size as the default, before any 55dp
            // override replaces it.
            if (defaultIconHeight == 0 && defaultIconWidth == 0) {
                defaultIconHeight = layoutParams.height;
                defaultIconWidth = layoutParams.width;
            }
            if (giftInfo.giftType == 106) {
                // Uses the dip2px overload that takes no context.
                layoutParams.width = DeviceManager.dip2px(55.0F);
                layoutParams.height = DeviceManager.dip2px(55.0F);
            } else {
                layoutParams.width = defaultIconWidth;
                layoutParams.height = defaultIconHeight;
            }
        }
    }

    /**
     * Implemented by the owner. onCanSend and onSendGift return whether the gift was accepted; in
     * doSendGift and sendSingleGift that result gates the package stock decrement. onComboStarted
     * follows each tap send that reaches the listener.
     */
    public interface OnCommonGiftSelectViewListener {
        public boolean onCanSend(PointF startPoint);

        public boolean onSendGift(GiftInfo giftInfo, PointF startPoint, int num, View v, long sendTime, long leftBalance, boolean jh);

        public void onSendFinished();

        public void onInsufficientBalance(int price);

        //动画结束
        public void onAnimationEnd(View v);

        //连发开始
        public void onComboStarted(View v);
    }

    /**
     * 连续发礼物的帮手
     */
    class ComboSender {
        /**
         * Per-tap sequence state: totalCount is the running count passed to the listener,
         * startTime stamps every send in the sequence, and balance is a local coin balance lowered
         * by one price per send.
         */
        private int totalCount;
        private long startTime;
        private int sentCount;
        private long balance;

        private ComboSender() {
            totalCount = 0;
            startTime = 0;
            sentCount = 0;
        }

        public int getRemainCount() {
            // A negative remainder is logged and clamped to 0.
            if (totalCount - sentCount < 0) {
                LogUtil.w("combo_gift", "send count exception, total=%d, send=%d", totalCount,
                        totalCount - sentCount);
                return 0;
            } else {
                return totalCount - sentCount;
            }
        }

        public int getTotalCount() {
            return totalCount;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * 是否还能再发一个
         * @return
         */
        private boolean hasBalance() {
            // Can one more go out: package stock above 0, or the local balance covering one price,
            // e.g. balance 5 and price 10 returns false.
            if (giftInfo == null) {
                return false;
            }
            if (1 == giftInfo.fromRepository) { // 如果没有了,就不能发了
                if (giftInfo.giftNum <= 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                if (balance < giftInfo.price) {
                    return false;
                }
            }

            return true;
        }

        /**
         * 投递一个礼物
         *
         * @return is send accept done.
         */
        private boolean sendOnce() {
            // Checks network, then gift, then affordability. When unaffordable, a package gift
            // closes the card through hideGift(false, false) and a priced gift reports the
            // shortfall. Otherwise it counts the send, updates stock or local balance and hands
            // the gift to the listener with totalCount as the number.
            if (!ChannelManager.getInstance().isNetworkAvailable()) {
                UIUtil.showToast("当前没有网络连接", true);
                return false;
            } else if (giftInfo == null) {
                return false;
            }
            if (listener != null && !hasBalance()) {
                if (1 == giftInfo.fromRepository) { // 包裹礼物用完则隐藏
                    hideGift(false, false);
                } else { // 余额不足
                    listener.onInsufficientBalance(giftInfo.price);
                }
                return false;
            }

            totalCount++;
            long leftBalance = 0;
            // Package sends lower stock by one and pass the account's coin balance; priced sends
            // subtract one price from the local balance, e.g. 100 - 10 leaves 90 for the next
            // check.
            if (1 == giftInfo.fromRepository) {
                if (giftInfo.giftNum > 0) {
                    giftInfo.giftNum--;
                }
                priceView.setText(String.format("x %d", giftInfo.giftNum));
                leftBalance = BalanceHelper.getLeftBalance();
            } else {
                leftBalance = balance - giftInfo.price;
                balance = leftBalance;
            }

            // The listener call and combo notice only happen with a current user, though
            // totalCount has already been raised.
            if (giftInfo != null && UserManager.getInstance().getCurrentUser() != null) {
                View view;
                if (giftInfo.nobleType == 0) {
                    view = giftIcon;//非贵族
                } else {
                    view = nobilityGiftIcon;//贵族
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                PointF startPoint = new PointF(location[0], location[1]);
                listener.onSendGift(giftInfo, startPoint, totalCount,
                        lastView == null ? currentView : lastView, startTime,
                        leftBalance, false);
                notifyComboStart();
            }
            return true;
        }

        /**
         * Seeds the local balance (coins, or stock for package gifts), stamps startTime and sends
         * the first gift; returns whether it went out.
         */
        public boolean startSend() {
            if (giftInfo == null) {
                LogUtil.w("GiftSelectView|GiftAnimation", "pre send fail, current giftinfo is empty!");
                return false;
            }

            balance = BalanceHelper.getLeftBalance();
            if (1 == giftInfo.fromRepository) {// 包裹礼物
                balance = giftInfo.giftNum;
            }

            startTime = System.currentTimeMillis();

            boolean sent = sendOnce();

            return sent;
        }

        /**
         * totalCount is at least 1 after a counted send, so this fires after every send that
         * reaches the listener, passing the earlier anchor when there is one.
         */
        private void notifyComboStart() {
            if (totalCount > 0) {
                listener.onComboStarted(lastView == null ? currentView : lastView);
            }
        }
    }
}
