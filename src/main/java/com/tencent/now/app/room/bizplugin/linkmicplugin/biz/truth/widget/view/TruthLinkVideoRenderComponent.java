/*
 * Adjusts the link-mic video render area for a truth-or-dare round by reusing the parent's origin
 * rectangle shifted up by 40dp. showTruth and hideTruth flip the flags that steer getInfoRect,
 * getClipRect and updateState toward the shifted rectangles. The first onLayoutChanged after
 * showTruth reports the mic space height to the callback instead of running the parent's layout
 * handling. attachLayout must run before onLayoutChanged, because the rectangles that resetRect
 * fills are only created there.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.truth.widget.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.view.LimitLinkVideoRenderComponent;

public class TruthLinkVideoRenderComponent extends LimitLinkVideoRenderComponent
{
    /**
     * Origin rectangle moved up by 40dp; it is rebuilt by resetRect on every layout change.
     */
    private Rect truthRect;
    /**
     * truthRect moved up by upOffsetHeight again; it is only refreshed while getPosition() is 1,
     * and otherwise keeps its last value.
     */
    private Rect truthUpRect;
    private int truthBottom;
    private int truthTop;
    /**
     * While true, the clip and info rectangles come from the truth rectangles and negative offsets
     * are clamped to 0.
     */
    private boolean isShowTruth;
    /**
     * Cleared by the first onLayoutChanged that sees it.
     */
    private boolean isJustShowTruth;

    /**
     * isJustShowTruth makes the next onLayoutChanged take its one-shot path, and the callback is
     * told the space height is 0 until then.
     */
    public void showTruth()
    {
        LogUtil.i("link_space", "showTruth");
        isShowTruth = true;
        isJustShowTruth = true;
        if(callBack != null)
        {
            callBack.onProgress(0.0F);
        }
    }

    public void hideTruth()
    {
        isShowTruth = false;
        final int currentHeight = linkMicSpace.getLayoutParams().height;
        LogUtil.i("link_space", "hideTruth: height is " + currentHeight);
        if(!isShowTruth && currentHeight > 0)
        {
            // Calls the parent's updateState directly, so this class's clamp is skipped and the
            // space grows by 40dp; e.g. 300px at density 2 becomes 380px. Nothing happens when the
            // height is 0 or less.
            super.updateState(true, currentHeight + DeviceManager.dip2px(getContext(), 40.0F), false);
        }
    }

    @Override
    public void attachLayout(LinearLayout rootLayout)
    {
        super.attachLayout(rootLayout);
        initRects2();
    }

    @Override
    public Rect getInfoRect()
    {
        LogUtil.i("link_space", "truth ---- getUpVideoRect: mIsJustShowTruth is " + isJustShowTruth +
                "mIsShowTruth is " + isShowTruth);
        Rect croped = null;
        if(getPosition() == 1)
        {
            // Side effect: each call at position 1 pushes the view up by upOffsetHeight before
            // returning the shifted or plain rectangle, depending on isShowTruth.
            updateState(true, upOffsetHeight, false);
            croped = isShowTruth ? truthUpRect : upRect;
        }
        else
        {
            croped = super.getInfoRect();
        }
        return croped;
    }

    @Override
    public Rect getClipRect(float scale)
    {
        LogUtil.i("link_space", "truth ---- getUpVideoRect(y): mIsJustShowTruth is " +
                isJustShowTruth + " mIsShowTruth is " + isShowTruth + "y is " + scale);
        Rect rect = null;
        // scale is treated as a dp amount: at density 3, a value of 10 becomes 30px, and a
        // rectangle with top 200 and bottom 500 is returned with top 170 and bottom 470.
        final int croped = AppUtils.ui.dp2px(scale);
        if(isShowTruth)
        {
            // The result stays null when the rectangle for the current mode is missing; there is
            // no fallback to the other one.
            if(truthRect == null)
            {
                LogUtil.i("TruthLinkVideoRenderComponent", "wtf, mTruthRect is null");
            }
            else
            {
                rect = new Rect(truthRect.left, truthRect.top - croped, truthRect.right,
                        truthRect.bottom - croped);
                LogUtil.i("link_space", "mIsShowTruth rect is" + rect + " mTruthRect is " +
                        truthRect);
            }
        }
        else
        {
            if(originRect == null)
            {
                LogUtil.i("TruthLinkVideoRenderComponent", "wtf, mOriginRect is null");
            }
            else
            {
                rect = new Rect(originRect.left, originRect.top - croped, originRect.right,
                        originRect.bottom - croped);
                LogUtil.i("link_space", " rect is" + rect);
            }
        }
        return rect;
    }

    @Override
    public void updateState(boolean clipHorizontally, int offsetVertically, boolean isLandscape)
    {
        LogUtil.i("link_space", "truth ---- moveUpView: mIsJustShowTruth is " +
                isJustShowTruth + " mIsShowTruth is " + isShowTruth + "show is " +
                clipHorizontally + "height is " + offsetVertically + "isPopup is " + isLandscape);
        // While truth is showing, a negative offset such as -50 is passed on as 0; positive
        // offsets, and any offset while truth is hidden, go through unchanged.
        super.updateState(clipHorizontally, (isShowTruth && offsetVertically < 0) ? 0 :
                offsetVertically, isLandscape);
    }

    @Override
    public void onLayoutChanged(int videoWidth, int videoHeight)
    {
        LogUtil.i("link_space", "truth ---- onVideoLayoutChange: mIsJustShowTruth is " +
                isJustShowTruth);
        // Rectangles are rebuilt from the parent's current origin values before updateRects, so
        // both paths see the new video size.
        resetRect();
        updateRects((View) rootLayout);
        if(isJustShowTruth)
        {
            // One-shot path: moves the view by the mic space height, then reports that height less
            // 40dp in dp. E.g. 200px at density 2 gives 200 - 80 = 120px, sent as 60; a space no
            // taller than 40dp reports 0.
            updateState(true, linkMicSpace.getHeight(), false);
            int height = linkMicSpace.getHeight() - DeviceManager.dip2px(getContext(), 40.0F);
            callBack.onProgress((height > 0) ? DeviceManager.px2dip(getContext(), height) : 0.0F);
            // Clearing the flag sends later layout changes to the parent's handling.
            isJustShowTruth = false;
        }
        else
        {
            super.onLayoutChanged(videoWidth, videoHeight);
        }
    }

    private void initRects2()
    {
        truthRect = new Rect();
        truthUpRect = new Rect();
        resetRect();
    }

    private void resetRect()
    {
        truthBottom = originBottom - DeviceManager.dip2px(getContext(), 40.0F);
        truthTop = originTop - DeviceManager.dip2px(getContext(), 40.0F);
        truthRect.set(originLeft, truthTop, originRight, truthBottom);
        // truthUpRect is only refreshed at position 1, and getInfoRect only reads it at that
        // position.
        if(getPosition() == 1)
        {
            truthUpRect.set(originLeft, truthTop - upOffsetHeight, originRight, truthBottom - upOffsetHeight);
        }
        LogUtil.i("link_space", "resetRect ---- mTruthRect is " + truthRect + " mTruthUpRect is " + truthUpRect);
    }

}
