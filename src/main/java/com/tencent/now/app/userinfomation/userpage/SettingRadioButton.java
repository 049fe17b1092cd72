package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.nowod.R;

/**
 * A settings row that is one choice of a group: its text, with a check mark at the end while it
 * is the chosen one.
 */
public class SettingRadioButton extends TextView
{
    public SettingRadioButton(Context context)
    {
        super(context);
    }

    public SettingRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setCheck(boolean checked)
    {
        setSelected(checked);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.drawable.checkbox_checked : 0, 0);
    }
}
