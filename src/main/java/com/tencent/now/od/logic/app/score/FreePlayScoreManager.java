/*
 * Requests three kinds of ranking lists for a room from the server over ODCSChannel and hands each
 * parsed reply to every registered listener. requestGiftRank and requestCharmRank send the same
 * request type on command 10721 with tab 1 or 2, while requestRichRank sends a different request
 * on 10722. Each request attaches a RankReplyCallback tagged 1, 2 or 3. The callback uses that tag
 * to pick the response parser and log text, then passes the tag on as rankType. Every request
 * starts from getLastSeq, which is read from the default room's game, and the listener set is the
 * only state shared between registration and replies.
 */
package com.tencent.now.od.logic.app.score;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.GetFreePlayGiftRankReq;
import com.tencent.jungle.videohub.proto.nano.GetFreePlayGiftRankRsp;
import com.tencent.jungle.videohub.proto.nano.GetFreePlayRichRankReq;
import com.tencent.jungle.videohub.proto.nano.GetFreePlayRichRankRsp;
import com.tencent.jungle.videohub.proto.nano.UserScoreItem;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FreePlay 玩法-排行榜管理器
 */
public class FreePlayScoreManager {
  private static final Logger logger = LoggerFactory.getLogger(FreePlayScoreManager.class);
  /**
   * Listeners are held in a HashSet, so adding the same listener twice registers it once, and the
   * order in which listeners are called is not fixed.
   */
  private Set<FreePlayScoreListDataCome> listeners;

  public FreePlayScoreManager() {
    listeners = new HashSet<>();
  }

  /**
   * 请求拉取礼物榜单（tab 1），结果通过回包通知监听者。
   */
  public void requestGiftRank(int roomId) {
    // Tab 1 goes together with callback tag 1, and the reply is parsed as GetFreePlayGiftRankRsp.
    GetFreePlayGiftRankReq req = new GetFreePlayGiftRankReq();
    req.roomId = roomId;
    req.tab = 1;
    // startSeq comes from the default room game's VIP seat list, or is 0 when there is no game.
    req.startSeq = getLastSeq();

    ODCSChannel.sendMessage(MessageNano.toByteArray(req),
        10721, new RankReplyCallback(1));
  }

  /**
   * 请求拉取魅力榜单（tab 2），结果通过回包通知监听者。
   */
  public void requestCharmRank(int roomId) {
    GetFreePlayGiftRankReq req = new GetFreePlayGiftRankReq();
    req.roomId = roomId;
    req.tab = 2;
    req.startSeq = getLastSeq();

    // This uses the same command 10721 as the gift rank. Only tab 2 and callback tag 2 tell the
    // two apart, and both replies are parsed the same way.
    ODCSChannel.sendMessage(MessageNano.toByteArray(req),
        10721, new RankReplyCallback(2));
  }

  /**
   * 请求拉取土豪榜单，结果通过回包通知监听者。
   */
  public void requestRichRank(int roomId) {
    GetFreePlayRichRankReq req = new GetFreePlayRichRankReq();
    req.roomId = roomId;
    req.startSeq = getLastSeq();

    // The rich list has its own request class and command 10722, and tag 3 makes the callback
    // parse GetFreePlayRichRankRsp.
    ODCSChannel.sendMessage(MessageNano.toByteArray(req),
        10722, new RankReplyCallback(3));
  }

  public void addListener(FreePlayScoreListDataCome listener) {
    listeners.add(listener);
  }

  public void removeListener(FreePlayScoreListDataCome listener) {
    listeners.remove(listener);
  }

  /**
   * Every listener receives the same list, a fixed-size view over the response's userItemList
   * array, plus the tag of the request.
   */
  private void notifyListeners(List<UserScoreItem> result, int rankType) {
    for (final FreePlayScoreListDataCome listener : listeners) {
      listener.onScoreListUpdated(result, rankType);
    }
  }

  /**
   * The implementer receives the parsed items and the rankType tag of the request: 1 from
   * requestGiftRank, 2 from requestCharmRank or 3 from requestRichRank.
   */
  public interface FreePlayScoreListDataCome {
    void onScoreListUpdated(List<UserScoreItem> itemList, int rankType);
  }

  class RankReplyCallback implements ODCSChannel.Sink {
    /**
     * The tag chooses both the parser and the log text. Any value other than 1, 2 or 3 logs
     * nothing and notifies no one.
     */
    int rankType;

    public RankReplyCallback(int rankType) {
      this.rankType = rankType;
    }

    @Override
    public boolean onError(byte[] response, byte[] extend, int cmd, int result, String msg) {
      // A non-zero result is only logged, and listeners hear nothing. A zero result means the
      // response bytes are parsed, and a parse failure is printed, which again leaves listeners
      // unnotified.
      if (result != 0) {
        if (logger.isWarnEnabled()) {
          switch (rankType) {
            case 1:
              logger.warn("GetFreePlayFemaleCharmList error, error code={}, cmd={}",
                  result, cmd);
              break;
            case 2:
              logger.warn("GetFreePlayMaleCharmList error, error code={}, cmd={}",
                  result, cmd);
              break;
            case 3:
              logger.warn("GetFreePlayWealthList error, error code={}, cmd={}",
                  result, cmd);
              break;
          }
        }
      } else {
        try {
          handleReply(response);
        } catch (InvalidProtocolBufferNanoException e) {
          e.printStackTrace();
        }
      }

      return false;
    }

    @Override
    public boolean onFailure(byte[] errMsg, int errCode) {
      // A failed request is only logged by its rankType, so listeners get no update for that
      // request.
      if (logger.isWarnEnabled()) {
        switch (rankType) {
          case 1:
            logger.warn("GetFreePlayFemaleCharmList OnRecvReply TimeOut");
            break;
          case 2:
            logger.warn("GetFreePlayMaleCharmList OnRecvReply TimeOut");
            break;
          case 3:
            logger.warn("GetFreePlayWealthList OnRecvReply TimeOut");
            break;
        }
      }
      return false;
    }

    private void handleReply(byte[] rspBytes) throws InvalidProtocolBufferNanoException {
      switch (rankType) {
        case 1:
        case 2:
          // Tabs 1 and 2 share the gift rank response format, and rankType is passed on unchanged
          // so listeners can tell them apart.
          GetFreePlayGiftRankRsp giftRankRsp = GetFreePlayGiftRankRsp.parseFrom(rspBytes);
          if (logger.isInfoEnabled()) {
            logger.info("收到魅力榜回包：{}", giftRankRsp);
          }
          notifyListeners(Arrays.asList(giftRankRsp.userItemList), rankType);
          break;
        case 3:
          GetFreePlayRichRankRsp richRankRsp = GetFreePlayRichRankRsp.parseFrom(rspBytes);
          if (logger.isInfoEnabled()) {
            logger.info("收到土豪榜回包：{}", richRankRsp);
          }
          notifyListeners(Arrays.asList(richRankRsp.userItemList), rankType);
          break;
      }
    }
  }

  private static long getLastSeq() {
    // This needs a non-null default room and, when a game exists, a non-null VIP seat list. With
    // no game, the start sequence is 0.
    return ODRoom.getDefaultRoom().getGame() == null ? 0 : ODRoom.getDefaultRoom().getGame().getVipSeatList().getStartSeq();
  }
}
