/*
 * Shows one centered heading line in the homepage list: bold black 20sp text in a full-width 60dp
 * row. setParams replaces the text from DiscoveryTextData.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.DiscoveryTextData;

public class DiscoveryTextView extends BaseHomepageListItem {
    TextView textView;
    public DiscoveryTextView(Context context) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DeviceManager.dip2px(getContext(), 60));


        textView = new TextView(getContext());
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        // Fake bold is drawn by the paint, so it works without a bold font variant.
        textView.getPaint().setFakeBoldText(true);
        textView.setLayoutParams(params);
        this.addView(textView);

    }

    @Override
    public void setParams(BaseHomepageData data) {

        // Null and any other data type leave the previous text in place.
        if(data == null)
            return;
        if(data instanceof DiscoveryTextData){
            DiscoveryTextData dtd = (DiscoveryTextData)data;
            textView.setText(dtd.text);
        }

    }
}
