/*
 * Detects the soft keyboard opening and closing by watching the gap between a target view's bottom
 * and the screen's bottom on each global layout pass. It acts only when registered with a
 * ViewTreeObserver. The first gap measured becomes the baseline. A gap above the
 * keyboard_min_heights dimension counts as open, and crossing that threshold reports open with the
 * gap's growth over the baseline, or closed with 0.
 */
package com.tencent.now.app.privatemessage.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.av.R;
import com.tencent.misc.utils.DeviceManager;

/**
 * 软键盘监听类，用于监听软键盘打开和关闭，以及回调因软键盘改变的视图高度
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener
{
    public interface OnKeyboardToggledListener
    {
        void onSoftKeyboardToggled(boolean open, int heightDiff);
    }

    // 视图下沿到窗口下沿的距离
    private int previousHeight = 0;
    /**
     * -1 means no baseline has been recorded yet.
     */
    private int baseHeight = -1;
    private View targetView;
    private OnKeyboardToggledListener listener;

    public SoftKeyboardHelper(View targetView, OnKeyboardToggledListener listener)
    {
        this.targetView = targetView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout()
    {
        int[] loc = new int[2];
        targetView.getLocationOnScreen(loc);
        // Example: screen height 1920, view top at 1000 and view height 200 give a gap of 720
        // pixels.
        int height = DeviceManager.getScreenHeight(targetView.getContext()) - loc[1] - targetView.getHeight();
        if (baseHeight == -1)
            baseHeight = height;

        int min = targetView.getResources().getDimensionPixelSize(R.dimen.keyboard_min_heights);
        // The comparison is strict, so a gap exactly equal to the minimum counts as closed.
        int visibility = height > min ? 1 : 0;
        if (listener != null)
        {
            //软键盘由关闭->打开
            if (visibility == 1 && previousHeight < min)
                listener.onSoftKeyboardToggled(true, height - baseHeight);
            //软键盘有打开->关闭
            else if (visibility == 0 && previousHeight >= min)
                listener.onSoftKeyboardToggled(false, 0);
        }

        // Stored after the check so the next pass can detect a crossing; previousHeight starts at
        // 0, so a first gap already above the minimum reports open with a difference of 0.
        previousHeight = height;
    }
}
