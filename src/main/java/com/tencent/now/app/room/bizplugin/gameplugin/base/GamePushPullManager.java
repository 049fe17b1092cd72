/*
 * Keeps one link-mic PK game in sync with the server. Room pushes and locally built game infos
 * (query results and a synthetic end state) are merged into one stream, filtered by sequence
 * number, checked against this game's id and type, and turned into ServerDataChangeEvents carrying
 * a fresh GameData. The host changes and stops states with request/response calls on a channel
 * chosen by game type, while viewers send like clicks. Bus handlers registered in the constructor
 * react to cancel, like, network and link-mic failure events. gameData, lastSeq and
 * stateQueryTimer are mutable state shared by the stream operators and the request callbacks, and
 * every subscription is bound to ON_DESTROY.
 */
package com.tencent.now.app.room.bizplugin.gameplugin.base;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.LifeAwareEventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.linkmic.game.GameState;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.gameplugin.base.event.ServerDataChangeEvent;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameConfig;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameData;
import com.tencent.now.app.room.bizplugin.gameplugin.model.GameInitData;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.GameFinishEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.GameStateChangeEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.LinkMicFailedEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.UserLikeEvent;
import com.tencent.now.app.videoroom.Event.LinkMicLikeUnlikeEvent;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.CancelGameEvent;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.OpponentFinishEvent;
import com.tencent.now.framework.channel.rx.RxCsTask;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.push.RxRoomPushReceiver;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;
import com.tencent.qui.NowDialogUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

/**
 * CheckResult is suppressed because the Disposables returned by subscribe are dropped; each chain
 * ends through its ON_DESTROY binding instead.
 */
@SuppressLint("CheckResult")
public class GamePushPullManager implements ServerService {
    private final String gameId;
    private final int gameType;

    private final int channelId;
    private final long selfUid;
    private final boolean isHost;
    private final long roomId;

    private final LifecycleProvider<Lifecycle.Event> lifecycle;
    /**
     * Null until the first game info is accepted. That first info is also the only one whose
     * conf_info is parsed into the GameConfig.
     */
    @Nullable
    private GameData gameData;
    /**
     * Pending fallback query set by scheduleStateQuery; any incoming game info disposes it and
     * clears it.
     */
    @Nullable
    private Disposable stateQueryTimer;
    /**
     * Set only after a like request succeeds, so a failed click can be tried again.
     */
    private boolean likeClicked = false;
    /**
     * Highest accepted seq. -1 means nothing has been accepted yet, so the first info passes
     * whatever its seq.
     */
    private long lastSeq = -1;
    /**
     * Feeds locally built infos into the same stream as pushes. As a BehaviorSubject it keeps the
     * latest item for a subscriber that arrives later, so the query fired in the constructor is
     * not lost.
     */
    private final BehaviorSubject<GameState.PushGameInfo> gameInfoSubject = BehaviorSubject.create();


