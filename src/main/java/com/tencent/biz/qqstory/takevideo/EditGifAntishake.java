/*
 * An edit part that listens for clicks, though its constructor only passes the manager to
 * EditVideoPart and onClick does nothing.
 */
package com.tencent.biz.qqstory.takevideo;

import android.support.annotation.NonNull;
import android.view.View;

public class EditGifAntishake
  extends EditVideoPart
  implements View.OnClickListener
{
  public EditGifAntishake(@NonNull EditVideoPartManager manager)
  {
    super(manager);
  }
  
  @Override
  public void onClick(View view) {}
}
