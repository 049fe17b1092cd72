/*
 * View contract a presenter drives through attachView: it renders the mic queue together with a
 * separate selfInfo entry, a rank list, and the loading, refreshing and locked states.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.interf;

import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.RankUserInfo;

import java.util.List;

public interface MicListView {

    void setRefreshing(boolean refreshing);

    void showMicList(List<KLinkMicUserInfo> micItemInfoList, KLinkMicUserInfo selfInfo);

    void showRankList(List<RankUserInfo> rankUserInfoList);

    void showLoading();

    void setLocked(boolean lock);
}
