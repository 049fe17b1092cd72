/*
 * Contract for fetching card pages and changing one card's state. Results arrive asynchronously on
 * listener callbacks, which echo the requested state so that one listener can serve several
 * requests.
 */
package com.tencent.now.app.videoroom.rocket.usecase;

import com.tencent.now.app.videoroom.rocket.entity.Rocket;

import java.util.List;

public interface IRocketUseCase {

    interface OnGetRocketsListener {
        /**
         * rockets may be null when the server has no more entries; state is the first requested
         * state, and start is the requested offset.
         */
        void onRocketsLoaded(List<Rocket> rockets, int state, int start);
        void onRocketsFailed(int code, int state, String msg, int start);
    }

    interface OnChangeRocketStateListener {
        void onRocketStateChanged(Rocket.PropertyUseEffect effect, int expectState);
        void onRocketStateFailed(String msg, int expectState);
    }

    void getRocketsByState(int start, int state, OnGetRocketsListener listener);
    void getRocketsByStates(int start, List<Integer> states, OnGetRocketsListener listener);
    void changeRocketState(int cardId, int targetState, OnChangeRocketStateListener listener);


}
