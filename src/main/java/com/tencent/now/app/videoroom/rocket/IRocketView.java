/*
 * Declares the callbacks a rocket presenter uses to report list loads, load errors, the result of
 * using a rocket, and a loaded use effect to a view.
 */
package com.tencent.now.app.videoroom.rocket;

import com.tencent.now.app.videoroom.rocket.entity.Rocket;

import java.util.List;

/**
 * 火箭页面的接口，把数据呈现到视图上
 */

public interface IRocketView {

    void onLoadStart();

    void onLoadEnd();

    void onUnusedRocketsLoaded(int result, List<Rocket> rockets);

    void onUsedRocketsLoaded(int result, List<Rocket> rockets);

    void onUnusedRocketsError(int errorCode, int result);

    void onUsedRocketsError(int errorCode, int result);

    void onUseResult(int result);

    void onEffectLoaded(Rocket.PropertyUseEffect effect);
}
