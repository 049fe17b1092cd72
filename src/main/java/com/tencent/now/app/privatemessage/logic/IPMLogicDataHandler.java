package com.tencent.now.app.privatemessage.logic;

import com.tencent.now.app.privatemessage.data.PMUserInfo;

/**
 * What PMLogicDataProvider tells its owner: the official account list changed, a user's nick
 * name or head url arrived, the follow state of the conversations changed.
 */
public interface IPMLogicDataHandler
{
    void onSystemUinChange();

    void onQueryNickName(PMUserInfo userInfo);

    void onQueryHeadUrl(PMUserInfo userInfo);

    void onFocusChange();
}
