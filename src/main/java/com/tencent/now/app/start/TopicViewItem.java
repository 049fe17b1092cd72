/*
 * TextView that all three constructors set up the same way: 8dp horizontal padding, no vertical
 * padding, and centred text.
 */
package com.tencent.now.app.start;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TopicViewItem extends TextView
{
    public TopicViewItem(Context context)
    {
        super(context);
        init(context);
    }

    public TopicViewItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TopicViewItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        int padding = dipToPx(8.0F);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
    }

    public int dipToPx(float dip)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.33,
        // 10.64+0.5=11.14 gives 11, where plain truncation would give 10.
        return (int)(getResources().getDisplayMetrics().density * dip + 0.5F);
    }
}
