/*
 * Renders a noble card showing the noble title, an animated level icon, and either a coin balance
 * with a top-up link or a wealth value with a learn-more link. setLevel stores the noble info and
 * configures the animation player. setData then takes the view model and shows its cached points,
 * or fetches them through forceUpdate when none are cached. setData does nothing until setLevel
 * has supplied a non-null NobleInfo, so the two must be called in that order. Playback is started
 * and stopped through setVisible or startAnim, and the player is released when the view is
 * detached.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.videoanim.VideoAnimView;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PointInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.noblecenter.viewmodel.NobleCenterViewModel;
import com.tencent.now.noble.util.NobleReportUtils;

import java.text.NumberFormat;

/**
 * 勋章预览卡片
 * 1. 勋章预览动画
 * 2. 财富值/金币显示
 * 3. 充值,了解更多按钮
 */
public class NoblePreviewView extends LinearLayout {

    protected SelfNoble selfNoble;
    /**
     * Set by setLevel; while it is null, setData shows no points and onVisible does not start
     * playback.
     */
    protected NobleInfo nobleInfo;
    private NobleCenterViewModel viewModel;
    private TextView titleText;
    private TextView coinText;
    private TextView balanceText;
    private VideoAnimView animView;
    /**
     * Read only inside setLevel to decide whether to play at once; if it is null, setLevel never
     * plays and onVisible or startAnim must start playback.
     */
    private IPageVisibility pageVisibility;

    public NoblePreviewView(Context context) {
        super(context);
        initView(context);
    }

    public NoblePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public NoblePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Releases the animation player when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animView != null) {
            animView.release();
        }
    }

    /**
     * Called from every constructor, so the child view fields are filled before any setter runs;
     * the layout is inflated with attachToRoot true, directly into this view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_noble_preview_view, this, true);
        titleText = findViewById(R.id.title);
        coinText = findViewById(R.id.coin);
        balanceText = findViewById(R.id.balance);
        animView = findViewById(R.id.anim_play_view);
    }

    /**
     * 设置用户当前的勋章信息
     */
    public void setLevel(NobleInfo nobleInfo, SelfNoble selfNoble) {
        this.nobleInfo = nobleInfo;
        this.selfNoble = selfNoble;
        if (this.nobleInfo != null) {
            if (titleText != null) {
                titleText.setText(String.format("%s贵族", this.nobleInfo.nobleName));
            }
            // only start the animation while the page is visible
            if (animView != null) {
                // A plain View whose background is the static icon for the level's type; the
                // player shows it as its placeholder.
                View placeholderView = new View(getContext());
                placeholderView.setBackgroundResource(NobleLevelResHelper
                        .getLevelIconRes(this.nobleInfo.type));
                animView.setUrl(this.nobleInfo.iconUrl)
                        .setMd5(this.nobleInfo.bigIconUrl)
                        .setPlaceholderView(placeholderView);
                if (pageVisibility != null && pageVisibility.isPageVisible()) {
                    animView.play();
                }
            }
        }
    }

    /**
     * Plays even when nobleInfo is null, unlike onVisible, which requires it.
     */
    public void startAnim() {
        if (animView != null) {
            animView.play();
        }
    }

    void onInvisible() {
        if (animView != null) {
            LogUtil.d("NoblePreviewView", "onInVisible:%s", this);
            animView.stopPlaying();
        }
    }

    void onVisible() {
        if (animView != null && nobleInfo != null) {
            LogUtil.d("NoblePreviewView", "onVisible:%s", this);
            animView.play();
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * Zero and negative values give "0"; larger values are grouped with the default locale's
     * NumberFormat, e.g. 1234567 becomes "1,234,567" under an English locale.
     */
    String formatNumber(long coin) {
        if (coin <= 0) {
            return "0";
        }
        NumberFormat formater = NumberFormat.getInstance();
        return formater.format(coin);
    }

    /**
     * 数据绑定
     */
    public void setData(NobleCenterViewModel viewModel) {
        this.viewModel = viewModel;
        PointInfo points = this.viewModel.getPointInfo();
        if (nobleInfo != null && points != null) {
            updatePoints(points);
        }
        if (nobleInfo != null && points == null) {
            forceUpdate();
        }
    }

    /**
     * Rank 1 shows the coin balance (usedPoints) with a top-up link, and rank 0 shows wealth
     * (totalPoints) with a learn-more link; any other rank leaves both texts as they were.
     */
    void updatePoints(PointInfo points) {
        if (1 == nobleInfo.rank) {
            showCoin(points);
        } else {
            if (nobleInfo.rank == 0) {
                showWealth(points);
            }
        }
    }

    private void showWealth(PointInfo points) {
        coinText.setText(String.format("当前财富值：%s", formatNumber(points.totalPoints)));
        balanceText.setText("了解更多>");
        // Replaces any listener set earlier by showCoin or an earlier call.
        balanceText.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", "https://app.example/mobile/nobility/history.html?_bid=2657");
            StartWebViewHelper.startWebView(getContext(), intent);
            // Reports the click with the noble type, or 0 when nobleInfo is null.
            NobleReportUtils.createReportTaskWrapper(
                    "vip_new_center",
                    "get_point_click"
            ).obj1(nobleInfo != null ? nobleInfo.type : 0).send();
        });
    }

    private void showCoin(PointInfo points) {
        coinText.setText(String.format("当前金币：%s", formatNumber(points.usedPoints)));
        balanceText.setText("充值>");
        balanceText.setOnClickListener(
                view -> {
                    openTopUp();
                }
        );
    }

    /**
     * A guest is sent to the login page through the app's URI handler instead of the coin page,
     * and no top-up click is reported.
     */
    void openTopUp() {
        if (AppRuntime.getLoginManager().isGuest()) {
            AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
        } else {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", "https://app.example/mobile/hybrid/coins.html?_bid=2455&_webviewpreload=1");
            StartWebViewHelper.startWebView(getContext(), intent);
            NobleReportUtils.createReportTaskWrapper(
                    "vip_new_center",
                    "top_up_click"
            ).send();
        }
    }

    public void setPageVisibility(IPageVisibility pageVisibility) {
        this.pageVisibility = pageVisibility;
    }

    /**
     * Needs viewModel set by setData. The fetch reports back through a callback; the code argument
     * is not checked, and a null result leaves the previous text in place.
     */
    public void forceUpdate() {
        LogUtil.i("NoblePreviewView", "forceUpdate! ");
        viewModel.fetchPointInfo((code, res) -> {
            if (res != null) {
                updatePoints(res);
            }
        });
    }
}
