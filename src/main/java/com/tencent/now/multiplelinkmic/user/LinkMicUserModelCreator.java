/*
 * Creates a LinkMicUserModel and runs init on it with the given context and user, so callers get a
 * model that only needs a UI component and a callback.
 */
package com.tencent.now.multiplelinkmic.user;

import android.content.Context;

import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicUserModel;

public class LinkMicUserModelCreator implements ILinkMicUserCreator {
  @Override
  public ILinkMicUserModel createUserModel(Context context, ILinkMicStateListener.LinkMicUserNative user) {
    ILinkMicUserModel userModel = new LinkMicUserModel();
    userModel.init(context, user);
    return userModel;
  }
}
