/*
 * Shows the success card after a profile sync, sized to the screen width with a fixed 298:190
 * shape. A tap anywhere except on the card, including the close button, closes the page without
 * animation, and so does the back key.
 */
package com.tencent.now.app.userinfomation.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.util.DisplayUtil;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

/**
 * 同步资料成功页面
 *
 */
public class SyncProfileSuccActivity extends AppActivity implements View.OnClickListener{

    protected View cardImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_sync_profile_succ_activity);

        initViews();

        ReportTask reportTask = new ReportTask();
        reportTask.setModule("syn_succ_page").setAction("expo").send();
    }

    protected void initViews()
    {
        cardImage = findViewById(R.id.card_img);
        //设置卡片高和宽比例
        int imageWidth = DeviceManager.getScreenWidth(this) - (DisplayUtil.dip2px(this, 40.0F) * 2);
        // For example, a 1080px screen at density 3 gives 1080 - 2 * 120 = 960 wide and 960 * 190
        // / 298 = 612 high, after integer division.
        int imageHeight = imageWidth * 190 / 298;
        ViewGroup.LayoutParams layoutParams = cardImage.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        cardImage.setLayoutParams(layoutParams);


        View contentView = findViewById(com.tencent.av.R.id.content);
        contentView.setOnClickListener(this);
        View cardLayout = findViewById(R.id.card_layout);
        cardLayout.setOnClickListener(this);
        View closeButton = findViewById(com.tencent.av.R.id.close_btn);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // The card layout has its own listener, so a tap on the card is taken by it and matches
        // nothing here, while taps on the content area or the close button finish the page.
        if (view.getId() != R.id.card_layout)
        {
            this.finish();
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the page like the close button and returns true, so the default back
        // handling is skipped.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
