/*
 * Shows a top timer: the view inflates its own layout into itself and offers setters that show
 * either a text label or an icon next to a seconds value. The background is either the normal one
 * or top_timer_lastest_bg. Each setter sets the visibility of both the label and the icon, so they
 * can be called in any order and the last call decides what is shown.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.nowod.R;

/**
 * 顶部倒计时View。
 */

public class TopTimerView extends RelativeLayout
{
    private ViewGroup container;

    private ImageView desIcon;
    private TextView desText;
    private TextView timeText;

    public TopTimerView(Context context)
    {
        super(context);
        init(context);
    }

    public TopTimerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TopTimerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater lif = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view, so the children are
        // found through the returned view.
        View view = lif.inflate(R.layout.layout_top_timer, this);

        Typeface typeface = ViewUtils.getTypeface(AppRuntime.getContext(), "DIN.ttf");
        container = (ViewGroup) view.findViewById(R.id.top_timer_container);
        desText = (TextView) view.findViewById(R.id.des_text);
        timeText = (TextView) view.findViewById(R.id.time_text);
        // Both text views share the typeface loaded through the app context.
        timeText.setTypeface(typeface);
        desText.setTypeface(typeface);
        desIcon = (ImageView) view.findViewById(R.id.des_icon);
    }

    /**
     * 显示描述文字和时间，时间后自动追加“s”
     */
    public void setTimer(String des, long time)
    {
        // Clearing the icon's background and hiding it leaves only the text label beside the time.
        desIcon.setBackground(null);
        desIcon.setVisibility(GONE);
        desText.setVisibility(VISIBLE);
        desText.setText(des);
        // The time is printed as a whole number with an "s" suffix, so 30 becomes "30s".
        timeText.setText(String.valueOf(time) + "s");
        container.setBackgroundResource(R.drawable.top_timer_normal_bg);
    }

    /**
     * Same as setTimer, except that the container uses the top_timer_lastest_bg background.
     */
    public void setCountDownTimer(String des, long time)
    {
        desIcon.setBackground(null);
        desIcon.setVisibility(GONE);
        desText.setVisibility(VISIBLE);
        desText.setText(des);
        timeText.setText(String.valueOf(time) + "s");
        container.setBackgroundResource(R.drawable.top_timer_lastest_bg);
    }

    /**
     * Icon variant: the text is cleared and hidden, and the drawable is set as the icon's
     * background rather than its image.
     */
    public void setIconTimer(int drawableRes, long time)
    {
        desText.setText(null);
        desText.setVisibility(GONE);
        desIcon.setVisibility(VISIBLE);
        desIcon.setBackgroundResource(drawableRes);
        timeText.setText(String.valueOf(time) + "s");
        container.setBackgroundResource(R.drawable.top_timer_normal_bg);
    }

    /**
     * Icon variant that uses the top_timer_lastest_bg background.
     */
    public void setIconCountDownTimer(int drawableRes, long time)
    {
        desText.setText(null);
        desText.setVisibility(GONE);
        desIcon.setVisibility(VISIBLE);
        desIcon.setBackgroundResource(drawableRes);
        timeText.setText(String.valueOf(time) + "s");
        container.setBackgroundResource(R.drawable.top_timer_lastest_bg);
    }

    /**
     * 纯文字描述，不会显示任何的icon
     */
    public void setText(String des)
    {
        desIcon.setBackground(null);
        desIcon.setVisibility(GONE);
        desText.setVisibility(VISIBLE);
        desText.setText(des);
        // Empties the time text so that no seconds value from an earlier timer call remains.
        timeText.setText("");
        container.setBackgroundResource(R.drawable.top_timer_normal_bg);
    }
}
