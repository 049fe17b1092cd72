/*
 * Draws a list row holding two medals side by side, taken from a Pair whose first entry fills the
 * left half and whose second fills the right. setPairParams binds the names, worn markers and
 * icons, and starts the flash animation on each worn medal. A click on either half opens the medal
 * detail screen with that medal's fields. It passes a callback that redraws that half's worn
 * marker when the detail screen reports a change, then tells the OnMedalItemClickListener the
 * inherited position and the side. Subclasses change the layout by overriding initViews, which the
 * constructor calls.
 */
package com.tencent.now.noble.medalpage.ui.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.now.app.misc.ui.ImageLoadHelper;
import com.tencent.now.noble.ActivityMedalDetailActivity;
import com.tencent.now.noble.CarAndMedalStateCallback;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.MedalInfo;
import com.tencent.now.noble.medalpage.ui.BaseListItem;

public class MedalItem  extends BaseListItem implements View.OnClickListener
{
    /**
     * Holds the result of inflating into this row, which is the row itself.
     */
    protected View              rootView;
    protected ImageView         leftIcon;
    protected ImageView         rightIcon;
    protected TextView          leftDesc;
    protected TextView          rightDesc;
    protected ImageView         leftWornIcon;
    protected ImageView         rightWornIcon;
    protected ImageView         leftFlash;
    protected ImageView         rightFlash;
    protected LinearLayout      leftContainer;
    protected LinearLayout      rightContainer;
    /**
     * Every icon load falls back to the medal_default drawable while loading, on an empty URL and
     * on failure, so a half never stays blank.
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions
            .Builder()
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.medal_default)
            .showImageOnLoading(R.drawable.medal_default)
            .showImageOnFail(R.drawable.medal_default)
            .build();

    /**
     * Last bound pair; click handling reads it to find which medal was touched, so setPairParams
     * must run before any click.
     */
    protected Pair<MedalInfo, MedalInfo> pairInfo;

    public interface OnMedalItemClickListener
    {
        /**
         * side is 0 for the left medal and 1 for the right.
         */
        void onMedalItemClick(int position, int side);
    }

    public MedalItem(Context context)
    {
        super(context);

        // Overridable: a subclass's initViews runs here, before that subclass's own field
        // initializers and constructor body.
        initViews();
    }

    protected OnMedalItemClickListener clickListener;

    public void setMedalItemClickListener(OnMedalItemClickListener l)
    {
        clickListener = l;
    }

