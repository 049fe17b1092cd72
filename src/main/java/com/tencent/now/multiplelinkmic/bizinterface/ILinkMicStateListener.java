/*
 * Callback contract for link-mic state, plus the plain data types it carries. A LinkMicChangeInfo
 * holds the anchor, room, state and play type along with a LinkMicList, whose users are
 * LinkMicUserNative records. These types only hold data and build string forms; they do no
 * validation.
 */
package com.tencent.now.multiplelinkmic.bizinterface;

import java.util.List;

/**
 * Ilive状态回调
 */

public interface ILinkMicStateListener {

  /**
   * 连麦状态变更
   */
  void onLinkMicStateChanged(LinkMicChangeInfo linkMicChangeInfo);


  /**
   * All fields are public and mutable; linkMicList and its users may be null, and toString
   * tolerates that.
   */
  class LinkMicChangeInfo {

    public String linkMicId;
    public long anchorUid;
    public long roomId;
    public long state;
    public long playType = 0;   //参考 LinkMicConstants
    public LinkMicList linkMicList;

    @Override
    public String toString() {
      int linkMicListSize = 0;
      if (linkMicList != null && linkMicList.users != null) {
        linkMicListSize = linkMicList.users.size();
      }
      StringBuilder sb = new StringBuilder();
      // Each label follows the previous value with no separator, so anchorUid 5 and roomId 7 print
      // as "anchor_uid: 5roomid: 7state: ..."; only the user count is printed, never the users.
      sb.append("anchor_uid: ")
          .append(anchorUid)
          .append("roomid: ")
          .append(roomId)
          .append("state: ").append(state)
          .append("playType: ").append(playType)
          .append("linkMicListSize: ").append(linkMicListSize);
      return sb.toString();
    }
  }

  /**
   * ilivesdk回包连麦链表信息
   */
  class LinkMicList {

    public long version;
    public List<LinkMicUserNative> users;
  }

  /**
   * One member record with private fields; micState has no accessor, so it can only move between
   * instances through copyFrom.
   */
  class LinkMicUserNative {

    private long sessionId = 0;//连麦会话id
    private long streamId = 0;//连麦流id
    private long uid = 0;//连麦用户uin
    private String nickName;//连麦用户昵称
    private int micState = 0;//连麦用户状态
    private String extraInfo = "";//扩展字段，请求特殊处理

    /**
     * Copies every field except extraInfo, which keeps this instance's value; a null src throws
     * NullPointerException.
     */
    public void copyFrom(LinkMicUserNative src) {
      sessionId = src.sessionId;
      streamId = src.streamId;
      uid = src.uid;
      nickName = src.getNickName();
      micState = src.micState;
    }

    public void setSessionId(long sessionId) {
      this.sessionId = sessionId;
    }

    public void setStreamId(long streamId) {
      this.streamId = streamId;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    public void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
    }

    public void setNickName(String nick) {
      nickName = nick;
    }

    public long getSessionId() {
      return sessionId;
    }

    public long getStreamId() {
      return streamId;
    }

    public long getUid() {
      return uid;
    }

    public String getNickName() {
      return nickName;
    }

    public String getExtraInfo() {
      return extraInfo;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      // Prints only the uid, for example [LinkMicUser-uid:42].
      sb.append("[LinkMicUser-uid:")
          .append(uid)
          .append("]");
      return sb.toString();
    }
  }
}
