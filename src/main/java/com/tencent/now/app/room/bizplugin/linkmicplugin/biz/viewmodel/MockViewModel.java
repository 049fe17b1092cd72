/*
 * View model that returns fixed sample data instead of querying anything: a nickname-only user
 * list, a current user and a constant title. Generic observer calls are cast to the anchor
 * overloads, which do nothing, and the queue, link-state and time-limit methods are empty or
 * constant.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.viewmodel;

import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;

import java.util.ArrayList;
import java.util.List;

public class MockViewModel extends BaseLinkViewModel
{

    @Override
    public void removeLimitObserver(ILimitLinkViewModelObserver observer)
    {
        // The cast throws ClassCastException for a limit observer that is not an anchor observer;
        // the overload it reaches does nothing.
        removeLimitObserver((ILimitLinkAnchorViewModelObserver) observer);
    }

    @Override
    public void removeObserver(ViewModelObserver observer)
    {
        // Observers of any other type are ignored silently, whereas removeLimitObserver casts
        // without checking.
        if (observer instanceof ILimitLinkAnchorViewModelObserver) removeLimitObserver((ILimitLinkAnchorViewModelObserver) observer);
    }

    @Override
    public void addLimitObserver(ILimitLinkViewModelObserver observer)
    {
        addLimitObserver((ILimitLinkAnchorViewModelObserver) observer);
    }

    @Override
    public void addObserver(ViewModelObserver observer)
    {
        if (observer instanceof ILimitLinkAnchorViewModelObserver) addLimitObserver((ILimitLinkAnchorViewModelObserver) observer);
    }

    @Override
    public String getBusinessTitle()
    {
        return "限时连麦";
    }

    public MockViewModel()
    {
        super(0, 0, null);
    }

    @Override
    public List<LinkUserInfo> getLinkUserList()
    {
        // Builds ten users with only nickName set, then returns those ten followed by fifteen more
        // copies: 10 + 15 × 10 = 160 entries. Every batch holds the same ten LinkUserInfo objects,
        // so changing one entry changes all sixteen of its occurrences.
        List<LinkUserInfo> result = new ArrayList<>();

        String[] nickList = new String[]{"大张伟", "张大伟", "猴赛雷", "喳喳", "小波", "黎塞湖", "大东方", "低声说", "带伞", "爱上"};
        result.clear();
        for (int i = 0; i < 10; ++i)
        {
            LinkUserInfo userInfo = new LinkUserInfo();
            userInfo.nickName = nickList[i];
            result.add(userInfo);
        }
        List<LinkUserInfo> doubleUser = new ArrayList<>(result);
        for (int i = 0; i< 15; ++i)
        {
            doubleUser.addAll(result);
        }
        return doubleUser;
    }

    @Override
    public LinkUserInfo getCurrentLinkUser()
    {
        // A new object is built on each call, with only nickName set.
        LinkUserInfo userInfo = new LinkUserInfo();
        userInfo.nickName = "233";
        return userInfo;
    }

    @Override
    public void notifyObserversReady()
    {

    }

    public void removeLimitObserver(ILimitLinkAnchorViewModelObserver observer)
    {

    }

    public void addLimitObserver(ILimitLinkAnchorViewModelObserver observer)
    {

    }

    @Override
    public boolean isLinked()
    {
        return false;
    }

    @Override
    public void refreshAnchorQueue()
    {

    }

    @Override
    public void refreshAudienceQueue()
    {

    }

    /**
     * Neither callback is ever run, so a caller waiting on success or failure gets no answer.
     */
    @Override
    public void setTimeLimit(long value, Runnable success, Runnable failure)
    {

    }
}
