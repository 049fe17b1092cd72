/*
 * Frame layout that posts a KeyboardChangeEvent through EventCenter when its height shrinks or
 * grows by more than a quarter of the screen height.
 */
package com.tencent.now.app.videoroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;

public class KeyboardFrameLayout extends FrameLayout
{
    public KeyboardFrameLayout(Context context)
    {
        super(context);
    }

    public KeyboardFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public KeyboardFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The first layout, where the old size is zero, never posts. With a 1920-pixel screen the
        // threshold is 480: going from 1800 to 1000 (-800) posts showing true, from 1000 to 1800
        // posts showing false, a 300-pixel change posts nothing, and width changes alone never
        // post.
        if ((oldWidth != 0) && (oldHeight != 0))
        {
            // A height change of more than a quarter of the screen is taken as the soft keyboard
            if (height - oldHeight < -DeviceManager.getScreenHeight(getContext()) / 4)
            {
                LogUtil.i("KeyboardFrameLayout", "keyboard show, " + width + " " + height + " " + oldWidth + " " + oldHeight);
                KeyboardChangeEvent showEvent = new KeyboardChangeEvent();
                showEvent.showing = true;
                EventCenter.post(showEvent);
            }
            if (height - oldHeight > DeviceManager.getScreenHeight(getContext()) / 4)
            {
                LogUtil.i("KeyboardFrameLayout", "keyboard hide, " + width + " " + height + " " + oldWidth + " " + oldHeight);
                KeyboardChangeEvent hideEvent = new KeyboardChangeEvent();
                hideEvent.showing = false;
                EventCenter.post(hideEvent);
            }
        }
    }
}
