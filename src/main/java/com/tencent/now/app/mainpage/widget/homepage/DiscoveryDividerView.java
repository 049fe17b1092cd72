/*
 * Draws a full-width, light-gray horizontal spacer in the homepage list, 10dp high by default.
 * Each setParams call with DiscoveryDividerData resets its height and its top and bottom margins.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryDividerData;

public class DiscoveryDividerView extends BaseHomepageListItem {
    private View divider;
    public DiscoveryDividerView(Context context) {
        super(context);
        // Default size, used until setParams supplies a height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DeviceManager.dip2px(getContext(), 10));


        divider = new View(getContext());
        divider.setBackgroundColor(Color.rgb(242, 242, 242));
        divider.setLayoutParams(params);
        this.addView(divider);
    }

    @Override
    public void setParams(BaseHomepageData data) {
        // Null and other data types leave the current size and margins untouched.
        if( data instanceof DiscoveryDividerData){
            DiscoveryDividerData ddData = (DiscoveryDividerData)data;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
            // A zero height falls back to the 10dp default and a zero margin to 0, so values
            // from an earlier setParams call do not carry over.
            if( ddData.height != 0)
                params.height =  DeviceManager.dip2px(getContext(), ddData.height);
            else
                params.height =  DeviceManager.dip2px(getContext(), 10);
            if( ddData.marginBottom != 0){
                params.bottomMargin = DeviceManager.dip2px(getContext(), ddData.marginBottom);
            } else {
                params.bottomMargin = 0;
            }
            if( ddData.marginTop != 0){
                params.topMargin = DeviceManager.dip2px(getContext(), ddData.marginTop);
            } else {
                params.topMargin = 0;
            }

            // Setting the params again is what makes the view request a new layout with the
            // changed sizes.
            divider.setLayoutParams(params);
        }

    }
}
