/*
 * Presenter contract for the mic list: lifecycle calls, toggling and locking the mic, kicking or
 * inviting users by uid, and accessors for the count and the uid, with the view bound through
 * attachView.
 */
package com.tencent.extroom.ksong.room.bizplugin.kmiclistplugin.interf;

public interface MicListPresenter {

    void init2();

    void destroy();

    void toggleMic();

    void lockMic();

    void unlockMic();

    void refresh();

    void setMicCount(int micCount);

    void setCurrentUid(long currentUid);

    void attachView(MicListView view);

    boolean isMicEnabled();

    void kickMic(long uid);

    void inviteUser(long uid);

    long getCurrentUid();

    int getMicCount();
}
