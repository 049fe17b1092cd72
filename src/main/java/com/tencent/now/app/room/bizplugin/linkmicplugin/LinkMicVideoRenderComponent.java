/*
 * Places a small link-mic video window at the bottom-right of its root layout. attachLayout keeps
 * the root and its spacer view, computes a resting rectangle and a raised copy, and starts
 * listening for layout changes that move the root's bottom. The spacer's height is what pushes the
 * window up: updateState writes it, and getVideoRect shifts the resting rectangle up by it. onHide
 * stops listening.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.nowod.R;

public class LinkMicVideoRenderComponent extends BaseLinkMicViewComponent
{
    protected ILinkMicViewPresent.CallBack callBack;
    protected int originLeft;
    /**
     * Resting video area: 120 dp wide and 160 dp tall, 10 dp from the right screen edge, with its
     * bottom on the root's bottom.
     */
    protected Rect originRect;
    protected int originRight;
    protected int originTop;
    protected int originBottom;
    protected View linkMicSpace;
    /**
     * Fixed 74 dp lift, in pixels, between originRect and upRect.
     */
    protected int upOffset;
    protected Rect upRect;
    private LinearLayout rootView;
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener()
    {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            // Only a change of the bottom edge matters. The rects are recomputed, the callback
            // gets progress 0, and then the subclass hook runs.
            if (oldBottom != bottom)
            {
                LinkMicVideoRenderComponent.this.updateRects(view);
                if (LinkMicVideoRenderComponent.this.callBack != null)
                    LinkMicVideoRenderComponent.this.callBack.onProgress(0.0F);
                LinkMicVideoRenderComponent.this.onLayoutBottomChanged(bottom, oldBottom);
            }
        }
    };

    @Override
    public void attachLayout(LinearLayout layout)
    {
        super.attachLayout(layout);
        // A null layout is logged and leaves rootView and the rects as they were; the base class
        // has still received it.
        if (layout == null)
        {
            LogUtil.e("LinkMicAutoVideoRender", " root view is null");
            return;
        }
        this.rootView = layout;
        this.linkMicSpace = this.rootView.findViewById(R.id.linkmic_space);
        initRects();
    }

    protected int getLinkMicSpaceHeight()
    {
        // The spacer height is stored in pixels and returned in dp; with no spacer the result is
        // 0.
        if (this.linkMicSpace != null)
            return AppUtils.ui.px2dp(this.linkMicSpace.getLayoutParams().height);
        return 0;
    }

    @Override
    public Rect getClipRect(float y)
    {
        LogUtil.i("LinkMicAutoVideoRender", "super getUpVideoRect(y) ---- y is" + y);
        // y is in dp. With density 2, y of 30 gives an offset of 60, so a resting top of 340 and
        // bottom of 660 become 280 and 600, with left and right unchanged.
        int offset = AppUtils.ui.dp2px(y);
        if (this.originRect == null)
        {
            LogUtil.i("LinkMicAutoVideoRender", "wtf, mOriginRect is null");
            // Null until attachLayout has run initRects.
            return null;
        }
        return new Rect(this.originRect.left, this.originRect.top - offset, this.originRect.right, this.originRect.bottom - offset);
    }

    @Override
    public Rect getInfoRect()
    {
        LogUtil.i("LinkMicAutoVideoRender", "super getUpVideoRect");
        // Only at position 1 is the spacer raised by upOffset before returning. Any other position
        // returns upRect without touching the layout.
        if (getPosition() != 0 && getPosition() == 1)
            updateState(true, this.upOffset, false);
        return this.upRect;
    }

    @Override
    public Rect getVideoRect()
    {
        LogUtil.i("LinkMicAutoVideoRender", "super getVideoRect");
        // The spacer height goes from px to dp here and back to px in getClipRect, so the shift
        // equals the spacer height up to rounding.
        return getClipRect(getLinkMicSpaceHeight());
    }

    @Override
    public void onHide()
    {
        super.onHide();
        if (this.rootView != null)
            this.rootView.removeOnLayoutChangeListener(this.layoutChangeListener);
    }

    protected void onLayoutBottomChanged(int bottom, int oldBottom)
    {
    }

    @Override
    public void setCallBack(ILinkMicViewPresent.CallBack callBack)
    {
        this.callBack = callBack;
    }

    protected void initRects()
    {
        // Both rects must exist before updateRects fills them, and rootView must already be set,
        // as attachLayout ensures.
        this.upRect = new Rect();
        this.originRect = new Rect();
        updateRects(this.rootView);
        this.rootView.addOnLayoutChangeListener(this.layoutChangeListener);
    }

    @Override
    public void updateState(boolean show, int height, boolean isPopup)
    {
        LogUtil.i("LinkMicAutoVideoRender", "super moveUpView ---- show is" + show + " height is" + height + " isPopup is" + isPopup);
        // Popup updates leave the spacer alone. Otherwise the height is in pixels and the width is
        // always 0, so the spacer only takes vertical room.
        if ((!isPopup) && (this.linkMicSpace != null))
        {
            ViewGroup.LayoutParams layoutParams = this.linkMicSpace.getLayoutParams();
            if (show)
            {
              layoutParams.height = height;
              layoutParams.width = 0;
            }else{
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            this.linkMicSpace.setLayoutParams(layoutParams);
            LogUtil.i("LinkMicAutoVideoRender", "super moveUpView ---- mLinkMicSpace.height is" + layoutParams.height);
        }
    }

    protected void updateRects(View view)
    {
        if (view == null)
            return;
        // The view's context must be an Activity for this cast; the window is used only for the
        // log line.
        Window window=((Activity)view.getContext()).getWindow();
        LogUtil.i("LinkMicAutoVideoRender", "view  width " + view.getWidth() + " height " + view.getHeight() + " window.getDecorView() " + window.getDecorView().getWidth() + " height " + window.getDecorView().getHeight() + " v.getBottom " + view.getBottom());
        // Example for a 1080-pixel-wide screen at density 3 with a root bottom of 1800: right
        // 1050, left 690, top 1320 and upOffset 222, giving an upRect top of 1098 and bottom of
        // 1578.
        this.originRight = (AppUtils.ui.getDisplayMetrics().widthPixels - AppUtils.ui.dp2px(10.0F));
        this.originBottom = view.getBottom();
        this.originLeft = (this.originRight - AppUtils.ui.dp2px(120.0F));
        this.originTop = (this.originBottom - AppUtils.ui.dp2px(160.0F));
        this.upOffset = AppUtils.ui.dp2px(74.0F);
        this.originRect.set(this.originLeft, this.originTop, this.originRight, this.originBottom);
        this.upRect.set(this.originLeft, this.originTop - this.upOffset, this.originRight, this.originBottom - this.upOffset);
        LogUtil.i("LinkMicAutoVideoRender", "final mOriginRect " + this.originRect + " mUpRect " + this.upRect);
    }
}
