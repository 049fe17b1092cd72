/*
 * Empty-state view for the discovery list, built as a vertical, horizontally centered column: an
 * icon, a gray message line and an action button layout. initView builds the column once.
 * setParams, given DiscoveryNothingData, sets the message and uses the showButton flag to choose
 * both the button's visibility and the icon, so the two always change together.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryNothingData;
import com.tencent.room.R;

public class DiscoveryNoAnchorView extends BaseNoAnchorView {
    public ImageView imageView;
    public TextView messageView;
    public DiscoveryNoAnchorView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context){
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setOrientation(LinearLayout.VERTICAL);

        imageView = new ImageView(context);
        // Starting icon; setParams swaps it between this and an error icon.
        imageView.setImageResource(R.drawable.prompt_goto);
        LinearLayout.LayoutParams iParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 100dp above the icon pushes the group down the page; the 21.5dp below separates it
        // from the message.
        iParams.setMargins(0, DeviceManager.dip2px(context, 100), 0, DeviceManager.dip2px(context, 21.5f));
        imageView.setLayoutParams(iParams);
        this.addView(imageView);


        final TextView message = new TextView(context);
        message.setTextSize(16f);
        message.setTextColor(Color.rgb(187, 187, 187)) ;
        LinearLayout.LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, 0);
        message.setLayoutParams(mParams);
        messageView = message;
        this.addView(messageView);

        // contentView is a field of the parent class. Inflating with this as parent but
        // attachToRoot false yields LinearLayout params, which the cast below depends on.
        contentView = LayoutInflater.from(context).inflate(com.tencent.av.R.layout.layout_empty_list_action_button, this, false);
        this.addView(contentView);

        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        // A negative 190dp top margin pulls the button layout up so it overlaps the space taken by
        // the icon and message above it.
        int diff = -DeviceManager.dip2px(getContext(), 190f);
        params.setMargins(0, diff, 0, 0);
        contentView.setLayoutParams(params);
    }

    @Override
    public void setParams(BaseHomepageData data) {
        if(  data instanceof DiscoveryNothingData ){
            // showButton true shows the button with the error icon. false hides it (GONE, so it
            // takes no space) and restores the starting icon. Other data types are ignored.
            this.contentView.setVisibility( ((DiscoveryNothingData) data).showButton? View.VISIBLE : View.GONE);
            this.messageView.setText(((DiscoveryNothingData) data).message);
            if(((DiscoveryNothingData) data).showButton){
                imageView.setImageResource(com.tencent.av.R.drawable.prompt_error);
            }else{
                imageView.setImageResource(R.drawable.prompt_goto);
            }
        }

    }
}
