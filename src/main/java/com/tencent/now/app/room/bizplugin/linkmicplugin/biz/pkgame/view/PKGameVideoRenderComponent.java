/*
 * Works out where the PK video is drawn. The area is a rect on the right half of the screen that
 * starts 100 dp down, plus the status bar height on notched devices. Its height is a scale of half
 * the screen width. The rect is built in attachLayout, and before that every rect getter returns
 * null. getVideoRect and getInfoRect both return getClipRect(0), and getClipRect moves the rect up
 * by a dp amount.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;

/**
 * 主播pk游戏视频渲染
 */
public class PKGameVideoRenderComponent extends BaseLinkMicViewComponent {

    private LinearLayout layout;


    protected Rect videoRect;
    protected Rect originRect;

    public PKGameVideoRenderComponent() {
    }

    @Override
    public void attachLayout(LinearLayout layout) {
        super.attachLayout(layout);
        this.layout = layout;

        initRects();
    }

    private void initRects() {
        videoRect = new Rect();
        originRect = new Rect();
        calculateOriginRect(layout);
    }

    @Override
    public Rect getVideoRect() {
        return getInfoRect();
    }

    @Override
    public Rect getInfoRect() {
        LogUtil.i("link_space", " PKGame ---- getUpVideoRect:");
        return getClipRect(0);
    }

    @Override
    public Rect getClipRect(float shift) {
        LogUtil.i("link_space", " PKGame ---- getUpVideoRect(y): y is " + shift);
        // shift is in dp; for example, 10 dp at a density of 3 moves the rect up 30 px, so a top
        // of 300 becomes 270.
        int y1 = DeviceManager.dip2px(getContext(), shift);
        if (originRect == null) {
            LogUtil.i("PKGameVideoRenderComponent", "wtf, mOriginRect is null");
            return null;
        }
        return new Rect(originRect.left, originRect.top - y1, originRect.right, originRect.bottom - y1);
    }

    private void calculateOriginRect(View anchorView) {
        if (anchorView == null) {
            return;
        }

        // The position comes only from screen metrics; the view is used only for its null check.
        int top = AppUtils.ui.dp2px(100.0F);
        if (NotchUtil.hasNotch()) {
            top += AppUtils.ui.getStatusBarHeight();
        }
        int screenWidth = AppUtils.ui.getDisplayMetrics().widthPixels;
        int screenHeight = AppUtils.ui.getDisplayMetrics().heightPixels;

        // Screens taller than 2000 px use 1.78 and others use 1.44; for 1080 x 1920, height =
        // (int)(1.44 * 540) = 777.
        double scale = screenHeight > 2000 ? 1.78 : 1.44;
        int height = (int) (scale * (screenWidth / 2));

        // 视频区域位于屏幕右半边
        this.originRect.set(
                screenWidth / 2,
                top,
                screenWidth,
                height + top
        );
    }
}
