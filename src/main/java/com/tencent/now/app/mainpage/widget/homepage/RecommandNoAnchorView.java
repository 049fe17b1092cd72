/*
 * Builds a vertical, horizontally centred empty-state view from an icon, a grey 16 sp message and
 * an inflated action button held in the inherited contentView field. setParams reacts only to
 * RcmdNothingData: its showEmpty flag shows or hides the button and picks between the error and
 * goto icons, and its message fills the text.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.RcmdNothingData;
import com.tencent.room.R;

public class RecommandNoAnchorView extends BaseNoAnchorView {
    public ImageView iconView;
    public TextView messageView;

    public RecommandNoAnchorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        iconView = new ImageView(context);
        // This is the default icon; each setParams call with RcmdNothingData sets the icon again.
        iconView.setImageResource(R.drawable.prompt_goto);
        LayoutParams iParams = new LayoutParams(ViewGroup
                 .LayoutParams
                .WRAP_CONTENT,
             ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The icon sits 100 dp below the top, with 21.5 dp of space above the message.
        iParams.setMargins(0, DeviceManager.dip2px(context, 100.0F), 0, DeviceManager.dip2px(getContext(), 21.5F));
        iconView.setLayoutParams(iParams);
        addView(iconView);

        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setTextColor(Color.rgb(0xbb,0xbb,0xbb));

        LayoutParams params = new LayoutParams(ViewGroup
            .LayoutParams
            .WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,0);
        messageView.setLayoutParams(params);
        addView(messageView);


        // The button layout and the error icon come from a different R class than the one imported
        // for prompt_goto.
        contentView = LayoutInflater.from(context).inflate(com.tencent.av.R.layout.layout_empty_list_action_button,this,false);
        addView(contentView);

        // pull the action button up over the icon and message
        LayoutParams contentParams = (LayoutParams) contentView.getLayoutParams();
        // 380 / 2 gives a negative top margin of 190 dp.
        contentParams.setMargins(0,-DeviceManager.dip2px(getContext(),380/2.f),0,0);
        contentView.setLayoutParams(contentParams);
    }


    @Override public void setParams(BaseHomepageData data) {
        if (data instanceof RcmdNothingData) {
            // When showEmpty is false, the button is GONE and takes no space. Data of any other
            // type leaves the view unchanged.
            contentView.setVisibility(((RcmdNothingData) data).showEmpty?VISIBLE:GONE);
            messageView.setText(((RcmdNothingData) data).message);
            if (((RcmdNothingData) data).showEmpty) {
                iconView.setImageResource(com.tencent.av.R.drawable.prompt_error);
            } else {
                iconView.setImageResource(R.drawable.prompt_goto);
            }
        }
    }
}
