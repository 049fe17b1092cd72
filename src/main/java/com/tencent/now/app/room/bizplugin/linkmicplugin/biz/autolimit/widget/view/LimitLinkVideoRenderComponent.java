/*
 * Computes where the link-mic video window sits on screen and moves it up by resizing a spacer
 * view inside the attached root. attachLayout finds the spacer, registers a layout listener and
 * computes originRect and upRect from the root's bottom and the screen width. The listener
 * recomputes them whenever the root's bottom changes and then reports progress 0 to the callback.
 * Video and clip rects are originRect shifted up by a dp amount, and getInfoRect can also resize
 * the spacer before returning upRect.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.nowod.R;

/**
 文件说明： 连麦视频渲染组件
 */
public class LimitLinkVideoRenderComponent extends BaseLinkMicViewComponent {
    // 连麦空间区域
    protected LinearLayout rootLayout;
    /**
     * Spacer whose height, set by updateState, is the current lift in pixels; getVideoRect reads
     * it back in dp.
     */
    protected View linkMicSpace;
    /**
     * Both rects stay null until attachLayout runs initRects; until then getClipRect returns null
     * and getInfoRect returns null.
     */
    protected Rect originRect;// 原始位置
    protected int originLeft, originTop, originRight, originBottom;
    protected Rect upRect;// 往上移动之后的位置
    protected int upOffsetHeight;// 往上移动的距离
    protected ILinkMicViewPresent.CallBack callBack;

    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a bottom change triggers a recompute, since the rects depend on the root's
            // bottom and the screen width, not the root's top or width.
            if (oldBottom != bottom) {
                updateRects(v);
                onLayoutChanged(bottom, oldBottom);
            }
        }
    };

    public LimitLinkVideoRenderComponent() {
    }

    protected void onLayoutChanged(int newBottom, int oldBottom) {
        if (callBack != null) {
            // Reports zero progress after a relayout; the real lift is reported by updateState.
            callBack.onProgress(0);
        }
    }

    /**
     * This places a 120x160 dp window 10 dp from the screen's right edge, with its bottom 50 dp
     * above root's bottom, over the room's 50 dp bottom bar. upRect is the same window raised by
     * 74 dp. Example at density 2 with a 1080 px wide screen and root bottom 1900: origin
     * (820,1480,1060,1800), offset 148, up (820,1332,1060,1652). root's context must be an Activity.
     */
    protected void updateRects(View root) {
        if (root != null) {
            Activity ctx = (Activity) root.getContext();
            Window window = ctx.getWindow();
            LogUtil.i("LinkMicAutoVideoRender", "view  width "
                    + root.getWidth() + " height "
                    + root.getHeight() + " window.getDecorView() "
                    + window.getDecorView().getWidth() + " height "
                    + window.getDecorView().getHeight() + " v.getBottom "
                    + root.getBottom());
            int right = (AppUtils.ui.getDisplayMetrics().widthPixels - AppUtils.ui.dp2px(10f));
            int bottom = root.getBottom() - AppUtils.ui.dp2px(50f);
            int left = (right - AppUtils.ui.dp2px(120f));
            int top = (bottom - AppUtils.ui.dp2px(160f));
            upOffsetHeight = AppUtils.ui.dp2px(74f);
            originLeft = left;
            originBottom = bottom;
            originRight = right;
            originTop = top;
            originRect.set(left, top, right, bottom);
            upRect.set(left, originTop - upOffsetHeight, right, originBottom
                    - upOffsetHeight);
            LogUtil.i("LinkMicAutoVideoRender", "final mOriginRect " + originRect
                    + " mUpRect " + upRect);
        }
    }

    private void initRects() {
        upRect = new Rect();
        originRect = new Rect();
        // The listener is added before the first computation so that later bottom changes
        // recompute the rects; onHide removes it.
        rootLayout.addOnLayoutChangeListener(layoutChangeListener);
        updateRects(rootLayout);
    }

    @Override
    public void onHide() {
        super.onHide();
        rootLayout.removeOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void attachLayout(LinearLayout root) {
        super.attachLayout(root);

        // A null root stops here after super.attachLayout has run, so the rects stay unallocated.
        if (root == null) {
            LogUtil.e("LinkMicAutoVideoRender", " root view is null");
            return;
        }
        rootLayout = root;
        linkMicSpace = this.rootLayout.findViewById(R.id.linkmic_space);
        initRects();
    }

    protected int getLinkSpaceDip() {
        int top = 0;
        if (linkMicSpace != null) {
            // Converts the spacer's pixel height to dp; the result is 0 when no spacer was found.
            top = DeviceManager.px2dip(getContext(),
                    linkMicSpace.getLayoutParams().height);
        }
        return top;
    }

    @Override
    public Rect getVideoRect() {
        LogUtil.i("link_space", "super getVideoRect");
        // Example at density 2: a spacer 148 px high gives 74 dp, which getClipRect turns back
        // into a 148 px upward shift, so the video rect follows the current lift.
        return getClipRect(getLinkSpaceDip());
    }

    @Override
    public Rect getInfoRect() {
        LogUtil.i("link_space",
                "super getUpVideoRect mUpRect is "
                        + upRect);
        // Only position 1 raises the spacer to upOffsetHeight pixels before upRect is returned, so
        // calling this getter moves the view.
        if (getPosition() != 0 && getPosition() == 1) {
            updateState(true, upOffsetHeight, false);
        }
        return upRect;
    }

    @Override
    public Rect getClipRect(float y) {
        LogUtil.i("link_space", "super getUpVideoRect(y) ---- y is"
                + y);
        // y is in dp. Example at density 2 with origin (820,1480,1060,1800): y 37 gives px 74 and
        // the rect (820,1406,1060,1726).
        int px = DeviceManager.dip2px(getContext(), y);
        Rect rect = null;
        if (originRect == null) {
            LogUtil.i("LinkMicAutoVideoRender", "wtf, mOriginRect is null");
        } else {
            LogUtil.i("LinkMicAutoVideoRender",
                    "rect is"
                            + new Rect(originRect.left, originRect.top
                            - px, originRect.right,
                            originRect.bottom - px));
            rect = new Rect(originRect.left, originRect.top - px,
                    originRect.right, originRect.bottom - px);
        }
        return rect;
    }

    @Override
    public void updateState(boolean show, int space, boolean direction) {
        LogUtil.i("link_space", "super moveUpView ---- show is"
                + show + " height is" + space
                + " isPopup is" + direction);
        // Acts only when direction is false; when it is true, the spacer and the callback are left
        // alone. The spacer's width is set to 0 in both branches.
        if (!direction) {
            if (linkMicSpace != null) {
                ViewGroup.LayoutParams layoutParams = linkMicSpace
                        .getLayoutParams();
                if (show) {
                    // space is in pixels here.
                    layoutParams.height = space;
                    layoutParams.width = 0;
                } else {
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }
                linkMicSpace.setLayoutParams(layoutParams);
                if (callBack != null) {
                    // Reports space converted to dp, even when show is false and the spacer has
                    // just been set to 0.
                    callBack.onProgress(AppUtils.ui.px2dp(space));
                }
                LogUtil.i("link_space",
                        "super moveUpView ---- mLinkMicSpace.height is"
                                + layoutParams.height);
            }
        }
    }

    @Override
    public void setCallBack(ILinkMicViewPresent.CallBack callBack) {
        this.callBack = callBack;
    }
}
