/*
 * Title bar whose back button finishes the hosting Activity and whose settings button opens
 * NobleSettingActivity. setSelfNoble shows the settings button only for a noble level of 40 or
 * above, and stores the noble only in that case. The settings click passes a flag that depends on
 * the stored level.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.now.noble.NobleSettingActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.SelfNoble;

public class NobleTitleBar extends FrameLayout {
    /**
     * Stored only when the level is 40 or more; a later call with a lower level or null hides the
     * button but keeps the earlier value.
     */
    SelfNoble selfNoble;
    View settingButton;

    public NobleTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public NobleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public NobleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_noble_title_bar, this, true);
        // The hosting context must be an Activity, or this cast throws.
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        settingButton = findViewById(R.id.setting);
        settingButton.setOnClickListener(v -> {
            if (selfNoble != null) {
                // The flag is true below level 50 and when no noble is stored, e.g. level 45 gives
                // true and level 50 gives false.
                NobleSettingActivity.startActivity(context, selfNoble.level < 50);
            } else {
                NobleSettingActivity.startActivity(context, true);
            }
        });
    }

    /**
     * 设置一些内容
     * @param selfNoble 自己的贵族信息
     */
    public void setSelfNoble(@Nullable SelfNoble selfNoble) {
        if (selfNoble != null && selfNoble.level >= 40) {
            settingButton.setVisibility(VISIBLE);
            this.selfNoble = selfNoble;
        } else {
            settingButton.setVisibility(INVISIBLE);
        }
    }
}
