/*
 * Section title row on a light-gray background. setParams rebuilds its single child text view on
 * each call.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.av.R;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FeedsTitleData;

public class FeedsTitleView extends BaseHomepageListItem{
    TextView titleView;
    FeedsTitleData data;
    int leftPadding, bottomPadding;
    public FeedsTitleView(Context context) {
        super(context);
        this.setBackgroundColor(Color.rgb(242, 242, 242));
        this.setOrientation(LinearLayout.VERTICAL);

        // Paddings are converted once here and reused by every setParams call.
        leftPadding = DeviceManager.dip2px(getContext(), 10);
        bottomPadding = DeviceManager.dip2px(getContext(), 13);

    }

    @Override
    public void setParams(BaseHomepageData data) {
        // Clearing first keeps exactly one title view, however often the item is rebound.
        removeAllViews();
        // Throws ClassCastException for any non-null type other than FeedsTitleData. Null passes
        // the cast and yields an empty title row.
        this.data = (FeedsTitleData) data;
        titleView = new TextView(getContext());
        titleView.setTextSize(16);
        if(this.data != null ){
            titleView.setText(this.data.title);
        }
        titleView.setTextColor(getResources().getColor(R.color.gray_7));
        titleView.setPadding(leftPadding, 0, 0 , bottomPadding);
        this.addView(titleView);

    }

}