    /**
     * Copies the init data, picks the channel, queries the current state at once, and registers
     * bus handlers tied to the lifecycle owner.
     */
    protected GamePushPullManager(GameInitData gameInitData) {
        this.lifecycle = gameInitData.lifecycle;
        this.gameId = gameInitData.gameId;
        this.gameType = gameInitData.gameType;
        this.selfUid = gameInitData.selfUid;
        this.isHost = gameInitData.isHost;
        this.roomId = gameInitData.roomId;

        // the server command id depends on the game type
        if (gameType == 6) {
            this.channelId = 30273;
        } else {
            this.channelId = 30274;
        }

        queryCurrentGameState();


        LifeAwareEventor.create(gameInitData.lifecycleOwner, new OnEvent<CancelGameEvent>() {
            public void onCancelGame(CancelGameEvent event) {
                // Cancel does nothing until at least one game info has been accepted.
                if (gameData != null) {
                    boolean stop = false;
                    // For type 6 below state 2, or type 7 below state 5, the user must confirm
                    // first. Later states and other game types stop at once. Example: type 7 at
                    // state 3 shows the dialog; at state 5 it stops directly.
                    if (GamePushPullManager.this.gameType == 6) {
                        stop = gameData.currentState < 2;
                    } else if (GamePushPullManager.this.gameType == 7) {
                        stop = gameData.currentState < 5;
                    }
                    if (stop) {
                        // The dialog's listener stops the game with the same reason 2 as the
                        // direct path.
                        NowDialogUtil.createDialog(gameInitData.context, null, gameInitData.context.getString(R.string.pk_game_end_confirm), "取消", "结束", null, (dialog, which) -> {
                            stopCurrentGame(2);
                        }).show();
                    } else {
                        stopCurrentGame(2);
                    }
                }
            }

            @Override
            public void onRecv(CancelGameEvent cancelGameEvent) {
                onCancelGame(cancelGameEvent);

            }
        }).addOnEvent(new OnEvent<UserLikeEvent>() {
            public void onUserLike(UserLikeEvent event) {

                // Only non-host users send likes.
                if (!isHost) {
                    clickLike(event.likeCount, event.likeTotal);
                }
            }

            @Override
            public void onRecv(UserLikeEvent userLikeEvent) {
                onUserLike(userLikeEvent);

            }
        }).addOnEvent(new OnEvent<NetworkChangeEvent>() {
            public void onNetworkChange(NetworkChangeEvent event) {
                // Nothing is queried while the event reports closed. Otherwise the state is
                // fetched again to catch up on pushes that may have been missed.
                if (event.closed) {
                    return;
                }
                queryCurrentGameState();
            }

            @Override
            public void onRecv(NetworkChangeEvent networkChangeEvent) {
                onNetworkChange(networkChangeEvent);

            }
        }).addOnEvent(new OnEvent<LinkMicFailedEvent>() {
            public void onLinkMicFailed(LinkMicFailedEvent event) {
                // Only the host stops the game on link-mic failure, with reason 3.
                if (isHost) {
                    stopCurrentGame(3);
                }
            }

            @Override
            public void onRecv(LinkMicFailedEvent linkMicFailedEvent) {
                onLinkMicFailed(linkMicFailedEvent);

            }
        });
    }

    /**
     * The gameType parameter picks the push source, while the identity check below compares
     * against the field. Each filter and map reads or writes lastSeq and gameData as items pass.
     */
    protected Observable<Event> gameEvents(int gameType) {
        return pushInfoStream(gameType)
                .filter(info -> {
                    long seq = info.seq.get();
                    LogUtil.d("GamePushPullManager", "push->seq:" + seq + ",last:" + lastSeq);
                    // Keeps only strictly increasing seq. With lastSeq 5, seq 6 passes and becomes
                    // lastSeq, while a repeated 5 or a late 4 is dropped.
                    if (lastSeq == -1 || seq - lastSeq > 0) {
                        lastSeq = seq;
                        return true;
                    } else {
                        return false;
                    }
                })
                .doOnNext(info -> {
                    String gameId = info.game_id.get();
                    int gameType1 = info.game_type.get();
                    // A mismatched id or type throws inside doOnNext. That ends the whole stream
                    // with onError instead of skipping one item.
                    if (!gameId.equals(this.gameId)) {
                        throw new IllegalStateException("gameId not match!previous:" + this.gameId + ",current:" + gameId);
                    }
                    if (gameType1 != this.gameType) {
                        throw new IllegalStateException("gameType not match!previous:" + this.gameType + ",current:" + gameType1);
                    }
                    // Posted for every info that passes the seq filter, before the state filter
                    // below, so listeners also see states that are later dropped.
                    EventCenter.post(new GameStateChangeEvent(this.gameId, info.game_state.get()));
                    // 10008 is handled as the finished state and raises GameFinishEvent.
                    if (info.game_state.get() == 10008) {
                        LogUtil.i("GamePushPullManager", "registerPush: already complete!");
                        EventCenter.post(new GameFinishEvent());
                    }
                    // A nonzero result_type means someone stopped the game. The info is rewritten
                    // to 10008 for the rest of the pipeline, but the GameStateChangeEvent already
                    // posted keeps the original state, and no GameFinishEvent is posted on this
                    // path.
                    if (info.ext_info.get().result_type.get() != 0) {
                        handleOpponentStop(info.ext_info.get());
                        info.game_state.set(10008);
                        EventCenter.post(new OpponentFinishEvent());
                    }
                })
                .filter(info -> {
                    // Drops states of zero or less and any state below the current one. Equal
                    // states pass and rebuild GameData. Example: at state 3, a push of 2 is
                    // dropped, while 3 or 10008 passes.
                    int currentState = gameData == null ? 0 : gameData.currentState;
                    int cState = info.game_state.get();
                    LogUtil.e("GamePushPullManager", "registerPush: currentState:" + cState + ",before:" + currentState);
                    return cState > 0 && cState >= currentState;
                })
                .map(info -> {
                    long st = info.cur_game_state_start_time.get();
                    long svr_cur_time = info.svr_cur_time.get();
                    int cState = info.game_state.get();
                    GameData data;
                    // Only the first accepted info supplies the GameConfig; later infos reuse it,
                    // so later conf_info values are ignored.
                    if (gameData == null) {
                        GameConfig gameConfig = GameConfig.fromGameConfInfo(info.conf_info.get());
                        data = GameData.create(cState, info.participants.get(), selfUid, gameConfig, st, svr_cur_time);
                    } else {
                        data = GameData.create(cState, info.participants.get(), selfUid, gameData.gameConfig, st, svr_cur_time);
                    }

                    // Read before gameData is replaced so the event reports the transition, for
                    // example 0 to 1 for the first info.
                    int previous = gameData == null ? 0 : gameData.currentState;

                    gameData = data;

                    ServerDataChangeEvent event1 = new ServerDataChangeEvent(previous, data.currentState, data);
                    LogUtil.i("GamePushPullManager", event1.toString());
                    return event1;
                });
    }

