/*
 * Callbacks shared by these observers, for the waiting count and user list, the time limit, the
 * current user, the title with a nickname, and the end of a link.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

import java.util.List;

public interface ILimitLinkViewModelObserver extends ViewModelObserver
{
    void onUserListChanged(int waitNum, List<LinkUserInfo> userList);
    void onTimeLimitChanged(long timeLimit);
    void onCurrentUserChanged(LinkUserInfo user);
    void onTitleChanged(String title, String userNick);
    void onLinkEnded();
}
