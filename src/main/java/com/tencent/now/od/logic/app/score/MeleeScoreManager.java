/*
 * Requests the red team, blue team and wealth ranking lists of a room over ODCSChannel and passes
 * each parsed reply to every registered listener. Each request method builds its own request type,
 * sends it on its own command (10719, 10718 or 10720) and attaches a ScoreReplyCallback carrying
 * the matching MeleeScoreListType. The callback uses that type to pick the response parser and log
 * text before calling notifyListeners. Unlike the requests in FreePlayScoreManager, these requests
 * set only the room id, with no start sequence. The listener set is the only state shared between
 * registration and replies.
 */
package com.tencent.now.od.logic.app.score;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.GetBlueScoreListReq;
import com.tencent.jungle.videohub.proto.nano.GetBlueScoreListRsp;
import com.tencent.jungle.videohub.proto.nano.GetMeleeRichListReq;
import com.tencent.jungle.videohub.proto.nano.GetMeleeRichListRsp;
import com.tencent.jungle.videohub.proto.nano.GetRedScoreListReq;
import com.tencent.jungle.videohub.proto.nano.GetRedScoreListRsp;
import com.tencent.jungle.videohub.proto.nano.UserMeleeRankItem;
import com.tencent.now.od.cs.ODCSChannel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 乱斗玩法-排行榜管理器
 */
public class MeleeScoreManager {
  private static final Logger logger = LoggerFactory.getLogger(MeleeScoreManager.class);
  /**
   * Listeners are held in a HashSet, so duplicates register once and the call order is not fixed.
   */
  private Set<MeleeScoreListDataCome> listeners;

  public MeleeScoreManager() {
    listeners = new HashSet<>();
  }

  public void requestRedScoreList(int roomId) {
    GetRedScoreListReq req = new GetRedScoreListReq();
    req.roomId = roomId;
    // The red list uses command 10719 and the redTeam tag, so the reply is parsed as
    // GetRedScoreListRsp.
    ODCSChannel.sendMessage(MessageNano.toByteArray(req),
        10719, new ScoreReplyCallback(MeleeScoreListType.redTeam));
  }

  public void requestBlueScoreList(int roomId) {
    GetBlueScoreListReq req = new GetBlueScoreListReq();
    req.roomId = roomId;
    // The blueTeam tag makes the reply on command 10718 parse as GetBlueScoreListRsp.
    ODCSChannel.sendMessage(MessageNano.toByteArray(req),
        10718, new ScoreReplyCallback(MeleeScoreListType.blueTeam));
  }

  public void requestWealthList(int roomId) {
    GetMeleeRichListReq req = new GetMeleeRichListReq();
    req.roomId = roomId;
    // The wealth tag makes the reply on command 10720 parse as GetMeleeRichListRsp.
    ODCSChannel.sendMessage(MessageNano.toByteArray(req),
        10720, new ScoreReplyCallback(MeleeScoreListType.wealth));
  }

  public void addListener(MeleeScoreListDataCome listener) {
    listeners.add(listener);
  }

  public void removeListener(MeleeScoreListDataCome listener) {
    listeners.remove(listener);
  }

  /**
   * Every listener gets the same fixed-size list view over the response's userItemList array,
   * together with the list type.
   */
  private void notifyListeners(List<UserMeleeRankItem> result, MeleeScoreListType type) {
    for (final MeleeScoreListDataCome listener : listeners) {
      listener.onScoreListUpdated(result, type);
    }
  }

  /**
   * This is called once per successfully parsed reply, with the type of the request that produced
   * it.
   */
  public interface MeleeScoreListDataCome {

    void onScoreListUpdated(List<UserMeleeRankItem> itemList, MeleeScoreListType type);

  }

  class ScoreReplyCallback implements ODCSChannel.Sink {
    /**
     * The list type is set once at construction and picks both the parser and the log message.
     */
    MeleeScoreListType listType;

    public ScoreReplyCallback(MeleeScoreListType listType) {
      this.listType = listType;
    }

    @Override
    public boolean onError(byte[] response, byte[] extend, int cmd, int result, String msg) {
      // A non-zero result is logged with its code, and listeners are not called. A zero result
      // means the response is parsed, and a parse error is only printed, again with no listener
      // call.
      if (result != 0) {
        if (logger.isWarnEnabled()) {
          switch (listType) {
            case redTeam:
              logger.warn("GetMeleeRedList error, error code=" + result);
              break;
            case blueTeam:
              logger.warn("GetMeleeBlueList error, error code=" + result);
              break;
            case wealth:
              logger.warn("GetMeleeWealthList error, error code=" + result);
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
      // Failures are logged per list type and never reach listeners.
      if (logger.isWarnEnabled()) {
        switch (listType) {
          case redTeam:
            logger.warn("GetMeleeRedList OnRecvReply TimeOut");
            break;
          case blueTeam:
            logger.warn("GetMeleeBlueList OnRecvReply TimeOut");
            break;
          case wealth:
            logger.warn("GetMeleeWealthList OnRecvReply TimeOut");
            break;
        }
      }
      return false;
    }

    private void handleReply(byte[] rspBytes) throws InvalidProtocolBufferNanoException{
      // The switch covers all three enum values, each with its own response class. The listType
      // passed on is the one stored at construction.
      switch (listType) {
        case redTeam:
          GetRedScoreListRsp redRsp = GetRedScoreListRsp.parseFrom(rspBytes);
          notifyListeners(Arrays.asList(redRsp.userItemList), listType);
          break;
        case blueTeam:
          GetBlueScoreListRsp blueRsp = GetBlueScoreListRsp.parseFrom(rspBytes);
          notifyListeners(Arrays.asList(blueRsp.userItemList), listType);
          break;
        case wealth:
          GetMeleeRichListRsp wealthRsp = GetMeleeRichListRsp.parseFrom(rspBytes);
          notifyListeners(Arrays.asList(wealthRsp.userItemList), listType);
          break;
      }
    }
  }

  /**
   * The enum tags which list a request and its reply belong to, and each value is tied to one
   * command and one response class.
   */
  public enum MeleeScoreListType {
    redTeam,
    blueTeam,
    wealth
  }
}