    /**
     * Shows a toast only when someone other than this user stopped the game. For result_type 1 the
     * wording depends on the host role; 2 gets a plain notice.
     */
    void handleOpponentStop(GameState.LinkMicGameExt ext) {
        if (ext.stop_uid.get() != selfUid) {
            int resultType = ext.result_type.get();
            LogUtil.i("GamePushPullManager", "stop_reason:" + ext.stop_reason.get());
            String msg = "";
            if (resultType == 1) {
                if (isHost) {
                    msg = "对方主动结束对战，恭喜你本场获胜";
                } else {
                    msg = "对方主动结束对战，己方主播获胜";
                }
            } else if (resultType == 2) {
                msg = "对方已结束对战";
            }

            UIUtil.showToast(msg, true);

        }
    }

    /**
     * Decodes raw push bytes into game info and merges in the locally built infos. Any arriving
     * item cancels the pending fallback query. The ON_DESTROY binding is applied to the push
     * source before the merge.
     */
    private Observable<GameState.PushGameInfo> pushInfoStream(int gameType) {
        return RxRoomPushReceiver
                .observePush(gameType)
                .compose(lifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(bs -> {
                    GameState.LinkMicGameSvrPush pushInfo = new GameState.LinkMicGameSvrPush();
                    pushInfo.mergeFrom(bs);
                    // Public like messages are forwarded from every decoded push, before any seq
                    // or identity filtering.
                    GamePushPullManager.this.postLikeEvent(pushInfo.public_info.get());
                    return pushInfo.game_info;
                })
                .mergeWith(this.gameInfoSubject.hide())
                .doOnNext(info -> {
                    if (stateQueryTimer != null) {
                        stateQueryTimer.dispose();
                        stateQueryTimer = null;
                    }
                });
    }

    void postLikeEvent(GameState.LinkMicPublicPush publicPush) {
        // Forwards the text only when it belongs to this game and is non-empty.
        if (this.gameId.equals(publicPush.game_id.get()) && !TextUtils.isEmpty(publicPush.content.get())) {
            LinkMicLikeUnlikeEvent event = new LinkMicLikeUnlikeEvent();
            event.content = publicPush.content.get();
            EventCenter.post(event);
        }
    }

    private void changeGameState(int toState) {
        // Only the host sends command 4, retried up to three times on error. A nonzero code is
        // logged and dropped. The response does not touch gameData; a new state takes effect only
        // when a push or query result reports it.
        if (isHost) {
            LogUtil.i("GamePushPullManager", "changeGameState: gameId:" + gameId + ",toState:" + toState);
            GameState.ChangeGameStateReq req = new GameState.ChangeGameStateReq();
            req.game_id.set(gameId);
            req.game_state.set(toState);
            req.game_type.set(gameType);

            RxCsTask.create(channelId, 4)
                    .send(req, GameState.ChangeGameStateRsp.class)
                    .retry(3)
                    .filter(rsp -> {
                        boolean res = rsp.code.get() == 0;
                        if (!res) {
                            LogUtil.e("GamePushPullManager", "changeGameState: code :" + rsp.code.get() + ",msg:" + rsp.err_msg.get());
                        }
                        return res;
                    })
                    .compose(lifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(
                            rsp -> LogUtil.i("GamePushPullManager", "changeGameState: success"),
                            LogUtil::logException
                    );
        }
    }

    @Override
    public void scheduleStateQuery() {
        // Queries the state if no game info arrives within 5 seconds. pushInfoStream disposes this
        // timer on the next item.
        this.stateQueryTimer = Completable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .compose(lifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(() -> {
                    LogUtil.i("GamePushPullManager", "server not push! queryCurrentGameState!");
                    queryCurrentGameState();
                });
    }

    /**
     * Sends command 3 and copies the response into a PushGameInfo on gameInfoSubject, so the
     * result passes the same seq, identity and state checks as a push. id and type are filled from
     * the fields, so the identity check always passes for query results.
     */
    public void queryCurrentGameState() {
        LogUtil.i("GamePushPullManager", "getCurrentGameState: gameId:" + gameId + ",gameType:" + gameType);

        GameState.GetGameStateReq req = new GameState.GetGameStateReq();
        req.game_id.set(gameId);
        req.game_type.set(gameType);

        RxCsTask.create(channelId, 3)
                .send(req, GameState.GetGameStateRsp.class)
                .retry(3)
                .filter(rsp -> {
                    boolean res = rsp.code.get() == 0;
                    if (!res) {
                        LogUtil.e("GamePushPullManager", "getCurrentGameState: code :" + rsp.code.get() + ",msg:" + rsp.err_msg.get());
                    }
                    return res;
                })
                .compose(lifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                        rsp -> {
                            // A fresh push message is built only to get an empty game_info to
                            // fill.
                            GameState.PushGameInfo gameInfo = (new GameState.LinkMicGameSvrPush()).game_info;
                            gameInfo.game_id.set(gameId);
                            gameInfo.game_type.set(gameType);
                            gameInfo.game_state.set(rsp.game_state.get());
                            gameInfo.participants.set(rsp.participants.get());
                            gameInfo.seq.set(rsp.seq.get());
                            gameInfo.start_time.set(rsp.start_time.get());
                            gameInfo.conf_info.set(rsp.conf_info.get());
                            gameInfo.cur_game_state_start_time.set(rsp.cur_game_state_start_time.get());
                            gameInfo.svr_cur_time.set(rsp.svr_cur_time.get());
                            gameInfo.ext_info.set(rsp.ext_info.get());
                            this.gameInfoSubject.onNext(gameInfo);
                        },
                        LogUtil::logException
                );
    }

    /**
     * Sends command 5 with the given reason: 2 from cancel, 3 from link-mic failure.
     */
    void stopCurrentGame(int reason) {
        LogUtil.i("GamePushPullManager", "stopCurrentGame->gameId:" + gameId + ",gameType:" + gameType);
        GameState.StopGameReq req = new GameState.StopGameReq();
        req.game_id.set(gameId);
        req.game_type.set(gameType);
        req.reason.set(reason);
        RxCsTask.create(channelId, 5)
                .send(req, GameState.StopGameRsp.class)
                .retry(3)
                .filter(rsp -> {
                    boolean res = rsp.code.get() == 0;
                    if (!res) {
                        LogUtil.e("GamePushPullManager", "stopCurrentGame: code :" + rsp.code.get() + ",msg:" + rsp.err_msg.get());
                    }
                    return res;
                })
                .compose(lifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(rsp -> {
                    // feed a completed state locally so the stream ends without waiting for a push
                    GameState.PushGameInfo gameInfo = (new GameState.LinkMicGameSvrPush()).game_info;
                    // lastSeq + 1 always passes the seq filter. Example: with lastSeq -1 the seq
                    // is 0, which passes because nothing was accepted yet.
                    gameInfo.seq.set(lastSeq + 1);
                    gameInfo.game_state.set(10008);
                    gameInfo.game_id.set(gameId);
                    gameInfo.game_type.set(gameType);

                    this.gameInfoSubject.onNext(gameInfo);
                    EventCenter.post(new GameFinishEvent());
                }, LogUtil::logException);
    }

    void clickLike(long uid, long score) {
        // Guests are refused, and after one successful request every later call returns here.
        if (likeClicked || AppRuntime.getLoginManager().isGuest()) {
            LogUtil.i("GamePushPullManager", "user has Clicked Like ->gameId:" + gameId + ",gameType:" + gameType);
            return;
        }

        LogUtil.i("GamePushPullManager", "user has not Clicked Like ->gameId:" + gameId + ",gameType:" + gameType);
        // The channel follows the game type: 30273 (type 6) adds 1 score, and 30274 (other types)
        // adds 1 energy. Both use source 2.
        if (this.channelId == 30273) {
            GameState.AddScoreReq req = new GameState.AddScoreReq();
            req.game_id.set(gameId);
            req.game_type.set(gameType);
            req.uid.set(uid);
            req.score.set(1L);
            req.score_source.set(2);
            req.req_source.set(0);

            RxCsTask.create(30273, 1)
                    .send(req, GameState.AddScoreRsp.class)
                    .retry(3)
                    .filter(rsp -> {
                        boolean res = rsp.code.get() == 0;
                        if (!res) {
                            LogUtil.e("GamePushPullManager", "user ClickedLiked: code :" + rsp.code.get() + ",msg:" + rsp.err_msg.get());
                        }
                        return res;
                    })
                    .doOnNext(rsp -> this.likeClicked = true)
                    .compose(lifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(rsp -> {
                        reportLoveClick();
                    });
        } else if (this.channelId == 30274) {
            GameState.AddEnergyReq req = new GameState.AddEnergyReq();
            req.game_id.set(gameId);
            req.game_type.set(gameType);
            req.uid.set(uid);
            req.energy.set(1L);
            req.energy_source.set(2);
            req.req_source.set(0);

            RxCsTask.create(30274, 2)
                    .send(req, GameState.AddEnergyRsp.class)
                    .retry(3)
                    .filter(rsp -> {
                        boolean res = rsp.code.get() == 0;
                        if (!res) {
                            LogUtil.e("GamePushPullManager", "user ClickedLiked: code :" + rsp.code.get() + ",msg:" + rsp.err_msg.get());
                        }
                        return res;
                    })
                    .doOnNext(rsp -> this.likeClicked = true)
                    .compose(lifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(rsp -> {
                        reportLoveClick();
                    });
        }
    }

    void reportLoveClick() {
        // obj1 is 7 for type 6, 8 for type 7, and 0 otherwise.
        int loveData = 0;
        if (gameType == 6) {
            loveData = 7;
        }

        if (gameType == 7) {
            loveData = 8;
        }

        new ReportTask()
                .setModule("now_mic")
                .setAction("love_click")
                .put("obj1", loveData)
                .put("roomid", roomId)
                .send();
    }

    @Override
    public void reportScoreChange(long change, long total) {
        LogUtil.i("GamePushPullManager", "scoreChange->change:" + change + ",total:" + total);

        GameState.AddScoreReq req = new GameState.AddScoreReq();
        req.game_id.set(gameId);
        req.game_type.set(gameType);
        req.uid.set(selfUid);
        req.score.set(change);
        req.accept_total_score.set(total);
        req.score_source.set(1);
        req.req_source.set(0);
        req.client_seq.set(SystemClock.elapsedRealtime());

        RxCsTask.create(channelId, 1)
                .send(req, GameState.AddScoreRsp.class)
                .retry(3)
                .filter(rsp -> {
                    boolean res = rsp.code.get() == 0;
                    if (!res) {
                        LogUtil.e("GamePushPullManager", "user ClickedLiked: code :" + rsp.code.get() + ",msg:" + rsp.err_msg.get());
                    }
                    return res;
                })
                .compose(lifecycle.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe();
    }

    @Override
    public void advanceState() {
        // Callers must wait until a game info has been accepted. Assertions are normally off on
        // Android, so a null gameData fails with NullPointerException on the next line instead.
        assert this.gameData != null;
        // Asks for the next state unless isGameOver rules it out. Example: type 6 at state 1 asks
        // for 2; at state 2, the next state 3 counts as over, so nothing is sent.
        int toState = this.gameData.currentState + 1;
        if (isGameOver(toState)) {
            return;
        }
        changeGameState(toState);
    }


    @Override
    public void enterFirstState() {
        LogUtil.i("GamePushPullManager", "firstState()");
        // Goes through changeGameState, so non-hosts send nothing.
        changeGameState(1);
    }


    // states from this point on are not requested by the client
    private boolean isGameOver(int toState) {
        return (gameType == 6 && toState >= 3) || (gameType == 7 && toState >= 6);
    }

    @Override
    public void release() {

    }
}
