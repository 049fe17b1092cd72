/*
 * Empty-state view built as a centered vertical column: an icon, a gray message, an action button
 * layout pulled up over them, and a recommend-subscribe button. initView builds everything once
 * and wires the recommend button to open SubscribeRecommendActivity. setParams, given
 * FindNothingData, hides that button, drops its listener, shows the action layout and sets the
 * message.
 */
package com.tencent.now.app.mainpage.widget.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.mainpage.data.BaseHomepageData;
import com.tencent.now.app.mainpage.data.FindNothingData;
import com.tencent.now.app.subscriberecommend.SubscribeRecommendActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

public class FindNothingView extends BaseNoAnchorView {
    public ImageView imageView;
    public TextView messageView;
    public View actionButton;
    public FindNothingView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context){
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setOrientation(LinearLayout.VERTICAL);

        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.find_noting_ico);
        LinearLayout.LayoutParams iParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iParams.setMargins(0, DeviceManager.dip2px(context, 100), 0, DeviceManager.dip2px(context, 21.5f));
        imageView.setLayoutParams(iParams);
        this.addView(imageView);


        final TextView message = new TextView(context);
        message.setTextSize(14f);
        message.setTextColor(Color.rgb(187, 187, 187)) ;
        LinearLayout.LayoutParams mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 0, 0);
        message.setLayoutParams(mParams);
        messageView = message;
        this.addView(messageView);

        contentView = LayoutInflater.from(context).inflate(com.tencent.av.R.layout.layout_empty_list_action_button, this, false);
        this.addView(contentView);

        // The cast works because inflating with this as parent gives LinearLayout params. The
        // -190dp top margin pulls the layout up over the icon and message.
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        int diff = -DeviceManager.dip2px(getContext(), 190f);
        params.setMargins(0, diff, 0, 0);
        contentView.setLayoutParams(params);

        // Added last, so it sits below the action layout in the column.
        actionButton = LayoutInflater.from(context).inflate(R.layout.layout_no_anchor_recommend_subscribe_action_button, this, false);
        this.addView(actionButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene value 3 is passed to the activity, and a click report is sent before the
                // activity starts.
                Intent intent = new Intent(context, SubscribeRecommendActivity.class);
                intent.putExtra("recommend_subscribe_scene", 3);
                ReportTask report = new ReportTask().setModule("sub_tab").setAction("recommend_click").put("obj1", 0);
                report.send();
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void setParams(BaseHomepageData data) {
        if(  data instanceof FindNothingData) {
            FindNothingData followNothingData = (FindNothingData)data;
            // Every FindNothingData bind hides the button and clears its listener, and nothing in
            // this class restores them. The listener set in initView therefore only acts before
            // the first such bind.
            actionButton.setVisibility(GONE);
            actionButton.setOnClickListener(null);

            // The action layout is shown whatever the data holds.
            this.contentView.setVisibility(View.VISIBLE);
            this.messageView.setText(followNothingData.message);
        }
    }
}
