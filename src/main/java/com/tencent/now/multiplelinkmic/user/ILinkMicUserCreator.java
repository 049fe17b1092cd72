/*
 * Factory that turns a link-mic entry from the native list into a user model bound to an Android
 * context.
 */
package com.tencent.now.multiplelinkmic.user;

import android.content.Context;

import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicStateListener;
import com.tencent.now.multiplelinkmic.bizinterface.ILinkMicUserModel;

public interface ILinkMicUserCreator {

    /**
     * @param context 上下文
     * @param info 连麦底座的信息
     * @return 连麦用户对象
     */
    ILinkMicUserModel createUserModel(Context context, ILinkMicStateListener.LinkMicUserNative info);
}
