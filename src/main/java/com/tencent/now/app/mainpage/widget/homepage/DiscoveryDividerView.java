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
        // Default divider is full width and 10dp tall until setParams overrides it.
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
        if( data instanceof DiscoveryDividerData){
            DiscoveryDividerData ddData = (DiscoveryDividerData)data;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider.getLayoutParams();
            // A zero field leaves the current value, which may come from an earlier setParams
            // call. A height or margin can therefore never be set back to 0 through this method.
            if( ddData.height != 0)
                params.height =  DeviceManager.dip2px(getContext(), ddData.height);
            if( ddData.marginBottom != 0){
                params.bottomMargin = DeviceManager.dip2px(getContext(), ddData.marginBottom);
            }
            if( ddData.marginTop != 0){
                params.topMargin = DeviceManager.dip2px(getContext(), ddData.marginTop);
            }

            // Setting the params again makes the view lay out with the edited values.
            divider.setLayoutParams(params);
        }

    }
}
