/*
 * Actions a card screen calls to page through cards by state and to use or cancel one card by id.
 */
package com.tencent.now.app.videoroom.rocket.presenter;

public interface IRocketPresenter {
    /**
     * 拉取状态为3的火箭卡列表
     */
    void loadRocketsByType(int start);
    /**
     * 拉取生效中或者有效中的火箭卡列表
     */
    void loadActiveRockets(int start);

    /**
     * 使用火箭卡
     */
    void useRocket(int cardId);

    /**
     * 取消火箭卡
     */
    void cancelRocket(int cardId);
}
