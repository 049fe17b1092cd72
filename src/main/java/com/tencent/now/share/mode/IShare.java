/*
 * Contract for one share channel: its type code, availability, activity result forwarding and
 * starting a share.
 */
package com.tencent.now.share.mode;

import android.app.Activity;
import android.content.Intent;

public abstract interface IShare
{
  public abstract int getShareType();

  public abstract boolean isAvailable();

  public abstract void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent);

  public abstract boolean share(Activity paramActivity);
}
