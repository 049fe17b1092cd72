/*
 * Lays out a bottom bar of four BadgeView tabs and a live-start button, each given equal weight
 * across the width. init must run before the tabs exist: it reads a per-account tab order from
 * multi-process storage, falls back to a default order when that order is absent or invalid,
 * builds the tabs, and registers them and the bar with the UIConfiguration. It then inserts the
 * live button at child index 2. Selection and badge calls look tabs up by position in the
 * SparseArray given to setTabArray, which must be set first. selectedIndex tracks which tab to
 * deselect next.
 */
package com.tencent.now.mainpage.bizplugin.tabplugin.tab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.framework.ITab;
import com.tencent.now.mainpage.bizplugin.tabplugin.tab.utils.UIConfiguration;
import com.tencent.outsourcedef.model.ServerConfig;

public class MainTabLayout extends LinearLayout {

    private SparseArray<ITab> tabs;
    //当前选中的tab
    private int selectedIndex;
    private int screenWidth;
    private Paint linePaint;
    private UIConfiguration uiConfiguration;

    public interface OnStartLiveListener {
        void onStartLive(boolean isSitStartLive, int[] xy);
    }

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 3dp elevation and top padding leave room above the tabs for the divider that onDraw
        // paints at y = 0.
        ViewCompat.setElevation(this, AppUtils.ui.dp2px(3f));
        setPadding(0, AppUtils.ui.dp2px(3f), 0, 0);

