/*
 * Hosts a link-mic PK game inside the room. init adds a full-size FrameLayout under the anchor or
 * audience root view, creates game 1 in GameMgr and listens for match-state, audience-game and
 * link-mic switch-off events. Match states 2 and 5, and every audience event, call initGame.
 * initGame picks a state controller by business id (6 normal PK, 7 happy PK, 8 anchor PK) and ties
 * its state stream to a fresh LifecycleRegistry. The class is its own LifecycleOwner, so sending
 * ON_DESTROY to that registry ends those subscriptions. At most one controller is kept, and it is
 * dropped when link-mic switches off.
 */
package com.tencent.now.app.room.bizplugin.gameplugin;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.game.GameMgr;
import com.tencent.now.app.room.bizplugin.gameplugin.base.BaseStateController;
import com.tencent.now.app.room.bizplugin.gameplugin.base.state.State;
import com.tencent.now.app.room.bizplugin.gameplugin.happypk.HappyPkStateController;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.AnchorPkStateController;
import com.tencent.now.app.room.bizplugin.gameplugin.normalpk.NormalPkStateController;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.AudienceGameEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.LinkMicSwitchOffEvent;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.GameMatchStateChangeEvent;
import com.tencent.room.R;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

public class GameLogic extends BaseRoomLogic implements LifecycleOwner {
    Eventor eventor;
    FrameLayout gameContainer;
    /**
     * This is read from the "saveUser" preferences at the end of init. When it is true, pause and
     * resume leave the game's mute state alone.
     */
    boolean isPauseAvInBackground;
    /**
     * Null until the first initGame, and replaced by each later one.
     */
    @Nullable
    private LifecycleRegistry lifecycleRegistry;
    private BaseStateController stateController;
    /**
     * Holds the last match state received; the log line prints the old value before it is
     * overwritten.
     */
    private int matchState = 0;

