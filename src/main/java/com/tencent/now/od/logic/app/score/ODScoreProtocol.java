/*
 * Requests per-room score lists of three kinds (wealth, male, female) over ODCSChannel and passes
 * each reply to every callback that asked for it. requestScoreList puts a callback in a set kept
 * per type and per room. Only the call that creates the set sends a request, so concurrent asks
 * for the same room and type share one round trip. Each request carries a sink bound to its room
 * id, plus a gender code for the gender lists. When the channel answers, the sink removes the
 * room's set under its map lock, then notifies the callbacks outside the lock with a parsed list
 * or an error code.
 */
package com.tencent.now.od.logic.app.score;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.jungle.videohub.proto.nano.GetFemaleScoreListReq;
import com.tencent.jungle.videohub.proto.nano.GetFemaleScoreListRsp;
import com.tencent.jungle.videohub.proto.nano.GetManScoreListReq;
import com.tencent.jungle.videohub.proto.nano.GetManScoreListRsp;
import com.tencent.jungle.videohub.proto.nano.GetRichScoreListReq;
import com.tencent.jungle.videohub.proto.nano.GetRichScoreListRsp;
import com.tencent.jungle.videohub.proto.nano.UserScoreItem;
import com.tencent.now.od.cs.ODCSChannel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.annotation.GuardedBy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODScoreProtocol implements IODScoreProtocol {


  private static final Logger logger = LoggerFactory.getLogger(ODScoreProtocol.class);


  /**
   * Holds callbacks waiting on a male list reply, keyed by room id; every shown access
   * synchronizes on this field itself. An entry exists from the first request for a room until
   * that room's reply or failure is handled, so requests made in between join it instead of
   * sending again.
   */
  @GuardedBy("mMaleGlamourListCallBackMap")
  private final SparseArray<Set<GetScoreListCallBack>> manScoreCallbacks = new SparseArray<>();

  /**
   * Uses the same scheme as manScoreCallbacks, for the female list (type 3).
   */
  @GuardedBy("mFemaleGlamourListCallBackMap")
  private final Map<Integer, Set<GetScoreListCallBack>> femaleScoreCallbacks = new HashMap<>();

  /**
   * Uses the same scheme, for the wealth list (type 1).
   */
  @GuardedBy("mWealthListCallBackMap")
  private final Map<Integer, Set<GetScoreListCallBack>> richScoreCallbacks = new HashMap<>();


  private final Map<Integer, Set<GetWeeklyScoreListCallback>> weeklyScoreCallbacks = new HashMap<>();



  /**
   * Type 1 is wealth, 2 is male and 3 is female. With a callback, an existing set for the room
   * means a request is already in flight, so the callback joins it and no message is sent. For
   * example, asking room 100 for type 1 with callback a and then b, before any reply, gives the
   * set {a, b}, one request, and both callbacks get the result. Adding a callback already in the
   * set changes nothing, since the set is a HashSet.
   */
  @Override
  public void requestScoreList(final int roomId, final int scoreType, @Nullable GetScoreListCallBack callback) {
    // A null callback skips registration but still sends a request. Its reply reaches whatever
    // callbacks are registered for that room and type at that time, or none.
    if (callback != null) {

      switch (scoreType) {
        case 1: {
          // wealth list
          synchronized (richScoreCallbacks) {
            final Set<GetScoreListCallBack> callBackSet = richScoreCallbacks.get(roomId);
            if (callBackSet == null) {
              Set<GetScoreListCallBack> newSet = new HashSet<>();
              richScoreCallbacks.put(roomId, newSet);
              newSet.add(callback);
            } else {
              callBackSet.add(callback);
              if (logger.isDebugEnabled()) {
                logger.debug("getScoreList waiting the result ... "
                    + callBackSet.size() + ", scoreType = " + scoreType);
              }
              return;
            }
          }
        }
        break;

        case 2:
          // male glamour list
          synchronized (manScoreCallbacks) {
            final Set<GetScoreListCallBack> callBackSet = manScoreCallbacks.get(roomId);
            if (callBackSet == null) {
              Set<GetScoreListCallBack> newSet = new HashSet<>();
              manScoreCallbacks.put(roomId, newSet);
              newSet.add(callback);
            } else {
              callBackSet.add(callback);
              if (logger.isDebugEnabled()) {
                logger.debug("getScoreList waiting the result ... "
                    + callBackSet.size() + ", scoreType = " + scoreType);
              }
              return;
            }

          }
          break;

        case 3:
          // female glamour list
          synchronized (femaleScoreCallbacks) {
            final Set<GetScoreListCallBack> callBackSet = femaleScoreCallbacks.get(roomId);
            if (callBackSet == null) {
              Set<GetScoreListCallBack> newSet = new HashSet<>();
              femaleScoreCallbacks.put(roomId, newSet);
              newSet.add(callback);
            } else {
              callBackSet.add(callback);
              if (logger.isDebugEnabled()) {
                logger.debug("getScoreList waiting the result ... "
                    + callBackSet.size() + ", scoreType = " + scoreType);
              }
              return;
            }
          }
          break;

        // An unknown type with a callback is dropped: nothing is registered or sent.
        default:
          return;
      }
    }

    // Reached only when a new set was just created or the callback is null.
    fireGetScoreList(roomId, scoreType);
  }



  /**
   * @param scoreType 3 for the female list, 2 for the male list or 1 for the wealth list
   */
  private void fireGetScoreList(int roomId, int scoreType) {
    if (logger.isDebugEnabled()) {
      logger.debug("fireGetScoreList : roomId = " + roomId
          + ", scoreType = " + scoreType);
    }


    // Each type builds its own request message holding only the room id and sends it with its own
    // numeric code. The gender sink gets 1 for the male list and 2 for the female list. Any other
    // type matches no branch and sends nothing.
    if (scoreType == 2) {
      GetManScoreListReq req = new GetManScoreListReq();
      req.roomId = roomId;
      ODCSChannel.sendMessage(MessageNano.toByteArray(req), 10712,
          new GenderScoreListSink(roomId, 1));

    } else if (scoreType == 3) {
      GetFemaleScoreListReq req = new GetFemaleScoreListReq();
      req.roomId = roomId;
      ODCSChannel.sendMessage(MessageNano.toByteArray(req), 10713,
          new GenderScoreListSink(roomId, 2));

    } else if (scoreType == 1) {
      GetRichScoreListReq req = new GetRichScoreListReq();
      req.roomId = roomId;
      ODCSChannel.sendMessage(MessageNano.toByteArray(req), 10714,
          new WealthScoreListSink(roomId));


    }
  }

  /**
   * Handles the channel's answer to a wealth list request for one room.
   */
  class WealthScoreListSink implements ODCSChannel.Sink {
    private int roomId;

    public WealthScoreListSink(int roomId) {
      this.roomId = roomId;
    }

    /**
     * The channel calls onError for replies too: bizCode 0 is treated as success, and header holds
     * the encoded response. The room's set is read and removed in one locked step, so callbacks
     * taken here are not notified again by another answer for the room. The callbacks then run
     * outside the lock, so they may request again. Returns false when no set was found and true
     * otherwise.
     */
    @Override
    public boolean onError(byte[] header, byte[] attach, int retCode, int bizCode, String errMsg) {

        Set<GetScoreListCallBack> callBackSet = null;
        synchronized (richScoreCallbacks) {
          callBackSet = richScoreCallbacks.get(roomId);
          richScoreCallbacks.remove(roomId);
        }

        if (callBackSet == null) {
          if (logger.isWarnEnabled()) {
            logger.warn("");

          }
          return false;
        }

        if (bizCode == 0) {
          if (logger.isDebugEnabled()) {
            logger.debug("GetWealthList " + "OnRecvReply Success, roomId = " + roomId);

          }
          GetRichScoreListRsp rspInfo = null;
          try {
            // A parse failure sends every callback error code -1 with no message instead of a
            // list.
            rspInfo = GetRichScoreListRsp.parseFrom(header);
            for (GetScoreListCallBack callBack : callBackSet) {
              callBack.onScoreListReceived(roomId, 1,
                  rspInfo.userRichItemList);
            }

          } catch (InvalidProtocolBufferNanoException e1) {
            if (logger.isErrorEnabled()) {
              logger.error("GetWealthList - "
                  + "GetRichScoreListRsp parse error : ", e1);
            }
            CrashReport.postCatchedException(e1);

            for (GetScoreListCallBack callBack : callBackSet) {
              callBack.onScoreListError(roomId, 1, -1, null);
            }
          }
        } else {
          if (logger.isWarnEnabled()) {
            logger.warn("GetWealthList OnRecvReply Failed : "
                + bizCode + ", " + errMsg);

          }

          // A nonzero bizCode and its message are passed through unchanged.
          for (GetScoreListCallBack callBack : callBackSet) {
            callBack.onScoreListError(roomId, 1, bizCode, errMsg);
          }

        }
        return true;
    }

    /**
     * Reached on failure (logged as a timeout); every waiting callback gets error code -2 with no
     * message.
     */
    @Override
    public boolean onFailure(byte[] header, int retCode) {

        if (logger.isWarnEnabled()) {
          logger.warn("GetWealthList OnRecvReply TimeOut");
        }

        Set<GetScoreListCallBack> callBackSet = null;
        synchronized (richScoreCallbacks) {
          callBackSet = richScoreCallbacks.get(roomId);
          richScoreCallbacks.remove(roomId);
        }

        if (callBackSet == null) {
          if (logger.isWarnEnabled()) {
            logger.warn("GetWealthList callBackSet empty : " + roomId);
          }
          return false;
        }

        for (GetScoreListCallBack callBack : callBackSet) {
          callBack.onScoreListError(roomId, 1, -2, null);
        }

        return true;
    }
  }




  /**
   * Handles the male or female list answer for one room. Gender 1 selects the male map and list
   * type 2; any other value selects the female map and type 3.
   */
  class GenderScoreListSink implements ODCSChannel.Sink {
    private int roomId;
    // 1 for male, 2 for female
    private int gender;

    public GenderScoreListSink(int roomId, int gender) {
      this.roomId = roomId;
      this.gender = gender;
    }

    /**
     * Follows the same flow as the wealth sink. bizCode 0 means success, the set is removed under
     * its map lock before callbacks run, and false is returned only when no set was waiting.
     */
    @Override
    public boolean onError(byte[] header, byte[] attach, int retCode, int bizCode, String errMsg) {
        Set<GetScoreListCallBack> callBackSet;
        UserScoreItem[] userItemList;

        int scoreListType;
        if (gender == 1) {
          scoreListType = 2;
          synchronized (manScoreCallbacks) {
            callBackSet = manScoreCallbacks.get(roomId);
            manScoreCallbacks.remove(roomId);
          }

        } else {
          scoreListType = 3;
          synchronized (femaleScoreCallbacks) {
            callBackSet = femaleScoreCallbacks.get(roomId);
            femaleScoreCallbacks.remove(roomId);
          }
        }

        if (callBackSet == null) {
          if (logger.isWarnEnabled()) {
            logger.warn("GetGlamourList callBackSet empty : roomId = "
                + roomId + ", gender = " + gender
            );
          }
          return false;
        } else {
          if (bizCode == 0) {
            if (logger.isDebugEnabled()) {
              logger.debug("GetGlamourList "
                  + "OnRecvReply Success: roomId = " + roomId
                  + ", gender = " + gender
              );
            }

            try {

              // Both response types are parsed from header and yield a UserScoreItem array, so one
              // loop serves both genders.
              final MessageNano response;

              if (gender == 1) {
                response = GetManScoreListRsp.parseFrom(header);
                userItemList = ((GetManScoreListRsp) response).userManItemList;
              } else {
                response = GetFemaleScoreListRsp.parseFrom(header);
                userItemList = ((GetFemaleScoreListRsp) response).userFemaleItemList;
              }

              for (GetScoreListCallBack callBack : callBackSet) {
                callBack.onScoreListReceived(roomId, scoreListType, userItemList);
              }
            } catch (InvalidProtocolBufferNanoException e) {
              if (logger.isErrorEnabled()) {
                logger.error("GetGlamourList - "
                    + "GetRoomUserScoreListRsp parse error : ", e);
              }

              CrashReport.postCatchedException(e);
              // A parse failure reports -1 with no message, as in the wealth sink.
              for (GetScoreListCallBack callBack : callBackSet) {
                callBack.onScoreListError(roomId, scoreListType, -1, null);
              }
            }

          } else {
            if (logger.isWarnEnabled()) {
              logger.warn("GetGlamourList OnRecvReply Failed : roomId = "
                  + roomId + ", gender = " + gender
                  + ",errCode = " + bizCode + ", " + errMsg
              );
            }
            for (GetScoreListCallBack callBack : callBackSet) {
              callBack.onScoreListError(roomId, scoreListType, bizCode, errMsg);
            }
          }
          return true;
        }

    }

    /**
     * On failure, every waiting callback for the room gets -2 and no message; returns false if
     * none were waiting.
     */
    @Override
    public boolean onFailure(byte[] header, int retCode) {
      if (logger.isWarnEnabled()) {
        logger.warn("GetGlamourList "
            + "OnRecvReply TimeOut: roomId = " + roomId
            + ", gender = " + gender
        );
      }
      Set<GetScoreListCallBack> callBackSet;


      int scoreListType;
      if (gender == 1) {
        scoreListType = 2;
        synchronized (manScoreCallbacks) {
          callBackSet = manScoreCallbacks.get(roomId);
          manScoreCallbacks.remove(roomId);
        }

      } else {
        scoreListType = 3;
        synchronized (femaleScoreCallbacks) {
          callBackSet = femaleScoreCallbacks.get(roomId);
          femaleScoreCallbacks.remove(roomId);
        }
      }

      if (callBackSet == null) {
        if (logger.isWarnEnabled()) {
          logger.warn("GetGlamourList callBackSet"
              + " empty : roomId = " + roomId + ", gender = " + gender
          );
        }
        return false;
      } else {
        for (GetScoreListCallBack callBack : callBackSet) {
          callBack.onScoreListError(roomId, scoreListType, -2, null);
        }

        return true;
      }
    }
  }

}
