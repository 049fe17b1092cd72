/*
 * Keeps one process-wide cached list of room choices built from an anchor-room reply. loadInfo
 * sends a request for the current user over the channel. When the code is 0 and the reply retcode
 * is 0, the reply rooms are mapped into a new list that replaces the cache; on any other outcome
 * the cache stays as it was. Every branch then calls the listener with whatever the cache holds,
 * so the caller always gets a list, which may be the earlier one or empty.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.tencent.jungle.videohub.proto.nano.AnchorRoom;
import com.tencent.jungle.videohub.proto.nano.GetAnchorRoomListReq;
import com.tencent.jungle.videohub.proto.nano.GetAnchorRoomListRsp;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.logic.core.ODCore;
import com.tencent.now.od.logic.game.RoomChooseInfo;
import com.tencent.now.od.logic.kernel.LogicSink;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 当前用户可开播的交友房间（交友主播身份）：loadInfo 用命令 13504 拉取，getAnchorList 返回最近一次成功拉到的列表。
 */
public class AnchorInfoProvider {

  /**
   * Eager singleton, so every caller shares the same cached list.
   */
  private static final AnchorInfoProvider instance = new AnchorInfoProvider();

  public static AnchorInfoProvider getInstance() {
    return instance;
  }

  private Logger logger = LoggerFactory.getLogger(AnchorInfoProvider.class.getSimpleName());
  /**
   * Starts empty, so if the first load fails the listener is handed an empty list rather than
   * null.
   */
  private List<RoomChooseInfo> anchorList = new ArrayList<>();

  /**
   * Returns the live field. A successful load swaps in a new list object, so a reference taken
   * earlier keeps the old contents.
   */
  public List<RoomChooseInfo> getAnchorList() {
    return anchorList;
  }

  /**
   * The listener gets the new list after a successful reply, and the list kept so far after a
   * failed or timed-out request.
   */
  public void loadInfo(final OnLoadInfoResultListener listener) {
    GetAnchorRoomListReq req = new GetAnchorRoomListReq();
    req.uid = ODCore.getCurrentUin();
    ODCSChannel.sendMessage(MessageNano.toByteArray(req), 13504, new LogicSink() {
      @Override
      public boolean onFailure(byte[] req, int cmd) {
        logger.warn("load anchor rooms timeout");
        listener.onLoadInfo(anchorList);
        return false;
      }

      @Override
      public boolean onError(byte[] res, byte[] req, int cmd, int code, String msg) {
        // Server replies also arrive here. Only a code of 0 leads to parsing the body, and every
        // other code is only logged.
        if (code == 0) {
          try {
            GetAnchorRoomListRsp rsp = GetAnchorRoomListRsp.parseFrom(res);
            if (rsp.retcode == 0) {
              // The list is filled fully before it is assigned. A successful reply with no rooms
              // therefore clears the cache to an empty list.
              List<RoomChooseInfo> list = new ArrayList<>();
              for (AnchorRoom room : rsp.rooms) {
                RoomChooseInfo info = new RoomChooseInfo();
                info.index = room.roomId;
                info.name = room.name;
                info.label = room.label;
                info.description = room.description;
                list.add(info);
              }
              anchorList = list;
            } else {
              logger.warn("load anchor rooms retcode {}", rsp.retcode);
            }
          } catch (InvalidProtocolBufferNanoException e) {
            logger.warn("load anchor rooms parse error", e);
          }
        } else {
          logger.warn("load anchor rooms error {} {}", code, msg);
        }
        listener.onLoadInfo(anchorList);
        return false;
      }
    });
  }

  public interface OnLoadInfoResultListener {

    void onLoadInfo(List<RoomChooseInfo> infoList);
  }
}