        linePaint = new Paint();
        linePaint.setColor(0x4DFFFFFF);
        linePaint.setStrokeWidth(1f);
        // Captured once at construction; onDraw uses it as the divider length, whatever the view's
        // own width.
        screenWidth = DeviceManager.getScreenWidth(getContext());
    }

    public void init(@NonNull final OnStartLiveListener startListener, UIConfiguration configuration) {
        this.uiConfiguration = configuration;
        int[] ids = getIdOrders();
        // Tabs are built before the live button because addView at index 2 needs at least two
        // children already present, and this order places the button between the second and third
        // tab.
        buildTabs(ids);
        addLiveButton(startListener);
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, screenWidth, 0, linePaint);
    }

    public void setTabArray(@NonNull SparseArray<ITab> tabArray) {
        tabs = tabArray;
    }

    private int[] getIdOrders() {
        int[] orderIds = null;
        String tabInfo = null;
        // The storage key depends on the account uid, so each account keeps its own tab order.
        long account = AppRuntime.getLcsClient().accountProxy.getUid();
        tabInfo = MultiProcessStorageCenter.getString(ServerConfig.getTabOrderKey(account), null);
        LogUtil.e("MainTabLayout", "[tab] " + ServerConfig.getTabOrderKey(account) + " from storage "
                + tabInfo);

        // Parses the text between the first '[' and the first ']' as comma-separated integers and
        // uses only the first four. Example: "[2, 0, 1, 3, 5]" gives {2, 0, 1, 3}. Fewer than four
        // values, or no stored string, returns null.
        if (tabInfo != null) {
            orderIds = new int[4];
            tabInfo = tabInfo.substring(tabInfo.indexOf("[") + 1, tabInfo.indexOf("]"));
            String[] ss = tabInfo.split(",");
            if (ss.length < 4) {
                orderIds = null;
            } else {
                for (int i = 0; i < 4; i++) {
                    orderIds[i] = Integer.valueOf(ss[i].trim());
                }
            }
        }
        return orderIds;
    }

    private void buildTabs(int[] validIds) {
        // Fallback order, used when the stored order is missing or contains an id outside 0 to 3.
        int[] defaultIds = new int[] {1, 0, 2, 3};
        if (validIds != null) {
            boolean allValid = true;
            // A single id outside 0 to 3 discards the whole stored order. Repeated ids pass this
            // check, so {0, 0, 1, 2} builds two tabs of type 0.
            outloop:
            for (int id : validIds) {
                switch (id) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        break;
                    default:
                        allValid = false;
                        break outloop;
                }
            }
            if (!allValid) {
                validIds = null;
            }
        }
        int[] ids = (validIds != null) ? validIds : defaultIds;

        // Bar position i gets tab type ids[i]. Each BadgeView has width 0 and weight 1, so the
        // cells share the width equally, and each one also listens for UIConfiguration updates.
        for (int i = 0; i < 4; i++) {
            BadgeView badgeView = new BadgeView(getContext(),
                    BadgeView.Factory.get(ids[i]));
            LayoutParams lp = new LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1.0f);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            addView(badgeView, lp);
            uiConfiguration.addUpdateListener(badgeView);
        }
        // The bar recolours itself as well: at 0 or 1 it gets the default background, and at
        // values in between it gets the blended colour for that percent.
        uiConfiguration.addUpdateListener(percent -> {
            LogUtil.d("UIConfiguration", "[home][ui][MainTab] onUpdate percent "+percent);
            if (percent == 0 || percent == 1) {
                setBackgroundColor(UIConfiguration.getBackgroundColor()); //默认背景
            } else {
                setBackgroundColor(UIConfiguration.getTabBackgroundColorAt(percent));
            }
        });
    }

    private void addLiveButton(@NonNull final OnStartLiveListener startListener) {
        ImageView liveButton = new ImageView(getContext());
        liveButton.setId(R.id.home_tab_live);
        liveButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        liveButton.setImageResource(R.drawable.tab_icon_live_selector);
        // Dispatches cmd 1 to the "flow_av_sdk_support" extension and reads "support" from the
        // same data object. A missing key counts as unsupported.
        liveButton.setOnClickListener((v) -> {
            ExtensionData data = new ExtensionData();
            data.putInt("cmd", 1);
            ExtensionCenter.dispatch("flow_av_sdk_support", data);
            boolean badSystem = !data.getBoolean("support", false);
            if (badSystem) {
                // When unsupported, onStartLive is posted to the UI thread with true and no
                // coordinates.
                ThreadCenter.postUITask(() -> startListener.onStartLive(true, null));
            } else {
                // Otherwise it passes the button's on-screen centre. Example: a button at (500,
                // 1800) that is 120 by 144 gives {560, 1872}.
                int[] xy = new int[2];
                liveButton.getLocationOnScreen(xy);
                xy[0] += liveButton.getWidth() / 2;
                xy[1] += liveButton.getHeight() / 2;
                startListener.onStartLive(false, xy);
            }
        });
        // The button is 48dp tall and takes its width from weight, like the tabs.
        int width = AppUtils.ui.dp2px(48f);
        LayoutParams lp = new LayoutParams(0, width, 1.0f);
        addView(liveButton, 2, lp);
    }

    /**
     * Deselects the tab at selectedIndex, selects position, and then clears that tab's dot unless
     * position is 3. Missing tabs are only logged. Reselecting the current tab runs deselect and
     * then select on it, which replays its animation.
     */
    public void selectTab(int position) {
        ITab unSelectTab = tabs.get(selectedIndex);
        if (unSelectTab != null && unSelectTab.getBadgeView() != null) {
            unSelectTab.getBadgeView().deselect();
        } else {
            LogUtil.i("MainTabLayout", "unSelectTab, but no find tab:" + selectedIndex);
        }
        ITab selectTab = tabs.get(position);
        if (selectTab != null && selectTab.getBadgeView() != null) {
            selectTab.getBadgeView().select();
        } else {
            LogUtil.i("MainTabLayout", "SelectTab, but no find tab:" + position);
        }
        selectedIndex = position;
        if (selectedIndex != 3) {
            hideRedDot(position);
        }
    }

    /**
     * The tab methods below share one pattern: look up the tab by position, act on its BadgeView,
     * and only log when the tab or badge is missing.
     */
    public void showRedDot(int index) {
        ITab tab = tabs.get(index);
        if (tab != null && tab.getBadgeView() != null) {
            tab.getBadgeView().showDot();
        } else {
            LogUtil.i("MainTabLayout", "hide num, but no find tab:" + index);
        }
    }

    public void hideRedDot(int index) {
        ITab tab = tabs.get(index);
        if (tab != null && tab.getBadgeView() != null) {
            tab.getBadgeView().hideDot();
        } else {
            LogUtil.i("MainTabLayout", "hide num, but no find tab:" + index);
        }
    }

    /**
     * A num of zero or below is ignored by BadgeView.setNum, so the count can only be removed
     * through hideTabNum.
     */
    public void setTabNum(int index, int num) {
        ITab tab = tabs.get(index);
        if (tab != null && tab.getBadgeView() != null) {
            tab.getBadgeView().setNum(num);
        } else {
            LogUtil.i("MainTabLayout", "hide num, but no find tab:" + index);
        }
    }

    public void hideTabNum(int index) {
        ITab tab = tabs.get(index);
        if (tab != null && tab.getBadgeView() != null) {
            tab.getBadgeView().hideNum();
        } else {
            LogUtil.i("MainTabLayout", "hide num, but no find tab:" + index);
        }
    }
}
