// Stand-in for the maker's outsource definitions: the event posted when a private message from a friend arrives or is sent.
package com.tencent.outsourcedef.model;

public class NewFriendMsgArrival {
  public final long friendId;

  public NewFriendMsgArrival(long friendId) {
    this.friendId = friendId;
  }
}
