/*
 * Declares host-app operations this module calls: opening URIs and record pages, following or
 * unfollowing a user by uid, joining a fans group, showing toasts, sharing and teardown. Every
 * method returns void, so subscription results come back through registered OnSubscribeListener
 * callbacks.
 */
package com.tencent.shortvideoplayer.logic;

import java.util.Map;

public interface IHostModuleProxy {

    interface OnSubscribeListener {
        void onSubscribeChanged(long uid, boolean isSubscribed);
    }

    void openUri(String uri);

    void addOnSubscribeListener(OnSubscribeListener listener);

    void delOnSubscribeListener(OnSubscribeListener listener);

    void subscribe(long uid);

    void subscribe(long uid, int source);

    void querySubscribe(long uid);

    void unSubscribe(long uid);

    void openJoinFansGroup(long uid, int source);

    void openRecordPage(String alg, String recId);

    void showToast(String msg);

    void showToast(String msg, int duration);

    void onDestroy();

    void shareShortVideo(Map params);

}