    protected void initViews()
    {
        // Inflated into this row; the lookups below use the ids from medal_list_item.
        rootView = View.inflate(getContext(), R.layout.medal_list_item, this);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_medal_icon_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_medal_icon_right);
        leftDesc = (TextView) rootView.findViewById(R.id.iv_medal_desc_left);
        rightDesc = (TextView) rootView.findViewById(R.id.iv_medal_desc_right);
        leftContainer = (LinearLayout) rootView.findViewById(R.id.left_container);
        rightContainer = (LinearLayout) rootView.findViewById(R.id.right_container);
        leftWornIcon = (ImageView) rootView.findViewById(R.id.weared_medal_icon_left);
        rightWornIcon = (ImageView) rootView.findViewById(R.id.weared_medal_icon_right);
        leftFlash = (ImageView) rootView.findViewById(R.id.medal_flash_left);
        rightFlash = (ImageView) rootView.findViewById(R.id.medal_flash_right);
        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
    }

    /**
     * Does nothing; rows of this class are bound a pair at a time through setPairParams.
     */
    public void setParams(MedalInfo medalInfo) {

    }

    public void setPairParams(Pair<MedalInfo, MedalInfo> pairInfo)
    {
        // A null pair is ignored and the previous pair is kept; a null entry leaves that half's
        // views untouched.
        if (pairInfo != null)
        {
            this.pairInfo = pairInfo;
            MedalInfo first = pairInfo.first;
            MedalInfo second = pairInfo.second;
            if (first != null)
            {
                leftDesc.setText(first.name);
                // The marker and the flash show together only for a worn medal, and the flash
                // animation starts only then.
                leftWornIcon.setVisibility(first.worn ? View.VISIBLE : View.GONE);
                leftFlash.setVisibility(first.worn ? View.VISIBLE : View.GONE);

                if(first.worn)
                {
                    startFlashAnimation(leftFlash);
                }

                // Icon loads use the shared options, so a missing URL shows the default medal.
                ImageLoadHelper.displayImage(first.iconUrl, leftIcon, imageOptions);
            }

            if (second != null)
            {
                rightDesc.setText(second.name);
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
    public void onClick(View v)
    {
        final int i1 = v.getId();
        // The right half maps to the pair's second entry and side 1, and the left half to the
        // first entry and side 0; a null entry makes the click do nothing.
        if (i1 == R.id.right_container)
        {
            MedalInfo medalInfo = pairInfo.second;
            if(medalInfo != null) {
                // The detail screen gets the medal's fields as separate arguments. Its callback
                // changes only this half's marker and flash, not the stored MedalInfo, so binding
                // the same pair again shows the old worn value.
                ActivityMedalDetailActivity.startActivity(getContext(),
                                                          medalInfo.id,
                                                          medalInfo.name,
                                                          medalInfo.type,
                                                          medalInfo.faceBigUrl,
                                                          medalInfo.endTime,
                                                          medalInfo.description,
                                                          medalInfo.worn,
                                                          medalInfo.isSelf,
                                                          medalInfo.medalUid,
                                                          medalInfo.userNick,
                                                          medalInfo.logoFullUrl,
                                                          medalInfo.level,
                                                          new CarAndMedalStateCallback() {
                                                              @Override
                                                              public void onStateChanged(int medalId, boolean using)
                                                              {
                                                                  rightWornIcon.setVisibility(using ? View.VISIBLE : View.GONE);
                                                                  rightFlash.setVisibility(using ? View.VISIBLE : View.GONE);

                                                                  if(using)
                                                                  {
                                                                      startFlashAnimation(rightFlash);
                                                                  }
                                                              }
                                                          });
                // The listener is told after the detail screen has started, with this row's
                // inherited position.
                if (clickListener != null) {
                    clickListener.onMedalItemClick(position, 1);
                }
            }

        }
        else if (i1 == R.id.left_container)
        {
            MedalInfo medalInfo = pairInfo.first;
            if(medalInfo != null) {
                ActivityMedalDetailActivity.startActivity(getContext(),
                                                          medalInfo.id,
                                                          medalInfo.name,
                                                          medalInfo.type,
                                                          medalInfo.faceBigUrl,
                                                          medalInfo.endTime,
                                                          medalInfo.description,
                                                          medalInfo.worn,
                                                          medalInfo.isSelf,
                                                          medalInfo.medalUid,
                                                          medalInfo.userNick,
                                                          medalInfo.logoFullUrl,
                                                          medalInfo.level,
                                                          new CarAndMedalStateCallback() {
                                                              @Override
                                                              public void onStateChanged(int medalId, boolean using)
                                                              {
                                                                  leftWornIcon.setVisibility(using ? View.VISIBLE : View.GONE);
                                                                  leftFlash.setVisibility(using ? View.VISIBLE : View.GONE);

                                                                  if(using)
                                                                  {
                                                                      startFlashAnimation(leftFlash);
                                                                  }
                                                              }
                                                          });
                if (clickListener != null) {
                    clickListener.onMedalItemClick(position, 0);
                }
            }

        }
    }

    /**
     * Loads a fresh animation from anim_flash_medal on each call and starts it on the view; a null
     * view is skipped.
     */
    protected void startFlashAnimation(ImageView iv)
    {
        if (iv != null)
        {
            final Animation flashAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_flash_medal);
            // setAnimation records the animation on the view and startAnimation starts it now;
            // calling this again on the same view replaces the running animation.
            iv.setAnimation(flashAnimation);
            iv.startAnimation(flashAnimation);
        }
    }
}
