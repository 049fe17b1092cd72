/*
 * Bridges the view and RocketUseCase. Each action except cancel first shows loading, then hands
 * this object to the use case as listener. The callbacks end loading and route results by the
 * state echoed back: state 3 goes to the used-card view methods and states 1 and 2 to the
 * unused-card ones. A use request has target state 2 and a cancel has 0. view may be null, so
 * every view call is guarded.
 */
package com.tencent.now.app.videoroom.rocket.presenter;

import com.tencent.now.app.videoroom.rocket.IRocketView;
import com.tencent.now.app.videoroom.rocket.entity.Rocket;
import com.tencent.now.app.videoroom.rocket.usecase.IRocketUseCase;
import com.tencent.now.app.videoroom.rocket.usecase.RocketUseCase;

import java.util.ArrayList;
import java.util.List;

public class RocketPresenter implements IRocketPresenter,
        IRocketUseCase.OnChangeRocketStateListener,
        IRocketUseCase.OnGetRocketsListener {

    private IRocketView view;
    private IRocketUseCase useCase;


    public RocketPresenter(IRocketView view){
        this.view = view;
        useCase = new RocketUseCase();
    }


    @Override
    public void loadRocketsByType(int start) {
        if(view != null) {
            view.onLoadStart();
        }
        // Requests one page from offset start, filtered to state 3.
        useCase.getRocketsByState(start, 3, this);
    }

    @Override
    public void loadActiveRockets(int start) {
        if(view != null){
            view.onLoadStart();
        }
        // The use case tags replies with states.get(0), so this request comes back as state 1 and
        // is routed to the unused-card methods.
        List<Integer> states = new ArrayList<>();
        states.add(1);
        states.add(2);
        useCase.getRocketsByStates(start, states, this);
    }

    @Override
    public void useRocket(int cardId) {
        if(view != null) {
            view.onLoadStart();
        }
        useCase.changeRocketState(cardId, 2, this);
    }

    @Override
    public void cancelRocket(int cardId) {
        // No loading indicator is shown for a cancel.
        useCase.changeRocketState(cardId, 0, this);
    }


    @Override
    public void onRocketsLoaded(List<Rocket> rockets, int state, int start) {
        if(view != null) {
            view.onLoadEnd();
            // Only states 1 and 3 reach the view; case 3 falls into an empty default. rockets is
            // null when the server reported no more entries.
            switch (state) {
                case 1 :
                    view.onUnusedRocketsLoaded(start, rockets);
                    break;
                case 3 :
                    view.onUsedRocketsLoaded(start, rockets);
                default: break;
            }
        }
    }

    @Override
    public void onRocketsFailed(int code, int state, String msg, int start) {
        if(view != null) {
            view.onLoadEnd();
            // Failures for state 1 or 2 share the unused-card error path. A code of 2 from the use
            // case marks the end of the list rather than a channel error.
            switch (state) {
                case 1 :
                case 2 :
                    view.onUnusedRocketsError(code, start);
                    break;
                case 3 :
                    view.onUsedRocketsError(code, start);
                default: break;
            }
        }
    }

    @Override
    public void onRocketStateChanged(Rocket.PropertyUseEffect effect, int expectState) {
        // A successful use reports result 0, while a successful cancel passes the parsed effect to
        // the view instead.
        if(expectState == 2){
            if(view != null) {
                view.onUseResult(0);
            }
        }else if(expectState == 0){
            if(view != null) {
                view.onEffectLoaded(effect);
            }
        }
    }

    @Override
    public void onRocketStateFailed(String msg, int expectState) {
        // Failure codes sent to the view are 1 for a failed use and 2 for a failed cancel.
        if(expectState == 2){
            if(view != null) {
                view.onUseResult(1);
            }
        }else if(expectState == 0){
            if(view != null) {
                view.onUseResult(2);
            }
        }
    }


}
