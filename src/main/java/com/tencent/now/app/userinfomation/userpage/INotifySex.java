/*
 * Callback that is given the user's Gender once it is known.
 */
package com.tencent.now.app.userinfomation.userpage;

import com.tencent.hy.kernel.account.Gender;

/**
 * 通知性别
 */
public interface INotifySex {
    void onSexKnow(Gender sex);
}
