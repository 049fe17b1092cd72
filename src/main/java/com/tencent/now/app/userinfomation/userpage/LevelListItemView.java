/*
 * List row that inflates a level layout into the fields inherited from RedPointListItemView and
 * adds a right-hand icon chosen by level name.
 */
package com.tencent.now.app.userinfomation.userpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.utils.AppConfig;
import com.tencent.nowod.R;

/**
 * 等级item
 */
public class LevelListItemView extends RedPointListItemView {
    public LevelListItemView(Context context) {
        super(context);
    }

    public LevelListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private ImageView levelIcon;

    @Override
    public void initView() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.layout_live_user_page_level_list_item, this);

        setBackgroundResource(com.tencent.room.R.drawable.selector_common_list_item_bkg);
        titleText = (TextView) findViewById(com.qq.tencent.R.id.title);
        summaryText = (TextView) findViewById(R.id.summary);
        subTitleView = (TextView) findViewById(com.tencent.av.R.id.subTitle);
        redPointNumber = (TextView) findViewById(R.id.string_red_point);
        redPointDot = (TextView) findViewById(R.id.normal_red_point);
        levelIcon = (ImageView) findViewById(R.id.my_level_icon_right);

        moreIcon = (ImageView) findViewById(R.id.more);
    }

    public void setLevel(String level) {
        // The drawable is found by name at runtime: level "5" resolves to the drawable level_5 in
        // the app package. getIdentifier returns 0 when no drawable has that name.
        int levelIconResId = getResources().getIdentifier("level_" + level, "drawable", AppConfig.getPackageName());
        levelIcon.setImageResource(levelIconResId);
    }
}
