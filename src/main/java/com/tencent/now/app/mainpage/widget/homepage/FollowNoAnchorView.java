/*
 * Empty-state view for the follow list: a centered column of an icon, a gray message, an action
 * button layout pulled up over them, and a recommend-subscribe button that opens
 * SubscribeRecommendActivity. initView builds all of it once. setParams, given FollowNothingData,
 * sets the message and ties the action layout's visibility and the icon to showButton. For
 * emptyType 4 it also hides the recommend button.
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
import com.tencent.now.app.mainpage.data.FollowNothingData;
import com.tencent.now.app.subscriberecommend.SubscribeRecommendActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

public class FollowNoAnchorView extends BaseNoAnchorView {
    public ImageView imageView;
    public TextView messageView;
    public View actionButton;
    public FollowNoAnchorView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context){
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setOrientation(LinearLayout.VERTICAL);

        imageView = new ImageView(context);
        // com.tencent.room.R supplies this icon, while com.tencent.av.R supplies the error icon
        // and the action layout.
        imageView.setImageResource(R.drawable.prompt_goto);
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

        // The cast relies on this view being passed as parent when inflating. The -190dp top
        // margin pulls the action layout up over the icon and message.
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        int diff = -DeviceManager.dip2px(getContext(), 190f);
        params.setMargins(0, diff, 0, 0);
        contentView.setLayoutParams(params);

        actionButton = LayoutInflater.from(context).inflate(com.tencent.nowod.R.layout.layout_no_anchor_recommend_subscribe_action_button, this, false);
        this.addView(actionButton);

        // On click, sends a sub_tab report and then opens the recommend page with scene 3.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if(  data instanceof FollowNothingData ) {
            FollowNothingData followNothingData = (FollowNothingData)data;
            // Only emptyType 4 touches the recommend button, and no other branch shows it again.
            // After one type-4 bind, it stays hidden for later binds of this view.
            if( followNothingData.emptyType == 4){
                actionButton.setVisibility(GONE);
                actionButton.setOnClickListener(null);
            }
            // showButton true gives a visible action layout and the error icon. false makes the
            // layout GONE and restores the default icon. Other data types are ignored.
            this.contentView.setVisibility( followNothingData.showButton? View.VISIBLE : View.GONE);
            this.messageView.setText(followNothingData.message);
            if(followNothingData.showButton){
                imageView.setImageResource(com.tencent.av.R.drawable.prompt_error);
            }else{
                imageView.setImageResource(R.drawable.prompt_goto);
            }
        }
    }
}
