/*
 * Wraps the PK name banner inflated into a given parent, holding the left and right name labels
 * and avatars. Callers fill each side with setLeftUser and setRightUser, then showWithAnimation
 * runs a delayed fade-in followed by a delayed hide. Every delayed step is posted with this object
 * as its key, so release() cancels whatever part of that sequence has not run.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.widget;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.widget.avatar.ColorfulAvatarView;
import com.tencent.nowod.R;

public class PKUserCtrl implements ThreadCenter.HandlerKeyable
{
  private View container;
  private TextView leftName;
  private ColorfulAvatarView leftHeader;
  private TextView rightName;
  private ColorfulAvatarView rightHeader;

  public PKUserCtrl(@NonNull ViewGroup viewGroup)
  {
    // Inflating with a non-null root attaches the layout to viewGroup and returns viewGroup
    // itself, so the next line looks up the actual banner view.
    container = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pk_name_layout, viewGroup);
    container = container.findViewById(R.id.pk_user_info_content);
    leftName = (TextView) container.findViewById(R.id.pk_left_user_name);
    leftHeader = (ColorfulAvatarView) container.findViewById(R.id.pk_left_user_header);
    rightName = (TextView) container.findViewById(R.id.pk_right_user_name);
    rightHeader = (ColorfulAvatarView) container.findViewById(R.id.pk_right_user_header);
  }

  public void setLeftUser(String uid, String name)
  {
    leftName.setText(name);
    // The avatar may be absent from the layout and is skipped if so; the name label is used
    // without a check.
    if(leftHeader != null)
    {
      leftHeader.setData(uid);
    }
  }

  public void setRightUser(String uid, String name)
  {
    rightName.setText(name);
    if(rightHeader != null)
    {
      rightHeader.setData(uid);
    }
  }

  /**
   * Timeline: wait 1 s, show and fade in over 500 ms, then hide 2 s after the fade ends, about 3.5
   * s in all; calling this again before it finishes starts a second chain alongside the first.
   */
  public void showWithAnimation()
  {
    ThreadCenter.postDelayedUITask(this, new Runnable()
    {
      @Override
      public void run()
      {
        container.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
            .duration(500)
            .onEnd(animator -> ThreadCenter.postDelayedUITask(PKUserCtrl.this, new Runnable()
            {
              @Override
              public void run()
              {
                // INVISIBLE keeps the banner's space in the layout while it is hidden.
                container.setVisibility(View.INVISIBLE);
              }
            }, 2000))
            .playOn(container);
      }
    }, 1000);
  }

  public View getView()
  {
    return container;
  }

  public void release()
  {
    ThreadCenter.clear(this);
  }

  public void setVisibility(int visibility)
  {
    container.setVisibility(visibility);
  }
}
