/*
 * A follow/fans pendant variant whose buttons are plain CommonPendantView text labels; the
 * container picks it for rooms with roomType 9001. It replaces only the button setup, and it sets
 * the fans label before delegating init to the base class.
 */
package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.followandfans;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

public class OfficialFollowAndFansPendant extends FollowAndFansPendant {

  public OfficialFollowAndFansPendant(@NonNull Context context) {
    super(context);
  }

  public OfficialFollowAndFansPendant(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public OfficialFollowAndFansPendant(@NonNull Context context, @Nullable AttributeSet attrs,
                                      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Fills the protected fields inherited from the base class with CommonPendantView labels and an
   * ImageView for the success icon, then sets their backgrounds, width and layout params.
   */
  @Override
  protected void initButtons() {
    followBtn = new CommonPendantView(getContext());
    fansBtn = new CommonPendantView(getContext());

    followOkIcon = new ImageView(getContext());

    ((CommonPendantView) followBtn).setText("+关注");

    followBtn.setBackgroundResource(R.drawable.live_subscribe_btn_bg);
    followOkIcon.setImageResource(R.drawable.modify_suc_img);
    followOkIcon.setBackgroundResource(R.drawable.live_subscribe_btn_bg);

    followBtn.setBackground(null);
    fansBtn.setBackground(null);

    // Matches the 58 dp label width of CommonPendantView. The layout params below use the same 58
    // by 26 dp size plus a 5 dp right margin.
    buttonWidth = DeviceManager.dip2px(getContext(), 58);

    buttonLayoutParams = new FrameLayout.LayoutParams(DeviceManager.dip2px(getContext(), 58),
        DeviceManager.dip2px(getContext(), 26));
    buttonLayoutParams.rightMargin = DeviceManager.dip2px(getContext(), 5);
  }

  @Override
  public void init(View parentView, FragmentActivity activity, RoomContext roomContext,
                   boolean bPreview, boolean bReplay) {
    // The fans label is set only outside preview, and before super.init runs.
    if(!bPreview){
      ((CommonPendantView)fansBtn).setText("+粉丝团");
    }
    super.init(parentView, activity, roomContext, bPreview, bReplay);
  }
}
