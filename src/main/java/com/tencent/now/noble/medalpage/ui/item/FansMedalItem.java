/*
 * Draws a row of two fan medals in its own layout. For each side it adds a name line that puts the
 * medal level before its name, and it shows the medal description where the parent shows the name.
 * It reuses the parent's click handling, flash animation and image options, and replaces only the
 * view lookup and the binding.
 */
package com.tencent.now.noble.medalpage.ui.item;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.misc.ui.ImageLoadHelper;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.MedalInfo;

public class FansMedalItem extends MedalItem {

    /**
     * Declared without initializers, so the values set by initViews survive; initViews runs from
     * the parent constructor before this class's field initializers, and adding an initializer,
     * even null, would wipe them.
     */
    private TextView fansNameLeft;
    private TextView fansNameRight;

    public FansMedalItem(Context context) {
        super(context);
    }

    @Override
    public void setPairParams(Pair<MedalInfo, MedalInfo> pairInfo) {
        // A null pair leaves the row and the stored pair unchanged, and a null side leaves that
        // side's views as they were.
        if (pairInfo != null) {
            this.pairInfo = pairInfo;
            MedalInfo first = pairInfo.first;
            MedalInfo second = pairInfo.second;
            if (first != null) {
                // For level 3 and name Star, the line reads 3 Star.
                String jiu =String.valueOf(first.level);
                fansNameLeft.setText(jiu+" "+first.name);
                leftDesc.setText(first.description);
                // The worn icon and the flash follow worn together, and the flash animation starts
                // only for a worn medal.
                leftWornIcon.setVisibility(first.worn ? View.VISIBLE : View.GONE);
                leftFlash.setVisibility(first.worn ? View.VISIBLE : View.GONE);

                if(first.worn)
                {
                    startFlashAnimation(leftFlash);
                }

                ImageLoadHelper.displayImage(first.iconUrl, leftIcon, imageOptions);
            }

            if (second != null) {
                String jiu =String.valueOf(second.level);
                fansNameRight.setText(jiu+" "+second.name);
                rightDesc.setText(second.description);
                rightWornIcon.setVisibility(second.worn ? View.VISIBLE : View.GONE);
                rightFlash.setVisibility(second.worn ? View.VISIBLE : View.GONE);

                if(second.worn)
                {
                    startFlashAnimation(rightFlash);
                }

                ImageLoadHelper.displayImage(second.iconUrl, rightIcon, imageOptions);
            }
        }
    }

    @Override
    protected void initViews() {
        // Called from the parent constructor in place of its own lookup, so the parent's layout is
        // never inflated here; the ids match the parent's, apart from the two name views.
        rootView = View.inflate(getContext(), R.layout.fans_medal_list_item, this);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_medal_icon_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_medal_icon_right);
        leftDesc = (TextView) rootView.findViewById(R.id.iv_medal_desc_left);
        rightDesc = (TextView) rootView.findViewById(R.id.iv_medal_desc_right);
        leftContainer = (LinearLayout) rootView.findViewById(R.id.left_container);
        rightContainer = (LinearLayout) rootView.findViewById(R.id.right_container);
        leftWornIcon = (ImageView) rootView.findViewById(R.id.weared_medal_icon_left);
        rightWornIcon = (ImageView) rootView.findViewById(R.id.weared_medal_icon_right);
        fansNameLeft = (TextView) rootView.findViewById(R.id.fans_name_left);
        fansNameRight = (TextView) rootView.findViewById(R.id.fans_name_right);
        leftFlash = (ImageView) rootView.findViewById(R.id.medal_flash_left);
        rightFlash = (ImageView) rootView.findViewById(R.id.medal_flash_right);
        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
    }

}
