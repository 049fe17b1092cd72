/*
 * Keeps the default room's play mode in step with the server and tells observers when it changes.
 * fetchGameDetail asks for the room's game, caches the switchable ids and the item flag, builds
 * the game through the factory for its id, then notifies observers. switchGame sends a switch
 * request, with one flag blocking a second request while one is in flight. The push registered in
 * register applies server-driven switches. Fields on this singleton are written from network
 * callbacks and read by the getters.
 */
package com.tencent.now.od.logic.game;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.hy.common.event.BackgroundEvent;
import com.tencent.hy.common.event.ForegroundEvent;
import com.tencent.jungle.videohub.proto.nano.GameInfo;
import com.tencent.jungle.videohub.proto.nano.GetGameInfoReq;
import com.tencent.jungle.videohub.proto.nano.GetGameInfoRsp;
import com.tencent.jungle.videohub.proto.nano.SwitchGamePush;
import com.tencent.jungle.videohub.proto.nano.SwitchGameReq;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;
import com.tencent.now.od.logic.common.eventcenter.IODObservable;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IGame;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameManager implements IODObservable<IGameManager.GameObserver>, IGameManager {

  private static final int[] EMPTY_IDS = new int[0];
  private Logger logger = LoggerFactory.getLogger(GameManager.class.getSimpleName());
  private static GameManager instance = new GameManager();
  /**
   * True from sending a switch request until its reply or timeout arrives; volatile so the
   * callback that clears it and later callers see the same value.
   */
  private volatile boolean switching = false;
  /**
   * Replaced on every successfully parsed detail reply; null until the first one.
   */
  private int[] switchSupportGameIds;
  private boolean supportItem;

  private ObManager<IGameManager.GameObserver> observers = new ObManager<>();
  private Eventor eventor = new Eventor();
  /**
   * Starts true and is flipped only by the background and foreground handlers added in register;
   * it decides whether a pushed switch shows a toast.
   */
  private boolean isForeground = true;

  private GameManager() {
  }

  public static GameManager getInstance() {
    return instance;
  }

  /**
   * Hooks the switch push and the app's background and foreground events; unregister removes both
   * and also drops every observer.
   */
  public void register() {
    ODCSChannel.addPushListener(10980, pushListener);

    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object o) {
        onBackground((BackgroundEvent) o);
      }

      public void onBackground(BackgroundEvent event) {
        isForeground = false;
      }
    });
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object o) {
        onForeground((ForegroundEvent) o);
      }

      public void onForeground(ForegroundEvent event) {
        isForeground = true;
      }
    });
  }

  public void unregister() {
    ODCSChannel.removePushListener(10980, pushListener);
    observers.clear();
    eventor.removeAll();
  }

  private SyncProcessUIPushListener pushListener = new SyncProcessUIPushListener() {
    @Override
    public void onPush(byte[] buffer) {
      // SwitchGamePush
      if (logger.isInfoEnabled()) {
        logger.info("onReceivePushMessage CMD_SWITCH_GAME_PUSH");
      }

      try {
        // A malformed buffer throws here and ends in the catch below, which only logs.
        SwitchGamePush push = SwitchGamePush.parseFrom(buffer);
        // A push for any room other than the default room's is dropped before any state changes.
        if (ODRoom.getDefaultRoom().getRoomId() != push.roomId) {
          if (logger.isErrorEnabled()) {
            logger.error("房间id不一致，不处理push currentId {} pushId {}",
                ODRoom.getDefaultRoom().getRoomId(), push.roomId);
          }

          return;
        }

        updateSupportItem(push.supportItem);

        // Posted before the null-game and same-game checks, so listeners hear every push for this
        // room, including ones that switch nothing.
        SwitchGameEvent event = new SwitchGameEvent();
        event.gameId = push.dstGame.gameId;
        event.oldVersion = push.oldVersionTxt;
        EventCenter.post(event);

        GameInfo dstGame = push.dstGame;
        IGame currentGame = ODRoom.getDefaultRoom().getGame();
        // With no loaded game there is nothing to switch from, so handling stops after the event.
        if (currentGame == null) {
          return;
        }

        // 与当前的玩法一致，不进行切换
        if (currentGame.getGameType() == dstGame.gameId) {
          if (logger.isErrorEnabled()) {
            logger.error("push的玩法和之前一致，不进行切换 game:{}", dstGame.gameName);
          }

          return;
        }

        if (logger.isInfoEnabled()) {
          logger.info("push 新玩法，进行切换 new Game :{}", dstGame.gameName);
        }

        // The toast needs all three: the switch is not draw to OD (current 4, target 0 stays
        // silent), the app is in the foreground, and the current user is not in the game's VIP
        // seat list.
        if ((!(GameLogicUtil.isDrawGame(currentGame.getGameType()) && GameLogicUtil.isOdGame(dstGame.gameId))) && isForeground
            && !DatingListUtils.isInDatingList(ODRoom.getDefaultRoom().getGame().getVipSeatList(), AppRuntime.getAccountInfo().getUid())) {
          UIUtil.showToast(push.txt, false);
        }

        ODRoom.getDefaultRoom().switchGame(dstGame.gameId);
      } catch (InvalidProtocolBufferNanoException e) {
        if (logger.isErrorEnabled()) {
          logger.error("InvalidProtocolBufferNanoException 10980");
        }
      }

      if (logger.isDebugEnabled()) {
        logger.debug("onSvrPush_DatingList Cmd = 10980");
      }
    }
  };

  @Override
  public ObManager<IGameManager.GameObserver> getObManager() {
    return observers;
  }

  /**
   * Never returns null: before any fetch, or when the server sent none, callers get the shared
   * empty array.
   */
  public int[] getSwitchSupportGameIds() {
    return switchSupportGameIds == null ? EMPTY_IDS : switchSupportGameIds;
  }

  public boolean isSupportItem() {
    return supportItem;
  }

  /**
   * 获取房间游戏玩法
   *
   * @param roomId 房间ID
   */
  public void fetchGameDetail(int roomId, IGetGameResultListener listener) {
    GetGameInfoReq reqBody = new GetGameInfoReq();
    reqBody.roomId = roomId;
    reqBody.getDetail = 1;
    // Every reply comes through onError, success included; only a nonzero result code counts as a
    // server error.
    ODCSChannel.sendMessage(MessageNano.toByteArray(reqBody), 10134, new ODCSChannel.Sink() {
      @Override
      public boolean onError(byte[] rsp, byte[] extra, int magickCode, int uiResultCode, String strResultMsg) {
        if (uiResultCode != 0) {
          if (listener != null) {
            listener.onGetGameResult(new GameResult(uiResultCode, strResultMsg, false, null));
          }

          if (logger.isInfoEnabled()) {
            logger.info("getGameDetail onResult {}", uiResultCode);
          }
        } else {
          try {
            GetGameInfoRsp rspBody = GetGameInfoRsp.parseFrom(rsp);
            GameInfo gameInfo = rspBody.gameInfo;
            // A reply without game info becomes -1, which has no factory, so loadGame reports code
            // 0 with no game and no observer is notified.
            int gameId = (gameInfo == null) ? -1 : gameInfo.gameId;

            // Cached before the game is built, so the getters reflect this reply even if building
            // fails.
            switchSupportGameIds = rspBody.switchSupportGameid;
            updateSupportItem(rspBody.supportItem);

            if (logger.isInfoEnabled()) {
              logger.info("getGameDetail result: {}", rspBody);
            }

            loadGame(gameId, rspBody.result, rspBody.gameDetail, new IGetGameResultListener() {
              @Override
              public void onGetGameResult(GameResult result) {
                if (listener != null) {
                  listener.onGetGameResult(result);
                }
                // Observers hear onGameChanged only when a game object was actually built.
                if (result.game != null) {
                  notifyGameChanged(result.game.getGameType());
                }
              }
            });
          } catch (Exception e) {
            // Parse or load errors become a failed result with code 1 and the exception's class
            // name in the message.
            ThrowableExtension.printStackTrace(e);
            if (listener != null) {
              listener.onGetGameResult(
                  new GameResult(1,
                      "玩法数据解析失败：" + e.getClass().getSimpleName(), false, null));
            }
          }
        }
        return false;
      }

      @Override
      public boolean onFailure(byte[] reqData, int magickCode) {
        if (logger.isErrorEnabled()) {
          logger.error("getGameDetail OnTimeOut");
        }
        if (listener != null) {
          listener.onGetGameResult(new GameResult(-1, "", false, null));
        }
        return false;
      }
    });
  }

  /**
   * Clears the flag and sets it only if some element equals 1: [3, 1] gives true, while null or []
   * gives false.
   */
  private void updateSupportItem(int[] supportItem) {
    this.supportItem = false;
    if (supportItem != null) {
      for (int item : supportItem) {
        if (item == 1) {
          this.supportItem = true;
          break;
        }
      }
    }
  }

  /**
   * Each observer gets onFinished right after its own onGameChanged, before the next observer is
   * told.
   */
  private void notifyGameChanged(int gameId) {
    for (IGameManager.GameObserver observer : getObManager().getObservers()) {
      observer.onGameChanged(gameId);
      observer.onFinished();
    }
  }

  private void notifyGameSwitched(int oldGameId, int newGameId) {
    for (IGameManager.GameObserver observer : getObManager().getObservers()) {
      observer.onGameSwitched(oldGameId, newGameId);
      observer.onFinished();
    }
  }

  /**
   * A call made while another switch is pending returns without invoking its listener; when the
   * request goes out, the listener is called without a null check, so it must be non-null.
   */
  public void switchGame(int srcGameId, int dstGameId, IGameManager.ISwitchGameResultListener listener) {
    if (switching) {
      if (logger.isErrorEnabled()) {
        logger.error("switchGame 上一次切换还没完成");
      }

      return;
    }

    SwitchGameReq req = new SwitchGameReq();
    req.roomId = ODRoom.getDefaultRoom().getRoomId();
    req.srcGameid = srcGameId;
    req.dstGameid = dstGameId;
    // Set just before sending; both callbacks clear it, so one reply or one timeout frees the next
    // switch.
    switching = true;

    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 10133,
        new ODCSChannel.Sink() {
        @Override
        public boolean onError(byte[] rsp, byte[] extra, int magickCode, int uiResultCode,
                                 String strResultMsg) {
          // Success means a zero result code.
          listener.onSwitchGameResult(uiResultCode == 0);
          if (logger.isInfoEnabled()) {
            logger.info("switchGame onResult {}", uiResultCode);
          }
          switching = false;

          return false;
        }

        @Override
        public boolean onFailure(byte[] reqData, int magickCode) {
          if (logger.isErrorEnabled()) {
            logger.error("switchGame OnTimeOut");
          }
          listener.onSwitchGameResult(false);
          switching = false;

          return false;
        }
      });
  }

  public void enterGame(int oldGameId, int newGameId, IGameManager.IGetGameResultListener listener) {
    // Loads with result -1 and null detail; observers get onGameSwitched with the built game's own
    // type rather than newGameId, and only when a game was built.
    loadGame(newGameId, -1, null, (result -> {
      listener.onGetGameResult(result);
      if (result.game != null) {
        notifyGameSwitched(oldGameId, result.game.getGameType());
      }
    }));
  }

  private void loadGame(int gameId, int result, byte[] detail, IGetGameResultListener listener) {
    IGameFactory factory = GameFactoryProducer.getFactory(gameId);
    // An id missing from GameFactoryProducer's map yields code 0, success false and no game.
    if (factory == null) {
      listener.onGetGameResult(new GameResult(0, "", false, null));
    } else {
      factory.createGame(ODRoom.getDefaultRoom().getRoomId(), result, detail, listener);
    }
  }
}