    @Override
    public void init(final Context context, RoomContext roomContext) {
        super.init(context, roomContext);

        // Java asserts run only when assertions are enabled, so without them this line does not
        // stop a null activity.
        assert getActivity() != null;

        gameContainer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        gameContainer.setLayoutParams(layoutParams);
        FrameLayout rootView = null;
        if (roomContext.isAnchor()) {
            rootView = getActivity().findViewById(R.id.lite_live_view_container);
        } else {
            rootView = getActivity().findViewById(R.id.game_view_holder);
        }
        // An early return here leaves eventor null and creates no game, but unInit still calls
        // destroyGame(1).
        if (rootView == null) {
            LogUtil.e("GameLogic", "rootView is null");
            return;
        }
        rootView.addView(gameContainer);

        // Game id 1 is the same id that prepare, setMute and destroyGame use in this class.
        AppRuntime.getComponent(GameMgr.class).createGame(1);

        eventor = new Eventor()
                .addOnEvent(new OnEvent<GameMatchStateChangeEvent>() {
                    @Override
                    public void onRecv(GameMatchStateChangeEvent ev) {
                        LogUtil.i("GameLogic", "GameMatchStateChangeEvent state: " + matchState + ",event:" + ev.toString());
                        matchState = ev.state;
                        switch (ev.state) {
                            case 1:
                                // Business 7 preloads the game at state 1. States 2 and 5 start a
                                // game, and any other state is only recorded.
                                if (ev.businessId == 7) {//Happy Pk游戏在对麦的时候预加载
                                    AppRuntime.getComponent(GameMgr.class).prepare(1);
                                }
                                break;
                            case 2:
                                initGame(ev.gameId, ev.businessId);
                                break;
                            case 5:
                                initGame(ev.gameId, ev.businessId);
                                break;
                        }
                    }
                })
                .addOnEvent(new OnEvent<AudienceGameEvent>() {
                    @Override
                    public void onRecv(AudienceGameEvent ev) {
                        LogUtil.i("GameLogic", "onRecv: AudienceGameEvent:" + ev.toString());
                        initGame(ev.gameId, ev.businessId);
                    }
                }).addOnEvent(new OnEvent<LinkMicSwitchOffEvent>() {
                    @Override
                    public void onRecv(LinkMicSwitchOffEvent ev) {
                        LogUtil.i("GameLogic", "onRecv: LinkMicSwitchOffEvent ");
                        // The order is: ON_DESTROY ends the bound stream subscriptions, then
                        // start() is called on the controller, then the reference is cleared so
                        // the next initGame builds a new controller.
                        if (lifecycleRegistry != null) {
                            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                        }
                        if (stateController != null) {
                            stateController.start();
                        }
                        stateController = null;
                    }
                });
        isPauseAvInBackground = new SharePreferenceUtil(AppRuntime.getContext(),
                "saveUser")
                .getPreferences().getBoolean("isPauseAVPlayBackground_key", false);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (!isPauseAvInBackground) {
            AppRuntime.getComponent(GameMgr.class).setMute(1, false);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (!isPauseAvInBackground) {
            AppRuntime.getComponent(GameMgr.class).setMute(1, true);
        }
    }

    @Override
    public void unInit() {
        // eventor is null if init returned early because no root view was found.
        if (eventor != null) {
            eventor.removeAll();
        }
        // Teardown calls start() on the controller before ON_DESTROY, then destroys game 1, and
        // only then calls super.unInit.
        if (stateController != null) {
            stateController.start();
        }
        if (lifecycleRegistry != null) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        AppRuntime.getComponent(GameMgr.class).destroyGame(1);
        super.unInit();
    }

    public void initGame(@NonNull final String gameId, int businessId) {
        if (roomContext == null) return;
        LogUtil.i("GameLogic", "initGame-> gameId:" + gameId + ",bizId:" + businessId);

        // While a controller exists, an empty gameInitData throws. Otherwise the method returns,
        // so a call with any game id never replaces the running game.
        if (stateController != null) {
            if (!stateController.gameInitData.isPresent()) {
                throw new IllegalStateException("initGame: already has a game, can't init another one");
            }
            stateController.gameInitData.get().gameId.equals(gameId);
            return;
        }

        // Each new game gets its own registry from createLifecycleProvider, which overwrites the
        // field.
        final LifecycleProvider<Lifecycle.Event> lifecycleProvider = createLifecycleProvider();
        GameInitData init = new GameInitData(gameId, businessId, lifecycleProvider,
                roomContext.getAnchorUid(), this, roomContext.isAnchor(),
                getContext2(), roomContext.getMainRoomId());
        // Each case builds its controller from State.InitState in the shared gameContainer and
        // logs state changes until ON_DESTROY. Any other business id leaves stateController null,
        // so a later event can try again.
        switch (businessId) {
            case 6://普通PK
                stateController = NormalPkStateController.create(lifecycleProvider,
                        State.InitState, roomContext, init, gameContainer);
                stateController.stateStream()
                        .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(state -> LogUtil.i("GameLogic", "initGame->normal stateChange:" + state.toString()));
                break;
            case 7://happy PK
                stateController = HappyPkStateController.create(lifecycleProvider, State.InitState, roomContext,
                        init, gameContainer);
                stateController.stateStream()
                        .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(state -> LogUtil.i("GameLogic", "initGame->happy stateChange:" + state.toString()));
                break;
            case 8:
                stateController = AnchorPkStateController.create(lifecycleProvider,
                        State.InitState, roomContext, init, gameContainer);
                stateController.stateStream()
                        .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(state -> LogUtil.i("GameLogic", "initGame->normal stateChange:" + state.toString()));
                break;
            default:
                break;
        }
    }


    private LifecycleProvider<Lifecycle.Event> createLifecycleProvider() {
        // The registry is moved to CREATED so the provider has a live lifecycle whose later
        // ON_DESTROY ends the bindUntilEvent streams.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        return AndroidLifecycle.createLifecycleProvider(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Returns the registry of the most recent game; the field is still null before the first
        // initGame.
        return lifecycleRegistry;
    }
}
